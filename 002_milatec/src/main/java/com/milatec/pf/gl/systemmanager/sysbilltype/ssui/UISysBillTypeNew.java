/*
 * Runs a modal dialog that creates a new bill type. jbInit builds the form from an XML layout,
 * gets the bill-type and dictionary services from Spring bean factories, and fills the combos
 * through UISysBillTypeOperation. If the parent tree has a selected node, its data is copied into
 * the form. It then wires listeners and shows the dialog. The element-rule table is kept
 * consistent by several listeners that share the flags changeLineFlag, eleRuleComboValueChangeFlag
 * and isEleFlag. The OK button runs createSysBilltype, which merges the three cards, validates
 * them, filters the rule rows, saves the bill type, adds it to the tree, and then saves the assist
 * elements and print-mode rows under a fresh id.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTitledPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.beans.factory.BeanFactory;

/**
 * Nearly all state is held in instance fields so the anonymous listeners created in jbInit and
 * doEvent can read and change it. The constructor does not return until the dialog is closed.
 */
public class UISysBillTypeNew extends JDialog {
	private static final long serialVersionUID = -544465487890015521L;
	// 该子类服务类
	private UISysBillTypeOperation sbtop = new UISysBillTypeOperation();

	/**
	 * Only its selection count is read, in jbInit, to decide whether the form is prefilled from
	 * the parent panel's selected data.
	 */
	private JTree tree = null;// 左边树
	private FPanel panel_sysbilltypeedit = null; // 新增界面
	/**
	 * Overwritten by refeshFieldCombo with the card data. On a successful save, createSysBilltype
	 * sets it to the saved data, which the OK handler then passes to parentPanel.setData4DispCard.
	 */
	private XMLData xmlData = null;
	private UISysBillTypeMainPanel parentPanel = null;// 父界面
	// 基础面板数据
	private FTable sysBilltypeAsseleTable = null;
	private FTitledPanel tab_elerule = null;
	private ISysBillType sysBillTypeService = null;
	// tab转换
	private FTabbedPane tabPane = null;
	private FTable sysBillEleRuleTable = null;
	private FButton delLineBtn = null;
	private FButton btn_elerule = null;
	private FComboBox comboEleRule = null;
	private FTreeAssistInput defValueTxt = null; // 默认值
	private List fieldList = null;
	private FComboBox fieldCodeCom = null;
	private FBaseTableColumn fieldCodeCol = null;
	private FBaseTableColumn defaultValueCol = null;
	// 默认值参照选择
	private XMLData selectedDefValue = new XMLData();
	// 字典类
	private IDictionary dictionary = null;
	// 新增行标识
	private boolean changeLineFlag = true;
	// 值类型-取值方式combo
	private FComboBox comboOpType = null;
	/**
	 * Picks where refreshCurLineEleRuleCom reads the element code. When true, the code comes from
	 * fieldCodeCom's value. When false, it comes from the current row's field_code, or from
	 * ele_code if field_code is missing.
	 */
	private boolean eleRuleComboValueChangeFlag = true;
	private FBaseTableColumn eleRuleCol = null;
	/**
	 * Holds the last new value of fieldCodeCom, or null. The op-type listener refreshes the rule
	 * combo only when this is not null.
	 */
	private String newFieldCodeComValue = "";
	/**
	 * A snapshot of the rule table data, taken by the element-rule button just before
	 * initEleRuleTab reads it.
	 */
	private List eleRuleTabData = null;
	private FComboBox table_name = null;
	/**
	 * Shared by the table_name and coa listeners. When set, the next change event skips the
	 * confirmation and just clears the flag, so restoring the old value does not ask the question
	 * again.
	 */
	private boolean comboValueChanged = false;
	private FComboBox glCoaCom = null;
	private FCheckBox nobudget = null;
	/**
	 * True when the current row's field code names a dictionary element. It decides whether the
	 * default-value column edits through defValueTxt (a reference picker) or through the plain
	 * text field txt.
	 */
	private boolean isEleFlag = false;
	/**
	 * The text editor used for the default-value column when the field is not an element. Its
	 * listener copies each value typed into the column's reference data.
	 */
	private FTextField txt = new FTextField();
	
	// 增加打印格式时需要用的control
	private FComboBox sys_id = null;
	private FComboBox ui_id = null;
	private FRadioGroup billtype_class = null;
	private FTextField field_name = null;
	private FComboBox from_billtype_id= null;
	private FComboBox from_ui_id = null;
	private FComboBox to_billtype_id = null;
	private FComboBox to_ui_id = null;
	private FComboBox busvou_type_id = null;
	private FComboBox vou_control_id = null;
	
	//打印格式Control
	private FCard billtypecard = null;
	private FCard busvou_typecard = null;
	private FCard card_displayed = null;
	/**
	 * Each row needs a report_id. inputValidated rejects empty and duplicate report ids before
	 * anything is saved.
	 */
	private FTable table_printmode = null;
	private FComboBox combo_report_id = null;
	private FButton btn_ok_printmode = null;
	private FButton btn_delete_printmode = null;
	
	//按钮Control
	FButton btn_ok = null;
	FButton btn_cancel = null;
	FButton btn_addline = null;
	FButton btn_delline = null;

