/*
 * Modal dialog that edits the bill type currently selected in the parent panel. jbInit builds the
 * form from an XML layout, loads lookup lists, fills the header cards from the tree selection, and
 * fills the element value rule, assistant element and print mode tables; it then shows the dialog.
 * Listeners on the rule table, its field-code and operation-type combos, and the header combos
 * keep dependent controls in step. The OK button calls modifySysBillType, which runs
 * inputValidated, tidies the rule rows, saves through UISysBillTypeOperation and then replaces the
 * node in the parent tree. Two flags shared by the rule handlers, changeLineFlag and
 * eleRuleComboValueChangeFlag, control re-entry and where the element code is read from.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ui;

import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTitledPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.beans.factory.BeanFactory;

/**
 * Because the dialog is created modal and jbInit ends with setVisible(true), constructing it
 * blocks the caller until the dialog is disposed by OK or Cancel.
 */
public class UISysBillTypeModify extends JDialog {

    private static final long serialVersionUID = 1174384427636524435L;
    /**
     * Helper that supplies every lookup list (subsystems, UIs, table names, rules, report
     * templates) and performs the saves for bill types, assistant elements and print modes.
     */
    private UISysBillTypeOperation sbtop = new UISysBillTypeOperation();
    private IDictionary dictionary = null;

    private FPanel panel_sysbilltypeedit = null;
    private FComboBox fieldCodeCom = null;
    private FTreeAssistInput defValueTxt = null;
    private FComboBox comboEleRule = null;
    private FComboBox comboOpType = null;
    private FBaseTableColumn fieldCodeCol = null;
    private FBaseTableColumn defaultValueCol = null;
    private FBaseTableColumn eleRuleCol = null;
    /**
     * Table for element value rules; every row is an XMLData with keys such as field_code,
     * ele_code, valueset_type, default_value, default_value_id and ele_rule_id.
     */
    private FTable sysBillEleRuleTable = null;

    private ISysBillType sysBillTypeService;
    private XMLData oldXmlData = null;
    /**
     * Merged card data from the last successful save; the OK handler pushes it back into the
     * parent tree and display card.
     */
    private XMLData newXmlData = null;
    private FButton delLineBtn = null;

    private UISysBillTypeMainPanel parentPanel = null;

    /**
     * Rule rows taken from the main panel's rule table at construction; initEleRuleTab loads these
     * into sysBillEleRuleTable, and the rule button replaces them with the table's current data
     * before reloading.
     */
    private List eleRuleTabData = null;

    /**
     * Assistant element table; only rows the parent panel marks as enabled are validated and
     * saved.
     */
    private FTable sysBilltypeAsseleTable = null;

    private List fieldList = null;
    /**
     * Last value chosen in the field-code combo, or null when it was cleared; the operation-type
     * handler reloads rule choices only while this is non-null.
     */
    private String newFieldCodeComValue = "";

    /**
     * Used as a set of default value IDs already added to the default value column's display data,
     * so addRefToDefCol appends each ID's record only once.
     */
    private XMLData selectedDefValue = new XMLData();
    /**
     * When true, refreshCurLineEleRuleCom reads the element code from fieldCodeCom; when false, it
     * reads field_code, or else ele_code, from the current table row.
     */
    private boolean eleRuleComboValueChangeFlag = true;

    private FTitledPanel tab_elerule = null;

    /**
     * While false, the rule table's selection handler returns at once; refeshEleRuleOpType clears
     * it around its own modifyRow and reselection so that reselecting the row does not re-run the
     * handler.
     */
    private boolean changeLineFlag = true;

    private FComboBox table_name = null;
    private FCheckBox nobudget = null;

	/**
	 * Whether the current rule row's field is an element according to isEle; it decides whether
	 * the default value column edits with the tree input defValueTxt or the plain text field txt.
	 */
	private boolean isEleFlag = false;
	/**
	 * Plain text editor for default values of fields that are not elements; jbInit limits it to
	 * 2000 characters.
	 */
	private FTextField txt = new FTextField();
	private FComboBox sys_id = null;

	private FComboBox ui_id = null;

	private FRadioGroup billtype_class = null;

	private FTextField field_name = null;

	private FComboBox from_billtype_id = null;

	private FComboBox from_ui_id = null;

	private FComboBox to_billtype_id = null;

	private FComboBox to_ui_id = null;

	private FComboBox busvou_type_id = null;

	private FComboBox vou_control_id = null;

	private FCard billtypecard = null;

	private FCard busvou_typecard = null;

	/**
	 * Header card; billtypecard and busvou_typecard are looked up as sub-cards of it, and
	 * modifySysBillType merges all three.
	 */
	private FCard card_displayed ; 
	
	private FTable table_printmode = null;

	private FTreeAssistInput combo_report_id = null;

	private FButton btn_ok_printmode = null;

	private FButton btn_delete_printmode = null;

	private FTextField billtype_code; 
	
	private FComboBox glCoaCom = null;//预算vs核算
	
    /**
     * The tree argument is not read here; the rule rows are taken from eleRuleTable before jbInit
     * runs, because jbInit's tab listener and initEleRuleTab read eleRuleTabData.
     */
    public UISysBillTypeModify(JFrame frame, UISysBillTypeMainPanel parentPanel, JTree tree, FTable eleRuleTable) {
        super(frame, "修改", true);
        this.eleRuleTabData = eleRuleTable.getData();
        this.parentPanel = parentPanel;

        try {
            jbInit();
        } catch (Exception exception) {
            LogClient.error(exception.getMessage());
        }

    }

    /**
     * Assigned in jbInit just before doEvent is called; doEvent dereferences them, so it must run
     * after these assignments.
     */
    FButton btn_ok = null;
    FButton btn_cancel = null;
    FButton btn_addline = null;
    FButton btn_delline = null;
    FButton btn_elerule = null;

