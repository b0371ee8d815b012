/*
 * Modal dialog that edits one query parameter, with every widget living in the inner
 * AdvancedQueryEditDialogPanel and the dialog's public methods delegating to it. populate stores
 * the parameter and fills the shared basic-attribute panel. It limits the input-type combo to the
 * choices that getInputModeByDataType allows for the parameter's data type, then shows a row of
 * comparison-operator check boxes for that data type and input type. Each later SELECTED change in
 * the input-type combo rebuilds that row, reusing one cached check-box panel per category. Confirm
 * closes only after the basic panel's check passes; callers then call updateDataToBean to copy
 * fields, the display flag and the checked operators back onto a parameter.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.util.DefaultParaseEquals;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.ui.ParameterBasicAttributePanel;
import com.milatec.pf.reportcy.object.ComparisionOperatorBean;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.KeyValuePair;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * 高级查询数据集编辑窗口
 * 
 */
public class AdvancedQueryEditDialog extends BaseDialog {
	
	private static final long serialVersionUID = 3552276850817136376L;

	/**
	 * Set to a fresh DefaultParaseEquals by populate and used there to match the parameter's
	 * stored input type against the combo keys, so it is null until populate runs.
	 */
	private IEquals iEquals = null;
	
	private List fieldList;
	
	private boolean isUserConfigure = false;
	
	/**
	 * Owns every editing widget; all the dialog's populate, update and save calls go through it.
	 */
	private AdvancedQueryEditDialogPanel attributePanel = null;
	
	public AdvancedQueryEditDialog(Frame frame) {
		super(frame);
		
		BuildPanelTools.displayComponentSize(this);
		
		initComponents();
	}
	
	/**
	 * The inner panel must be built before the content pane is laid out, because its root
	 * component goes in the centre with the buttons to the south; the dialog is then sized 540 by
	 * 300 and centred.
	 */
	protected void initComponents() {
		super.initComponents();
		
		attributePanel = new AdvancedQueryEditDialogPanel();
		attributePanel.initComponents();
		
		JPanel mainPanel = (JPanel) getContentPane();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(attributePanel.getPluginComponent(), BorderLayout.CENTER);
		mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);
		
