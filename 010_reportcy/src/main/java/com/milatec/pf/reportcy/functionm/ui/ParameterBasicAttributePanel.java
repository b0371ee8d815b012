/*
 * Swing panel for editing one report parameter's basic attributes: English and Chinese names,
 * input type, data source and default value. The panel is filled from a parameter by
 * populate(IParameter), and optionally from an enumeration registry by
 * populate(EnumerateTypeRuntimeBean). It is validated by check() and written back by
 * updateDataToBean. Changing the input type rebuilds the data-source combo through
 * setDataSourceByInputType, then checks the parameter's placement in the report SQL, reverting the
 * combo to its previous item when the SQL does not fit. The paramBean, enumerateTypeRuntimeBean
 * and the shared combo models are state that most methods read, so populate(IParameter) must run
 * before the enumeration populate and before the enumerate-type data-source methods.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.DefaultParaseEquals;
import com.milatec.pf.reportcy.common.util.EnumerateTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.dialog.DateExpressionInputDialog;
import com.milatec.pf.reportcy.design.dialog.ParameterInputDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.bean.DefaultParameterImpl;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.NumberLenghtLimitedDmt;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.fr.base.KeyValuePair;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * 报表，参数的基本属性面板
 * 
 */
public class ParameterBasicAttributePanel extends JPanel {

	private static final long serialVersionUID = 3268915084560593481L;

	/**
	 * 使用自定义数据源
	 */
	public static final String TXT_EDIT_DATASOURCE = "自定义数据源";
	
	/** 默认月枚举串 */
	public static final String DEFAULT_MONTH_ENUMERATE = "01#01月+02#02月+03#03月+04#04月+05#05月+06#06月+07#07月+08#08月+09#09月+10#10月+11#11月+12#12月";

	/** 默认年枚举串 */
	public static final String DEFAULT_YEAR_ENUMERATE = "2007#2007年+2008#2008年+2009#2009年+2010#2010年";

	/** 默认数据 1.可用月份 2.可用年份 */
	public static final String[] DEFAULT_ENUMERATE = { DEFAULT_MONTH_ENUMERATE,
			DEFAULT_YEAR_ENUMERATE };

	/** 月动态枚举串 */
	public static final String DYNAMIC_MONTH_ENUMERATE = "$beforeMonth#上个月+$currentMonth#当前月+$nextMonth#下个月";

	/** 年动态枚举串 */
	public static final String DYNAMIC_YEAR_ENUMERATE = "$beforeYear#上一年+$currentYear#当前年+$nextYear#下一年";
	/**数据源为枚举类型时的提示信息*/
	public static final String TIP_MESSAGE_FOR_DATASOURCE = "请在枚举管理中定义枚举源";
	
	/**
	 * Used as the matcher when a saved key has to be selected in a combo model, via
	 * BuildPanelTools.setCmbBoxSelectedValueByKey.
	 */
	private IEquals iEquals = null;
	/**枚举管理Bean*/
	private EnumerateTypeRuntimeBean enumerateTypeRuntimeBean;
	/**参数Bean*/
	private IParameter paramBean;
	// -------------------------------------------------------------------
	// 基本属性 BaseAttribute
	private JTextField txtEnName;

	/**
	 * Limited by the same length-limited document as the English name, with the same arguments.
	 */
	private JTextField txtChName;

	private JTextField txtDefaultVal;

	private JTextField txtSource;
	// 下拉
	ComboBoxModel cmbModelInputType;

	/**
	 * Model of cmbCompareType. The SQL check may move it back to the item that was deselected
	 * before.
	 */
	private ComboBoxModel cmbModelCompareType;

	/**
	 * Replaced each time the source combo is refilled, so it always refers to the model currently
	 * shown by cmbSourceType.
	 */
	private ComboBoxModel cmbModelSource;

	private ComboBoxModel cmbModelDataType;

	// 按钮
	private JButton buttonDefaultValue;

	// 数据类型
	private JComboBox cmbDataType;

	// 录入方式
	private JComboBox cmbInputType;

	// 比较方式
	private JComboBox cmbCompareType;

	// 数据源
	private JComboBox cmbSourceType;

	/** 存数据源是否自定义 */
	JCheckBox sourceConfigCheckBox;

	/**
	 * Components whose enabled and editable state setEditable switches together. The list is built
	 * at the end of jbInit.
	 */
	private List listComponetns = null;
	/** 系统默认参数注册界面标识 */
	private boolean isForSystemDefaultReportParas = false;

	/**
	 * SQL text checked by regulateSqlForFunc when the panel is used for a function report.
	 */
	private String sql;

	/**
	 * Stored by the SQL constructor and its setter; within this panel it is read only by its
	 * getter.
	 */
	private IParameter currentParameterBean;

	/**
	 * Default constructor: not a function report and not the system-default registration screen.
	 */
	public ParameterBasicAttributePanel() {
		
		iEquals = new DefaultParaseEquals();
		
		jbInit();
	}
	private boolean isFuncReport=false;
	
	public IParameter getCurrentParameterBean() {
		return currentParameterBean;
	}