    /**
     * Builds and shows the dialog in a fixed order: controls from the layout, services, combo
     * lookup lists, card and table data, then listeners, then size and visibility. The sys_id and
     * billtype_class listeners are attached only after the cards are filled, so loading the
     * selected bill type cannot reach those handlers. Any exception is logged and the dialog is
     * still sized and shown with whatever was built.
     */
    public void jbInit() throws Exception {
        try {
            Calendar.getInstance().getTimeInMillis();
            // Every getSubControl id used below must match an id in this layout file; a missing id
            // yields null and the next call on it throws into the outer catch.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbilltype/ui/UISysBillTypeEdit.xml", true);
            this.panel_sysbilltypeedit = (FPanel) factory.createControlById("panel_sysbilltypeedit"); 
            getContentPane().add(panel_sysbilltypeedit); 

            // 拿到编辑卡各个控件
            tab_elerule = (FTitledPanel) panel_sysbilltypeedit.getSubControl("tab_elerule");
            this.sysBillEleRuleTable = (FTable) panel_sysbilltypeedit.getSubControl("table_sysbillelerule");

            comboOpType = (FComboBox) this.sysBillEleRuleTable.getSubControl("combo_value_type");
            comboEleRule = (FComboBox) this.sysBillEleRuleTable.getSubControl("combo_ele_rule_id");
            eleRuleCol = (FBaseTableColumn) sysBillEleRuleTable.getSubControl("ele_rule_id");

            fieldCodeCom = (FComboBox) this.sysBillEleRuleTable.getSubControl("combo_field_code");
            fieldCodeCol = (FBaseTableColumn) sysBillEleRuleTable.getSubControl("field_code");

            defValueTxt = (FTreeAssistInput) this.sysBillEleRuleTable.getSubControl("text_default_value");
            // The renderer's tree-assist model holds display records for stored default values;
            // addRefToDefCol, the txt listener and initEleRuleTab add to its data so cells can
            // show names for stored IDs.
            defaultValueCol = (FBaseTableColumn) sysBillEleRuleTable.getSubControl("default_value");
            ((FBaseTableCellRenderer) defaultValueCol.getCellRenderer()).setRefModel(new DefaultTreeAssistRefModel());
    		txt.setMaxLength(2000);//值参考的长度
        	
    		nobudget = (FCheckBox) panel_sysbilltypeedit.getSubControl("is_needchecknobudget");
        	
            this.delLineBtn = (FButton) panel_sysbilltypeedit.getSubControl("btn_delline");

            // Both services come from Spring bean factories loaded from these configuration paths
            // and looked up by bean id.
            BeanFactory billTypeFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
            this.sysBillTypeService = (ISysBillType) billTypeFactory.getBean("sys.sysBillTypeService");
            BeanFactory dictionaryFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
            this.dictionary = (IDictionary) dictionaryFactory.getBean("sys.dictionaryService");

            card_displayed = (FCard) panel_sysbilltypeedit.getSubControl("card_displayed");
            billtypecard=(FCard) card_displayed.getSubControl("billtypecard");
            busvou_typecard=(FCard) card_displayed.getSubControl("busvou_typecard");
            
            billtype_code=(FTextField) card_displayed.getSubControl("billtype_code");
            // The code cannot be edited here, so inputValidated normally finds it equal to the
            // loaded code and skips its duplicate checks.
            billtype_code.setEditable(false);//类型编号不可修改
            
            sys_id=(FComboBox) card_displayed.getSubControl("sys_id");  
            // Lookup lists from sbtop have two entries: a Vector of values at index 0 and a
            // String[] of display names at index 1, which is the pattern every setRefModel call
            // below relies on.
            List app_id_list=sbtop.getApp_id();
            sys_id.setRefModel((Vector)app_id_list.get(0), (String[])app_id_list.get(1)); 
            
            ui_id=(FComboBox) card_displayed.getSubControl("ui_id");
            List ui_list=sbtop.getUI();
            ui_id.setRefModel((Vector)ui_list.get(0), (String[])ui_list.get(1)); 
            
            billtype_class=(FRadioGroup) card_displayed.getSubControl("billtype_class"); 
            field_name=(FTextField) card_displayed.getSubControl("field_name"); 
            field_name.setEditable(true);//字段名称可修改
            
            from_billtype_id=(FComboBox)billtypecard.getSubControl("from_billtype_id");
            from_ui_id=(FComboBox)billtypecard.getSubControl("from_ui_id"); 
            from_ui_id.setRefModel((Vector)ui_list.get(0), (String[])ui_list.get(1)); 
            // An empty first item lets the source and target UI be left unset; the same is done
            // for the bill type, chart and numbering rule combos.
            from_ui_id.insertItemAt("", 0);
            to_billtype_id=(FComboBox)billtypecard.getSubControl("to_billtype_id");
            to_ui_id=(FComboBox)billtypecard.getSubControl("to_ui_id");
            to_ui_id.setRefModel((Vector)ui_list.get(0), (String[])ui_list.get(1)); 
            to_ui_id.insertItemAt("", 0);
            
            busvou_type_id=(FComboBox)busvou_typecard.getSubControl("busvou_type_id");
            List busvou_type_list=sbtop.getBusvou_type();
            busvou_type_id.setRefModel((Vector)busvou_type_list.get(0), (String[])busvou_type_list.get(1)); 
            
            vou_control_id=(FComboBox)busvou_typecard.getSubControl("vou_control_id");
            List vou_control_id_list=sbtop.getVou_control();
            vou_control_id.setRefModel((Vector)vou_control_id_list.get(0), (String[])vou_control_id_list.get(1)); 

            table_printmode = (FTable)panel_sysbilltypeedit.getSubControl("table_printmode");           
            combo_report_id = (FTreeAssistInput)table_printmode.getSubControl("combo_report_id");           
            List combo_report_id_list=sbtop.getReport_id();    
            //得到所有数据模板
            combo_report_id.setData(combo_report_id_list);
            btn_ok_printmode=(FButton)panel_sysbilltypeedit.getSubControl("btn_ok_printmode");
            btn_ok_printmode.setMnemonic(KeyEvent.VK_A);
            btn_delete_printmode=(FButton)panel_sysbilltypeedit.getSubControl("btn_delete_printmode");
            btn_delete_printmode.setMnemonic(KeyEvent.VK_R);
            
            table_name=(FComboBox) card_displayed.getSubControl("table_name");
            
            //预算vs核算
            glCoaCom = (FComboBox) card_displayed.getSubControl("coa_id");
            // Chart choices with a blank first entry, so no chart can be chosen.
            glCoaCom.setRefModel(this.sbtop.getGlCoaIds(), this.sbtop.getGlCoasDispName());
            glCoaCom.insertItemAt("", 0);
            //单据编号规则
            FComboBox billnoruleCom = (FComboBox) card_displayed.getSubControl("billnorule_id");
            billnoruleCom.setRefModel(this.sbtop.getBillNoRuleIds(), this.sbtop.getBillNoRuleNames());
            billnoruleCom.insertItemAt("", 0);
            
            //将公用的单据form中的数据通过一条语句对应在控件上，
            //必须是控件名称和字段名称相对应
            XMLData seletedData = parentPanel.getTreeSelectData();
			
			// 设置表名下拉框
		    String billtype_class_Value = (String)seletedData.get("billtype_class");
            // Class "0" loads table names with 202 and every other value, including null, with
            // 201; for example a null billtype_class gets the 201 list.
            if("0".equals(billtype_class_Value))
            {
            	List tableName_list=sbtop.geTable_name(202);    
                table_name.setRefModel((Vector)tableName_list.get(0), (String[])tableName_list.get(1)); 
            }
            else
            {
            	List tableName_list=sbtop.geTable_name(201);    
                table_name.setRefModel((Vector)tableName_list.get(0), (String[])tableName_list.get(1)); 
            }

        	//按单据形式设置表名及来源、去向控件的可用状态
            String bill_form_value=(String)seletedData.get("billtype_class");
            // Same choice again, now also switching the four source/target controls: enabled only
            // for class "0", disabled otherwise. The billtype_class listener below repeats this
            // logic for later changes.
            if("0".equals(bill_form_value))
            {
            	List tableName_list=sbtop.geTable_name(202);    
                table_name.setRefModel((Vector)tableName_list.get(0), (String[])tableName_list.get(1)); 
                from_billtype_id.setEnabled(true);
				from_ui_id.setEnabled(true);
				to_billtype_id.setEnabled(true);
				to_ui_id.setEnabled(true);
            }
            else
            {
            	List tableName_list=sbtop.geTable_name(201);    
                table_name.setRefModel((Vector)tableName_list.get(0), (String[])tableName_list.get(1)); 
                from_billtype_id.setEnabled(false);
				from_ui_id.setEnabled(false);
				to_billtype_id.setEnabled(false);
				to_ui_id.setEnabled(false);
            }
            
            //按子系统加载单据类型
            String sys_id_Value=(String)seletedData.get("sys_id");
            // Source and target bill type lists depend on the subsystem; without a sys_id they
            // keep the choices given by the layout.
            if(sys_id_Value!=null){
	            List billtype_list=sbtop.getBilltype(sys_id_Value);
	    		from_billtype_id.setRefModel((Vector)billtype_list.get(0), (String[])billtype_list.get(1));
	    		from_billtype_id.insertItemAt("", 0);
	    		to_billtype_id.setRefModel((Vector)billtype_list.get(0), (String[])billtype_list.get(1));
	    		to_billtype_id.insertItemAt("", 0);
            }
            billtypecard.setData(null);
            card_displayed.setData(seletedData);
            billtypecard.setData(seletedData);
            busvou_typecard.setData(seletedData);
            
            // Snapshot of the selection as loaded; inputValidated compares the entered code with
            // its billtype_code to decide whether duplicate checks are needed.
            oldXmlData = parentPanel.getTreeSelectData();
            billtypecard.setData(parentPanel.getTreeSelectData());
            
            String billtype_id_tmp=(String)seletedData.get("billtype_id");  
         
            //得到打印方式的数据，填入“打印方式”表中	 
            getPrintModeData(billtype_id_tmp);
            // Print mode rows for this bill type are already loaded by getPrintModeData above.
            sysBilltypeAsseleTable = (FTable) panel_sysbilltypeedit.getSubControl("talbe_assistele");
            // All assistant elements are listed, then the parent panel marks which rows are
            // enabled for this bill type; modifySysBillType later reads only the enabled rows
            // through getEnabledDatas.
            sysBilltypeAsseleTable.setData(sbtop.getAssistSysElementsWithMaxLevelNum());
            parentPanel.markTableRowEnabled(parentPanel.getTreeSelectData(), sysBilltypeAsseleTable);

            // 单据形式为1时隐藏辅助要素页面
            FTabbedPane tabPane = (FTabbedPane)panel_sysbilltypeedit.getSubControl("tabpane_billtype");
            // The tab is removed by index and based on the parent panel's class, not the class
            // value in seletedData.
            if ("1".equals(parentPanel.getBilltypeClass())) {
                tabPane.removeTabAt(1);
            }

            nobudget.setVisible(true);

            // 增加SysBillTypeAssEle页面焦点监听
            FComboBox levelNumComboBox = (FComboBox) sysBilltypeAsseleTable.getSubControl("level_num_combobox");
            // The level combo's choices are rebuilt by the parent panel every time it gains focus,
            // so they follow the row being edited; mouseClicked does the same for clicks on the
            // table.
            levelNumComboBox.addDataFieldFocusListener(new FocusListener() {
                public void focusGained(FocusEvent event) {
                    parentPanel.setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);
                }

                public void focusLost(FocusEvent event) {
                }
            });

            // Each new default value chosen in the tree input is added to the column's display
            // data through addRefToDefCol.
            defValueTxt.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    addRefToDefCol(defValueTxt.getValue().toString());
                }
            });

            //增加鼠标点击，激发checklistener状态变化事件。
            List btn = UITools.getControlByType(this, "button");
            // Every button control found in the dialog gets a RefMouseAdapter bound to this
            // dialog.
            for (int i = 0; i < btn.size(); i++) {
                ((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

            btn_ok = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_ok");
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_cancel");
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            btn_addline = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_addline");
            btn_addline.setMnemonic(KeyEvent.VK_A);
            btn_delline = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_delline");
            btn_delline.setMnemonic(KeyEvent.VK_R);
            btn_elerule = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_elerule");
            btn_elerule.setMnemonic(KeyEvent.VK_E);
            // Registers the button handlers; it must follow the button lookups above.
            doEvent();
            // On a final selection change the handler configures the row editors: the operation
            // type is enabled for element fields and for rows without field_code; a row with an
            // empty field_code gets its rule, default value and type controls reset and disabled;
            // otherwise the editor for the default value column is chosen, the operation type is
            // applied and, for rule-based rows, the rule choices are reloaded.
            sysBillEleRuleTable.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    sysBillEleRuleTable.stopEditing();
                    // Suppressed while refeshEleRuleOpType rewrites and reselects a row.
                    if (!changeLineFlag)
                        return;
                    // Rows are reconfigured on the final event of a selection change, whether
                    // it comes from the mouse, the keyboard or code. Events still adjusting are
                    // ignored here.
                    if (!event.getValueIsAdjusting()) {
                    	sysBillEleRuleTable.stopEditing();
                        Object curLineComboValue = fieldCodeCom.getValue();
                        XMLData curRowXMLData = new XMLData();
                        // With no current row there is nothing to configure; rows without
                        // valueset_type are also left as they are.
                        if (sysBillEleRuleTable.getCurrentRow() == null) {
                            return;
                        } else {
                            curRowXMLData = sysBillEleRuleTable.getCurrentRow();
                            if (curRowXMLData.get("valueset_type") != null) {
                                // Example: a null field_code first enables the operation type and
                                // sets isEleFlag, but the empty-code branch just below then
                                // disables every row editor again.
                                if (curRowXMLData.get("field_code") == null || isEle(curRowXMLData.get("field_code").toString())) {
                                    comboOpType.setEnabled(true);
                                    isEleFlag = true;
                                }
                                else{
                                    comboOpType.setEnabled(false);
                                    isEleFlag = false;
                                }
                                if (curRowXMLData.get("field_code") == null || curRowXMLData.get("field_code").toString().equals("")){
                                    comboEleRule.setValue("");
                                    comboEleRule.setEnabled(false);
                                    defValueTxt.setSource("");
                                    defValueTxt.setEnabled(false);
                                    comboOpType.setValue("0");
                                    comboOpType.setEnabled(false);
                                }
                                else {
                                	// For element rows the stored default_value_id is added to the
                                	// display data first, so the cell can show its name once the
                                	// tree input becomes the editor.
                                	if (isEleFlag) { 
                                		if(curRowXMLData.get("default_value_id")!=null)
                                		{
                                			addRefToDefCol(curRowXMLData.get("default_value_id").toString());
                                		}
                                		defaultValueCol.addControl(defValueTxt);
                                	}
                                	else{
                                		defaultValueCol.addControl(txt);
                                	}
                                	// valueset_type "0" means a fixed default value and "1" means
                                	// rule authorisation, as the comment in modifySysBillType
                                	// states.
                                	refeshEleRuleOpType(curRowXMLData.get("valueset_type").toString(), curRowXMLData.get("field_code").toString());
                                	//规则授权时才获取规则下拉框
                                	if(curRowXMLData.get("valueset_type").toString().equals("1"))
                                	refreshCurLineEleRuleCom();
                                }
                            }
                        }
                        curLineComboValue = fieldCodeCom.getValue();
                    }
                }
            });

            // Each change of the plain text default appends a display record whose chr_id and
            // chr_code are the typed text and whose chr_name is empty, so the cell can render
            // non-element values.
            txt.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    List colData = ((TreeAssistRefModel) ((FBaseTableCellRenderer) defaultValueCol.getCellRenderer()).getRefModel()).data;
                    if (colData == null)
                        colData = new ArrayList();
                    XMLData xml = new XMLData();
                    xml.put("chr_id", txt.getValue());
                    xml.put("chr_code", txt.getValue());
                    xml.put("chr_name", "");
                    colData.add(xml);
                    ((TreeAssistRefModel) ((FBaseTableCellRenderer) defaultValueCol.getCellRenderer()).getRefModel()).setData(colData);
                }

            });                

            // After a field code is picked: reject a duplicate, fill ele_code and field_name for
            // the row, reset the operation type to fixed value, choose the default value editor,
            // and reload the rule choices from the chosen code.
            fieldCodeCom.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    sysBillEleRuleTable.stopEditing();
                    List oldTableList = sysBillEleRuleTable.getData();
                    int curRowIndex = sysBillEleRuleTable.getCurrentRowIndex();
                    XMLData curRowXMLData = sysBillEleRuleTable.getCurrentRow();
                    int all = 0;

                    // Counts rows whose field_code equals the current row's; the second match
                    // means the code is used twice. Example: rows [A, B, A] with row 2 current
                    // match at index 0 and index 2, so row 2 loses its field_code, the table is
                    // reset and row 2 reselected.
                    for(int i=0; oldTableList!= null && i<oldTableList.size(); i++){
                        if(((XMLData) oldTableList.get(curRowIndex)).get("field_code").equals(((XMLData) oldTableList.get(i)).get("field_code"))){
                            if(all == 1){
                                MessageBox msg = new MessageBox("不能给同一个字段重复设置定制规则！",2,1);
                                msg.setVisible(true);
                                XMLData data = (XMLData) oldTableList.get(curRowIndex);
                                data.remove("field_code");
                                oldTableList.remove(curRowIndex);
                                oldTableList.add(curRowIndex,data);
                                sysBillEleRuleTable.setData(oldTableList);
                                sysBillEleRuleTable.setRowSelectionInterval(curRowIndex,curRowIndex);
                                return;
                            }
                            else
                                all ++;
                        }
                    }
                    
                    // Remembered for the operation-type handler, which reloads rule choices only
                    // when a field has been chosen.
                    newFieldCodeComValue = event.getNewValue() == null ? null : event.getNewValue().toString();

                    // Writes ele_code and field_name into the current row and clears its
                    // default_value.
                    refeshEleRuleCurLineFieldName();

                    comboOpType.setValue("0"); //恢复至初始化值即指定值
                    if (event.getNewValue() == null || isEle(event.getNewValue().toString())) {
                        comboOpType.setEnabled(true);
                    } else {
                        comboOpType.setEnabled(false);
                    }
                    comboEleRule.setRefModel("#"); //置空

                    // Reads the code stored in the row, which reflects the choice just made.
                    if (isEle(sysBillEleRuleTable.getCurrentRow().get("field_code").toString())) {
                        isEleFlag = true;
                    }
                    else{
                    	isEleFlag = false;
                    }
                    if (isEleFlag) {
                            defaultValueCol.addControl(defValueTxt);
                    }
                    else{

                        defaultValueCol.addControl(txt);
                    }
                    // ele_code was just set from the combo by refeshEleRuleCurLineFieldName, so it
                    // is the source passed to the default value input.
                    refeshEleRuleOpType(curRowXMLData.get("valueset_type").toString(), curRowXMLData.get("ele_code").toString());
                    curRowXMLData.put("valueset_type",curRowXMLData.get("valueset_type").toString());
                    // Resetting the data redraws the rows; the current row is then reselected to
                    // keep editing on it.
                    sysBillEleRuleTable.setData(oldTableList);
                    sysBillEleRuleTable.setRowSelectionInterval(curRowIndex, curRowIndex);
                    // Set to true so this reload takes the code from fieldCodeCom, then back to
                    // false so later reloads from selection or type changes read it from the row.
                    eleRuleComboValueChangeFlag = true;
                    refreshCurLineEleRuleCom();
                    eleRuleComboValueChangeFlag = false;
                }
            });               

            // Applies a new operation type to the selected row; switching to rule authorisation
            // ("1") after a field has been chosen also reloads the rule choices from the row's
            // code.
            comboOpType.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent event) {
                    sysBillEleRuleTable.stopEditing();
                    if (sysBillEleRuleTable.getSelectedData().size() > 0) {
                        String opType = comboOpType.getValue().toString();
                        if (sysBillEleRuleTable.getCurrentRow().get("field_code") != null) {
                            refeshEleRuleOpType(opType, sysBillEleRuleTable.getCurrentRow().get("field_code").toString());
                        }
                        if (opType.equals("1") && newFieldCodeComValue != null) {
                            eleRuleComboValueChangeFlag = false;
                            refreshCurLineEleRuleCom();
                        }
                    }
                }

            });  

            // Only componentShown does work: each time the rule tab is shown, rows carrying
            // default_value_id get default_value set to that ID and the tab is rebuilt.
            tab_elerule.addComponentListener(new ComponentListener() {

                public void componentHidden(ComponentEvent e) {
                }

                public void componentMoved(ComponentEvent e) {
                }

                public void componentResized(ComponentEvent e) {
                }

                // Example: a row with default_value_id "x1" ends with default_value "x1" before
                // initEleRuleTab looks up its display record.
                public void componentShown(ComponentEvent e) {
                    for (int i = 0; eleRuleTabData != null && i < eleRuleTabData.size(); i++) {
                        XMLData modifiedRealDefValueEleRuleXML = (XMLData) eleRuleTabData.get(i);
                        if ((modifiedRealDefValueEleRuleXML.get("default_value_id") != null)) {
                            modifiedRealDefValueEleRuleXML.put("default_value", modifiedRealDefValueEleRuleXML.get("default_value_id").toString());
                        }
                    }
                    initEleRuleTab();
                }

            });           

    		// A different subsystem reloads both bill type lists with a blank first entry and
    		// resets both to blank, because a previous choice may not exist in the new list.
    		sys_id.addValueChangeListener(new ValueChangeListener()
    				{
    				    //值发生变化时，相应的改变
    					public void valueChanged(ValueChangeEvent e)
    					{
    						String tmp=(String)sys_id.getValue();
    						List billtype_list=sbtop.getBilltype(tmp);
    			    		from_billtype_id.setRefModel((Vector)billtype_list.get(0), (String[])billtype_list.get(1));   					
    			    		from_billtype_id.insertItemAt("", 0);
    			    		from_billtype_id.setValue("");	
    			    		to_billtype_id.setRefModel((Vector)billtype_list.get(0), (String[])billtype_list.get(1)); 
    			    	    to_billtype_id.insertItemAt("", 0);
    			    		to_billtype_id.setValue("");	
    					}
    				});
    		// Mirrors the load-time logic: class "0" gets the 202 table list and enables
    		// source/target fields, any other value gets the 201 list and disables them.
    		billtype_class.addValueChangeListener(new ValueChangeListener()
    				{
    				    //值发生变化时，相应的改变
    					public void valueChanged(ValueChangeEvent e)
    					{
    						String bill_form_value=(String)billtype_class.getValue();
    						if("0".equals(bill_form_value))
    			            {
    			            	List tableName_list=sbtop.geTable_name(202);    
    			                table_name.setRefModel((Vector)tableName_list.get(0), (String[])tableName_list.get(1)); 
    			                from_billtype_id.setEnabled(true);
    			    			from_ui_id.setEnabled(true);
    			    			to_billtype_id.setEnabled(true);
    			    			to_ui_id.setEnabled(true);
    			            }
    			            else
    			            {
    			            	List tableName_list=sbtop.geTable_name(201);    
    			                table_name.setRefModel((Vector)tableName_list.get(0), (String[])tableName_list.get(1)); 
    			                from_billtype_id.setEnabled(false);
    			    			from_ui_id.setEnabled(false);
    			    			to_billtype_id.setEnabled(false);
    			    			to_ui_id.setEnabled(false);
    			            }
    					}
    				});

            Calendar.getInstance().getTimeInMillis();
            
        } catch (Exception e) {
            Log.error(e.getMessage());
            e.printStackTrace();
        }
        // Fixed 650 by 550 size, centered; setVisible on this modal dialog blocks until it is
        // disposed.
        this.setResizable(false);
        this.setSize(650, 550);
        Tools.centerWindow(this);
        this.setVisible(true);
    }

    /**
     * On a left click the source's id is read by reflection through its getId method; if that
     * fails the error is logged and nothing happens. For other buttons id stays empty and no
     * branch matches.
     */
    public void mouseClicked(MouseEvent e) {
        //加载那些需要动态参照的panel
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception ex) {
                LogClient.error(ex.getMessage());
                return;
            }
        }

        // Clicking the assistant element table rebuilds the level combo's choices for it.
        if (id.equalsIgnoreCase("talbe_assistele")) {
            parentPanel.setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);
        }
        else if (id.equalsIgnoreCase("ele_rule") && e.getClickCount() == 2) {
        }
    }

    /**
     * Returns false when validation fails, when an enabled assistant element has no level, or when
     * the main save throws; nothing is saved in those cases. A failed assistant element save only
     * shows a message, and the method still saves print modes and returns true.
     */
    public boolean modifySysBillType() {
        // Later putAll calls win, so keys present in billtypecard or busvou_typecard override the
        // same keys from card_displayed.
        XMLData newCardData = this.card_displayed.getData(); 
        newCardData.putAll(billtypecard.getData());
        newCardData.putAll(busvou_typecard.getData());

        sysBillEleRuleTable.stopEditing();

        if (!inputValidated(newCardData)) {
            return false;
        }
        // 在这个步骤来整理要素定值规则中的默认值类型。
        List eleRuleList = this.sysBillEleRuleTable.getData();
        // Drops rows with no field_code, no valueset_type, a fixed type without default_value, or
        // a rule type without ele_rule_id; i-- keeps the loop on the row that shifted into the
        // removed slot. Kept rows get field_code in upper case, with "_ID" added for elements:
        // "abc" becomes "ABC_ID" when isEle("abc") is true, otherwise "ABC".
        for (int i = 0; eleRuleList != null && i < eleRuleList.size(); i++) {
            Map map = (Map) eleRuleList.get(i);
            if (!(map.get("field_code") == null || (map.get("field_code") != null && map.get("field_code").equals("")))) {
                if (!(map.get("valueset_type") == null || (map.get("valueset_type") != null && map.get("valueset_type").equals("")))) {
                    if (map.get("valueset_type").toString().equals("0") && ((map.get("default_value") == null) || (map.get("default_value") != null && map.get("default_value").equals("")))) //默认值为空(valueset_type为0表示指定值,1表示规则授权)
                    {
                        eleRuleList.remove(i);
                        i--;
                        continue;
                    }
                    else if (map.get("valueset_type").toString().equals("1") && (map.get("ele_rule_id") == null || (map.get("ele_rule_id") != null && map.get("ele_rule_id").equals("")))) //规则授权为空,我们认为当前行不存在
                    {
                        eleRuleList.remove(i);
                        i--;
                        continue;
                    }
                    else {
                        String fieldCode = map.get("field_code").toString();
                        if (this.isEle(fieldCode)) {
                            map.put("field_code", (fieldCode.toUpperCase() + "_ID")); //如果是要素,就在后面增加一个_ID
                        }
                        else { //否则就只有将小写转换为大写
                            map.put("field_code", fieldCode.toUpperCase());
                        }
                    }
                }
                else {
                    eleRuleList.remove(i);
                    i--;
                }
            }
            else {
                eleRuleList.remove(i);
                i--;
            }
        }

        // The cleaned rule rows travel with the card data to saveorUpdateSysBillType under this
        // key.
        newCardData.put("eleRuleMap", eleRuleList);
        //辅助要素信息
        // 判断是否启用辅助要素页面中“级次”非空
        List billtypeAsseles = parentPanel.getEnabledDatas(sysBilltypeAsseleTable);
        for (int i = 0; billtypeAsseles != null && i < billtypeAsseles.size(); i++) {
            Map levelNumMap = (Map) billtypeAsseles.get(i);
            String lvlNum = ((Map) billtypeAsseles.get(i)).get("level_num") == null ? "" : ((Map) billtypeAsseles.get(i)).get("level_num").toString();
            if (lvlNum == null || lvlNum.trim().equals("")) {
                MessageBox msg = new MessageBox ("启用的辅助要素的级次不能为空!", 0, 1);
                msg.setVisible(true);
                return false;
            }
        }

        // 保存单据类型及要素定制规则
        try {
            // Saves the header fields together with the rule rows in one call.
            sbtop.saveorUpdateSysBillType(newCardData);
        } catch (Exception ex) {
            MessageBox msg = new MessageBox("修改失败，请检查!", 1, 1);
            msg.setVisible(true);
            return false;
        }
        // Set only after the main save succeeds; the OK handler uses it to rebuild the tree node.
        newXmlData = newCardData;
        String billtypeId = (String) newCardData.get("billtype_id");
        // Assistant elements are saved against the saved bill type's ID as a separate step after
        // the main save.
        try {
            sbtop.updateSysBilltypeAssele(billtypeId, billtypeAsseles);
        } catch (Exception ex) {
            MessageBox msg = new MessageBox("添加辅助要素信息失败，请检查!", 1, 1);
            msg.setVisible(true);
        }
        // 保存打印方式数据
        String billtype_id=(String) newCardData.get("billtype_id");
        // The whole print mode table is saved for this bill type.
        savePrintModeData(billtype_id);
        return true;
    }

    /**
     * 表单数据验证
     */
    private boolean inputValidated(XMLData newCardData1) {
        //检测非法或者重复的类别编码
        String billTypeStr = sbtop.getBillTypeStr(parentPanel.getBilltypeClass());
        String billtypeCode = (String) newCardData1.get("billtype_code");
        String billtypeName = (String) newCardData1.get("billtype_name");
        String isNoBudget = this.nobudget.getValue().toString();
        if (billtypeCode == null || billtypeCode.equals("")) {
            MessageBox msg = new MessageBox(billTypeStr + "类型编号不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
            return false;
        }

        if (!Checker.isLogicalBusinessCode(billtypeCode)) {//检测类别编号的合法性
            MessageBox msg = new MessageBox(billTypeStr + "类型编号只允许字母、数字、中横杠-以及下横杠_!", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
            return false;
        }

        //该部分，检测类别编码规范性
        if (billtypeCode.length() % 3 != 0) {
            // Codes are built in three-character sections, so the length must be a multiple of 3:
            // "001002" (6) passes, "0010" (4) fails.
            MessageBox msg = new MessageBox(billTypeStr + "类型编号不规范,请按照三位一节输入" + billTypeStr + "类型编号!", 2, 1);
            msg.setVisible(true);
            ((FTextField) this.panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
            return false;
        }
        // Duplicate checks run only when the code differs from the loaded one, so keeping the same
        // code never matches the bill type itself.
        if (!billtypeCode.equals(this.oldXmlData.get("billtype_code"))) { //检测不相等的情况下是否重复
            if (parentPanel.isBillTypeCodeExist(billtypeCode)) {
                MessageBox msg = new MessageBox("已经存在相同的" + billTypeStr + "类型编号！", 2, 1);
                msg.setVisible(true);
                ((FTextField) this.panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
                return false;
            }

            //如果非重复,进行第二轮检测,即新编号是否已经在业务单编号或者明细编号中使用,一个类别编号只能在其中使用一次
            else if (parentPanel.isBillTypeCodeExistInAllBilltypeCodes(billtypeCode)) {
                // The second check looks at codes of the other class; the message names the class
                // that uses the code, "0" or "1".
                String msgStr = null;
                if (parentPanel.getBilltypeClass().equals("0")) {
                    msgStr = "此" + billTypeStr + "类型编号已经被明细编号占用！";
                }
                else if (parentPanel.getBilltypeClass().equals("1")) {
                    msgStr = "此" + billTypeStr + "类型编号已经被业务单编号占用！";
                }
                MessageBox msg = new MessageBox(msgStr, 2, 1);
                msg.setVisible(true);
                ((FTextField) this.panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
                return false;
            }
        }

        if (billtypeName == null || billtypeName.equals("")) {
            MessageBox msg = new MessageBox(billTypeStr + "类型名称不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) this.panel_sysbilltypeedit.getSubControl("billtype_name")).setFocus();
            return false;
        }

		//使用指标控制方式的时候，是否是需要检查指标选项不能为空
		if(Global.getSwitch01().equalsIgnoreCase("1") && isNoBudget.equals("true")){
			// When the global switch is "1", a checked no-budget box is rejected with a message.
			MessageBox msg = new MessageBox("无指标交易令类型不能为空！", 0, 1);
			msg.setVisible(true);
			return false;
		}
		
		String billtype_class=(String)newCardData1.get("billtype_class");
		if(null==billtype_class||"".equals(billtype_class))
		{
			MessageBox msg = new MessageBox("单据形式不能为空！", 2, 1);
            msg.setVisible(true);
			return false;
		}
		String billtype_name=(String)newCardData1.get("billtype_name");
		if(null==billtype_name||"".equals(billtype_name))
		{
			MessageBox msg = new MessageBox("“单据类型名称”不能为空！", 0, 1);
            msg.setVisible(true);
			return false;
		}
		
		//打印方式
		List ls=table_printmode.getData();
		// Every print mode row needs a report template.
		if(ls!=null&&ls.size()>0)
		{
			for(int i=0;i<ls.size();i++)
			{
				XMLData xd =  (XMLData)ls.get(i);
				if(xd.get("report_id")==null||"".equals(xd.get("report_id")))
				{
					MessageBox msg = new MessageBox("“打印模板”不能为空！", 0, 1);
		            msg.setVisible(true);
					return false;
				}
			}
		}
			
        //判断“打印方式”中是否有两条相同的“打印模板”
        boolean backPMD=checkPrintModeData();
        // Runs after the empty-template check, so checkPrintModeData compares only non-empty
        // report ids.
        if(!backPMD) return false;
        // 检验要素定值规则
        ls=sysBillEleRuleTable.getData();
        // Type "0" rows need default_value and all other rows need ele_rule_id; field codes, after
        // trimming, must be unique, which temp tracks. Example: "ABC " and "ABC" collide.
        Map temp = new HashMap();
		if(ls!=null&&ls.size()>0)
		{
			for(int i=0;i<ls.size();i++){
				XMLData xd =  (XMLData)ls.get(i);
				if(xd.get("valueset_type").toString().equals("0")){
					if(xd.get("default_value")==null||"".equals(xd.get("default_value")))
					{
						MessageBox msg = new MessageBox("存在默认值为空的要素定值规则！", 0, 1);
			            msg.setVisible(true);
						return false;
					}
				}else if(xd.get("ele_rule_id")==null||"".equals(xd.get("ele_rule_id")))
				{
					MessageBox msg = new MessageBox("存在规则授权为空的要素定值规则！", 0, 1);
		            msg.setVisible(true);
					return false;
				}
				// A row without field_code fails here with an exception rather than a message.
				if(temp.containsKey(xd.get("field_code").toString().trim())){
					//已经存在
					MessageBox msg = new MessageBox("定制规则中存在重复字段！", 2, 1);
		            msg.setVisible(true);
					return false;
				}
				temp.put(xd.get("field_code").toString().trim(), "1");
			}
		}
        return true;
    }

    //刷新要素类型到要素定值规则
    public void refeshFieldCombo() {
        // Rebuilds the field-code choices from the fields of the selected bill type. Each field
        // adds "+ele_code#field_code" in lower case, for example two fields give "+e1#f1+e2#f2";
        // the column then shares the combo's model so cells show the same names.
        // refeshEleRuleCurLineFieldName turns the chosen ele_code back into the field_code through
        // getNameByValue. On an exception the trace is printed and the previous choices stay.
        try {
            XMLData seletedTreeData = parentPanel.getTreeSelectData();
            String billTypeID = (String) seletedTreeData.get("billtype_id");
            this.fieldList = this.sysBillTypeService.getFieldByBillType(billTypeID);
            String strRefModel = "";
            for (int i = 0; i < this.fieldList.size(); i++) {
                strRefModel = strRefModel + "+" + ((XMLData) this.fieldList.get(i)).get("ele_code").toString().toLowerCase() + "#" + ((XMLData) this.fieldList.get(i)).get("field_code").toString().toLowerCase();
            }
            fieldCodeCom.setRefModel(strRefModel);
            fieldCodeCol.setRefModel(fieldCodeCom.getRefModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新当前行的要素名称
    public void refeshEleRuleCurLineFieldName() {
        // Does nothing when no field code is chosen. Otherwise the field name comes from the first
        // metadata row for the field code, or stays "" when there is none, and the selected row
        // gets ele_code, field_name and an empty default_value before the table is reset and the
        // row reselected.
        if (fieldCodeCom.getValue() != null) {
            XMLData newLineMap = new XMLData();
            int curIndex = sysBillEleRuleTable.getSelectedRowModelIndex();
            String eleName = "";
            String fieldCode = this.fieldCodeCom.getRefModel().getNameByValue(this.fieldCodeCom.getValue()).toUpperCase();
            XMLData metaData = dictionary.getMetaDataByCode(fieldCode);
            if(metaData != null){
                List ls = (List)metaData.get("row");
                if(ls != null && ls.size()>0){
                    eleName = (String)((XMLData)ls.get(0)).get("field_name");
                }
            }

            List eleRuleTabData = sysBillEleRuleTable.getData();

            newLineMap = (XMLData) eleRuleTabData.get(curIndex);
            newLineMap.put("ele_code", fieldCodeCom.getValue());
            newLineMap.put("field_name", eleName);
            newLineMap.put("default_value", ""); //当字段代码变化后，需要将默认值制空
            sysBillEleRuleTable.setData(eleRuleTabData);
            //刷新当前行
            sysBillEleRuleTable.setRowSelectionInterval(curIndex, curIndex);
            return;
        }
    }

    //刷新要素定值规则属性
    public void refeshEleRuleOpType(String opType, String source) {
        // Ignored for an empty type or when no row is selected. Type "0" enables the default value
        // input with the given source, copies default_value_id into a missing default_value, and
        // clears a set ele_rule_id while writing the type back into the row. Any other type
        // disables the default value input, empties default_value and enables rule choice.
        if (!opType.equals("") && sysBillEleRuleTable.getSelectedData().size() > 0) { 
            XMLData data = sysBillEleRuleTable.getCurrentRow();
            if (opType.equals("0")) {
                comboOpType.setValue("0");
                comboEleRule.setEnabled(false);
                defValueTxt.setEnabled(true);

				defValueTxt.setSource(source);
                if (data != null) {
                    XMLData curXML = sysBillEleRuleTable.getCurrentRow();
                    int curIndex = sysBillEleRuleTable.getSelectedRowModelIndex();

                    if ((curXML.get("default_value") == null) && ((curXML.get("default_value_id") != null))) {
                        curXML.put("default_value", curXML.get("default_value_id"));

                    }
                    if (curXML.get("ele_rule_id") != null) {
                        // Cleared so that modifyRow and the reselection below do not re-enter the
                        // selection handler, which would call this method again.
                        changeLineFlag = false;
                        curXML.put("ele_rule_id", "");
                        curXML.put("valueset_type", comboOpType.getValue());

                        sysBillEleRuleTable.modifyRow(curXML, curIndex);
                        sysBillEleRuleTable.setRowSelectionInterval(curIndex, curIndex);
                    }
                    changeLineFlag = true;
                }
            }
            else {
                defValueTxt.setEnabled(false);
                if (data != null)
                    data.put("default_value", "");
                comboEleRule.setEnabled(true);
                eleRuleCol.setEditable(true);
            }
        }
    }

    //增加要素定值规则行
    public void addEleRuleLine() {
        // Appends a row with fixed-value type "0" and selects it; the rule combo and default value
        // input stay disabled until a field is chosen, and the delete button is enabled because a
        // row now exists.
        sysBillEleRuleTable.stopEditing();
        this.delLineBtn.setEnabled(true);
        List listLine = new ArrayList();
        if (sysBillEleRuleTable.getData() != null) {
            listLine = sysBillEleRuleTable.getData();
        }
        XMLData map = new XMLData();
        map.put("valueset_type", "0");
        comboEleRule.setRefModel("#");
        comboEleRule.setEnabled(false);
        listLine.add(map);
        fieldCodeCom.setRefModel("");
        sysBillEleRuleTable.setData(listLine);
        sysBillEleRuleTable.setRowSelectionInterval(listLine.size() - 1, listLine.size() - 1);
        defValueTxt.setEnabled(false);
        defValueTxt.updateUI();
        sysBillEleRuleTable.getData();
    }

    /**
     * Loads the rules for one element code and rebuilds the rule combo as "id#code name" entries
     * joined by "+". Example: rules (r1, 01, A) and (r2, 02, B) give "r1#01 A+r2#02 B"; with none
     * the model becomes "#". Each rule is also appended to the end of the rule column's renderer
     * model so table cells can display rule names.
     */
    public void refreshCurLineEleRuleCom() {
    	String eleCode="";
		if(!this.eleRuleComboValueChangeFlag)
		{
            if(this.sysBillEleRuleTable.getCurrentRow().get("field_code")!=null){
                eleCode = this.sysBillEleRuleTable.getCurrentRow().get("field_code").toString().toUpperCase();
            }
            else if(this.sysBillEleRuleTable.getCurrentRow() != null && this.sysBillEleRuleTable.getCurrentRow().get("ele_code") != null){
                eleCode = this.sysBillEleRuleTable.getCurrentRow().get("ele_code").toString().toUpperCase();
            }
		}
		else
		{ 
            if(this.fieldCodeCom.getValue() != null)
				eleCode = this.fieldCodeCom.getValue().toString();
		}

        // 单引号转义后再拼入查询条件
        List eleRuleList = this.sysBillTypeService.getEleRule("and ele_code='" + eleCode.replace("'", "''") + "'");
        String strRefModel = "";
        for (int i = 0; i < eleRuleList.size(); i++) {

            strRefModel = strRefModel + "+" + ((XMLData) eleRuleList.get(i)).get("ele_rule_id").toString() + "#" + ((XMLData) eleRuleList.get(i)).get("ele_rule_code").toString()
            		+ " " + ((XMLData) eleRuleList.get(i)).get("ele_rule_name").toString();
            ((DefaultFComboBoxModel)((FBaseTableCellRenderer) eleRuleCol.getCellRenderer()).getRefModel()).insertElementAt(((XMLData) eleRuleList.get(i)).get("ele_rule_id").toString(), ((XMLData) eleRuleList.get(i)).get("ele_rule_code").toString()
            		+ " " + ((XMLData) eleRuleList.get(i)).get("ele_rule_name").toString(), ((DefaultFComboBoxModel)((FBaseTableCellRenderer) eleRuleCol.getCellRenderer()).getRefModel()).getSize());
        }
        if (strRefModel.equals("")) {
            strRefModel = "#";
        }
        else {
            // Removes the leading "+" added before the first entry.
            strRefModel = strRefModel.substring(1, strRefModel.length());
        }
        comboEleRule.setRefModel(strRefModel);
    }
    //刷新要素定制规则TAB页面
    public void initEleRuleTab() {
        // Rebuilds the rule tab from eleRuleTabData: refresh field choices, set element rows'
        // field_code from ele_code, load the table, build display records for default values,
        // reload rule choices for rule-type rows, then apply the first row's type. With no rows
        // only the delete button is disabled. Exceptions are printed and leave the tab partly
        // built.
        try {
            refeshFieldCombo();
            if (this.eleRuleTabData != null && this.eleRuleTabData.size() > 0) {
                this.sysBillEleRuleTable.stopEditing();
                // 要素行以ele_code作为field_code
                for(int i=0; i<this.eleRuleTabData.size(); i++){
                    // Element rows are keyed by their element code, so isEle and the field-code
                    // combo work on ele_code.
                    Map map = (Map)eleRuleTabData.get(i);
                    if(map.get("ele_code") != null && isEle(map.get("ele_code").toString())){
                        map.put("field_code", map.get("ele_code").toString());
                    }
                }

                this.sysBillEleRuleTable.setData(eleRuleTabData);
                List defValueColRefList = new ArrayList();
                // Rows are visited from last to first, selecting each one, so the loop ends with
                // row 0 selected; the type applied after the loop is row 0's.
                for (int i = this.eleRuleTabData.size() - 1; i >= 0; i--) {
                    this.sysBillEleRuleTable.setRowSelectionInterval(i, i);
                    XMLData curXMLData = this.sysBillEleRuleTable.getCurrentRow();
                    XMLData sourceTableMap = new XMLData();
                    if (curXMLData == null || curXMLData.get("field_code") == null) {
                        // A row without field_code is skipped. The remaining rows are still
                        // processed.
                        continue;
                    }
                    // The element's source table, from ele_source, is used to fetch the record for
                    // the stored default value; the first record found becomes its display entry.
                    sourceTableMap = dictionary.getElementSetByCode(curXMLData.get("field_code").toString());
                    String eleTable = "";
                    if (sourceTableMap != null && sourceTableMap.get("ele_source") != null
                            && curXMLData != null && curXMLData.get("default_value") != null && isEle(curXMLData.get("field_code").toString())) {
                        	defaultValueCol.addControl(defValueTxt);
                            eleTable = sourceTableMap.get("ele_source").toString();
                            //在初始化时,需要确定defValue是那一个值
                            String defValue = "";
                            defValue = curXMLData.get("default_value").toString();
                            List sourceList = sysBillTypeService.getSourceDataBySourceID(eleTable, defValue);
                            if (sourceList != null && sourceList.size() > 0) {
                                defValueColRefList.add((XMLData) sourceList.get(0));
                            }
                    }
                    else if(curXMLData != null && curXMLData.get("default_value") != null && !isEle(curXMLData.get("field_code").toString())){
                   	 // Non-element defaults are shown by their own text: chr_id and chr_name both
                   	 // hold the value.
                   	 defaultValueCol.addControl(txt);
                     XMLData curXML = new XMLData();
                     curXML.put("chr_id", curXMLData.get("default_value").toString());
                     curXML.put("chr_code", "");
                     curXML.put("chr_name", curXMLData.get("default_value").toString());
                     defValueColRefList.add(curXML);
                    }
                    // Rule-type rows reload rule choices from the row's own code, so this flag is
                    // cleared first.
                    if (((XMLData) eleRuleTabData.get(i)).get("valueset_type").toString().equals("1")) {
                        eleRuleComboValueChangeFlag = false;
                        refreshCurLineEleRuleCom();
                    }
                }
                ((TreeAssistRefModel) ((FBaseTableCellRenderer) defaultValueCol.getCellRenderer()).getRefModel()).setData(defValueColRefList);
                // The first row's type is applied with ele_code as the source when present,
                // otherwise field_code.
                if (((XMLData) eleRuleTabData.get(0)).get("ele_code") != null) {
                    refeshEleRuleOpType(((XMLData) eleRuleTabData.get(0)).get("valueset_type").toString(), ((XMLData) eleRuleTabData.get(0)).get("ele_code").toString());
                }
                else {
                    refeshEleRuleOpType(((XMLData) eleRuleTabData.get(0)).get("valueset_type").toString(), ((XMLData) eleRuleTabData.get(0)).get("field_code").toString());
                }
            }
            else {
                // With no rows there is nothing to delete.
                delLineBtn.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //供FTreeAssistInput使用
    public void addRefToDefCol(String curDefValueID) {
        // The ID is recorded before the selected record is checked, so when defValueTxt has no
        // selection the ID is still marked and later calls with that ID add nothing.
        if (selectedDefValue.get(curDefValueID) == null) {
            selectedDefValue.put(curDefValueID, "exist");
            XMLData curXMLData = defValueTxt.getSelectedData();
            if (curXMLData != null) {
                List colData = ((TreeAssistRefModel) ((FBaseTableCellRenderer) defaultValueCol.getCellRenderer()).getRefModel()).data;
                if (colData == null)
                    colData = new ArrayList();
                colData.add(curXMLData);
                ((TreeAssistRefModel) ((FBaseTableCellRenderer) defaultValueCol.getCellRenderer()).getRefModel()).setData(colData);
            }
        }
    }

    /**
     * Returns true only when the dictionary holds an element set with an ele_source for the code.
     * The code is upper-cased and cut at its first "_ID": "abc_id" becomes "ABC", "X_IDY" becomes
     * "X". An empty code returns false, and any exception, including one from a null code, also
     * yields false.
     */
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
            XMLData data = dictionary.getElementSetByCode(fieldCode);
            if (data == null || (data != null && data.get("ele_source") == null)) {
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Appends an empty print mode row and selects it; the report_id column's model is set from the
     * template input each time so the new row's cell can render template names.
     */
    public void addPrintModeLine(){
    	table_printmode.stopEditing();
    	List listLine = new ArrayList();
    	if (table_printmode.getData() != null) {
    		listLine = table_printmode.getData();
    	}
    	XMLData map = new XMLData();    	
    	listLine.add(map);
    	table_printmode.setData(listLine);
    	table_printmode.setRowSelectionInterval(listLine.size()-1,listLine.size()-1);
    	// 这个得动态加载了
    	FBaseTableColumn reportId = table_printmode.getColumnById("report_id");
		reportId.setRefModel(combo_report_id.getRefModel());
		table_printmode.updateUI();
    }

    /**
     * The column model is set before the data so loaded report ids are shown with template names.
     */
    public void getPrintModeData(String billtype_id){
    	
    	List printmode_data=sbtop.getPrintModeData(billtype_id);
    	
        FBaseTableColumn reportId = table_printmode.getColumnById("report_id");
        reportId.setRefModel(combo_report_id.getRefModel());
    	table_printmode.setData(printmode_data);
    }

    /**
     * Compares every pair of rows and stops at the first pair with equal report_id, reporting
     * 1-based row numbers; because the outer index is the smaller one on the first hit, rows 2 and
     * 4 sharing a template are reported as "第2条" and "第4条". An empty or null table passes.
     */
    public boolean checkPrintModeData(){    	
    	table_printmode.stopEditing();
    	//得到当前表中所有数据
    	List printmode_data=table_printmode.getData();
    	if(printmode_data!=null)
    	{
    		int size=printmode_data.size();
    		String report_id_i=null;
    		String report_id_j=null;
    		for(int i=0;i<size;i++)
    		{
    			XMLData tmp_i=(XMLData)printmode_data.get(i);
    			report_id_i=(String)tmp_i.get("report_id");
    			for(int j=0;j<size;j++) 
    			{   
    				if(i==j) continue;
    				XMLData tmp_j=(XMLData)printmode_data.get(j);
    				report_id_j=(String)tmp_j.get("report_id");
    				
    				if(report_id_j.equals(report_id_i))
    				{
    					MessageBox msg =null;
    					msg = new MessageBox(("第" + (i + 1) + "条数据和第" + (j + 1)+ "条数据定了同样的“打印格式”"), 2, 1);
    	                msg.setVisible(true);
    	                return false;
    				}
    			}
    		}
    	}
    	return true;
    }

    /**
     * Saves the table rows as they are, including rows the user left unchanged.
     */
    public void savePrintModeData(String billtype_id){  	
    	List printmode_data=table_printmode.getData();
    	sbtop.savePrintModeData(printmode_data, billtype_id);    	
    }

    /**
     * OK saves and, on success, replaces the selected tree node with the saved data: the old node
     * is deleted before the new one is inserted, the display card is refreshed, a message is shown
     * and the dialog closes. A failed save leaves the dialog open for correction.
     */
    public void doEvent() {
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sysBilltypeAsseleTable.stopEditing();
                if (!modifySysBillType()) {
                    return;
                }
                parentPanel.deleteTreeSelectedData();
                parentPanel.insertTreeData(newXmlData);
                parentPanel.setData4DispCard(newXmlData);
                MessageBox.msgBox(Global.mainFrame, "修改成功！", 2);
                dispose();
            }
        });

        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        btn_addline.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addEleRuleLine();
            }
        });

        // Deletes the selected rule row and reselects the same index, or the previous one when the
        // last row was deleted: with 3 rows, deleting index 2 leaves 2 rows and selects index 1.
        btn_delline.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!delLineBtn.isEnabled())
                    return;
                sysBillEleRuleTable.stopEditing();
                int selectIndex = sysBillEleRuleTable.getSelectedRowModelIndex();
                sysBillEleRuleTable.deleteSelectedRows();
                if (sysBillEleRuleTable.getData() == null) {
                    delLineBtn.setEnabled(false);
                    return;
                }
                if (selectIndex == sysBillEleRuleTable.getData().size())
                    sysBillEleRuleTable.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
                else
                    sysBillEleRuleTable.setRowSelectionInterval(selectIndex, selectIndex);
            }
        });
        // After the rule dialog closes, the tab is rebuilt from the table's current rows.
        btn_elerule.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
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
        
        // Adding a print mode row always leaves data in the table, so delete is enabled.
        btn_ok_printmode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
            	addPrintModeLine();
            	if (table_printmode.getData() != null) {
            		btn_delete_printmode.setEnabled(true);
            	} else {
            		return;
            	}
            }
        });
        
        // Deletes the selected print mode row and reselects the same index, or the previous one
        // when the last row went; an empty or null table disables delete.
        btn_delete_printmode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                table_printmode.stopEditing();
                
                int selectIndex = table_printmode.getSelectedRowModelIndex();
                
                table_printmode.deleteSelectedRows();
                
                if (table_printmode.getData() == null || table_printmode.getData().isEmpty()) {
                    btn_delete_printmode.setEnabled(false);
                    return;
                }
                
                if (selectIndex == table_printmode.getData().size())
                    table_printmode.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
                else
                    table_printmode.setRowSelectionInterval(selectIndex, selectIndex);
                
                if (table_printmode.getData() == null) {
                    btn_delete_printmode.setEnabled(false);
                    return;
                }
            }
        });
    }
    
}
