/*
 * Builds the Swing panel in which a report's basic attributes are edited in the designer. These
 * include ID, name, type, sort, year, export options, subsystem checkboxes, display mode, column
 * expansion, designer-supplied extension attributes and a query-result header pane. populate
 * copies a ReportParameterBean into the controls and records the loaded ID. check validates what
 * was typed, consulting the designer's report tree and optionally the saved reports. fill or
 * update then write the controls back into a bean. The constructors build the component tree once
 * through getPluginComponent and then load the combo boxes, and building reads
 * DesignerContext.getDesignerFrame(), so a designer frame must exist first. mspSysIDs and
 * extRptAttrsCtrls are the shared indexes that link the checkboxes and extension controls to bean
 * values.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.QueryResultHeaderPropertiesPane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.gui.util.LocalCodeMemoryManager;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ICheck;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IDataUpdata;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.DefaultParaseEquals;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.GetParameterValueImpl;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportPathManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.ReportVersion;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.summary.bean.DefaultReportBasicAttr;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.NumberLenghtLimitedDmt;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.util.CheckNumber;
import com.fr.base.KeyValuePair;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;

import org.apache.commons.lang.StringUtils;

/**
 * populate(Object) and update(Object) route each call by runtime type to the ReportParameterBean
 * overloads; check and checkValid form the validation side.
 */
public class ReportAttribute implements IPluginPanel,ICheck, IDataUpdata{

	/**
	 * Its item listener enables or disables the two header/footer export radio buttons, so those
	 * follow this box's state.
	 */
	private JCheckBox checkBoxSupportExport = null;
	private static final long serialVersionUID = -7958125077099474392L;

	/**
	 * Dialog texts and labels. The sort and name limits quoted in the first and fourth messages
	 * correspond to the 100 and 500 checks in check().
	 */
	private static final String TXT_MSG_SORT_MAX = "对不起,输入的报表分类的字符长度大于总长度(100),中文减半。";
	private static final String TXT_MSG_SORT = "请选取或者输入报表分类。";
	private static final String TXT_MSG_IS_SAME_ID="对不起,在相同报表分类和报表类别层次下,您输入的报表id已存在,请重新输入.";
	private static final String TXT_MSG_MAX_LENGTH = "对不起,输入的报表名称的的字符长度大于总长度(500),中文减半。";
	private static final String TXT_MSG_INPUT_NAME = "请输入报表名称。";
	private static final String TXT_MSG_ID_LESS = "输入的报表ID长度不够,";
	private static final String TXT_MSG_IS_IS_TO_LARGE = "输入的报表ID过长,";
	private static final String TXT_MSG_INPUT_ID = "请输入报表ID,";
	private static final String TXT_MSG_LENGTH = "长度应为6位";
	private static final String TXT_OPT_CANCEL = "取消";
	private static final String TXT_OPT_CONGXINLURU = "重新输入";
	private static final String TXT_OPT_FUGAI = "覆盖";
	private static final String TXT_SYS = "所属业务子系统:";
	private static final String TXT_CLIENT_EDITABLE = "客户端内容可以编辑";
	private static final String TXT_EDIT_ATTRIBUTE = "编辑属性:";
	private static final String TXT_TAB_QUERY_RESULT = "查询条件显示";
	private static final String TXT_TAB_ATTRIBUTE = "相关属性";
	private static final String TXT_TEST_ATTRIBUTE = "报表属性(Test)";
	private static final String TXT_TAB_SYS = "业务子系统";
	private static final String TXT_EXPORT_ONCE = "页表眉,页表脚只导出一次";
	private static final String TXT_EXPORT_MORE = "导出多次";
	private static final String TXT_EXPORT_TO_EXCEL = "支持导出到excel";
	private static final String TXT_EXPORT_ATTRIBUTE = "导出属性:";
	private static final String TXT_REPORT_ID = "报表ID:";
	private static final String TXT_REPORT_NAME = "报表名称:";
	private static final String TXT_REPORT_TYPE = "报表类型:";
	private static final String TXT_REPORT_SORT = "报表分类:";
	private static final String TXT_IS_ENABLE = "是否启用";
	private static final String TXT_SYS_YEAR = "业务年度:";
	private static final String TXT_JIANYI = "建议采用业务系统编号+数字编号的形式";
	private static final String TXT_SET_REPORT_ATTRIBUTE = "设置报表属性:";
	private static final String TXT_NEW_BUILD = "新建";


	/**
	 * Built once; while it is non-null, getPluginComponent returns it without rebuilding, which is
	 * why setEditAttr can call it freely.
	 */
	private JPanel rootPanel;


	/**
	 * Matches combo items by key when populate selects an entry and when fill/update read the
	 * selection.
	 */
	private IEquals iEquals=null;

	private JCheckBox  enable;

	private boolean isGerenalReportID = false;

	/**
	 * Null for the one-argument constructor. It must be set before getPluginComponent runs,
	 * because building decides from it which export buttons and tabs exist.
	 */
	private String reportType;

	/**
	 * Holder for the ID last loaded by populate and never placed in a layout. check compares the
	 * typed ID with it, and fill/update copy it into the bean as the old report ID.
	 */
	private JLabel labelOldReportID = null;

	private ParameterDisplayOP parameterDisplayOP = null;
	/**
	 * One AbstractDataField per designer report attribute, in the designer array's order, hidden
	 * ones included. Stays null when the designer supplies no attributes. Controls are matched to
	 * beans by upper-cased attribute name equal to the control id.
	 */
	private List extRptAttrsCtrls = null;

	private JSpinner spinnerEachLineNumberOfDisplayParam = null;

	/**
	 * Display mode pair: page-by-page maps to dispType 0 and one-page to 1 in fill/update.
	 */
	protected JRadioButton rbClientShowByPageToPage;
	protected JRadioButton rbClientShowByOnePage;
	private ButtonGroup buttonGroup;
	/**
	 * "1" or "0", set only by the radio buttons from getTestComponets. fill converts it with new
	 * Integer, so only numeric text may be stored here.
	 */
	private String isMulYear ="1";
	private JCheckBox checkBoxClientEditAble = null;
	private JCheckBox checkBoxExpand = null;
	private JTextField maxCol = null;
	private JRadioButton radionButtonExportOnceByReportHeaderFotter = null;
	private JRadioButton radionButtonExportManyByReportHeaderFotter = null;
	/**
	 * Subsystem key to its JCheckBox, rebuilt by generalSysIDCheckboxs. Stays null when the
	 * subsystem tab is not built (RSTATIC), in which case the helpers return empty results or do
	 * nothing.
	 */
	private Map mspSysIDs = null;

	private JTextField txtReportID;
	private JTextField txtReportName;
	private JComboBox cmbReportType;
	private JComboBox cmbReportSort;
	private JComboBox cmbSysYear;

	/**
	 * Results of checkDuplicateIDTypesOfOperations; check accepts only 0 and fails on 1 or 2.
	 */
	public final static int DuplicateDataTypeOperation_0_Coverage = 0;
	public final static int DuplicateDataTypeOperation_1_Re_Input = 1;
	public final static int DuplicateDataTypeOperation_2_Cancel = 2;

	/**
	 * {0} is the typed ID and {1} the name of the saved report that already uses it.
	 */
	private static final MessageFormat diffFileFormat = new MessageFormat("当前输入的报表ID\"{0}\"和库中已经保存的\n"+
	                                                                      "报表名称为\"{1}\"的ID重复,\n需要执行覆盖操作吗?");

	/**
	 * Cleared by both constructors; setting it also calls getPluginComponent, which only builds
	 * the first time.
	 */
	private boolean isEditAttr;