	public void setCurrentParameterBean(IParameter currentParameterBean) {
		this.currentParameterBean = currentParameterBean;
	}

	
	public boolean isFuncReport() {
		return isFuncReport;
	}
	public void setFuncReport(boolean isFuncReport) {
		this.isFuncReport = isFuncReport;
	}
	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	
	/**
	 * Function-report constructor. A saved value of exactly two single quotes is reset to empty
	 * before the UI is built, and isFuncReport is forced true.
	 */
	public ParameterBasicAttributePanel(String sql,IParameter parameterBean){

		iEquals = new DefaultParaseEquals();
		this.sql=sql;
		this.currentParameterBean=parameterBean;
		if(this.currentParameterBean!=null){
			String value=StringEx.sNull(this.currentParameterBean.getValue());
			if(value.equals("''")){
				this.currentParameterBean.setValue("");
			}
		}
		isFuncReport=true;
		jbInit();
	}
	/**
	 * The flag, together with designer type "1", locks the English name and the data-source
	 * controls.
	 */
	public ParameterBasicAttributePanel(boolean isForSystemDefaultReportParas) {
		this.isForSystemDefaultReportParas = isForSystemDefaultReportParas;
		
		iEquals = new DefaultParaseEquals();
		
		jbInit();
	}

	/**
	 * Builds every component, wires the listeners, lays out the rows and records the components
	 * for setEditable. Each combo model comes back from its FillDataToComponent fill call and is
	 * kept in a field for later selection and reads.
	 */
	private void jbInit() {

		// 英文名称
		txtEnName = new JTextField();
		txtEnName.setDocument(new NumberLenghtLimitedDmt(20, false));

		// 中文名称
		txtChName = new JTextField();
		txtChName.setDocument(new NumberLenghtLimitedDmt(20, false));

		// 默认值
		txtDefaultVal = new JTextField();

		// 数据源
		txtSource = new JTextField();

		sourceConfigCheckBox = new JCheckBox(TXT_EDIT_DATASOURCE);
		// An action listener reacts only to user toggles, by mouse or keyboard. The setSelected
		// calls made elsewhere in this class do not run it again.
		sourceConfigCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Field initializers run before any constructor body, so
				// sourceConfigActionListener already exists when this is wired. Its mouseClicked
				// ignores the event, which is why null is passed.
				sourceConfigActionListener.mouseClicked(null);
			}
		});

		// 数据类型
		cmbDataType = new JComboBox();

		// 录入方式
		cmbInputType = new JComboBox();
		cmbInputType.addItemListener(new ItemListener() {

			// Swing fires DESELECTED for the old item before SELECTED for the new one, so this
			// holds the previous input type when the check below needs to restore it.
			private Object oldValue = null;

			public void itemStateChanged(ItemEvent e) {
				// 选中选项
				if (ItemEvent.SELECTED == e.getStateChange()) {
					if(isFuncReport){
						// Rebuilds the source combo for the newly chosen type first, and only then
						// checks the SQL, which may select oldValue again.
						String inputType = getSelected(cmbModelInputType);
						String paramName=txtEnName.getText();
						setDataSourceByInputType(inputType);
						inputTypeValueCompare(paramName,inputType,oldValue);
					}else{
						String inputType = getSelected(cmbModelInputType);
						String paramName=txtEnName.getText();
						setDataSourceByInputType(inputType);
						inputTypeValueCompare(paramName,inputType,oldValue);
					}
					
					
				} else if (ItemEvent.DESELECTED == e.getStateChange()) {// 未选中选项
					Object tempObject = e.getItem();
					if (tempObject instanceof KeyValuePair) {
						KeyValuePair keyValuePair = (KeyValuePair) tempObject;
						oldValue = keyValuePair;
					}
				}
			}
		});
		// The model is assigned after the listener is attached; getSelected returns "" while this
		// field is still null.
		cmbModelInputType = FillDataToComponent.fillCombInputType(
				cmbInputType);

		// 比较方式
		cmbCompareType = new JComboBox();
		cmbModelCompareType = FillDataToComponent
				.fillCombCompareType(cmbCompareType);

		// 数据源
		cmbSourceType = new JComboBox();
		// Starts editable; setDataSourceByInputType and the data-source methods later switch
		// editability per input type.
		cmbSourceType.setEditable(true);
		cmbModelSource = FillDataToComponent.fillCombSourceType(
				cmbSourceType);

		JPanel panel1 = new JPanel();
		// Row counter for the grid-bag rows; each y++ places the next labelled row below the
		// previous one.
		int y = 0;
		panel1.setLayout(new GridBagLayout());
		panel1.add(BuildPanelTools.makeLabelPair("英文名称:", txtEnName),
				BuildPanelTools.gbcRowAdded(y++));
		panel1.add(BuildPanelTools.makeLabelPair("中文名称:", txtChName),
				BuildPanelTools.gbcRowAdded(y++));


		// 录入方式
		JPanel inputPanel = new JPanel(new GridLayout(1, 2));
		inputPanel.add(cmbInputType);
		panel1.add(BuildPanelTools.makeLabelPair("录入方式:", inputPanel),
				BuildPanelTools.gbcRowAdded(y++));
		// 数据源及是否自定义数据源
		JPanel sourcePanel = new JPanel(new GridLayout(1, 2));
		sourcePanel.add(cmbSourceType);

		sourcePanel.add(sourceConfigCheckBox);
		panel1.add(BuildPanelTools.makeLabelPair("数据源:", sourcePanel),
				BuildPanelTools.gbcRowAdded(y++));

		buttonDefaultValue = new JButton(DesignUtils
				.getIcon("/images/report/setting.gif"));
		buttonDefaultValue.setContentAreaFilled(false);
		buttonDefaultValue.setMargin(new Insets(0, 0, 0, 0));
		// Errors from the default-value dialogs are shown in a message box rather than propagated
		// to the event thread.
		buttonDefaultValue.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					updateDefaultValue();
				} catch (Exception ex) {
					MessageBox
							.showErrorMessge(ex, ParameterBasicAttributePanel.this);
				}
			}
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(txtDefaultVal, BorderLayout.CENTER);
		panel.add(buttonDefaultValue, BorderLayout.EAST);
		panel1.add(BuildPanelTools.makeLabelPair("默认值:", panel),
				BuildPanelTools.gbcRowAdded(y++));

		this.setLayout(new BorderLayout());
		this.add(panel1, BorderLayout.NORTH);

		// setEditable walks this list in order; components not listed here keep their own state.
		listComponetns = new LinkedList();
		listComponetns.add(txtEnName);
		listComponetns.add(txtChName);
		listComponetns.add(txtDefaultVal);
		listComponetns.add(cmbSourceType);
		listComponetns.add(sourceConfigCheckBox);
		listComponetns.add(cmbDataType);
		listComponetns.add(cmbInputType);
		listComponetns.add(cmbCompareType);
		listComponetns.add(buttonDefaultValue);
	}
	

	// 是否自定义数据源
	MouseListener sourceConfigActionListener = new MouseAdapter() {
		// Called for user toggles of the checkbox (through the action listener above). Enumerate
		// input goes to setDataSourceForEnumerate, which reads paramBean and so needs a populated
		// parameter; every other type goes to the single/multi-select handler.
		public void mouseClicked(MouseEvent e) {
			String inputType = getSelected(cmbModelInputType);
			boolean isSelected = sourceConfigCheckBox.isSelected();
			if (inputType.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S)) {
				setDataSourceForEnumerate(isSelected);
			} else {
				setDataSourceForSingonOrMuill(isSelected);
			}
		}
	};

	/**
	 * Three groups: text, time and number get an empty, disabled source and a hidden checkbox.
	 * Single and multi select get an enabled source whose list depends on the saved custom flag.
	 * Enumerate forces the checkbox on and disabled. A non-null type outside these groups leaves
	 * the controls as they were.
	 */
	private void setDataSourceByInputType(String inputType) {

		if ((inputType != null)
				&& (!inputType.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_10_TEXT_S))
				&& (!inputType.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_11_TIME_S))
				&& (!inputType
						.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_12_NUMBER_S))) {
			if ((inputType
					.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S))
					|| (inputType
							.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S))) {
				cmbSourceType.setEnabled(true);
				sourceConfigCheckBox.setEnabled(true);
				sourceConfigCheckBox.setVisible(true);
				// A new parameter has no saved source, so the fixed list from FillDataToComponent
				// is shown with custom turned off.
				if(paramBean==null){
					cmbSourceType.setEditable(false);
					sourceConfigCheckBox.setSelected(false);
					cmbModelSource = FillDataToComponent
							.fillCombSourceType(cmbSourceType);
				}else{
					sourceConfigCheckBox.setSelected(paramBean.isSourceIsConfig());
					setDataSourceForSingonOrMuill(sourceConfigCheckBox.isSelected());
				}
			} else if (inputType
					.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S)) {
				cmbSourceType.setEnabled(true);
				sourceConfigCheckBox.setVisible(true);
				// Selected and then disabled, so the user cannot switch an enumerate parameter
				// away from custom sources.
				sourceConfigCheckBox.setSelected(true);
				sourceConfigCheckBox.setEnabled(false);
				if(paramBean==null){
					cmbSourceType.setEditable(false);
					sourceConfigCheckBox.setSelected(true);	
					// For a new parameter only enumeration names from the registry are offered, or
					// nothing if no registry has been populated yet.
					Object[] object = getComboBoxDataFormEnumerateTypeRuntimeBean(enumerateTypeRuntimeBean);
					cmbModelSource = FillDataToComponent
							.fillDataToModel(cmbSourceType, object);
				}else{
					setDataSourceForEnumerate(true);
				}
			}
		} else {
			// A single empty entry keeps the model non-empty, so getSelected and updateDataToBean
			// read "" rather than a stale source.
			cmbModelSource = FillDataToComponent.fillDataToModel(
					cmbSourceType, new String[] { "" });
			cmbSourceType.setEnabled(false);
			cmbSourceType.setEditable(false);
			sourceConfigCheckBox.setVisible(false);
			sourceConfigCheckBox.setSelected(false);
			// A time default is entered through the date-expression dialog, so the text field is
			// disabled. Other plain types re-enable it only while it is still editable, which
			// keeps a read-only panel read-only.
			if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equalsIgnoreCase(inputType)) {
				txtDefaultVal.setEnabled(false);
			} else if (txtDefaultVal.isEditable()) {
				txtDefaultVal.setEnabled(true);
			}
		}
		
		// Applied after every branch, so on the system-default registration screen in designer
		// type "1" the source controls stay locked whatever the input type.
		if(DesignerContext.getDesignerFrame().getDesignType().equals("1") && isForSystemDefaultReportParas){
			cmbSourceType.setEnabled(false);
			cmbSourceType.setEditable(false);
			sourceConfigCheckBox.setEnabled(false);
		}
	}

	/**
	 * Both branches restore the source saved on paramBean when a parameter is populated.
	 */
	final void setDataSourceForSingonOrMuill(boolean isSelected) {
		// Not custom: editing is switched off and the fixed source list is restored, with the
		// saved source reselected when there is a parameter.
		if (!isSelected) {
			cmbSourceType.setEditable(false);
			sourceConfigCheckBox.setSelected(false);
			cmbModelSource = FillDataToComponent.fillCombSourceType(cmbSourceType);
			if (paramBean != null) {
				BuildPanelTools.setCmbBoxSelectedValueByKey(paramBean.getSource(),cmbModelSource, iEquals);
			}
		} else {
			// Without a registry the saved source, or "" for a new parameter, is the only entry.
			// For example, saved source "A" gives a one-item combo holding "A".
			if(enumerateTypeRuntimeBean==null){
				String dataSource=paramBean == null ? "" : paramBean.getSource();
				cmbModelSource = FillDataToComponent
				.fillDataToModel(cmbSourceType,new String[]{dataSource});
			}else{
				cmbSourceType.setEditable(true);
				// The list starts with the default month and year strings and is followed by each
				// registry key, and the combo becomes editable so an enumerate string can be
				// typed.
				Object[] object = getComboBoxDataForSingonOrMuill(enumerateTypeRuntimeBean);
				cmbModelSource = FillDataToComponent.fillDataToModel(
						cmbSourceType, object);
				boolean isUserConfigure=paramBean!=null&&paramBean.isSourceIsConfig();
				if(paramBean==null){
					// 新参数没有已存的数据源可选中
				}else if(isUserConfigure){
					BuildPanelTools.setCmbBoxSelectedValueByKey(paramBean.getSource(),cmbModelSource, iEquals,true);	// 默认值
				}else{
					BuildPanelTools.setCmbBoxSelectedValueByKey(paramBean.getSource(),cmbModelSource, iEquals,false);	// 默认值
				}
			}
			
		}
	}

	/**
	 * Reads paramBean.getSource() on every path, so it relies on populate(IParameter) having been
	 * given a non-null parameter.
	 */
	final void setDataSourceForEnumerate(boolean isSelected) {
		if (isSelected) {
			cmbSourceType.setEditable(true);
			// Custom sources offer the default month and year strings plus registry names,
			// editable so a literal enumerate string can be entered.
			Object[] object = getComboBoxDataForSingonOrMuill(enumerateTypeRuntimeBean);
			cmbModelSource = FillDataToComponent.fillDataToModel(
					cmbSourceType, object);
			BuildPanelTools.setCmbBoxSelectedValueByKey(paramBean.getSource(),cmbModelSource, iEquals,true);	// 默认值
		} else {
			if(enumerateTypeRuntimeBean==null){
				String dataSource=paramBean.getSource();
				cmbModelSource = FillDataToComponent
				.fillDataToModel(cmbSourceType,new String[]{dataSource});
			}else{
				// Non-custom enumerate sources are limited to registry names and cannot be typed.
				cmbSourceType.setEditable(false);
				Object[] object = getComboBoxDataFormEnumerateTypeRuntimeBean(enumerateTypeRuntimeBean);
				cmbModelSource = FillDataToComponent
						.fillDataToModel(cmbSourceType, object);
				BuildPanelTools.setCmbBoxSelectedValueByKey(paramBean.getSource(),cmbModelSource, iEquals);
			}
		}
	}

	/**
	 * 得到枚举的默认数据源：默认月枚举串和默认年枚举串，
	 * 非自定义的枚举数据源时当前数据源排在最前。
	 * 
	 * @return
	 */
	private Object[] getDefaultDefinitionDataSource() {
		String inputType = paramBean.getInputType();
		String dataSource = paramBean.getSource();
		Object[] tempObject;
		if ((inputType == null) || (dataSource == null)
				|| !inputType.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S)
				|| paramBean.isSourceIsConfig()) {
			tempObject = DEFAULT_ENUMERATE;
		} else {
			tempObject = new String[3];
			tempObject[0] = dataSource;
			tempObject[1] = DEFAULT_MONTH_ENUMERATE;
			tempObject[2] = DEFAULT_YEAR_ENUMERATE;
		}
		return tempObject;
	}

	/*
	 * 从枚举管理中得到数据源的下拉框内容
	 */
	private Object[] getComboBoxDataFormEnumerateTypeRuntimeBean(EnumerateTypeRuntimeBean bean) {
		// Returns null, not an empty array, when the bean or its map is null. Callers such as
		// check() test for that. Only the map's keys are returned, in the map's iteration order.
		Object[] object = null;
		if (bean != null) {
			Map enumerateMap = bean.getEnumerateTypeMap();
			List list = new ArrayList();
			if (enumerateMap != null) {
				Iterator enumerateIterator = enumerateMap.keySet().iterator();
				while (enumerateIterator.hasNext()) {
					Object keyObject = enumerateIterator.next();
					list.add(keyObject);
				}
				object = list.toArray();
			}
		}
		return object;
	}

	// 从枚举管理中得到数据源的下拉框内容
	private Object[] getComboBoxDataForSingonOrMuill(EnumerateTypeRuntimeBean bean) {
		// Always yields at least two entries, the default month and year strings, followed by
		// registry keys when a registry with a map is present.
		List list = new ArrayList();
		list.add(DEFAULT_MONTH_ENUMERATE);
		list.add(DEFAULT_YEAR_ENUMERATE);
		if (bean != null) {
			Map enumerateMap = bean.getEnumerateTypeMap();
			if (enumerateMap != null) {
				Iterator enumerateIterator = enumerateMap.keySet().iterator();
				while (enumerateIterator.hasNext()) {
					Object keyObject = enumerateIterator.next();
					list.add(keyObject);
				}
			}
		}
		return list.toArray();
	}
	
	
	/**
	 * 录入方式与数据源的录入方式的操作符的检查
	 * 
	 * */
	private void inputTypeValueCompare(String name,String inputType,Object oldValue){
		// Function reports: rejects input type "1" when the SQL compares the parameter with "=".
		// Other reports, only for parameters whose csly is 0: requires an "in ( ... )" use when
		// the type is "IN" or "1", restoring oldValue and showing MESSAGE_FORMAT_IN otherwise.
		boolean isExist=false;
		if(isFuncReport){
			isExist=regulateSqlForFunc(name,sql );	
			// For example, SQL "where code = [?code|''?]" with name "code" matches
			// regulateSqlForFunc, so choosing type "1" is undone and the message is shown.
			if((isExist)&&(inputType.equalsIgnoreCase(String.valueOf(1)))){	
				cmbModelInputType.setSelectedItem(oldValue);
				cmbInputType.setSelectedItem(oldValue);
				String txt = MESSAGE_FORMAT_IN.format( new String[] { name });
				MessageBox.showErrorMessageDialog(txt, this);
			}else{
				return;
			}
			
		}else{
			// Defaults to 1 when no parameter is populated, which skips the check because only
			// csly 0 is checked.
			int type=1;
			if(paramBean!=null){
				type=paramBean.getCsly();
			}
			if((type==0)&&(inputType.equalsIgnoreCase("IN")||inputType.equalsIgnoreCase(String.valueOf(1)))){
				Report designReport = ReportTools.getDesignerFrameReport();
				GroupReport gReport=null;
				TableData tableData = null;// 数据集
				if (designReport instanceof GroupReport) {
					gReport = (GroupReport) designReport;
					// For report type "RSTATIC" every data source of the query source is scanned
					// and the first match stops the loop. Other group reports check only the
					// report's table data query, and only when it is an ITableData.
					if(ReportTools.getReportType(gReport).equalsIgnoreCase("RSTATIC")){//填报用报表		
						IReportQuerySource qs = (IReportQuerySource) gReport.getXMLable();
						IDataSourceManager dsm = qs.getDataSourceManager();
						IDataSource[] all = dsm.getDataSourceArray();
						for(int i=0;i<all.length;i++){
							IDataSource ds = all[i];
							if(ds!=null){
								String sql = ds.getSource();
								isExist=regulateSql(name,sql );
								if(isExist){
									break;
								}
							}
						}
					}else{//查询报表
						tableData = gReport.getTableData();
						if(tableData instanceof ITableData){
							String sql = ((ITableData) tableData).getQuery();
							isExist=regulateSql(name,sql );
						}
					}			
				}
				if(!isExist){
					if(inputType.equalsIgnoreCase("IN")){
						// The "IN" case restores the compare-type combo, while type "1" restores
						// the input-type combo.
						cmbModelCompareType.setSelectedItem(oldValue);
						cmbCompareType.setSelectedItem(oldValue);
					}else if(inputType.equalsIgnoreCase(String.valueOf(1))){
						cmbModelInputType.setSelectedItem(oldValue);
						cmbInputType.setSelectedItem(oldValue);
					}
					String txt = MESSAGE_FORMAT_IN.format( new String[] { name });
					MessageBox.showErrorMessageDialog(txt, this);
				}else{
					return;
				}
			}
		}
		
	}
	/**
	 * Inside a MessageFormat pattern '' stands for one quote, so '''' prints as two quotes. Name
	 * "dept" renders the example as "and 列名 in ([?dept|''?])".
	 */
	public static final MessageFormat MESSAGE_FORMAT_IN = new MessageFormat(
			"此参数在关联的数据源SQL里面设置的操作符不符合要求,如果录入方式需要用\"多选\",请修改数据源SQL:\n"
					+ "这个变量需要用\"in\"作为表达式,同时外部用括号\"()\"括起来.\n"
					+ "比如\" and 列名 in ([?{0}|''''?]) \"的形式.");

	//在当前的sql上对功能报表而言的判断
	private boolean regulateSqlForFunc(String name,String sql){
		
			// Both texts are lower-cased, so the match ignores case. A null SQL or name becomes ""
			// through StringEx.sNull before matching.
			String sqlTmp=StringEx.sNull(sql).toLowerCase();
			String nameTmp=StringEx.sNull(name).toLowerCase();
			boolean isExist=false;
			// The name is concatenated into the pattern as is. Only word characters may sit
			// between the quotes, so '' and 'abc' match but 'a b' does not; spaces are allowed
			// around each token.
			String regulate="\\s*=\\s*\\[\\s*\\?\\s*"
			+ nameTmp + "\\s*\\|\\s*'\\s*\\w*\\s*'\\s*\\?\\s*\\]\\s*";
			Pattern pattern=Pattern.compile(regulate);
			Matcher matcher=pattern.matcher(sqlTmp);
			if(matcher.find()){
				isExist=true;
			}
			
			return isExist;
				
	}
	//在sql上对通用分析报表而言的判断
	private boolean regulateSql(String name,String sql){
		
		String sqlTmp=StringEx.sNull(sql).toLowerCase();
		String nameTmp=StringEx.sNull(name).toLowerCase();
		boolean isExist=false;
		// For example, name "Dept" and SQL "and d in ( [?dept|'x'?] )" lower-case to a match, so
		// true is returned.
		String regulate="\\s*in\\s*\\(\\s*\\[\\s*\\?\\s*"
		+ nameTmp + "\\s*\\|\\s*'\\s*\\w*\\s*'\\s*\\?\\s*\\]\\s*\\)\\s*";
		Pattern pattern=Pattern.compile(regulate);
		Matcher matcher=pattern.matcher(sqlTmp);
		if(matcher.find()){
			isExist=true;
		}
		return isExist;
	}
	
	
	
	public void populate(IParameter parameterBean) {
		// Stored first because setDataSourceByInputType and the data-source methods read
		// paramBean. Re-enabling the English name here clears any lock left by the previous
		// parameter.
		paramBean = parameterBean;
		txtEnName.setEnabled(true);
		txtEnName.setEditable(true);
		if (parameterBean == null) {
			//parameterBean是null，将txtEnName.setEnabled(false);设为不可编辑状态
			txtEnName.setEnabled(false);
			txtEnName.setEditable(false);
			clear();
		} else {
			txtEnName.setText(StringEx.sNull(parameterBean.getName()));
			txtChName.setText(StringEx.sNull(parameterBean.getChName()));
			// Default parameters show their value with surrounding whitespace and every single
			// quote removed, e.g. " 'abc' " shows as "abc", without changing the bean.
			if(parameterBean instanceof DefaultParameterImpl){
				if(parameterBean.getValue()!=null){
					String value=parameterBean.getValue().toString();
					if(value!=null){
						value=value.trim().replaceAll("'", "");
						txtDefaultVal.setText(value);
					}
				}
			}else if(isFuncReport){	
				if(parameterBean.getValue()!=null){
					String value=parameterBean.getValue().toString();
					if(value!=null){
						value=value.trim().replaceAll("'", "");
						txtDefaultVal.setText(value);
						// Function reports store the unquoted value back into the bean as well as
						// into the field.
						parameterBean.setValue(value);	
					}
				}				
			}else{		
				txtDefaultVal.setText(StringEx.sNull(parameterBean.getValue()));
			}
			
			
			

			// 设置combo
			if (cmbModelDataType != null) {
				if (cmbModelDataType.getSize() > 0) {
					BuildPanelTools.setCmbBoxSelectedValueByKey(parameterBean
							.getDataType(), cmbModelDataType, iEquals);
				}
			}

			if (cmbModelCompareType != null) {
				if (cmbModelCompareType.getSize() > 0) {
					BuildPanelTools.setCmbBoxSelectedValueByKey(parameterBean
							.getCompareType(), cmbModelCompareType, iEquals);
				}
			}

			if (cmbModelInputType != null) {
				if (cmbModelInputType.getSize() > 0) {
					BuildPanelTools.setCmbBoxSelectedValueByKey(parameterBean.getInputType(),
							cmbModelInputType, iEquals);
				}
			}
			String inputType = parameterBean.getInputType();
			// The saved custom flag is applied before the source combo is rebuilt for the saved
			// input type.
			sourceConfigCheckBox.setSelected(parameterBean.isSourceIsConfig());
			setDataSourceByInputType(inputType);
			
			// 按参数来源控制各输入项是否可编辑
			int csly=parameterBean.getCsly();
			// Parameter source (csly) locks fields: 0 and 2 lock the English name, 3 locks every
			// listed control, and 1 or any other value leaves them editable.
			switch(csly){
				case 0:
					txtEnName.setEnabled(false);
					txtEnName.setEditable(false);
				break;
				case 1:
					
				break;
				case 2:
					txtEnName.setEnabled(false);
					txtEnName.setEditable(false);
				break;
				case 3:
					txtEnName.setEnabled(false);
					txtEnName.setEditable(false);
					txtChName.setEnabled(false);
					txtChName.setEditable(false);
					txtDefaultVal.setEnabled(false);
					txtDefaultVal.setEditable(false);
					txtSource.setEnabled(false);
					txtSource.setEditable(false);
					sourceConfigCheckBox.setEnabled(false);
					cmbDataType.setEnabled(false);
					cmbInputType.setEnabled(false);
					cmbCompareType.setEnabled(false);
					cmbSourceType.setEnabled(false);
					buttonDefaultValue.setEnabled(false);
				break;
				default:
				break;
			}
		}
		
		// Applied last, so on the system-default screen in designer type "1" the name stays locked
		// even when csly would leave it open.
		if(DesignerContext.getDesignerFrame().getDesignType().equals("1") && isForSystemDefaultReportParas){
			txtEnName.setEnabled(false);
			txtEnName.setEditable(false);
		}
	}
	
	/**
	 * Reuses paramBean's input type, so populate(IParameter) with a non-null parameter must have
	 * run first. The source combo is then rebuilt with the registry's names.
	 */
	public void populate(EnumerateTypeRuntimeBean enumerateTypeRuntimeBean) {
		this.enumerateTypeRuntimeBean=enumerateTypeRuntimeBean;
		setDataSourceByInputType(paramBean.getInputType());
	}
	/*
	 * 更新英文名称是否可编辑
	 */
	public void updateEnNameEnable(boolean enable){
		txtEnName.setEnabled(enable);
		txtEnName.setEditable(enable);
	}
	/*
	 * 更新Bean的值
	 */
	public void updateDataToBean(IParameter parameterBean) {
		// A null target is ignored, so nothing is written.
		if (parameterBean == null) {
			return;
		}

		String enName = StringEx.sNull(txtEnName.getText());
		String chName = StringEx.sNull(txtChName.getText());
		String val = StringEx.sNull(txtDefaultVal.getText());
		String compareType = getSelected(cmbModelCompareType);
		// getSelected returns "" for entries that are not KeyValuePair, such as registry names or
		// a typed enumerate string. In that case the combo's displayed item text is used instead.
		String source = getSelected(cmbModelSource);
		if (source == null || source.equals("")) {
			source = cmbSourceType.getSelectedItem().toString();
		}
		String inputType = getSelected(cmbModelInputType);

		
		// Every field is overwritten, including with "" for empty inputs, so the bean ends up
		// mirroring the panel exactly.
		parameterBean.setName(enName);
		parameterBean.setChName(chName);
		parameterBean.setValue(val);
		parameterBean.setCompareType(compareType);
		parameterBean.setSource(source);
		parameterBean.setInputType(inputType);
		parameterBean.setSourceIsConfig(sourceConfigCheckBox.isSelected());
	}

	// 清空界面，准备添加
	public void clear() {

		// Resets text, the custom flag and each non-empty combo to its first item. The source
		// combo and the enabled states are left unchanged.
		txtEnName.setText("");
		txtChName.setText("");
		txtDefaultVal.setText("");
		txtSource.setText("");
		sourceConfigCheckBox.setSelected(false);
		
		if (cmbModelDataType != null) {
			if (cmbModelDataType.getSize() > 0) {
				cmbDataType.setSelectedIndex(0);
			}
		}

		if (cmbModelCompareType != null) {
			if (cmbModelCompareType.getSize() > 0) {
				cmbCompareType.setSelectedIndex(0);
			}
		}

		if (cmbModelInputType != null) {
			if (cmbModelInputType.getSize() > 0) {
				cmbInputType.setSelectedIndex(0);
			}
		}
	}

	// 校验界面输入
	public boolean check() {
		// Checks run in order and stop at the first failure, focusing the offending field and
		// showing one message.
		String enName = StringEx.sNull(txtEnName.getText());
		String chName = StringEx.sNull(txtChName.getText());
		String message = ""; // 记录信息
		// 英文名称
		if ("".equalsIgnoreCase(enName)) {
			txtEnName.requestFocus();
			message = "请输入参数的英文名称。";
			MessageBox.showMessageDialog(message);
			return false;
		}

		// 中文名称
		if ("".equalsIgnoreCase(chName)) {
			txtChName.requestFocus();
			message = "请输入参数的中文名称。";
			MessageBox.showMessageDialog(message);
			return false;
		}
		// 英文名称长度
		
		if(this.txtEnName.getText().length()>20){
			this.txtEnName.requestFocus();
			message = "输入参数的英文名称过长,最长允许20个字符.";
			MessageBox.showMessageDialog(message);
			return false;
		}
		
		//中文名称长度 
		
		if (txtChName.getText().length() > 20) { 
			txtChName.requestFocus();
			message = "输入参数的中文名称过长。"; 
			MessageBox.showMessageDialog(message); 
			return false; 
		}
		
		// Duplicate names are compared exactly against setExistParameterNames. When that list is
		// null or empty, the check is skipped.
		String[] existName=getExistParameterNames();
		if(existName!=null&&existName.length>0){
			if(ArrayUtils.contains(existName, enName)){	
				txtEnName.requestFocus();
				MessageBox.showMessageDialog("对不起,输入的报表参数名称已存在,请重新定义名称.",this);
				return false;
			}
		}
		
		//inputType	
		String inputType=getSelected(cmbModelInputType);
		String dataSource=getSelected(cmbModelSource);
		if (dataSource == null || dataSource.equals("")) {
			dataSource = cmbSourceType.getSelectedItem().toString();
		}
		// A custom source passes if it equals a registry name. Otherwise it must satisfy
		// EnumerateTools.isEnumerateStringIlegal, whose false result is reported as a format
		// error, e.g. "2006#2006年+2007#2007年".
		if(sourceConfigCheckBox.isSelected()) {
			Object[] object = getComboBoxDataFormEnumerateTypeRuntimeBean(enumerateTypeRuntimeBean);
			boolean isEnumerate = false;
			if(object != null) {
				int size = object.length;
				for(int i=0; i<size; ++i) {
					if(dataSource.equals((String)object[i])) {
						isEnumerate = true;
						break;
					}
				}
			}
			if(!isEnumerate){
				if(!EnumerateTools.isEnumerateStringIlegal(dataSource)){
					message="输入的数据源不符合格式，正确格式如\"2006#2006年+2007#2007年+2008#2008年\"";
					MessageBox.showMessageDialog(message);
					return false;
				}	
			}
		}
		// Enumerate input must have a source that is neither blank nor the placeholder tip text.
		if (inputType.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S)
				&&(TIP_MESSAGE_FOR_DATASOURCE
						.equalsIgnoreCase(dataSource)||"".equals(dataSource.trim()))) {
					message = "录入方式是枚举下拉框时，数据源不允许为空";
					MessageBox.showMessageDialog(message);
					return false;
				}
		return true;
	}

	/**
	 * Returns the key of a KeyValuePair selection. A null model, no selection, or any other item
	 * type gives "", never null.
	 */
	public static String getSelected(ComboBoxModel model) {
		if (model == null) {
			return "";
		} else {
			Object obj = model.getSelectedItem();
			if (obj == null) {
				return "";
			} else {
				if (obj instanceof KeyValuePair) {
					KeyValuePair kv = (KeyValuePair) obj;
					return StringEx.sNull(kv.getKey());
				} else {
					return "";
				}
			}
		}
	}

	protected void updateDefaultValue() throws Exception {
		// Works on a fresh bean filled from the current field values, so the parameter passed to
		// populate is not touched by the dialogs.
		IParameter parameterBean = new ParameterBean();
		// 更新parameterBean值
		updateDataToBean(parameterBean);
		
		String dataType = parameterBean.getInputType();
		// Time input opens the date-expression dialog. Only OK copies the expression into the
		// default-value field and its tooltip.
		if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equalsIgnoreCase(dataType)) {
			DateExpressionInputDialog dialog = DateExpressionInputDialog.showWindow(this);
			dialog.setExpress(StringEx.sNull(parameterBean.getValue()));
			dialog.show();
			if (dialog.getReturnValue() == JOptionPane.OK_OPTION) { // 确定
				String express = dialog.getExpress();
				txtDefaultVal.setText(express);
				txtDefaultVal.setToolTipText(express);
			}
		} else {
			Map enumerateMap =null;
			if (enumerateTypeRuntimeBean != null) {
		    enumerateMap = enumerateTypeRuntimeBean.getEnumerateTypeMap();
			}else if(isFuncReport){
				// Function reports without a registry get an empty map. If nothing is selected,
				// the first source entry is selected and the temporary bean gets the dynamic month
				// string as its source.
				enumerateMap = new HashMap();
				if(cmbSourceType.getSelectedItem()==null||cmbSourceType.getSelectedItem().equals("")){
					cmbSourceType.setSelectedIndex(0);
					parameterBean.setSource("$beforeMonth#上个月+$currentMonth#当前月+$nextMonth#下个月");	
				}
			}
			
			if(null!=parameterBean){
				String paramSource = parameterBean.getSource();
				// A source equal to the default month string, or containing it after the first
				// character, is replaced by the dynamic month string for ordinary reports;
				// function reports keep their own source. The year string is handled the same way.
				if(paramSource.equalsIgnoreCase(DEFAULT_MONTH_ENUMERATE)||paramSource.indexOf(DEFAULT_MONTH_ENUMERATE)>0){
					if(isFuncReport){
						parameterBean.setSource(paramSource);		
					}else{
						parameterBean.setSource(DYNAMIC_MONTH_ENUMERATE);
					}
				}else if(paramSource.equalsIgnoreCase(DEFAULT_YEAR_ENUMERATE)||paramSource.indexOf(DEFAULT_YEAR_ENUMERATE)>0){
					if(isFuncReport){
						parameterBean.setSource(paramSource);	
					}else{
						parameterBean.setSource(DYNAMIC_YEAR_ENUMERATE);
					}
				}
			}
			
			ParameterInputDialog parameterInputDialog = ParameterInputDialog
					.showWindow(this, parameterBean, enumerateMap);
			// On OK the dialog's update runs and the value is then read back from the temporary
			// bean into the default-value field; cancel leaves the field unchanged.
			if (parameterInputDialog.getReturnValue() == JOptionPane.OK_OPTION) {	// 确定
				parameterInputDialog.update();
				String defaultvalue = StringEx.sNull(parameterBean.getValue());
				txtDefaultVal.setText(defaultvalue);
				
				ReportTools.GC();
			}
		}
	}
	
	// 编辑、查看使用
	public void setEditable(boolean editable) {
		// Text fields toggle editability, the source combo toggles typed entry, and every listed
		// component toggles enabled, all to the same flag.
		int size = listComponetns == null ? 0 : listComponetns.size();
		for (int i = 0; i < size; i++) {
			JComponent comp = (JComponent) listComponetns.get(i);
			if (comp != null) {
				if (comp instanceof JTextComponent) {
					JTextComponent text = (JTextComponent) comp;
					text.setEditable(editable);
				}

				if (comp == cmbSourceType) {
					JComboBox combo = (JComboBox) comp;
					combo.setEditable(editable);
				}

				comp.setEnabled(editable);
			}
		}
	}

	/**
	 * @return the existParameterNames
	 */
	public String[] getExistParameterNames() {
		return existParameterNames;
	}

	/**
	 * @param existParameterNames the existParameterNames to set
	 */
	public void setExistParameterNames(String[] existParameterNames) {
		this.existParameterNames = existParameterNames;
	}
	/**
	 * Null by default. check() then skips the duplicate-name test.
	 */
	private String[] existParameterNames;

	public JComboBox getCmbInputType() {
		return cmbInputType;
	}

	public ComboBoxModel getCmbModelInputType() {
		return cmbModelInputType;
	}

	public void setCmbModelInputType(ComboBoxModel cmbModelInputType) {
		this.cmbModelInputType = cmbModelInputType;
	}
}