	/**
	 * Both tree and parentPanel are stored before jbInit runs, because it reads both. jbInit ends
	 * by showing this modal dialog, so the constructor blocks until the dialog is disposed. Any
	 * exception that escapes jbInit is only logged.
	 */
	public UISysBillTypeNew(JFrame parent, UISysBillTypeMainPanel parentPanel,
			JTree tree) {
		super(parent, "新增", true);
		this.tree = tree;
		this.parentPanel = parentPanel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Builds the whole dialog in a fixed order: services, controls, reference lists, prefill,
	 * tables, listeners, buttons, and finally size and visibility. Exceptions are logged and
	 * printed, and the dialog is still sized and shown.
	 */
	public void jbInit() {
		try {
			// 读取配置文件，生成panel
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeEdit.xml",
					true);
			BeanFactory billTypeFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
			this.sysBillTypeService = (ISysBillType) billTypeFactory
					.getBean("sys.sysBillTypeService");
			BeanFactory dictionaryFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
			dictionary = (IDictionary) dictionaryFactory
					.getBean("sys.dictionaryService");
			// 基础面板设值
			panel_sysbilltypeedit = (FPanel) factory
					.createControlById("panel_sysbilltypeedit");
			getContentPane().add(panel_sysbilltypeedit);
			
			//基础面板及打印格式面板都需要用到
			card_displayed = (FCard) panel_sysbilltypeedit.getSubControl("card_displayed");
			billtypecard = (FCard) card_displayed.getSubControl("billtypecard");
			busvou_typecard = (FCard) card_displayed.getSubControl("busvou_typecard");
			sys_id = (FComboBox) card_displayed.getSubControl("sys_id");
			List app_id_list = sbtop.getApp_id();
			// Each sbtop getter used with setRefModel returns a two-element list: index 0 is a
			// Vector of values and index 1 is a String[] of display names.
			sys_id.setRefModel((Vector)(app_id_list.get(0)),(String[])(app_id_list.get(1)));
			ui_id = (FComboBox) card_displayed.getSubControl("ui_id");
			List ui_list = sbtop.getUI();
			// The same UI list is reused below for from_ui_id and to_ui_id, so all three UI combos
			// offer the same choices.
			ui_id.setRefModel((Vector)(ui_list.get(0)),(String[])(ui_list.get(1)));
			billtype_class = (FRadioGroup) card_displayed.getSubControl("billtype_class");
			field_name = (FTextField) card_displayed.getSubControl("field_name");
			field_name.setEditable(true);
			from_billtype_id = (FComboBox) billtypecard.getSubControl("from_billtype_id");
			from_ui_id = (FComboBox) billtypecard.getSubControl("from_ui_id");
			from_ui_id.setRefModel((Vector)(ui_list.get(0)),(String[])(ui_list.get(1)));
			to_billtype_id = (FComboBox) billtypecard.getSubControl("to_billtype_id");
			to_ui_id = (FComboBox) billtypecard.getSubControl("to_ui_id");
			to_ui_id.setRefModel((Vector)(ui_list.get(0)),(String[])(ui_list.get(1)));
			busvou_type_id = (FComboBox) busvou_typecard.getSubControl("busvou_type_id");
			List busvou_type_list = sbtop.getBusvou_type();
			busvou_type_id.setRefModel((Vector)(busvou_type_list.get(0)),(String[])(busvou_type_list.get(1)));
			vou_control_id = (FComboBox) busvou_typecard.getSubControl("vou_control_id");
			List vou_control_id_list = sbtop.getVou_control();
			vou_control_id.setRefModel((Vector)(vou_control_id_list.get(0)),(String[])(vou_control_id_list.get(1)));
			
			//打印格式设值panel
			table_printmode = (FTable) panel_sysbilltypeedit.getSubControl("table_printmode");
			combo_report_id =(FComboBox) table_printmode.getSubControl("combo_report_id");
			List combo_report_id_list = sbtop.getReport_id();
			combo_report_id.setRefModel((Vector)(combo_report_id_list.get(0)),(String[])(combo_report_id_list.get(1)));
			btn_ok_printmode = (FButton) panel_sysbilltypeedit.getSubControl("btn_ok_printmode");
			btn_delete_printmode = (FButton) panel_sysbilltypeedit.getSubControl("btn_delete_printmode");
			
			// Both print-mode buttons are looked up a second time here, only to set their
			// mnemonics A and R.
			btn_ok_printmode = (FButton)panel_sysbilltypeedit.getSubControl("btn_ok_printmode");
			btn_ok_printmode.setMnemonic('A');
			btn_delete_printmode = (FButton)panel_sysbilltypeedit.getSubControl("btn_delete_printmode");
			btn_delete_printmode.setMnemonic('R');
			
			// 取基础面板table_name这个combo
			table_name = (FComboBox) card_displayed
					.getSubControl("table_name");
			// 取基础面板coa这个combo，赋值
			glCoaCom = (FComboBox) card_displayed.getSubControl("coa_id");
			glCoaCom.setRefModel(this.sbtop.getGlCoaIds(), this.sbtop
					.getGlCoasDispName());
			// Inserting "" at index 0 gives an empty first choice, so the chart of accounts can be
			// left unset. The element-rule tab refuses to open while coa_id is "".
			glCoaCom.insertItemAt("", 0);
			FComboBox billnoruleCom=(FComboBox)card_displayed.getSubControl("billnorule_id");
			billnoruleCom.setRefModel(sbtop.getBillNoRuleIds(), sbtop.getBillNoRuleNames());
			billnoruleCom.insertItemAt("", 0);
			
			// 根据树的选择来初始化基础面板
			if (tree.getSelectionCount() > 0 && parentPanel.getTreeSelectData() != null) {
				XMLData seletedData = parentPanel
						.getTreeSelectData();
				String billtype_class_Value = (String) seletedData.get("billtype_class");
				// billtype_class "0" loads the table-name list with code 202; any other value uses
				// 201.
				if("0".equals(billtype_class_Value)){
				   List tableName_list = sbtop.geTable_name(202);
				   table_name.setRefModel((Vector)tableName_list.get(0), 
						(String[])tableName_list.get(1));
				}else{
				   List tableName_list = sbtop.geTable_name(201);
				   table_name.setRefModel((Vector)tableName_list.get(0), 
						(String[])tableName_list.get(1));					
				}
				String bill_form_value = (String)seletedData.get("billtype_class");
				// The same choice is repeated, and this time also toggles the four transfer
				// combos. They are enabled only for class "0", matching the billtype_class
				// listener.
				if("0".equals(bill_form_value)){
				   List tableName_list = sbtop.geTable_name(202);
				   table_name.setRefModel((Vector)tableName_list.get(0), 
						(String[])tableName_list.get(1));
				   from_billtype_id.setEnabled(true);
				   from_ui_id.setEnabled(true);
				   to_billtype_id.setEnabled(true);
				   to_ui_id.setEnabled(true);
				}else{
				   List tableName_list = sbtop.geTable_name(201);
				   table_name.setRefModel((Vector)tableName_list.get(0), 
						(String[])tableName_list.get(1));					
				   from_billtype_id.setEnabled(false);
				   from_ui_id.setEnabled(false);
				   to_billtype_id.setEnabled(false);
				   to_ui_id.setEnabled(false);					
				}
				String sys_id_Value = (String)seletedData.get("sys_id");
				// The from/to bill-type lists depend on sys_id, so they are loaded only when the
				// selected data has one.
				if(sys_id_Value != null){
				   List billtype_list = sbtop.getBilltype(sys_id_Value);
				   from_billtype_id.setRefModel((Vector)billtype_list.get(0), 
							(String[])billtype_list.get(1));
				   to_billtype_id.setRefModel((Vector)billtype_list.get(0), 
							(String[])billtype_list.get(1));
				}
				// billtypecard is cleared first. Then the outer card and both sub-cards receive
				// the same selected record, so each one picks up its own fields from it.
				billtypecard.setData(null);
				card_displayed.setData(seletedData);
				billtypecard.setData(seletedData);
				busvou_typecard.setData(seletedData);
				String billtype_id_tmp = (String)seletedData.get("billtype_id");
				// Loads the selected type's print-mode rows into the table. On save they are
				// stored again under the new bill type id.
				getPrintModeData(billtype_id_tmp);
			} else {
				// 单据类型中没有选中的根节点
				billtype_class.setValue("0");
				List tableName_list = sbtop.geTable_name(202);
				table_name.setRefModel((Vector)tableName_list.get(0), 
						(String[])tableName_list.get(1));
				String sys_id_Value = (String)sys_id.getValue();
				List billtype_list = sbtop.getBilltype(sys_id_Value);
				from_billtype_id.setRefModel((Vector)billtype_list.get(0), 
							(String[])billtype_list.get(1));
				to_billtype_id.setRefModel((Vector)billtype_list.get(0), 
							(String[])billtype_list.get(1));
			}

			// 基础面板gltable设置
			// 取得启用要素中的level_num最大的值
			sysBilltypeAsseleTable = (FTable) panel_sysbilltypeedit
					.getSubControl("talbe_assistele");
			// Fills the assist-element table with the enabled elements, using the largest
			// level_num, as returned by sbtop.
			sysBilltypeAsseleTable
					.setData(sbtop.getAssistSysElementsWithMaxLevelNum());

			// 要素规则tab
			tab_elerule = (FTitledPanel) panel_sysbilltypeedit
					.getSubControl("tab_elerule");
			sysBillEleRuleTable = (FTable) panel_sysbilltypeedit
					.getSubControl("table_sysbillelerule");
			comboEleRule = (FComboBox) this.sysBillEleRuleTable
					.getSubControl("combo_ele_rule_id");
			delLineBtn = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_delline");
			defValueTxt = (FTreeAssistInput) this.sysBillEleRuleTable
					.getSubControl("text_default_value");
			fieldCodeCom = (FComboBox) this.sysBillEleRuleTable
					.getSubControl("combo_field_code");
			fieldCodeCol = (FBaseTableColumn) this.sysBillEleRuleTable
					.getSubControl("field_code");
			defValueTxt = (FTreeAssistInput) this.sysBillEleRuleTable
					.getSubControl("text_default_value");
			defaultValueCol = (FBaseTableColumn) this.sysBillEleRuleTable
					.getSubControl("default_value");
			comboOpType = (FComboBox) this.sysBillEleRuleTable
					.getSubControl("combo_value_type");
			eleRuleCol = (FBaseTableColumn) this.sysBillEleRuleTable
					.getSubControl("ele_rule_id");

			btn_elerule = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_elerule");
			nobudget = (FCheckBox) panel_sysbilltypeedit
					.getSubControl("is_needchecknobudget");
			nobudget.setVisible(true);
			this.tabPane = (FTabbedPane) panel_sysbilltypeedit
					.getSubControl("tabpane_billtype");
			
			// When the parent panel's class is "1", the tab at index 1 is removed; otherwise only
			// the label title changes. Any later tab index on this pane is counted after this
			// removal.
			if ("1".equals(parentPanel.getBilltypeClass())){
				tabPane.removeTabAt(1);   //如果是业务单则删除
			}else{
				FLabel label = (FLabel)panel_sysbilltypeedit
				     .getSubControl("sysbilltypelabel");
				label.setTitle("单 据 类 型 卡 片");
			}

			// 基础资料级次设置
			FComboBox levelNumComboBox = (FComboBox) this.sysBilltypeAsseleTable
					.getSubControl("level_num_combobox");
			// Every time the level combo gains focus, the parent panel rebuilds its reference
			// model from the current assist table, so the choices follow the row being edited.
			levelNumComboBox.addDataFieldFocusListener(new FocusListener() {

				public void focusGained(FocusEvent e) {
					parentPanel
							.setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);
				}

				public void focusLost(FocusEvent e) {

				}
			});
			// 基础面板的事件，：table_name值改变时，经确认后置空已设置的要素规则，否则恢复原值
			this.table_name.addValueChangeListener(new ValueChangeListener() {
				// Only when rule rows exist and no restore is pending does the user get asked. A
				// result of 1 clears the rule table. Any other result sets comboValueChanged and
				// puts the old value back. With no rule rows, the event only clears the flag.
				public void valueChanged(ValueChangeEvent arg0) {
					if (sysBillEleRuleTable.getData() != null
							&& comboValueChanged == false) {
						MessageBox msg = new MessageBox("改变当前值会置空已经设置的要素规则,是否继续?",
								3, 3);
						msg.setVisible(true);
						if (msg.result != 1) {
							comboValueChanged = true;
							Object obj = arg0.getOldValue();
							table_name.setValue(obj);
						} else {
							// 不做刷新，而做置空操作
							sysBillEleRuleTable.setData((List)null);
						}
					} else {
						comboValueChanged = false;
					}

				}
			});
			// 当选择sys_id后刷新from_billtype_id和to_billtype_id的值
			this.sys_id.addValueChangeListener(new ValueChangeListener() {
				// Reloads the from and to bill-type lists for the newly chosen system. Both combos
				// always receive the same list.
				public void valueChanged(ValueChangeEvent arg0) {
				    String tmp = (String)sys_id.getValue();
					List billtype_list = sbtop.getBilltype(tmp);
					from_billtype_id.setRefModel((Vector)billtype_list.get(0), 
								(String[])billtype_list.get(1));
					to_billtype_id.setRefModel((Vector)billtype_list.get(0), 
								(String[])billtype_list.get(1));
				}
			});
			
			this.billtype_class.addValueChangeListener(new ValueChangeListener(){
				public void valueChanged(ValueChangeEvent arg0) {
					// Keeps table_name and the transfer combos in step with the class radio group.
					// "0" means list 202 with the combos enabled; anything else means list 201
					// with them disabled.
					String bill_form_value = (String)billtype_class.getValue();
					if("0".equals(bill_form_value)){	
						List tableName_list = sbtop.geTable_name(202);
						table_name.setRefModel((Vector)tableName_list.get(0), 
									(String[])tableName_list.get(1));
						from_billtype_id.setEnabled(true);
						from_ui_id.setEnabled(true);
						to_billtype_id.setEnabled(true);
						to_ui_id.setEnabled(true);
					}else{
						List tableName_list = sbtop.geTable_name(201);
						table_name.setRefModel((Vector)tableName_list.get(0), 
									(String[])tableName_list.get(1));
						from_billtype_id.setEnabled(false);
						from_ui_id.setEnabled(false);
						to_billtype_id.setEnabled(false);
						to_ui_id.setEnabled(false);
					}
				}			
			});

			// 基础面板的事件，：coa值改变时，经确认后置空已设置的要素规则，否则恢复原值
			this.glCoaCom.addValueChangeListener(new ValueChangeListener() {
				// Same confirm-or-restore logic as table_name, because rule rows depend on the
				// chosen chart of accounts too. It shares the comboValueChanged flag with that
				// listener.
				public void valueChanged(ValueChangeEvent arg0) {
					if (sysBillEleRuleTable.getData() != null
							&& comboValueChanged == false) {
						MessageBox msg = new MessageBox("改变当前值会置空已经设置的要素规则,是否继续?",
								3, 3);
						msg.setVisible(true);
						if (msg.result != 1) {
							comboValueChanged = true;
							Object obj = arg0.getOldValue();
							glCoaCom.setValue(obj);
						} else {
							// 不做刷新，而做置空操作
							sysBillEleRuleTable.setData((List)null);
						}
					} else {
						comboValueChanged = false;
					}

				}
			});

			// 按钮
			btn_ok = (FButton) panel_sysbilltypeedit.getSubControl("btn_ok");
			// Mnemonics O, C, A, R and E are set on the five main buttons before doEvent attaches
			// their actions.
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_cancel");
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_addline = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_addline");
			btn_addline.setMnemonic(KeyEvent.VK_A);
			btn_delline = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_delline");
			btn_delline.setMnemonic(KeyEvent.VK_R);
			btn_elerule = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_elerule");
			btn_elerule.setMnemonic(KeyEvent.VK_E);
			// 按钮事件
			doEvent();

			// 要素规则table的事件，： 根据单元格的对应的列值改变刷新那些列
			sysBillEleRuleTable
					.addListSelectionListener(new ListSelectionListener() {
						// Refreshes the rule editors to match the newly selected row: whether the
						// op-type combo is enabled, which editor the default-value column uses,
						// the op-type state, and the list of rule choices.
						public void valueChanged(ListSelectionEvent arg0) {
							((TreeAssistRefModel) ((FBaseTableCellRenderer) UISysBillTypeNew.this.defaultValueCol
									.getCellRenderer()).getRefModel()).getData();
							// Ends any open cell edit first, so the current row read below holds
							// the committed values.
							sysBillEleRuleTable.stopEditing();
							if (changeLineFlag == false) {
								return;
							}
							// The refresh runs only for the final non-adjusting event of a
							// selection. Events flagged as adjusting do nothing past this point.
							if (!arg0.getValueIsAdjusting()) {
								sysBillEleRuleTable.stopEditing();
								fieldCodeCom.getValue();
								XMLData curRowXMLData = new XMLData();
								if (sysBillEleRuleTable.getCurrentRow() == null) {
									return;
								}
								curRowXMLData = sysBillEleRuleTable
										.getCurrentRow();
								// Rows without a valueset_type are left untouched.
								if (curRowXMLData.get("valueset_type") != null) {
									// A null field_code goes to the else branch, so comboOpType is
									// first enabled. The empty-field check below then disables it
									// again and returns. For example, a new row with only
									// valueset_type "0" ends with every editor disabled.
									if(curRowXMLData.get("field_code") != null && !isEle(curRowXMLData.get("field_code").toString())){
										comboOpType.setEnabled(false);
										isEleFlag = false;
									}else{
										comboOpType.setEnabled(true);
										isEleFlag = true;
									}
									// 刷新默认值
									// 刷新值取值方式
									if (curRowXMLData.get("field_code") == null || curRowXMLData.get("field_code").toString().equals("")) {
										comboEleRule.setValue("");
										comboEleRule.setEnabled(false);
										defValueTxt.setSource("");
										defValueTxt.setEnabled(false);
										comboOpType.setValue("0");
										comboOpType.setEnabled(false);
										return;
									}
									// Element fields edit their default through the reference
									// picker, after registering the row's existing
									// default_value_id in the column's reference data. Other
									// fields use the plain text field.
									if(UISysBillTypeNew.this.isEleFlag){
										if(curRowXMLData.get("default_value_id") != null){
											UISysBillTypeNew.this.addRefToDefCol(curRowXMLData.get("default_value_id").toString());
										}
										defaultValueCol.addControl(defValueTxt);
									}else{
										defaultValueCol.addControl(txt);
									}
									refeshEleRuleOpType(curRowXMLData.get(
											"valueset_type").toString(),
											curRowXMLData.get("field_code")
													.toString());

									// Rule choices are reloaded only for rows whose valueset_type
									// is "1". The code is read according to the current value of
									// eleRuleComboValueChangeFlag.
									if (curRowXMLData.get("valueset_type")
											.toString().equals("1")) {
										refreshCurLineEleRuleCom();
									}
								}
								fieldCodeCom.getValue();
							}
						}
					});
            
            //默认值 textField 的监听事件
			txt.addValueChangeListener(new ValueChangeListener(){
				// Each change appends one entry to the default-value column's reference data, with
				// chr_id and chr_name both set to the typed text and chr_code set to "". Entries
				// are not de-duplicated.
				public void valueChanged(ValueChangeEvent arg0){
					List colData = ((TreeAssistRefModel) ((FBaseTableCellRenderer) UISysBillTypeNew.this.defaultValueCol
							.getCellRenderer()).getRefModel()).data;
					if (colData == null) {
					   colData = new ArrayList();
					}
					XMLData xml = new XMLData();
					xml.put("chr_id",txt.getValue());
					xml.put("chr_code","");
					xml.put("chr_name",txt.getValue());
					colData.add(xml);
					((TreeAssistRefModel) ((FBaseTableCellRenderer) UISysBillTypeNew.this.defaultValueCol
							.getCellRenderer()).getRefModel()).setData(colData);
				}
			});
			
			// 要素字段fieldcodeCom的监听事件，当选中行要素规则不是参照型时，默认值设为Textfield来编辑。
			fieldCodeCom.addValueChangeListener(new ValueChangeListener() {
				// Runs when the row's field changes. It updates the row's ele_code, field_name and
				// default_value, resets the op type to "0", picks the default-value editor, and
				// reloads the rule choices from the new combo value.
				public void valueChanged(ValueChangeEvent arg0) {
					sysBillEleRuleTable.stopEditing();
					List oldTableList = sysBillEleRuleTable.getData();
					int curRowIndex = sysBillEleRuleTable.getCurrentRowIndex();
					List oldTableList2 = new ArrayList();
					XMLData curRowXMLData = sysBillEleRuleTable
							.getCurrentRow();
					for (int i = 0; oldTableList != null
							&& i < oldTableList.size(); i++) {
						if (i != curRowIndex) {
							XMLData xml = (XMLData) ((XMLData) oldTableList
									.get(i)).clone();
							oldTableList2.add(xml);
						}
					}
					// Recorded so the op-type listener knows a field has been chosen. A cleared
					// combo stores null.
					newFieldCodeComValue = arg0.getNewValue() == null ? null : arg0.getNewValue().toString();
					refeshEleRuleCurLineFieldName();
					comboOpType.setValue("0");
					// The op-type combo stays enabled when the new value is null or names an
					// element; otherwise it is disabled.
					if(arg0.getNewValue() == null || isEle(arg0.getNewValue().toString())){
						comboOpType.setEnabled(true);
					}else {
						comboOpType.setEnabled(false);
					}
					comboEleRule.setRefModel("#");
					if(isEle(sysBillEleRuleTable.getCurrentRow().get("field_code").toString()))
						isEleFlag = true;
					else 
						isEleFlag = false;
					
					if(isEleFlag){
						defaultValueCol.addControl(defValueTxt);
					}	
					else{
						defaultValueCol.addControl(txt);
					}
					
					refeshEleRuleOpType(curRowXMLData.get("valueset_type")
							.toString(), curRowXMLData.get("ele_code")
							.toString());
					curRowXMLData.put("valueset_type", curRowXMLData.get(
							"valueset_type").toString());
					// Writing the data back and reselecting the same index keeps the edited row
					// current for the rule-combo refresh that follows.
					sysBillEleRuleTable.setData(oldTableList);
					sysBillEleRuleTable.setRowSelectionInterval(curRowIndex,
							curRowIndex);
					// Set to true only around this call, so the rule list is built from
					// fieldCodeCom's new value. It is reset to false afterwards, so later calls
					// read the code from row data again.
					eleRuleComboValueChangeFlag = true;
					refreshCurLineEleRuleCom();
					eleRuleComboValueChangeFlag = false;
				}
			});
			// 取值方式的combo的监听事件，选中取值方式引用型时，刷新当前行的要素规则为引用。
			comboOpType.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					sysBillEleRuleTable.stopEditing();
					// Does nothing when no row is selected. Op type "1" reloads the row's rule
					// choices from its field_code, but only after a field has been picked in
					// fieldCodeCom.
					if (sysBillEleRuleTable.getSelectedData().size() > 0) {
						Object opType = comboOpType.getValue();
						if (sysBillEleRuleTable.getCurrentRow().get(
								"field_code") != null) {
							refeshEleRuleOpType(opType.toString(),
									sysBillEleRuleTable.getCurrentRow().get(
											"field_code").toString());
						}
						if (opType.toString().equals("1")
								&& newFieldCodeComValue != null) {
							eleRuleComboValueChangeFlag = false;
							refreshCurLineEleRuleCom();
						}
					}
				}
			});
			// 要素规则tab的监听事件
			tab_elerule.addComponentListener(new ComponentListener() {
				public void componentHidden(ComponentEvent arg0) {
				}

				public void componentMoved(ComponentEvent arg0) {
				}

				public void componentResized(ComponentEvent arg0) {
				}

				// Every time the tab is shown, both table_name and coa_id must be non-empty.
				// Otherwise the pane switches back to tab 0 and the user is told to set them
				// first. The field list is rebuilt on each showing, and the delete button is
				// disabled.
				public void componentShown(ComponentEvent arg0) {
					XMLData xmlData = card_displayed.getData();
					if (!xmlData.get("table_name").toString().equals("")
							&& !xmlData.get("coa_id").toString().equals("")) {
						refeshFieldCombo();
						delLineBtn.setEnabled(false);
					} else {
						tabPane.setSelectedIndex(0);
						MessageBox msg = new MessageBox("添加要素规则前请先设置业务口径和物理表!",
								0, 1);
						msg.setVisible(true);
					}
				}
			});

			// 默认值事件：选中一个默认值参照时，将参照的主键值记入selectedDefValue并加入默认值列的参照
			defValueTxt.addValueChangeListener(new ValueChangeListener() {
				// Each picked default value goes through addRefToDefCol, so the column can display
				// the chosen value's name.
				public void valueChanged(ValueChangeEvent arg0) {
					addRefToDefCol(defValueTxt.getValue().toString());
				}
			});

			// Every control of type "button" in the dialog gets a RefMouseAdapter built on this
			// dialog.
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			// 确定按钮注册回车键
			FButton btn_ok = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_ok");
			// Enter, pressed anywhere in the focused window, triggers a RefActionListener built on
			// this dialog; the handler is registered on the OK button.
			btn_ok.registerKeyboardAction(new RefActionListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

		} catch (Exception e) {
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
		this.setResizable(false);
		// The size is fixed at 650 by 550 and cannot be resized. The dialog is centred before it
		// is shown, and because it is modal, setVisible blocks here.
		this.setSize(650,550);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	/**
	 * Only the left button reads the source's id, by calling its getId method through reflection.
	 * Other buttons leave id as "", and nothing happens. If the reflective call fails, the error
	 * is logged and the method returns.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		// 级次下拉选变化
		if (id.equalsIgnoreCase("talbe_assistele")) {
			parentPanel
					.setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);
		}
	}

	// 创建单据类型
	public boolean createSysBilltype() {
		// 得到card_displayed的数据
		XMLData newCardData = this.card_displayed.getData();
		
		// 得到billtypecard的数据，放到card_displayed中
		newCardData.putAll(this.billtypecard.getData());
		
		// 得到busvou_typecard的数据，放到card_displayed中
		newCardData.putAll(this.busvou_typecard.getData());
		
		// 验证输入信息
		if (!inputValidated(newCardData)) {
			return false;
		}
		
		// ------补充课辅助要素的content---//
		List billtypeAsseles = parentPanel.getEnabledDatas(sysBilltypeAsseleTable);
		for (int i = 0; billtypeAsseles != null && i < billtypeAsseles.size(); i++) {
			String lvlNum = (String) ((XMLData) billtypeAsseles.get(i))
					.get("level_num");
			if (lvlNum == null || lvlNum.trim().equals("")) {
				MessageBox msg = new MessageBox("启用的辅助要素的级次不能为空!",
						0, 1);
				msg.setVisible(true);
				return false;
			}
		}
		
		// ----调用基础资料保存接口---//
		newCardData.remove("billtype_id");
		// A fresh UUID always replaces any billtype_id copied from a prefilled tree node, so the
		// copy is saved as a new type.
		newCardData.put("billtype_id", UUIDRandom.generate());
		this.sysBillEleRuleTable.stopEditing();
		List eleRuleList = sysBillEleRuleTable.getData();
		for (int i = 0; eleRuleList != null && i < eleRuleList.size(); i++) {
			Map map = (Map) eleRuleList.get(i);
			// Keeps only rows with a non-empty field_code and valueset_type. Type "0" also needs a
			// default_value, and type "1" needs an ele_rule_id. Each removal is followed by i-- so
			// the row that shifts into index i is not skipped.
			if (map.get("field_code") != null
					&& !(map.get("field_code") != null && map.get("field_code")
							.equals(""))
					&& map.get("valueset_type") != null
					&& !(map.get("valueset_type") != null && map.get(
							"valueset_type").equals(""))) {
				if (map.get("valueset_type").toString().equals("0")
						&& (map.get("default_value") == null || map.get(
								"default_value").equals(""))) {
					eleRuleList.remove(i);
					i--;
				} else if (map.get("valueset_type").toString().equals("1")
						&& (map.get("ele_rule_id") == null || map.get(
								"ele_rule_id").equals(""))) {
					eleRuleList.remove(i);
					i--;
				} else {
					String fieldCode = map.get("field_code").toString();
					// Kept rows get an upper-case field_code, with "_ID" added for elements. For
					// example, an element field "fund" becomes "FUND_ID", while a non-element
					// field "remark" becomes "REMARK".
					if (isEle(fieldCode)) {
						map.put("field_code", fieldCode.toUpperCase() + "_ID");
					} else {
						map.put("field_code", fieldCode.toUpperCase());
					}
				}
			} else {
				eleRuleList.remove(i);
				i--;
			}

		}
		newCardData.put("eleRuleMap", eleRuleList);
		// 保存新增内容
		try {
			// If the main save fails, the method shows an error and returns false, so the OK
			// handler keeps the dialog open.
			sbtop.saveorUpdateSysBillType(newCardData);
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("创建失败，请检查!",
					1, 1);
			msg.setVisible(true);
			return false;
		}

		this.xmlData = newCardData;
		// 向树加新增节点
		parentPanel.insertTreeData(xmlData);
		// 辅助要素保存
		String billtypeId = (String) newCardData.get("billtype_id");
		try {
			sbtop.updateSysBilltypeAssele(billtypeId, billtypeAsseles);
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("添加辅助要素信息失败，请检查!",
					1, 1);
			msg.setVisible(true);
		}
			
		// 保存打印格式信息
		String billtype_id = (String)newCardData.get("billtype_id");
		// Print-mode rows are saved last, under the same new billtype_id.
		savePrintModeData(billtype_id);
		return true;
	}

	// 验证输入的信息，返回true/false
	private boolean inputValidated(XMLData newCardData) {
		// --类型名称--//
		String billTypeStr = sbtop.getBillTypeStr(parentPanel.getBilltypeClass());
		String billtypeCode = (String) newCardData.get("billtype_code");
		String billtypeName = (String) newCardData.get("billtype_name");
		String isNoBudget = this.nobudget.getValue().toString();
		if (null == billtypeCode || billtypeCode.equals("")) {
			MessageBox msg = new MessageBox(billTypeStr+"类型编号不能为空！",
					0, 1);
			msg.setVisible(true);
			((FTextField) this.panel_sysbilltypeedit
					.getSubControl("billtype_code")).setFocus();
			return false;
		} else if (!Checker.isLogicalBusinessCode(billtypeCode)) {
			MessageBox msg = new MessageBox(billTypeStr
					+ "类型编号只允许字母、数字、中横杠-以及下横杠_!",
					2, 1);
			msg.setVisible(true);
			((FTextField) this.panel_sysbilltypeedit
					.getSubControl("billtype_code")).setFocus();
			return false;
		} else if (billtypeCode.length()%3 != 0){
			MessageBox msg = new MessageBox(billTypeStr+"类型编号不规范,请按照三位一节输入"+billTypeStr+"类型编号!",
					3, 1);
			msg.setVisible(true);
			((FTextField) this.panel_sysbilltypeedit
					.getSubControl("billtype_code")).setFocus();
			return false;
		} else if (this.parentPanel.isBillTypeCodeExist(billtypeCode)) {
			MessageBox msg = new MessageBox("已经存在相同的"+billTypeStr+"类型编号！",
					2, 1);
			msg.setVisible(true);
			((FTextField) this.panel_sysbilltypeedit
					.getSubControl("billtype_code")).setFocus();
			return false;
		} else if (this.parentPanel.isBillTypeCodeExistInAllBilltypeCodes(billtypeCode)) {
			String msgStr = null;
			if(parentPanel.getBilltypeClass().equals("0")){
				msgStr = "此"+billTypeStr+"类型编号已经被明细编号占用！";
			}else if(parentPanel.getBilltypeClass().equals("1")){
				msgStr = "此"+billTypeStr+"类型编号已经被业务单编号占用！";
			}
			MessageBox msg = new MessageBox(msgStr,
					2, 1);
			msg.setVisible(true);
			((FTextField) this.panel_sysbilltypeedit
					.getSubControl("billtype_code")).setFocus();
			return false;
		} else if (null == billtypeName || billtypeName.equals("")) {
			MessageBox msg = new MessageBox(billTypeStr+"类型名称不能为空！",
					0, 1);
			msg.setVisible(true);
			((FTextField) this.panel_sysbilltypeedit
					.getSubControl("billtype_name")).setFocus();
			return false;
		} else if (Global.getSwitch01().equalsIgnoreCase("1")
				&& isNoBudget.equals("true")) {
			MessageBox msg = new MessageBox("无指标交易令类型不能为空！",
					0, 1);
			msg.setVisible(true);
			return false;
		} else {
			//--打印格式类型---//
			String billtype_class = (String)newCardData.get("billtype_class");
			if (null == billtype_class || "".equals(billtype_class)) {
			    MessageBox msg = new MessageBox("单据形式不能为空！", 0,
					1);
			    msg.setVisible(true);
			    return false;
		    }	
			
			//--打印格式模板--//
			List ls = table_printmode.getData();
			if (ls != null && ls.size() > 0) {
				for (int i = 0; i < ls.size(); i++) {
					XMLData xd = (XMLData) ls.get(i);
					if (xd.get("report_id") == null
							|| "".equals(xd.get("report_id"))) {
						MessageBox msg = new MessageBox("“打印模板”不能为空！",
								0, 1);
						msg.setVisible(true);
						return false;
					}
				}
			}

			//--单据类型名称--//
			String billtype_name = (String)newCardData.get("billtype_name");
			if (null == billtype_name || "".equals(billtype_name)) {
			    MessageBox msg = new MessageBox("“单据类型名称”不能为空！", 0,
					1);
			    msg.setVisible(true);
			    return false;
		    }	
			
			//--检查是否有重复的打印格式--//
			boolean backPMD = checkPrintModeData();
			if (backPMD == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds fieldCodeCom's choices from the fields returned for the current coa_id and
	 * table_name. Each field adds "+" followed by the lower-cased ele_code and field_code joined
	 * by "#". For example, two fields give "+a#x+b#y". Unlike refreshCurLineEleRuleCom, the
	 * leading "+" is kept.
	 */
	public void refeshFieldCombo() {
		try {
			xmlData = card_displayed.getData();
			String coaID = (String) xmlData.get("coa_id");
			String sourceName = (String) xmlData.get("table_name");
			fieldList = this.sysBillTypeService.getFieldByCoaAndSource(coaID,
					sourceName);
			String strRefModel = "";
			for (int i = 0; i < fieldList.size(); i++) {
				strRefModel = strRefModel
						+ "+"
						+ ((XMLData) fieldList.get(i)).get("ele_code")
								.toString().toLowerCase() + "#"
						+ ((XMLData) fieldList.get(i)).get("field_code")
								.toString().toLowerCase();
			}
			fieldCodeCom.setRefModel(strRefModel);
			// The column's renderer gets the combo's model, so table cells show the same names as
			// the editor.
			fieldCodeCol.setRefModel(fieldCodeCom.getRefModel());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 刷新当前要素规则行的要素规则的combo
	public void refreshCurLineEleRuleCom() {
		String eleCode = "";
		if (eleRuleComboValueChangeFlag == false) {
			// With the flag false, field_code is preferred over ele_code, and both are
			// upper-cased. With the flag true, the value of fieldCodeCom is used as it stands.
			if (sysBillEleRuleTable.getCurrentRow().get("field_code") != null) {
				eleCode = sysBillEleRuleTable.getCurrentRow()
						.get("field_code").toString().toUpperCase();
			} else {
				if (sysBillEleRuleTable.getCurrentRow() != null
						&& sysBillEleRuleTable.getCurrentRow().get("ele_code") != null) {
					eleCode = sysBillEleRuleTable.getCurrentRow()
							.get("ele_code").toString().toUpperCase();
				}
			}
		} else {
			if (fieldCodeCom.getValue() != null) {
				eleCode = fieldCodeCom.getValue().toString();
			}
		}
		// 单引号转义后拼入查询条件
		List eleRuleList = sysBillTypeService
				.getEleRule("and ele_code='" + eleCode.replace("'", "''") + "'");
		String strRefModel = "";
		for (int i = 0; i < eleRuleList.size(); i++) {
			strRefModel = strRefModel
					+ "+"
					+ ((XMLData) eleRuleList.get(i)).get("ele_rule_id")
							.toString()
					+ "#"
					+ ((XMLData) eleRuleList.get(i)).get("ele_rule_code")
							.toString()
					+ " "
					+ ((XMLData) eleRuleList.get(i)).get("ele_rule_name")
							.toString();
			((DefaultFComboBoxModel) ((FBaseTableCellRenderer) eleRuleCol
					.getCellRenderer()).getRefModel())
					.insertElementAt(((XMLData) eleRuleList.get(i)).get(
							"ele_rule_id").toString(), ((XMLData) eleRuleList
							.get(i)).get("ele_rule_code").toString()
							+ " "
							+ ((XMLData) eleRuleList.get(i)).get(
									"ele_rule_name").toString(),
							((DefaultFComboBoxModel) ((FBaseTableCellRenderer) eleRuleCol
									.getCellRenderer()).getRefModel())
									.getSize());
		}
		// Two rules give "+r1#01 A+r2#02 B", which is trimmed to "r1#01 A+r2#02 B". No rules give
		// "#", the same empty model that other methods set when they reset this combo.
		if (strRefModel.equals("")) {
			strRefModel = "#";
		} else {
			strRefModel = strRefModel.substring(1, strRefModel.length());
		}
		comboEleRule.setRefModel(strRefModel);
	}

	// 要素规则添加一行
	public void addEleRuleLine() {
		sysBillEleRuleTable.stopEditing();
		delLineBtn.setEnabled(true);
		List listLine = new ArrayList();
		if (this.sysBillEleRuleTable.getData() != null) {
			listLine = this.sysBillEleRuleTable.getData();
		}
		XMLData map = new XMLData();
		map.put("valueset_type", "0");
		comboEleRule.setRefModel("#");
		comboEleRule.setEnabled(false);
		listLine.add(map);
		this.sysBillEleRuleTable.setData(listLine);
		this.sysBillEleRuleTable.setRowSelectionInterval(listLine.size() - 1,
				listLine.size() - 1);

		defValueTxt.setEnabled(false);
		defValueTxt.updateUI();
	}
	
	// 打印格式添加一行
	public void addPrintModeLine() {
		table_printmode.stopEditing();
		List listLine = new ArrayList();
		if (this.table_printmode.getData() != null) {
			listLine = this.table_printmode.getData();
		}
		XMLData map = new XMLData();
		listLine.add(map);
		this.table_printmode.setData(listLine);
		this.table_printmode.setRowSelectionInterval(listLine.size() - 1,
				listLine.size() - 1);
		this.table_printmode.updateUI();
	}
    // 取得打印格式
	public void getPrintModeData(String billtype_id){
		List tmp = sbtop.getPrintModeData(billtype_id);
		List printmode_data = new ArrayList();
		Iterator tmp_itr = tmp.iterator();
		while(tmp_itr.hasNext()){
			XMLData tmp_XD = (XMLData)tmp_itr.next();
			tmp_XD.remove("create_date");
			printmode_data.add(tmp_XD);
		}
		table_printmode.setData(printmode_data);
	}
	
	// 检查是否有相同的打印格式
	public boolean checkPrintModeData() {
		table_printmode.stopEditing();
		List printmode_data = table_printmode.getData();
		if(printmode_data != null){
			int size = printmode_data.size();
    	    String report_id_i = null;
    	    String report_id_j = null;
			for(int i =0;i<size;i++){
				XMLData tmp_i = (XMLData)printmode_data.get(i);
			    report_id_i =(String) tmp_i.get("report_id");
			    for(int j = 0;j<size;j++){
					if(i != j){
						XMLData tmp_j = (XMLData)printmode_data.get(j);
					    report_id_j =(String) tmp_j.get("report_id");
					    if(report_id_j.equals(report_id_i)){
							MessageBox msg = new MessageBox("第" + (i+1)
									+ "条数据和第" + (j+1) 
									+ "条数据定了同样的“打印格式”", 2,
									1);
							msg.setVisible(true);
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	// 保存打印格式
	public void savePrintModeData(String billtype_id) {
		List printmode_data = table_printmode.getData();
		sbtop.savePrintModeData(printmode_data,billtype_id);
	}
	
	// 为默认值列添加一个参照
	public void addRefToDefCol(String curDefValueID) {
		if (this.selectedDefValue.get(curDefValueID
				) == null) {
			selectedDefValue.put(curDefValueID, "exist");
			XMLData curXMLData = defValueTxt.getSelectedData();
			if (curXMLData != null) {
				List colData = ((TreeAssistRefModel) ((FBaseTableCellRenderer) defaultValueCol
						.getCellRenderer()).getRefModel()).data;
				if (colData == null) {
					colData = new ArrayList();
				}
				colData.add(curXMLData);
				((TreeAssistRefModel) ((FBaseTableCellRenderer) UISysBillTypeNew.this.defaultValueCol
						.getCellRenderer()).getRefModel()).setData(colData);
			}
		}
	}

	// 要素规则中某一单元格中值类型有变化时，刷新默认值/要素规则两个单元格状态：真值/显示
	public void refeshEleRuleOpType(String opType, String source) {
		if (!opType.equals("") && sysBillEleRuleTable.getSelectedData().size() > 0) {
			XMLData data = sysBillEleRuleTable.getCurrentRow();
			// Op type "0" enables the default-value picker for this source. It fills default_value
			// from default_value_id when only the id is present. If an ele_rule_id is present, it
			// is cleared and the row is rewritten and reselected with changeLineFlag off.
			if (opType.equals("0")) {
				this.comboOpType.setValue("0");
				comboEleRule.setEnabled(false);
				defValueTxt.setEnabled(true);
				defValueTxt.setSource(source);
				if (data != null) {
					XMLData curXML = sysBillEleRuleTable.getCurrentRow();
					int curIndex = sysBillEleRuleTable.getSelectedRowModelIndex();
					if (curXML.get("default_value") == null
							&& curXML.get("default_value_id") != null) {
						curXML.put("default_value", curXML
								.get("default_value_id"));
					}
					if (curXML.get("ele_rule_id") != null) {
						changeLineFlag = false;
						curXML.put("ele_rule_id", "");
						curXML.put("valueset_type", comboOpType.getValue());
						sysBillEleRuleTable.modifyRow(curXML, curIndex);
						sysBillEleRuleTable.setRowSelectionInterval(curIndex,
								curIndex);
					}
					changeLineFlag = true;
				}
			} else {
				// Any other op type disables the default picker, blanks the row's default_value,
				// and enables both rule editors.
				defValueTxt.setEnabled(false);
				if (data != null) {
					// 取出当前行数据，并置默认单元格值为空
					System.out.print("data.put(default_value,'')前:"
							+ sysBillEleRuleTable.getCurrentRow() + "/n");
					data.put("default_value", "");
					System.out.print("data.put(default_value,'')后:"
							+ sysBillEleRuleTable.getCurrentRow() + "/n");
				}
				comboEleRule.setEnabled(true);
				eleRuleCol.setEditable(true);
			}
		}
	}
	
	// 判断一个fieldcode值是否是一个要素。
	public boolean isEle(String fieldCode) {
		boolean ret = true;
		try {
			fieldCode = fieldCode.toUpperCase();
			if (fieldCode.equals("")) {
				return false;
			}
			if (fieldCode.indexOf("_ID") != -1) {
				fieldCode = fieldCode.substring(0, fieldCode.indexOf("_ID"));
			}
			XMLData data = this.dictionary.getElementSetByCode(fieldCode);
			if (data == null
					|| (data != null && data.get("ele_source") == null)) {
				ret = false;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	//刷新要素规则页 核算项目的栏位名称
	public void refeshEleRuleCurLineFieldName() {
		if (fieldCodeCom.getValue() != null) {
			XMLData newLineMap = new XMLData();
			int curIndex = sysBillEleRuleTable.getSelectedRowModelIndex();
			String eleName = "";
			String fieldCode = fieldCodeCom.getRefModel()
					.getNameByValue(fieldCodeCom.getValue()).toUpperCase();
			XMLData metaData = this.dictionary.getMetaDataByCode(fieldCode);
			if (null != metaData && null != metaData.get("field_name")) {
				eleName = metaData.get("field_name").toString();
			}
			List eleRuleTabData = sysBillEleRuleTable.getData();
			newLineMap = (XMLData) eleRuleTabData.get(curIndex);
			newLineMap.put("ele_code", fieldCodeCom.getValue());
			newLineMap.put("field_name", eleName);
			newLineMap.put("default_value", "");
			sysBillEleRuleTable.setData(eleRuleTabData);
			sysBillEleRuleTable.setRowSelectionInterval(curIndex, curIndex);
		}
	}

	/**
	 * Reloads the rule tab from eleRuleTabData. Element rows get field_code set from ele_code, so
	 * the field combo key matches. Then each row is selected in turn to prepare its default-value
	 * display and rule choices.
	 */
	public void initEleRuleTab() {
		try {
			refeshFieldCombo();
			if (eleRuleTabData != null && this.eleRuleTabData.size() > 0) {
				sysBillEleRuleTable.stopEditing();
				for (int i = 0; i < eleRuleTabData.size(); i++) {
					Map map = (Map) eleRuleTabData.get(i);
					if (map.get("ele_code") != null
							&& this.isEle(map.get("ele_code").toString())) {
						//修改的fieldcombo中的key
						map.put("field_code",map.get("ele_code").toString());
					}
				}
				sysBillEleRuleTable.setData(eleRuleTabData);
				List defValueColRefList = new ArrayList();
				// Rows are visited from last to first, so row 0 is left selected. The
				// refeshEleRuleOpType call after the loop uses row 0 for that reason.
				for (int i = eleRuleTabData.size() - 1; i >= 0; i--) {

					sysBillEleRuleTable.setRowSelectionInterval(i, i);
					XMLData curXMLData = sysBillEleRuleTable.getCurrentRow();
					// 如果是要素，则把单行的默认值的源表刷新，再把该默认值放到默认值列的参照中
					XMLData sourceTableMap = new XMLData();
					// A row without field_code is skipped. The remaining rows are still
					// processed.
					if (curXMLData == null || curXMLData.get("field_code") == null) {
						continue;
					}
					sourceTableMap = this.dictionary
							.getElementSetByCode(curXMLData.get("field_code").toString());
					String eleTable = "";
					if (sourceTableMap != null
							&& sourceTableMap.get("ele_source") != null
							&& curXMLData != null
							&& curXMLData.get("default_value") != null) {
						eleTable = sourceTableMap.get("ele_source").toString();
						String defValue = "";
						defValue = curXMLData.get("default_value").toString();
						// Fetches the display record for the stored default value from the
						// element's source table. Only the first match is added to the column's
						// reference data.
						List sourceList = this.sysBillTypeService
								.getSourceDataBySourceID(eleTable, defValue);
						if (sourceList != null && sourceList.size() > 0) {
							defValueColRefList.add((XMLData) sourceList.get(0));
						}
					}

					// 初始化每一行的要素规则combo
					if (((XMLData) eleRuleTabData.get(i)).get("valueset_type")
							.toString().equals("1")) {
						this.eleRuleComboValueChangeFlag = false;
						refreshCurLineEleRuleCom();
					}
				}
				((TreeAssistRefModel) ((FBaseTableCellRenderer) defaultValueCol
						.getCellRenderer()).getRefModel()).setData(defValueColRefList);
				if (((XMLData) eleRuleTabData.get(0)).get("ele_code") != null) {
					refeshEleRuleOpType(((XMLData) eleRuleTabData.get(0)).get(
							"valueset_type").toString(),
							((XMLData) eleRuleTabData.get(0)).get("ele_code")
									.toString());
				} else
					refeshEleRuleOpType(((XMLData) eleRuleTabData.get(0)).get(
							"valueset_type").toString(),
							((XMLData) eleRuleTabData.get(0)).get("field_code")
									.toString());
			} else
				delLineBtn.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attaches the button actions. It must run after the button fields are looked up in jbInit.
	 */
	public void doEvent() {
		// 确定 事件
		btn_ok.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 应该用stopEditing
				sysBilltypeAsseleTable.stopEditing();
				// The OK handler closes the dialog only after a successful create. Otherwise it
				// returns and leaves the form open for correction.
				if (!createSysBilltype()) { // 操作失败，则退出
					return;
				}
				parentPanel.setData4DispCard(xmlData);// 向card_display加数据
				MessageBox.msgBox(Global.mainFrame, "增加成功！", 2);
				dispose();
			}
		});

		btn_cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		btn_addline.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addEleRuleLine();
			}
		});

		// The delete listener is attached only if delLineBtn is enabled when doEvent runs. The
		// check is made once, not on each click.
		if(this.delLineBtn.isEnabled()){
			btn_delline.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sysBillEleRuleTable.stopEditing();
					int selectIndex = sysBillEleRuleTable.getSelectedRowModelIndex();
					sysBillEleRuleTable.deleteSelectedRows();
					if (sysBillEleRuleTable.getData() == null)
						return;
					// When the deleted row was the last one, the previous row is selected. For
					// example, with 3 rows, deleting index 2 leaves size 2, so index 1 is
					// selected.
					if (selectIndex == sysBillEleRuleTable.getData().size()) {
						sysBillEleRuleTable.setRowSelectionInterval(
								selectIndex - 1, selectIndex - 1);
					} else {
						sysBillEleRuleTable.setRowSelectionInterval(selectIndex,
								selectIndex);
					}
					if (sysBillEleRuleTable.getData() == null)
						delLineBtn.setEnabled(false);
				}
			});
		}

		btn_elerule.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens a CommonDialog and then reloads the rule tab from the table's current
				// data. An error while initialising the dialog is printed and the reload still
				// runs.
				CommonDialog commonDialog = new CommonDialog(Global.mainFrame);
				try {
					commonDialog.initialize();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				eleRuleTabData = sysBillEleRuleTable.getData();
				initEleRuleTab();
			}
		});

		// 打印模板事件
		btn_ok_printmode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addPrintModeLine();
				// Adding a print-mode row re-enables its delete button.
				if (table_printmode.getData() != null) {
					btn_delete_printmode.setEnabled(true);
				}
			}
		});

		btn_delete_printmode
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						table_printmode.stopEditing();
						int selectIndex = table_printmode
								.getSelectedRowModelIndex();
						table_printmode.deleteSelectedRows();
						// Once the table is empty, the delete button is disabled, and no
						// reselection is attempted.
						if (table_printmode.getData() == null
								|| table_printmode.getData().isEmpty()) {
							btn_delete_printmode.setEnabled(false);
							return;
						}
						// Reselection follows the same rule as the rule-table delete: a deleted
						// last row moves the selection back one.
						if (selectIndex == table_printmode.getData().size()) {
							table_printmode.setRowSelectionInterval(
									selectIndex - 1, selectIndex - 1);
						} else {
							table_printmode.setRowSelectionInterval(selectIndex,
									selectIndex);
						}
						if (table_printmode.getData() == null)
							btn_delete_printmode.setEnabled(false);
					}
				});

	}
}