	private boolean isSavedReport = false;

	/**
	 * Created lazily by getQueryResultHeaderComponets so the tab, populate, clear, fill and update
	 * all share one instance.
	 */
	private QueryResultHeaderPropertiesPane queryResultHeaderPropertiesPane;



	/**
	 * Standalone harness that shows the panel in a frame whose OK button runs check().
	 * Constructing the panel still reads DesignerContext.getDesignerFrame(), so a designer frame
	 * must be registered.
	 */
	public static void main(String[] args)
	{
		Globals.CONNECTION_TYPE = 1;
		// Logs CheckNumber.isNumber for four sample strings, one "text=result" line each.
		if(Log.isDebugEnabled())
		{
			StringBuffer txt1 = new StringBuffer();
			String txt = "100";
			txt1.append(txt + "=").append(CheckNumber.isNumber(txt)).append("\n");

			txt= "-100";
			txt1.append(txt + "=").append(CheckNumber.isNumber(txt)).append("\n");

			txt= "100.01";
			txt1.append(txt + "=").append(CheckNumber.isNumber(txt)).append("\n");

			txt= "100,00";
			txt1.append(txt + "=").append(CheckNumber.isNumber(txt)).append("\n");
			Log.logger.debug(txt1.toString());
		}
		final ReportAttribute applet=new ReportAttribute(false);

		// Exits the JVM on WINDOW_CLOSING. setTitle enables window events, and the setTitle("")
		// call below is what switches that on.
		JFrame frame = new JFrame()
		{
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if(e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton("OK");
		panel.add(button);
		button.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				applet.check();

			}

		});
		frame.getContentPane().add(panel, BorderLayout.SOUTH);
		frame.setSize(500,546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame; for example, a 1920x1080 screen and a 500x546 frame give (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}


	/**
	 * The order matters. Flags and reportType are stored before getPluginComponent because the
	 * build reads reportType, and initData runs after the build because the combos must already
	 * exist. The type combo is disabled so the type changes only through populate.
	 */
	public ReportAttribute(boolean isGerenalReportID, String reportType) {
		super();
		this.reportType = reportType;
		this.isGerenalReportID = isGerenalReportID;

		iEquals=new DefaultParaseEquals();

		getPluginComponent();

		setEditAttr(false);
		cmbReportType.setEnabled(false);
		initData();
	}

	/**
	 * Same sequence with reportType left null, so the subsystem, attribute and query-result tabs
	 * are all built and both export radio buttons are placed.
	 */
	public ReportAttribute(boolean isGerenalReportID) {
		super();
		this.isGerenalReportID = isGerenalReportID;
		iEquals=new DefaultParaseEquals();
		getPluginComponent();
		setEditAttr(false);
		cmbReportType.setEnabled(false);
		initData();
	}


	/**
	 * Lazy build. A titled scroll pane with one grid-bag row per field goes NORTH; the tabbed pane
	 * goes CENTER only when the designer's design type is "0".
	 */
	public JComponent getPluginComponent() {

		if (rootPanel == null) {
			labelOldReportID = new JLabel();
			rootPanel = new JPanel();
			rootPanel.setLayout(new BorderLayout());
			txtReportName = new JTextField();
			txtReportID = new JTextField();
			checkBoxClientEditAble = new JCheckBox();
			cmbReportType = new JComboBox();
			cmbReportSort = new JComboBox();
			// The sort combo accepts typed text unless the design type is "1"; typed text is then
			// validated by check for being non-empty and at most 100 long.
			cmbReportSort.setEditable(!DesignerContext.getDesignerFrame().getDesignType().equals("1"));
			cmbSysYear=new JComboBox();

			rbClientShowByPageToPage = new JRadioButton("分页方式");
			rbClientShowByOnePage = new JRadioButton("单页(大数据量)");
			ButtonGroup rbShow = new ButtonGroup();
			rbShow.add(rbClientShowByPageToPage);
			rbShow.add(rbClientShowByOnePage);
			rbClientShowByPageToPage.setSelected(true);


			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());

			JScrollPane scrollPane = new JScrollPane(panel);
			scrollPane.setBorder(BuildPanelTools.createTitledBorder(TXT_SET_REPORT_ATTRIBUTE));

			// The fixed 200x200 preferred size applies only with design type "0", where the tabbed
			// pane shares the root panel below.
			if(DesignerContext.getDesignerFrame().getDesignType().equals("0")){
				scrollPane.setPreferredSize(new Dimension(200,200));
			}
			rootPanel.add(scrollPane, BorderLayout.NORTH);


			// Next grid-bag row. Every makeLabelPair uses y++, so rows appear in insertion order,
			// and extension attributes continue the same counter.
			int y=0;


			// Stacks the ID field above the clickable hint label in a 2x1 grid.
			JPanel panelTmp = new JPanel(new GridLayout(2, 1));

			panelTmp.add(txtReportID);

            JLabel label = new JLabel(TXT_JIANYI);
            //双击提示文字时生成一个6位的报表ID
            label.addMouseListener(new MouseListener(){
                public void mouseClicked(MouseEvent e) {
                    if(e.getClickCount() >= 2){
                    	// The generated hex text is cut to its first 6 characters to match the
                    	// 6-character rule in check. It is written only while the ID field is
                    	// enabled; populate disables the field for RSTATIC.
                    	String  reportID = StringEx
								.generalHexString();
                    	if(reportID.length()>6){
                            reportID = reportID.substring(0, 6);
                    	}
                    	if(ReportAttribute.this.txtReportID.isEnabled()) {
                            ReportAttribute.this.txtReportID.setText(reportID);
                    	}
                    }
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

            });
            label.setEnabled(false);
            panelTmp.add(label);

			panel.add(BuildPanelTools.makeLabelPair(TXT_REPORT_ID, panelTmp), BuildPanelTools.gbcRowAdded(y++));
			panel.add(BuildPanelTools.makeLabelPair(TXT_REPORT_NAME, txtReportName), BuildPanelTools.gbcRowAdded(y++));
			panel.add(BuildPanelTools.makeLabelPair(TXT_REPORT_TYPE, cmbReportType), BuildPanelTools.gbcRowAdded(y++));
			panel.add(BuildPanelTools.makeLabelPair(TXT_REPORT_SORT, cmbReportSort), BuildPanelTools.gbcRowAdded(y++));

			// Its state maps to enable 1 or 0 in populate, fill and update.
			enable=new JCheckBox(TXT_IS_ENABLE);

			JPanel tmp= new JPanel();
			tmp.setLayout(new BorderLayout());
			tmp.add(cmbSysYear,BorderLayout.CENTER);

			panel.add(BuildPanelTools.makeLabelPair(TXT_SYS_YEAR, tmp), BuildPanelTools.gbcRowAdded(y++));



			// Export-once starts selected. The ButtonGroup keeps one of the two selected, and
			// fill/update store only whether this one is.
			radionButtonExportOnceByReportHeaderFotter = new JRadioButton(TXT_EXPORT_ONCE);
			radionButtonExportOnceByReportHeaderFotter.setSelected(true);
			radionButtonExportManyByReportHeaderFotter = new JRadioButton(TXT_EXPORT_MORE);

			ButtonGroup bg = new ButtonGroup();
			bg.add(radionButtonExportOnceByReportHeaderFotter);
			bg.add(radionButtonExportManyByReportHeaderFotter);

			checkBoxSupportExport = new JCheckBox(TXT_EXPORT_TO_EXCEL);
			JPanel panelCheckBox = new JPanel(new FlowLayout(FlowLayout.LEFT,0, 0));

			checkBoxSupportExport.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					boolean isSel = checkBoxSupportExport.isSelected();
					radionButtonExportOnceByReportHeaderFotter.setEnabled(isSel);
					radionButtonExportManyByReportHeaderFotter.setEnabled(isSel);
				}
			});