		// Modal, so making the dialog visible blocks the caller until doOK or doCancel closes it.
		super.setModal(true);
		this.setSize(540, 300);
		this.setResizable(true);
		BuildPanelTools.center(this);
	}
	
	public JPanel getButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		
		JButton confirm = new JButton("确定");
		confirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// When the basic panel's check fails, the dialog stays open and nothing is
				// committed.
				if(!attributePanel.check()){
					return;
				}
				
				doOK();
			}
		});
		
		JButton cancel = new JButton("取消");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		
		panel.add(confirm);
		panel.add(cancel);
		return panel;
	}
	
	/**
	 * 描述：判断界面(list)中所有参数中是否存在此参数英文名
	 */
	public boolean isEnNameExist(List list, String enName) {
		
		// Matches ignoring case, so "id" finds a parameter named "ID"; elements that are not
		// IParameter are skipped, and a null list gives false.
		if (list == null) {
            return false;
        }
		
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof IParameter) {
                IParameter bean = (IParameter) obj;
                if (enName.equalsIgnoreCase(bean.getName())) {
                    return true;
                }
            }
        }
        
        return false;
	}

	protected void doCancel() {
		super.doCancel();
	}
	
	/**
	 * The comparer is created before delegating because the inner populate uses it to select the
	 * stored input type.
	 */
	public void populate(Object object, boolean isUserConfigure) {
		iEquals = new DefaultParaseEquals();
		this.isUserConfigure = isUserConfigure;
		
		attributePanel.populate(object);
	}
	
	protected void doOK() {
		super.doOK();
	}
	
	@Override
	public void checkValid() throws Exception {
		

	}
	
	public void update(Object obj) {
		attributePanel.update(obj);
	}


	public void updateDataToBean(IParameter bean) {
		attributePanel.updateDataToBean(bean);
	}
		
	public void setEnumerateTypeRuntimeBean(EnumerateTypeRuntimeBean enumerateTypeRuntimeBean){
		attributePanel.setEnumerateTypeRuntimeBean(enumerateTypeRuntimeBean);
	}
	
	/**
	 * Plain holder class, not a Swing component; its widgets are reached through rootPanel, which
	 * getPluginComponent returns.
	 */
	class AdvancedQueryEditDialogPanel {

		private static final long serialVersionUID = 5267060462328774855L;
		
		JPanel                   rootPanel;
	    private JCheckBox         isDisplayCheckBox;
	    //保存比较符checkBox
	    private Map              comparisionCheckBoxMap = new HashMap();
	   
	    ParameterBasicAttributePanel basicPanel;
	    JPanel                        comparisionPanel;
	    /**
	     * Stored by populate and read by createComparisionPanel and getCheckBoxPanel, so operator
	     * rows can only be built after a parameter has been populated.
	     */
	    IParameter                    parameterBean;
	    
	    
	    /**
	     * comparisionPanel gets the label at index 0 and an empty placeholder at index 1;
	     * createComparisionPanel swaps index 1 and saveComparisionOperations reads it, so that
	     * child order must hold.
	     */
	    public void initComponents() {
			JPanel container = new JPanel();
			container.setLayout(new javax.swing.BoxLayout(container,
					javax.swing.BoxLayout.Y_AXIS));
			

			this.basicPanel = new ParameterBasicAttributePanel();
			isDisplayCheckBox = new JCheckBox("在界面中显示");
			isDisplayCheckBox.setSelected(true);
			
			comparisionPanel = new JPanel();
			comparisionPanel.setLayout(new BoxLayout(comparisionPanel, BoxLayout.Y_AXIS));
			
			JPanel labelPanel = new JPanel(new GridLayout(1,1));
			JLabel comparisionLabel = new JLabel(" 可选的比较符:") ;
			labelPanel.add(comparisionLabel);
			
			comparisionPanel.add(labelPanel);
			
			//给checkBox占位
			comparisionPanel.add(new JPanel());
			
			
			basicPanel.getCmbInputType().addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					
					// 1 is ItemEvent.SELECTED, so the row is rebuilt once per change and not again
					// for the deselection event that comes with it.
					if(1 ==  e.getStateChange()){
						String inputType;
						// The key is read from the model that populate stored on the basic panel,
						// not from the event's item.
						inputType = ParameterBasicAttributePanel.getSelected(basicPanel.getCmbModelInputType());
						createComparisionPanel(inputType);
					}
				}
			});
			
			JPanel linePanel = new JPanel(new GridLayout(1,1));
			
			JLabel lineLabel = new JLabel();
			lineLabel.setBorder(new LineBorder(Color.blue, 1));
			linePanel.add(lineLabel);
			
			container.add(basicPanel);
			
			container.add(comparisionPanel);
			
			container.add(BuildPanelTools.makeLabelPair(" 参数显示:", this.isDisplayCheckBox));

			rootPanel = new JPanel(new BorderLayout());
			rootPanel.add(container, BorderLayout.NORTH);
		}
	    
	    /**
	     * Picks a cache key from the input type and data type. Multiple select gives "MUTIPLE"
	     * whatever the data type; otherwise "DATE" (any case) or a type containing upper-case
	     * "NUMBER", such as "NUMBER(10)", gives "DATE_OR_NUMBER"; null or "VARCHAR" gives
	     * "DEFAULT".
	     */
	    private void createComparisionPanel(String inputType){
	    	
	    	String dataType = parameterBean.getDataType();
	    	JPanel checkPanel = null;
	    	
	    	if(!StringEx.isEmpty(inputType) && inputType.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S)){
	    		Object obj = comparisionCheckBoxMap.get("MUTIPLE");
		    	checkPanel = getCheckBoxPanel(dataType,inputType,obj);
		    	// A category's panel is built once and kept, so switching away and back restores
		    	// the same check boxes with their ticks, even after another parameter is
		    	// populated.
		    	if(obj == null){
		    		comparisionCheckBoxMap.put("MUTIPLE", checkPanel);
		    	}
	    	}else if(!"DATE".equalsIgnoreCase(dataType) && (dataType == null || dataType.indexOf("NUMBER") == -1)){
	    		Object obj = comparisionCheckBoxMap.get("DEFAULT");
		    	checkPanel = getCheckBoxPanel(dataType,inputType,obj);
		    	if(obj == null){
		    		comparisionCheckBoxMap.put("DEFAULT", checkPanel);
		    	}
	    	}else {
	    		
	    		Object obj = comparisionCheckBoxMap.get("DATE_OR_NUMBER");
		    	checkPanel = getCheckBoxPanel(dataType,inputType,obj);
		    	if(obj == null){
		    		comparisionCheckBoxMap.put("DATE_OR_NUMBER", checkPanel);
		    	}
	    	}
	    	
	    	// comparisionPanel has exactly two children here, so after removing index 1 the add
	    	// appends the new row back at index 1.
	    	comparisionPanel.remove(1);
	    	//覆盖第二个
	    	comparisionPanel.add(checkPanel);
	    	// The swapped child needs a new layout and repaint to appear.
	    	comparisionPanel.revalidate();
	    	rootPanel.repaint();
	    }
	    
	    /**
	     * A non-null obj is the cached panel and is returned as is; otherwise every element from
	     * ComparisionOperatorBean.getComparisionCheckBox is cast to JCheckBox and laid out
	     * left-aligned with a 24-pixel gap.
	     */
	    private JPanel getCheckBoxPanel(String dataType,String inputType,Object obj){
	    	JPanel panel = null;
	    	
	    	if(obj == null){
	    		List checkBoxList = ComparisionOperatorBean.getComparisionCheckBox(dataType,inputType,parameterBean);
		    	panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 24, 2));
		    	
		    	JCheckBox checkBox;
		    	for(Iterator it = checkBoxList.iterator();it.hasNext();){
		    		checkBox = (JCheckBox)it.next();
		    		panel.add(checkBox); 
		    	}
	    	}else {
	    		panel = (JPanel)obj;
	    	}  	
	    	
	    	return panel;
	    }
	    
	    /**
	     * Objects that are not IParameter are ignored. The English name is locked for editing, and
	     * the bean is stored before the combo is filled because filling and selecting can fire the
	     * listener, which reads parameterBean.
	     */
	    public void populate(Object object) {
	    	if(object instanceof IParameter){
	    		IParameter bean = (IParameter)object;
	    		parameterBean = bean;
	    		
	    		String dataType = bean.getDataType();
	    		String inputType = bean.getInputType();
	    		
	    		basicPanel.populate(bean);
	    		basicPanel.updateEnNameEnable(false);
	    		
				//下拉输入类型
				JComboBox inputCombo = basicPanel.getCmbInputType();

				// 选中的数据类型
				KeyValuePair[] inputMode = getInputModeByDataType(dataType);

				// 输入类型下拉框
				ComboBoxModel model = FillDataToComponent
						.fillDataToModel(inputCombo, inputMode);

				// Stored so the combo listener reads its selection through getCmbModelInputType.
				basicPanel.setCmbModelInputType(model);
				
				// With an empty model no selection is attempted.
				if (model != null && model.getSize() > 0) {
					//选中原来的输入方式
					BuildPanelTools.setCmbBoxSelectedValueByKey(bean
							.getInputType(), inputCombo, iEquals);
				}
				
				// Built explicitly from the bean's own input type so the row exists even when
				// selecting the stored type fires no SELECTED event.
				createComparisionPanel(inputType);
				isDisplayCheckBox.setSelected(bean.isDisplayParamToQueryResultAreaOfClient());
				
	    	}
	    	
	    }
	    
	    /**
	     * Collects every component of the row at index 1 in order and passes the list to
	     * setComparisionByCheckBox. Only a ParameterBean receives the operators, and it gets a new
	     * ComparisionOperatorBean when it has none; fewer than two children means nothing is
	     * saved.
	     */
	    public void saveComparisionOperations(IParameter bean){
	    	
	    	if(comparisionPanel == null)
	    		return;
	    	
	    	int componentCount = comparisionPanel.getComponentCount();
	    	if(componentCount < 2)
	    		return;
	    	
	    	//此panel里用flowLayout装了很多个checkBoxs
	    	JPanel checkPanel = (JPanel)comparisionPanel.getComponent(1);
	    	if(checkPanel == null)
	    		return;
	    	
	    	int checkCount = checkPanel.getComponentCount();
	    	
	    	List checkList = new ArrayList();
	    	Component temp;
	    	for(int i=0;i < checkCount;i++){
	    		temp = checkPanel.getComponent(i);
	    		checkList.add(temp);
	    	}	
	    	
	    	if(bean instanceof ParameterBean){
	    		ParameterBean pb = (ParameterBean)bean;
	    		ComparisionOperatorBean comparisionBean = pb.getComparisionOperators();
	    		if(comparisionBean == null){
	    			comparisionBean = new ComparisionOperatorBean();
	    			pb.setComparisionOperators(comparisionBean);
	    		}
	    		comparisionBean.setComparisionByCheckBox(checkList);
	    	}
	    }
	    
	    public void update(Object object) {

		}
	    
	    public boolean check() {
			return basicPanel.check();
		}

		public JComponent getPluginComponent() {
			return rootPanel;
		}
		
		/**
		 * A null bean is ignored. Basic fields are written first, then the display flag, then the
		 * operators taken from the row currently shown.
		 */
		public void updateDataToBean(IParameter parameterBean) {
			if (parameterBean == null)
				return;
			
			basicPanel.updateDataToBean(parameterBean);
			parameterBean.setDisplayParamToQueryResultAreaOfClient(isDisplayCheckBox.isSelected());
			saveComparisionOperations(parameterBean);
		}
		
		/**
		 * Passes the runtime bean to the basic panel's populate.
		 */
		public void setEnumerateTypeRuntimeBean(EnumerateTypeRuntimeBean enumerateTypeRuntimeBean){
			basicPanel.populate(enumerateTypeRuntimeBean);
		}
	}
	


	public List getFieldList() {
		return fieldList;
	}

	public void setFieldList(List fieldList) {
		this.fieldList = fieldList;
	}
	
	/**
	 * Input-type choices by data type: empty gives all six, starting with text; "DATE" in any case
	 * puts date first; a type containing "NUMBER" puts number first; anything else puts text
	 * first. The NUMBER test is case-sensitive, so "number" falls into the text list.
	 */
	public static KeyValuePair[] getInputModeByDataType(String dataType) {

		if (StringEx.isEmpty(dataType)) {
			return new KeyValuePair[] {
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_10_TEXT, "文本框"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_0_SINGON_SEL, "单选"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_1_MUILT_SEL, "多选"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_2_ITERATER,
							"枚举下拉框"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_11_DATE,
							"日期"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_12_NUMBER,
							"数字")};
		} else if ("DATE".equalsIgnoreCase(dataType)) {
			return new KeyValuePair[] {
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_11_DATE,"日期"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_0_SINGON_SEL, "单选"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_1_MUILT_SEL, "多选"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_2_ITERATER,
							"枚举下拉框")};
		} else if (dataType != null && dataType.indexOf("NUMBER") != -1) {
			return new KeyValuePair[] {
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_12_NUMBER,"数字"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_0_SINGON_SEL, "单选"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_1_MUILT_SEL, "多选"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_2_ITERATER,
							"枚举下拉框")};
		} else {
			return new KeyValuePair[] {
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_10_TEXT, "文本框"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_0_SINGON_SEL, "单选"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_1_MUILT_SEL, "多选"),
					new KeyValuePair(
							InputTypeConstants.INPUT_TYPE_OBJ_2_ITERATER,
							"枚举下拉框")};
		}
	}
	
}