			// Selecting after the listener is attached fires it once, so the radio buttons'
			// enabled state follows this box from the start.
			checkBoxSupportExport.setSelected(true);

			panelCheckBox.add(checkBoxSupportExport);

			// For FUNC_FILL the radio buttons are not placed, but they still exist, and
			// fill/update still read export-once, which defaults to true.
			if(reportType == null || !reportType.equals("FUNC_FILL")) {
				panelCheckBox.add(radionButtonExportOnceByReportHeaderFotter);
				panelCheckBox.add(radionButtonExportManyByReportHeaderFotter);
			}

			JPanel panelTmp1 = new JPanel(new BorderLayout());
			panelTmp1.add(panelCheckBox, BorderLayout.WEST);

			panel.add(BuildPanelTools.makeLabelPair(TXT_EXPORT_ATTRIBUTE, panelCheckBox),
			        BuildPanelTools.gbcRowAdded(y++));

			// Extension attributes come from the designer frame and are built only when its array
			// is non-null and non-empty.
			if(DesignerContext.getDesignerFrame().getReportAttrs() != null &&
	        		DesignerContext.getDesignerFrame().getReportAttrs().length > 0){


	        	parameterDisplayOP = createParameterDisplayOP();
	        	extRptAttrsCtrls = new LinkedList();

	        	try{

		        	ParameterBean[] reportAttrs = DesignerContext.getDesignerFrame().getReportAttrs();

		        	// Passed to the tree and combo builders, giving them the full attribute list
		        	// and not only the current one.
		        	IGetValueAble getValueAble = new GetParameterValueImpl(Arrays.asList(reportAttrs));

		        	ParameterBean rptAttr = null;
		        	for(int i = 0; i < reportAttrs.length; i++){
						rptAttr = reportAttrs[i];
				        String inputType = rptAttr.getInputType();
				        boolean showInAdvice = rptAttr.isShowInAdvanced();

				        // Default value: a non-empty value is used as text. A null or empty value
				        // becomes the literal at the next step when the attribute needs a
				        // character operator, and "" otherwise. For example, value null with that
				        // flag set gives "全部".
				        String defaultValue = "";

				        Object defaultObject = rptAttr.getValue();
				        if(defaultObject == null || defaultObject.toString().equals("")){

				        	if(rptAttr.isNeedCharacterOperator()){
				        		defaultValue = "全部";
				        	}else{
				        		defaultValue = defaultObject == null ? "" : defaultObject.toString();
				        	}
				        } else{
							defaultValue = defaultObject.toString();
						}

				        //解决设计人员没有设置值下，设为null的问题
				        rptAttr.setValue(defaultValue);
				        // A text field is the fallback. The four input-type constants below
				        // replace it with a single-select tree, a multi-select tree, an
				        // enumeration combo or a time chooser.
				        Component fTextField = parameterDisplayOP.getFTextField(rptAttr, false);

				        if(InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S.equals(inputType)){

				          fTextField = parameterDisplayOP.getFTreeAssistInput(rptAttr, false,false,getValueAble);
				        }
				        else if(InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(inputType)){

				          fTextField = parameterDisplayOP.getFTreeAssistInput(rptAttr, true,false,getValueAble);
				        }

				       else if(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S.equals(inputType)){

				          fTextField = parameterDisplayOP.getFComboBox(rptAttr, false,getValueAble);
				        }
				        else if(InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType)){

				          fTextField = parameterDisplayOP.getFTimeChooser(rptAttr, false);
				        }
				        // Only attributes flagged for the advanced view get a visible row, but
				        // every control is added to extRptAttrsCtrls so fill/update still read its
				        // value.
				        if(showInAdvice){
				        	panel.add(BuildPanelTools.makeLabelPair(rptAttr.getChName(), (JComponent)fTextField), BuildPanelTools.gbcRowAdded(y++));
				        }

				        ((AbstractDataField)fTextField).repaint();
				        ((AbstractDataField)fTextField).revalidate();

				        rptAttr.setValue(defaultValue);

		        		extRptAttrsCtrls.add(fTextField);
		        	}

		        	panel.repaint();
		        	panel.revalidate();

		        }catch(Exception e){
	        		Log.logger.error("", e);
	        		MessageBox.showErrorMessge(e, MessageBox.getMainFrame());
	        	}
	        }

			// getTabbedPane runs for every design type, even when its result is not added. It
			// therefore creates mspSysIDs, checkBoxExpand and maxCol, whose values fill/update
			// read either way.
			JTabbedPane tabbedPane = getTabbedPane();
			if(DesignerContext.getDesignerFrame().getDesignType().equals("0")){
				rootPanel.add(tabbedPane, BorderLayout.CENTER);
			}

		}
		return rootPanel;
	}


	/**
	 * Returns a ParameterDisplayOP wired to the time service from CommonOpFactory; one instance
	 * builds all extension controls.
	 */
	private ParameterDisplayOP createParameterDisplayOP(){
		ParameterDisplayOP op = new ParameterDisplayOP();
		ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
		op.setTimeServiceAble(timeServiceAble);
		return op;
	}

	/**
	 * Tab choice, with case-insensitive type compares: the subsystem tab unless the type is
	 * RSTATIC, and the attribute and query-result tabs unless it is FUNC_FILL. For example,
	 * "rstatic" yields two tabs, and null yields all three.
	 */
	private JTabbedPane getTabbedPane(){

		JTabbedPane tabbed = new JTabbedPane();

		if(reportType == null || !reportType.equalsIgnoreCase("RSTATIC")){

			//所属子系统

			JComponent compSys = getSysComponent();

			// getSysComponent returns null when building the checkboxes fails, and then no
			// subsystem tab is added.
			if (null != compSys) {
				tabbed.addTab(TXT_TAB_SYS, compSys);
			}

		}

		//其他相关属性

		if(reportType == null || !reportType.equalsIgnoreCase("FUNC_FILL")) {
			JComponent compOther = getOtherComponets();

			if (null != compOther) {
				tabbed.addTab(TXT_TAB_ATTRIBUTE, compOther);
			}

			if(reportType != null && reportType.equalsIgnoreCase("RSTATIC")){
			}

			//查询条件显示
			JComponent compQueryResult = getQueryResultHeaderComponets().getPluginComponent();

			if (null != compQueryResult) {
				tabbed.addTab(TXT_TAB_QUERY_RESULT, compQueryResult);
			}

		}

		return tabbed;

	}

	/**
	 * Two radio buttons write isMulYear: multi-year gives "1" and is preselected, single-year
	 * gives "0". The println calls write to standard output on each click.
	 */
	private JComponent getTestComponets() {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,0, 0));
		buttonGroup = new ButtonGroup();
		JRadioButton rbNo = new JRadioButton("多年度");
		JRadioButton rbFirst = new JRadioButton("单年度");
		buttonGroup.add(rbNo);
		buttonGroup.add(rbFirst);
		rbNo.setSelected(true);
		rbNo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				System.out.println("1111");
				isMulYear="1";
			}
		});

		rbFirst.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				System.out.println("0000");
				isMulYear="0";
			}

		});

		panel.add(rbNo);
		panel.add(rbFirst);

		return panel;
	}


	/**
	 * Rows: client-editable, display mode, expand-as-happened and maximum expanded columns. For
	 * FUNC_FILL this method is skipped, so checkBoxExpand and maxCol stay null and the null checks
	 * in populate, fill and update skip them.
	 */
	private JComponent getOtherComponets(){

		JPanel panel = new JPanel();
		int y = 0;
		panel.setLayout(new GridBagLayout());

		//可编辑属性
		checkBoxClientEditAble.setText(TXT_CLIENT_EDITABLE);
		JPanel panelTmp = new JPanel(new FlowLayout(FlowLayout.LEFT,0, 0));
		panelTmp.add(checkBoxClientEditAble);
		panel.add(BuildPanelTools.makeLabelPair(TXT_EDIT_ATTRIBUTE, panelTmp), BuildPanelTools.gbcRowAdded(y++));

		//单页设置
		JPanel panelTmp1 = new JPanel(new FlowLayout(FlowLayout.LEFT,0, 0));
		panelTmp1.add(rbClientShowByPageToPage);
		panelTmp1.add(rbClientShowByOnePage);
		// The one-page option is hidden except for RSTATIC here; populateDispType also shows it
		// for GROUP_REPORT_BOTH, and clear hides it again.
		rbClientShowByOnePage.setVisible(false);
		if("RSTATIC".equalsIgnoreCase(reportType)){
			rbClientShowByOnePage.setVisible(true);
		}
		panel.add(BuildPanelTools.makeLabelPair("界面显示方式", panelTmp1), BuildPanelTools.gbcRowAdded(y++));



		//扩展属性
		JPanel panelTmp2 = new JPanel(new FlowLayout(FlowLayout.LEFT,0, 0));

		checkBoxExpand = new JCheckBox("按照实际发生扩展");

		panel.add(BuildPanelTools.makeLabelPair("扩展属性:", checkBoxExpand), BuildPanelTools.gbcRowAdded(y++));

		//扩展最大列
		maxCol = new JTextField("300");
		// fill and update treat an empty field as 300 and pass any other text to Integer.parseInt.
		maxCol.setDocument(new NumberLenghtLimitedDmt(3, true));
		panel.add(BuildPanelTools.makeLabelPair("扩展最大列数", maxCol), BuildPanelTools.gbcRowAdded(y++));


		JPanel panelRet = new JPanel(new BorderLayout());
		panelRet.add(panel, BorderLayout.NORTH);
		panelRet.setBorder(BuildPanelTools.createLineBorder(" "));
		return panelRet;

	}


	/**
	 * Created on first use with value 3, range 1 to 7 and step 1; its editor text field is 4
	 * columns wide and centred. populate writes the bean's per-line parameter count into it.
	 */
	private JSpinner getSpinnerEachLineNumberOfDisplayParam(){
		if(spinnerEachLineNumberOfDisplayParam == null){
			int value = 3;
			int minimum = 1;
			int maximum = 7;
		    int stepSize = 1;
	        SpinnerNumberModel numberModel = new SpinnerNumberModel(
	            value, minimum, maximum, stepSize);

	        spinnerEachLineNumberOfDisplayParam = new JSpinner(numberModel);
			JFormattedTextField startRepeatRowTextField =
				((JSpinner.DefaultEditor)spinnerEachLineNumberOfDisplayParam.getEditor()).getTextField();
			startRepeatRowTextField.setColumns(4);
			startRepeatRowTextField.setHorizontalAlignment(JTextField.CENTER);
		}
	    return spinnerEachLineNumberOfDisplayParam;
	}

 	/**
 	 * Wraps the subsystem checkboxes in a line-bordered scroll pane. On any exception it shows the
 	 * error and returns null, so getTabbedPane leaves the tab out.
 	 */
 	private JComponent getSysComponent(){

        try {
        	JPanel panelSys = generalSysIDCheckboxs();

        	JScrollPane jsp = new JScrollPane(panelSys);

        	jsp.setBorder(BuildPanelTools.createLineBorder(TXT_SYS));

        	return jsp;
        }
        catch (Exception ex) {
        	MessageBox.showErrorMessge(ex);
        }

        return null;
    }




 	/**
 	 * Builds a JList with one BooleanSelectBean per subsystem pair, drawn by BooleanRenderer. A
 	 * null array from LocalCodeMemoryManager yields an empty list.
 	 */
 	private JList generalSysIDJList() throws Exception
	{
		JList list = new JList();
        list.setCellRenderer(new BooleanRenderer());

        DefaultListModel listMode = new DefaultListModel();
        list.setModel(listMode);
		KeyValuePair[] kvs = LocalCodeMemoryManager.getSysAppArray();
        if(kvs == null){
        	kvs = new KeyValuePair[0];
        }
		for (int index=0; index < kvs.length; index++)
		{
			KeyValuePair kv = kvs[index];
			BooleanSelectBean sys = new BooleanSelectBean();
            sys.setKv(kv);
            listMode.addElement(sys);
		}
		JCheckBox box = null;
		return list;
	}




 	/**
 	 * Resets mspSysIDs, then makes one unticked checkbox per subsystem pair, labelled "(key)value"
 	 * (for example key "01" and value "A" give "(01)A"). The pair is stored under client property
 	 * "KEY_CLIENT_OBJ" so getSysIDWhenIsSelected can read the key back. If two pairs share a key,
 	 * both boxes are shown but the map keeps only the later one.
 	 */
 	private JPanel generalSysIDCheckboxs()throws Exception
 	{
 		mspSysIDs = new HashMap();
 		JPanel panelNor = new JPanel();
        panelNor.setLayout(new BoxLayout(panelNor, BoxLayout.Y_AXIS));
        // One box per row: each index starting a row gets its own grid-bag panel stacked
        // vertically in panelNor.
        int everyRowCount = 1;
        JPanel panelTmp = new JPanel();
 		panelTmp.setLayout(new GridBagLayout());
        panelNor.add(panelTmp);

        int tmpM = 0;

        boolean isSelected = false;

		KeyValuePair[] kvs = LocalCodeMemoryManager.getSysAppArray();
        if(kvs == null){
        	kvs = new KeyValuePair[0];
        }
		for (int index=0; index < kvs.length; index++)
		{
			// Column within the current row; with everyRowCount 1 it is always 0.
			tmpM = index%everyRowCount;

			if(index%everyRowCount == 0){
				panelTmp = new JPanel();
		        panelTmp.setLayout(new GridBagLayout());
				panelNor.add(panelTmp);
			}

			KeyValuePair kv = kvs[index];

			String name = StringEx.sNull(kv.getValue());
			StringBuffer text = new StringBuffer();

			text.append("(").append(kv.getKey()).append(")").append(name);

			JCheckBox box = new JCheckBox(text.toString(), isSelected);
			box.putClientProperty("KEY_CLIENT_OBJ",kv);

			box.setToolTipText(kv.getKey() + "  " + name);

			mspSysIDs.put(kv.getKey(), box);
			panelTmp.add(box, BuildPanelTools.gbcColumnAdded(tmpM));

		}

		// Pads the last row with empty labels after the last box. With everyRowCount 1 the loop
		// leaves tmpM at 0, so r is 0 and no label is added.
		int r = everyRowCount-tmpM-1;
		for (int i = 0; i < r; i++) {
			panelTmp.add(new JLabel(), BuildPanelTools.gbcColumnAdded(++tmpM));
		}

		return panelNor;
	}






	/**
	 * Loads the type, sort and year combos. Each fill has its own try block, so one failure leaves
	 * the others intact; failures are only printed.
	 */
	public void initData()
	{
		try {
			FillDataToComponent.fillCombReportType(cmbReportType);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			FillDataToComponent.fillCombReportSort(cmbReportSort);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			FillDataToComponent.fillCombSysYear(cmbSysYear);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得用户输入的reportID
	 * @return
	 */

	public String  getInputReportID(){

		// check, fill, update and the duplicate-ID check all read the ID through here, so they see
		// the same trimmed text.
		String reportID = StringEx.sNullTrim(txtReportID.getText());

		return reportID;
	}


	/**
	 * 对于重复的id，进行操作的处理
	 * @param reportID
	 * @return
	 * 0:当做具体可以使用的id
	 * 1:id输入重新录入
	 * 2:取消或窗口被关闭
	 */
	public int checkDuplicateIDTypesOfOperations(String reportID){
		// A null lookup result means no saved report uses the ID, so it counts as usable (0).
		// Otherwise the three options map by position: overwrite is YES and gives 0, re-enter is
		// NO and gives 1, cancel is CANCEL and gives 2, a closed dialog gives 2, and any other
		// result gives 0. Re-enter and cancel also select the ID text and focus the field.
		try
		{
		    IReportBasicAttr bean = FunctionOpFactory.getOP().getReportBaseAttr(reportID);
		    if(bean == null){
		    	return 0;
		    }

		    String message = diffFileFormat.format( new Object[] { reportID,bean.getReportName() } );
		    String[] options = { TXT_OPT_FUGAI, TXT_OPT_CONGXINLURU, TXT_OPT_CANCEL };
		    int result = MessageBox.showConfirmDialog_Option(message,
					      options,
					      rootPanel);

		    if(result == JOptionPane.YES_OPTION){
		    	return DuplicateDataTypeOperation_0_Coverage;
		    }
		    else if(result == JOptionPane.CLOSED_OPTION){//窗口被关闭
			    return DuplicateDataTypeOperation_2_Cancel;
		    }
		    else if(result == JOptionPane.NO_OPTION){//重新输入
		    	txtReportID.selectAll();
		        txtReportID.requestFocus();
			    return DuplicateDataTypeOperation_1_Re_Input;
		    }
		    else if(result == JOptionPane.CANCEL_OPTION){//取消
		    	txtReportID.selectAll();
		        txtReportID.requestFocus();
			    return DuplicateDataTypeOperation_2_Cancel;
		    }
		    else{
		    	return DuplicateDataTypeOperation_0_Coverage;
		    }
		}
		catch(Exception ex)
		{
			MessageBox.showErrorMessge(ex);
			Log.logger.debug("", ex);
		    // If the lookup or the dialog fails, the error is shown and the operation is reported
		    // as cancelled.
		    return DuplicateDataTypeOperation_2_Cancel ;
		}

		finally
		{
		}
	}

	/**
	 * 对于重复的id，进行操作的处理
	 * @param reportBasicAttr
	 * @return
	 * reportBasicAttr为null时返回DuplicateDataTypeOperation_2_Cancel;
	 * 已经保存的报表且id没有修改时返回DuplicateDataTypeOperation_0_Coverage,
	 * 否则按输入的id检查是否重复
	 */
	public int checkDuplicateIDTypesOfOperations(IReportBasicAttr reportBasicAttr){
		// For a saved report whose stored ID equals the typed one, no lookup happens. For example,
		// stored AB0001 and typed AB0001 give 0, while typed AB0002 goes to the lookup dialog.
		if(reportBasicAttr==null){
			return DuplicateDataTypeOperation_2_Cancel;
		}
		String reportID = getInputReportID();
		if( reportBasicAttr.isSavedReport()){

				//已经是保存报表，id没有修改，则没有问题
				if( StringEx.sNull(reportBasicAttr.getReportID()).equals(reportID)){
					return DuplicateDataTypeOperation_0_Coverage;//当做可用id
				}
				else{
					//id被修改，在判断是否为重复的id
					return checkDuplicateIDTypesOfOperations(reportID);
				}
		}
		else{
			//新建id
			return checkDuplicateIDTypesOfOperations(reportID);
		}
	}

	/**
	 * Validates in a fixed order and stops at the first failure, which shows a message and usually
	 * selects and focuses the offending field. ID rules apply only while the ID field is enabled.
	 * Then come the name checks, the same-tree and duplicate-ID checks when the ID differs from
	 * the loaded one, and finally the sort checks.
	 */
	public boolean check(){

		String reportID = getInputReportID();
    	if(txtReportID.isEnabled()){
        	int count = reportID.length();
        	for (int i = 0; i < count; i++) {
        		char ctmp = reportID.charAt(i);
        		// The regex tests the whole ID on each pass. An empty ID gives zero iterations and
        		// passes here, so the isEmpty test below catches it.
        		if(!reportID
    				.matches("^[A-Za-z0-9]+$")){
        			MessageBox.showMessageDialog("报表id中存在非法字符,只允许字母或是数字的组合");
        			return false;
        		}
        	}
			String createIDLenghtMsg = TXT_MSG_LENGTH;
			if(StringEx.isEmpty(reportID)){
				txtReportID.selectAll();
				txtReportID.requestFocus();
				String message = TXT_MSG_INPUT_ID +
						createIDLenghtMsg;
				MessageBox.showMessageDialog(message);
				return false;
			}
			else if (!reportID.endsWith("F")) {

				// IDs that ReportPathManager treats as multi-path must not end in "/", and one
				// containing a backslash but no "/" is rejected.
				if(ReportPathManager.isMultiPathName(reportID)){
					if(StringUtils.contains(reportID, "/")){
						if(reportID.endsWith("/")){
							txtReportID.selectAll();
							txtReportID.requestFocus();
							String message = "输入的报表ID的后部分,必须是描述\"报表文件的名称\",不允许是/.";
							MessageBox.showMessageDialog(message);
							return false;
						}
					}
					else if(StringUtils.contains(reportID, "\\")){
						txtReportID.selectAll();
						txtReportID.requestFocus();
						String message = "输入的报表ID,只允许采用/斜线的方式.";
						MessageBox.showMessageDialog(message);
						return false;
					}
				}
				else{
					// Other IDs must be exactly 6 long: "AB12C" (5) gets the too-short message and
					// "AB12345" (7) the too-long one.
					int length = reportID.length();
					if (length > 6) {
						txtReportID.selectAll();
						txtReportID.requestFocus();
						String message = TXT_MSG_IS_IS_TO_LARGE
								+ createIDLenghtMsg;
						MessageBox.showMessageDialog(message);
						return false;
					}
					else if (length < 6) {
						txtReportID.selectAll();
						txtReportID.requestFocus();
						String message = TXT_MSG_ID_LESS
								+ createIDLenghtMsg;
						MessageBox.showMessageDialog(message);
						return false;
					}
				}
			}
    	}

		String  name = StringEx.sNullTrim(txtReportName.getText());
		if ("".equalsIgnoreCase(name)) {
			txtReportName.selectAll();
			txtReportName.requestFocus();
			String message = TXT_MSG_INPUT_NAME;
			MessageBox.showMessageDialog(message);
			return false;
		}

		// Length as measured by StringEx.getLength, compared with 500.
		final int reportNameHasChLength = StringEx.getLength(name);
		if (reportNameHasChLength > 500) {
			txtReportName.selectAll();
			txtReportName.requestFocus();
			String message = TXT_MSG_MAX_LENGTH;
			MessageBox.showMessageDialog(message);
			return false;
		}


		// A fresh bean is built from all controls to compare the typed ID. When the ID equals the
		// one populate loaded, both clash checks are skipped. After clear, or for a new report,
		// the stored ID is "", so any non-empty ID is checked.
		IReportBasicAttr reportParameterBean = getReportBasicAttr(true);
		String newReportID = StringEx.sNull(reportParameterBean.getReportID());
		String oldReportID = StringEx.sNull(labelOldReportID.getText());
		if (!newReportID.equals(oldReportID)) {
		    if (checkSameFolder(reportParameterBean)) {
				txtReportID.selectAll();
				txtReportID.requestFocus();
				String message = TXT_MSG_IS_SAME_ID;
				MessageBox.showMessageDialog(message);
				return false;
		    }

		    // The saved-report dialog runs only after setCheckDuplicateID(true); the default is
		    // false. Any answer other than overwrite fails the check.
		    if(isCheckDuplicateID()){
		    //对于重复的id，进行操作的处理
			if(checkDuplicateIDTypesOfOperations(reportParameterBean) != DuplicateDataTypeOperation_0_Coverage){
				return false;
			}

		    }
		}

		// Reads the selected item, which in an editable combo may be text the user typed.
		String sort = StringEx.sNullTrim(cmbReportSort.getSelectedItem());
		if ("".equalsIgnoreCase(sort)) {
			cmbReportSort.requestFocus();
			String message = TXT_MSG_SORT;
			MessageBox.showMessageDialog(message);
			return false;
		}

		final int reportSortHasChLength = StringEx.getLength(sort);
		if (reportSortHasChLength > 100) {
			cmbReportSort.requestFocus();
			String message = TXT_MSG_SORT_MAX;
			MessageBox.showMessageDialog(message);
			return false;
		}
		return true;

	}


	/**
	 * Scans the report tree's nodes that share the bean's ID and stops at the first
	 * ReportParameterBean node with the same sort and type. It returns false if that node holds
	 * this very object and true otherwise. A null bean, no designer frame or a null node list all
	 * give false.
	 */
	public boolean checkSameFolder(IReportBasicAttr reportBasicAttr)
	{
		if(reportBasicAttr==null){
			return false;
		}

	    DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

	    if(designerFrame==null){
	    	return false;
	    }

	    List sameIDNodes = designerFrame.getReportManager().getNodeListBySameReportID(reportBasicAttr.getReportID());
	    if(null==sameIDNodes){
			return false;
		}

	    Iterator iter = sameIDNodes.iterator();

		while(iter.hasNext()){

			ExpandMutableTreeNode node = (ExpandMutableTreeNode)iter.next();

			if (node.getUserObject() instanceof ReportParameterBean) {

				ReportParameterBean bean = (ReportParameterBean) node.getUserObject();
				boolean isSameSort = ReportTools.isSameReportSort(bean, reportBasicAttr);
				boolean isSameType = ReportTools.isSameReportType(bean, reportBasicAttr);
				if (isSameSort && isSameType) {
					if(reportBasicAttr == bean){
						return false;
					}
					return true;
				}

			}
		}

		return false;
	}



	/**
	 * Only ReportParameterBean instances are copied; other implementations leave the controls
	 * unchanged.
	 */
	public void populate(IReportBasicAttr reportBasicAttr){
		if(reportBasicAttr instanceof ReportParameterBean){
			populate((ReportParameterBean)reportBasicAttr);
		}
	}

	/**
	 * A null bean clears the form. Otherwise each bean field is copied into its control, and the
	 * ID is also stored in labelOldReportID so check treats it as unchanged.
	 */
	public void populate(ReportParameterBean reportParameterBean) {

		if (reportParameterBean != null) {
			String name = reportParameterBean.getReportName();
			txtReportName.setText(name);

			String reportID = reportParameterBean.getReportID();

			txtReportID.setText(reportID);


			labelOldReportID.setText(reportID);

			// For RSTATIC the ID field is disabled, which makes check skip every ID rule and stops
			// the double-click hint from writing an ID.
			if("RSTATIC".equalsIgnoreCase(reportParameterBean.getReportType())){
				txtReportID.setEnabled(false);
			}

			String type = reportParameterBean.getReportType();
			BuildPanelTools.setCmbBoxSelectedValueByKey(type, cmbReportType,iEquals);


			boolean isNotInThenAddToBox = true;
			String sort = reportParameterBean.getReportSort();
			// A sort missing from the loaded list is added to the combo, so a saved custom sort
			// still shows.
			BuildPanelTools.setCmbBoxSelectedValueByKey(sort, cmbReportSort,iEquals,isNotInThenAddToBox);

			// The int year is turned into text so it can be matched against the combo keys.
			String sysYear = reportParameterBean.getSysYear() + "";
			BuildPanelTools.setCmbBoxSelectedValueByKey(sysYear, cmbSysYear,iEquals);

			List sysIDList = reportParameterBean.getSysidList();

			// Only ticks the boxes for listed IDs; boxes not listed keep their current state.
			setCheckBoxSelected(sysIDList);


			int enableValue=reportParameterBean.getEnable();
			// Only 1 ticks the enable box; any other value unticks it.
			boolean isSel = 1== enableValue;
			enable.setSelected(isSel);

			checkBoxSupportExport.setSelected(reportParameterBean
			        .isSupportExportToExcel());

			checkBoxClientEditAble.setSelected(reportParameterBean.isEditAbleOfClientContent());

			getSpinnerEachLineNumberOfDisplayParam().setValue(new Integer(reportParameterBean.getEachLineNumberOfDisplayParam()));

			boolean expOnce = reportParameterBean.isExportOnceByReportHeaderFotter();
			if(expOnce){
				radionButtonExportOnceByReportHeaderFotter.setSelected(true);
			}else{
				radionButtonExportManyByReportHeaderFotter.setSelected(true);
			}

			getQueryResultHeaderComponets().populate(reportParameterBean.getSimpleDetialRuntimeBean());

			//界面显示方式
		    int shwoType = reportParameterBean.getDispType();
		    // Runs with the report type so GROUP_REPORT_BOTH can reveal the one-page option.
		    populateDispType(shwoType, type);

		    populateExtendReportAttrs(reportParameterBean.getExtendReportAttrsList());

		    // These controls are null when the attribute tab was not built (FUNC_FILL).
		    if(checkBoxExpand != null){
		    	checkBoxExpand.setSelected(reportParameterBean.isExpandByHappen());
		    }

		    if(maxCol != null){
		    	maxCol.setText(String.valueOf(reportParameterBean.getMaxCol()));
		    }
		}
		else{
			clear();
		}
	}


	/**
	 * For each saved attribute, sets the value on every control whose id equals the upper-cased
	 * attribute name; for example, name "deptCode" matches id "DEPTCODE". Controls with no saved
	 * counterpart keep their defaults, and a null or empty list changes nothing.
	 */
	private void populateExtendReportAttrs(List extRptAttrs){
		if(extRptAttrs == null || extRptAttrs.size() == 0)
			return;

        for(int i = 0; i < extRptAttrs.size(); i++) {
            ParameterBean pb = (ParameterBean)extRptAttrs.get(i);
            for(int j = 0; extRptAttrsCtrls != null && j < extRptAttrsCtrls.size(); j++) {
                AbstractDataField ctrl = (AbstractDataField)extRptAttrsCtrls.get(j);
                if(pb.getName().toUpperCase().equals(ctrl.getId()))
                    ctrl.setValue(pb.getValue());
            }
        }
	}



	/**
	 * 0 selects page-by-page, 1 selects one-page, and any other value falls back to page-by-page.
	 * It never hides the one-page button, so a bean with dispType 1 selects it even while it is
	 * invisible, and fill then reports 1.
	 */
	private void populateDispType(int shwoType, String type){
		 switch(shwoType){
		 	case 0:
		 		this.rbClientShowByPageToPage.setSelected(true);
		 		break;

		 	case 1:
		 		this.rbClientShowByOnePage.setSelected(true);
		 		break;
		 	default://默认设置为分页方式
		 		this.rbClientShowByPageToPage.setSelected(true);
		 }
		 if("GROUP_REPORT_BOTH".equalsIgnoreCase(type)){
			 this.rbClientShowByOnePage.setVisible(true);
		 }
	}

	/**
	 * Each ID is trimmed before lookup; IDs with no checkbox give null, which the Object overload
	 * ignores.
	 */
	private void setCheckBoxSelected(List sysids)
	{
		if(null==sysids || mspSysIDs == null){
			return;
		}

		Iterator iter = sysids.iterator();

		Object obj = null;
		String id = null;
		while(iter.hasNext()){
			id = StringEx.sNullTrim(iter.next());
			obj = mspSysIDs.get(id);
			setCheckBoxSelected(obj, true);
		}

	}

	/**
	 * Unticks every subsystem checkbox; used by clear.
	 */
	private void setCheckBoxNoSelected() {

        if (mspSysIDs == null) {
	    	return;
	    }

		Iterator it = mspSysIDs.keySet().iterator();
        Object key = null;
		Object obj = null;
		while (it.hasNext()) {
			key = it.next();
			obj = mspSysIDs.get(key);
			setCheckBoxSelected(obj, false);
		}

	}


	/**
	 * Accepts the raw map value and ignores null or non-checkbox objects.
	 */
	private void setCheckBoxSelected(Object checkBox, boolean select)
	{

		if(checkBox == null){
			return;
		}

		if(checkBox instanceof JCheckBox){

			((JCheckBox)checkBox).setSelected(select);
		}
	}


	/**
	 * Returns the key of the pair stored on a ticked box, or null when the box is unticked,
	 * missing or has no pair.
	 */
	private String getSysIDWhenIsSelected(Object checkBox)
	{

		if(checkBox == null){
			return null;
		}

		if(checkBox instanceof JCheckBox){

			JCheckBox box = (JCheckBox)checkBox;
			if(box.isSelected()){

				KeyValuePair kv = (KeyValuePair) BuildPanelTools.getPropertyValue("KEY_CLIENT_OBJ",box,
						  KeyValuePair.class);

				if(kv!=null){
					return StringEx.sNull(kv.getKey());
				}

			}
		}
		return null;
	}

	/**
	 * 增加报表或创建普通报表
	 */
	public void populate(String reportType) {

		// Selects the type by key and names the report as the "new" prefix plus the display name
		// of the type. It resets the display mode to page-by-page, showing the one-page option for
		// GROUP_REPORT_BOTH.
		BuildPanelTools.setCmbBoxSelectedValueByKey(reportType, cmbReportType,iEquals);
		String typeName = ReportTools.converReportTypeName(reportType);
		txtReportName.setText(TXT_NEW_BUILD + typeName);

		populateDispType(0, reportType);

	}


	/**
	 * Resets name, ID, the loaded-ID holder, display mode, subsystem ticks and the query-result
	 * pane. Combos, export, enable, expansion and extension controls keep their values.
	 */
	public void clear() {

		txtReportName.setText("");
		txtReportID.setText("");
		labelOldReportID.setText("");
		rbClientShowByOnePage.setVisible(false);
		rbClientShowByPageToPage.setSelected(true);
		setCheckBoxNoSelected();

		getQueryResultHeaderComponets().clear();
	}

	/**
	 * Returns a new ReportParameterBean on each call, filled from the current controls by fill.
	 */
	public IReportBasicAttr getReportBasicAttr(boolean isFillTheReportID){
		ReportParameterBean paramBean = null;
		paramBean = new ReportParameterBean();
		fill(paramBean);
		return paramBean;
	}


	/**
	 * Unlike update, this also writes the multi-year flag for DefaultReportBasicAttr beans and
	 * stamps the current ReportVersion as the create version. A null bean is ignored.
	 */
	public void fill(ReportParameterBean paramBean) {
		if (paramBean == null) {
			return;
		}

		paramBean.setReportID(getInputReportID());

		paramBean.setOldReportID(labelOldReportID.getText());

		if(paramBean instanceof DefaultReportBasicAttr){
			DefaultReportBasicAttr temp=(DefaultReportBasicAttr)paramBean;

			// isMulYear holds "1" or "0", so the Integer is 1 or 0.
			temp.setIsMulYear(new Integer(isMulYear));
		}

		String name = StringEx.sNullTrim(txtReportName.getText());
		paramBean.setReportName(name);

		String type =StringEx.sNullTrim(BuildPanelTools.getCmbBoxSelectedByEqu(cmbReportType,iEquals));
		paramBean.setReportType(type);

		String sort = StringEx.sNullTrim(BuildPanelTools.getCmbBoxSelectedByEqu(cmbReportSort,iEquals));
		paramBean.setReportSort(sort);

		List sysListSelected = getSysListSelcted();
		paramBean.setSysidList(sysListSelected);

		String sysYear =StringEx.sNullTrim(BuildPanelTools.getCmbBoxSelectedByEqu(cmbSysYear,iEquals)) ;
		paramBean.setSysYear(StringEx.parseInt(sysYear));

		int enable = this.enable.isSelected() ? 1: 0 ;
		paramBean.setEnable(enable);
		paramBean.setSupportExportToExcel(checkBoxSupportExport.isSelected());

		paramBean.setExportOnceByReportHeaderFotter(radionButtonExportOnceByReportHeaderFotter.isSelected());

		paramBean.setEditAbleOfClientContent(checkBoxClientEditAble.isSelected());

		// An existing runtime bean is reused so the query-result pane writes into it; a missing
		// one is created and attached first.
		SimpleDetialRuntimeBean simpleDetialRuntimeBean = paramBean.getSimpleDetialRuntimeBean();

		if(simpleDetialRuntimeBean == null){
			simpleDetialRuntimeBean = new SimpleDetialRuntimeBean();
			paramBean.setSimpleDetialRuntimeBean(simpleDetialRuntimeBean);
		}

		getQueryResultHeaderComponets().update(simpleDetialRuntimeBean);

		//界面显示方式
		int dispType = 0;
		if(this.rbClientShowByPageToPage.isSelected()){
			dispType = 0;
		}else if(this.rbClientShowByOnePage.isSelected()){
			dispType = 1;
		}
		paramBean.setDispType(dispType);

		paramBean.setCreateVersion(ReportVersion.getReportVersion());

		paramBean.setExtendReportAttrsList(getExtendReportAttrsList());

		if(checkBoxExpand != null){
			paramBean.setExpandByHappen(checkBoxExpand.isSelected());
		}

		// An empty field means 300; other text goes to Integer.parseInt, so "120" becomes 120.
		if(maxCol != null){
			String max = maxCol.getText();
			if("".equals(max)){
				max = "300";
			}
			paramBean.setMaxCol(Integer.parseInt(max));
		}
	}


	/**
	 * Collects the keys of ticked boxes. The order follows HashMap iteration, not display order. A
	 * null map returns the shared immutable Collections.EMPTY_LIST.
	 */
	private List getSysListSelcted()
	{
		if(mspSysIDs == null){
			return Collections.EMPTY_LIST;
		}

		List list = new LinkedList();
		Iterator it = mspSysIDs.keySet().iterator();
        Object key = null;
		Object obj = null;
		String sysID = null;
		while (it.hasNext()) {
			key = it.next();
			obj = mspSysIDs.get(key);
			sysID = getSysIDWhenIsSelected(obj);
			if(null != sysID){
				list.add(sysID);
			}
		}

		return list;
	}


	public boolean isEditAttr() {
		return isEditAttr;
	}


	/**
	 * Stores the flag and calls getPluginComponent, which does nothing once rootPanel exists.
	 */
	public void setEditAttr(boolean isEditAttr) {
		this.isEditAttr = isEditAttr;
		getPluginComponent();
	}


	/**
	 * check has already shown its own dialog, so the exception only signals failure and carries an
	 * empty message.
	 */
	public void checkValid() throws ReportCheckValidException {
		if(!check()){
			throw new ReportCheckValidException("");
		}
	}


	private QueryResultHeaderPropertiesPane getQueryResultHeaderComponets() {

		if(queryResultHeaderPropertiesPane == null){
			queryResultHeaderPropertiesPane  = new QueryResultHeaderPropertiesPane();
		}

		return queryResultHeaderPropertiesPane;

	}



	/**
	 * ReportParameterBean is tested first. Any other object, null included, only logs a debug line
	 * with its class name.
	 */
	public void populate(Object object) {

		if(object instanceof ReportParameterBean){

			populate((ReportParameterBean)object);
		}

		else if(object instanceof IReportBasicAttr){

			populate((IReportBasicAttr)object);
		}
		else{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("没有对应操作:").append((object == null ? null : object.getClass().getName()));
			Log.logger.debug(txt1.toString());
		}

	}


	public void update(Object object) {

		if(object instanceof ReportParameterBean){

			update((ReportParameterBean)object);
		}

		else if(object instanceof IReportBasicAttr){

			update((IReportBasicAttr)object);
		}
		else{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("没有对应操作:").append((object == null ? null : object.getClass().getName()));
			Log.logger.debug(txt1.toString());
		}

	}


	/**
	 * Writes the same fields as fill except the multi-year flag and create version; the extension
	 * list is written last. A null bean is ignored.
	 */
	public void update(ReportParameterBean paramBean){

		if (paramBean == null) {
			return;
		}


		paramBean.setReportID(getInputReportID());

		paramBean.setOldReportID(labelOldReportID.getText());


		String name = StringEx.sNullTrim(txtReportName.getText());
		paramBean.setReportName(name);

		String type =StringEx.sNullTrim(BuildPanelTools.getCmbBoxSelectedByEqu(cmbReportType,iEquals));
		paramBean.setReportType(type);

		String sort = StringEx.sNullTrim(BuildPanelTools.getCmbBoxSelectedByEqu(cmbReportSort,iEquals));
		paramBean.setReportSort(sort);

		List sysListSelected = getSysListSelcted();
		paramBean.setSysidList(sysListSelected);

		String sysYear =StringEx.sNullTrim(BuildPanelTools.getCmbBoxSelectedByEqu(cmbSysYear,iEquals)) ;
		paramBean.setSysYear(StringEx.parseInt(sysYear));

		int enable = this.enable.isSelected() ? 1: 0 ;
		paramBean.setEnable(enable);
		paramBean.setSupportExportToExcel(checkBoxSupportExport.isSelected());
		boolean exportOnce = radionButtonExportOnceByReportHeaderFotter.isSelected();
		paramBean.setExportOnceByReportHeaderFotter(exportOnce);

		paramBean.setEditAbleOfClientContent(checkBoxClientEditAble.isSelected());

		SimpleDetialRuntimeBean simpleDetialRuntimeBean = paramBean.getSimpleDetialRuntimeBean();

		if(simpleDetialRuntimeBean == null){
			simpleDetialRuntimeBean = new SimpleDetialRuntimeBean();
			paramBean.setSimpleDetialRuntimeBean(simpleDetialRuntimeBean);
		}

		getQueryResultHeaderComponets().update(simpleDetialRuntimeBean);

		//界面显示方式
		int dispType = 0;
		if(this.rbClientShowByPageToPage.isSelected()){
			dispType = 0;
		}else if(this.rbClientShowByOnePage.isSelected()){
			dispType = 1;
		}
		paramBean.setDispType(dispType);

		if(checkBoxExpand != null){
			paramBean.setExpandByHappen(checkBoxExpand.isSelected());
		}

		if(maxCol != null){
			String max = maxCol.getText();
			if("".equals(max)){
				max = "300";
			}
			paramBean.setMaxCol(Integer.parseInt(max));
		}

		paramBean.setExtendReportAttrsList(getExtendReportAttrsList());
	}


	/**
	 * Non-ReportParameterBean implementations are not written to.
	 */
	public void update(IReportBasicAttr reportBasicAttr){

		if(reportBasicAttr instanceof ReportParameterBean){
			update((ReportParameterBean)reportBasicAttr);
		}

	}


	/**
	 * Clones each designer attribute, copies the value from the control whose id equals its
	 * upper-cased name, and adds a further clone to the list. The designer's own array entries are
	 * not given these values. Returns null when the designer supplies no attributes.
	 */
	private List getExtendReportAttrsList(){

		if(DesignerContext.getDesignerFrame().getReportAttrs() != null &&
        		DesignerContext.getDesignerFrame().getReportAttrs().length > 0){

			ParameterBean[] extAttrs = DesignerContext.getDesignerFrame().getReportAttrs();

			List list = new LinkedList();
			for(int i = 0; i < extAttrs.length; i++){
				ParameterBean pb = (ParameterBean)extAttrs[i].clone();
				for(int j = 0; extRptAttrsCtrls != null && j < extRptAttrsCtrls.size(); j++) {
                    AbstractDataField ctrl = (AbstractDataField)extRptAttrsCtrls.get(j);
                    if(pb.getName().toUpperCase().equals(ctrl.getId())){
                        pb.setValue(ctrl.getValue());
                    }
                }
				list.add(pb.clone());
			}

			if(list.size() > 0){
				return list;
			}
		}

		return null;
	}


	/**
	 * Backed by the field declared below, which defaults to false; check consults it before
	 * running the saved-report dialog.
	 */
	public boolean isCheckDuplicateID() {
		return isCheckDuplicateID;
	}


	public void setCheckDuplicateID(boolean isCheckDuplicateID) {
		this.isCheckDuplicateID = isCheckDuplicateID;
	}

	/**是否是：多年还是单年
	 */

	public String getTextAttri() {
		// "1" means multi-year and "0" single-year, matching the radio buttons in
		// getTestComponets.
		String is_MulYear=StringEx.sNullTrim(isMulYear);

		return is_MulYear;
	}


	private boolean isCheckDuplicateID = false;



	/**
	 * A single JCheckBox is reused for every cell. It only copies the tick state from
	 * BooleanSelectBean values, so other values leave the previous state.
	 */
	static class BooleanRenderer extends JCheckBox implements ListCellRenderer {
		public BooleanRenderer() {
			setHorizontalAlignment(LEFT);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected, boolean cellHasFocus) {

			if(value instanceof BooleanSelectBean){

				BooleanSelectBean sys = (BooleanSelectBean)value;

				setSelected(sys.isSelect());

			}
			return this;
		}
	}
	/**
	 * Inner class pairing a subsystem KeyValuePair with a selection flag, which starts false;
	 * these are the JList entries from generalSysIDJList.
	 */
	class BooleanSelectBean
    {


		private boolean isSelect;

	    private KeyValuePair kv = null;

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public KeyValuePair getKv() {
			return kv;
		}

		public void setKv(KeyValuePair kv) {
			this.kv = kv;
		}

	}



}
