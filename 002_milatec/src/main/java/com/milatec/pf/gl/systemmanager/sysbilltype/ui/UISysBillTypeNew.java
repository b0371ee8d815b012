/*
 * Builds and runs a modal dialog that creates one new bill type record, along with its auxiliary
 * elements, element value rules and print templates. jbInit builds the controls from an XML layout
 * and fills the combo boxes from the UISysBillTypeOperation helper. It prefills the cards from the
 * tree node selected in the parent panel, if any, then registers the listeners and finally shows
 * the dialog. The OK button runs createSysBilltype, which merges the three cards, checks them with
 * inputValidated, drops incomplete rule rows, saves through the helper and inserts the result into
 * the parent tree. The flags changeLineFlag, eleRuleComboValueChangeFlag and comboValueChanged are
 * shared by the listeners so that one handler's own table or combo updates do not re-run another
 * handler's logic.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ui;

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
import java.util.HashMap;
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
 * Because the dialog is modal and jbInit ends with setVisible(true), the constructor does not
 * return until the dialog is disposed by OK or Cancel.
 */
public class UISysBillTypeNew extends JDialog {
    private static final long serialVersionUID = -544465487890015521L;
    // 业务操作类
    private UISysBillTypeOperation sbtop = new UISysBillTypeOperation();
    /** 业务单类型树 */
    private JTree tree = null;

    /**
     * Root panel created from the layout description; every other control is looked up from it or
     * from its sub cards and tables.
     */
    private FPanel panel_sysbilltypeedit = null;
    /** 卡片数据对象 */
    private XMLData xmlData = null;
    /** 业务单类型主界面 */
    private UISysBillTypeMainPanel parentPanel = null;
    /** 辅助要素界面 */
    private FTable sysBilltypeAsseleTable = null;
    /** 要素规则界面 */
    private FTitledPanel tab_elerule = null;
    /** 要素定制界面业务处理类 */
    private ISysBillType sysBillTypeService = null;
    /** 卡片界面 基本信息/要素规则 */
    private FTabbedPane tabPane = null;
    /** 要素规则列表 */
    private FTable sysBillEleRuleTable = null;
    /** 要素规则界面 删除所选行按钮 */
    private FButton delLineBtn = null;
    private FButton btn_elerule = null;// 要素规则按钮
    private FComboBox comboEleRule = null;// 要素规则 授权方案下拉框

    private FTreeAssistInput defValueTxt = null;// 要素定制界面 要素定制列表中默认值文本框
    private List fieldList = null; // 字段的List

    // 要素定制界面 要素定制列表中字段代码下拉框
    private FComboBox fieldCodeCom = null;

    private FBaseTableColumn fieldCodeCol = null;// 要素定制界面 要素定制列表中字段代码所在的Column

    /**
     * Column whose renderer holds a TreeAssistRefModel; addRefToDefCol, initEleRuleTab and the txt
     * listener put id/name entries into that model so stored default values display as names.
     */
    private FBaseTableColumn defaultValueCol = null;

    private FCheckBox enable_chk = null;// 要素定制 界面 是否可用

    /**
     * Used by addRefToDefCol as a set of default-value ids already appended to the default
     * column's ref data, so each id is appended at most once while this dialog lives.
     */
    private XMLData selectedDefValue = new XMLData();

    // Dictionary
    private IDictionary dictionary = null;

    /**
     * Set to false by refeshEleRuleOpType while it rewrites and reselects the current row, so the
     * selection listener returns early instead of re-running its refresh; it is set back to true
     * right after.
     */
    private boolean changeLineFlag = true;

    /**
     * Value type of a rule row: "0" enables the default value editor, and any other value enables
     * the element rule (authorization scheme) combo, as applied by refeshEleRuleOpType.
     */
    private FComboBox comboOpType = null;

    /**
     * Tells refreshCurLineEleRuleCom where to read the element code: true reads fieldCodeCom's
     * value, false reads the current row's field_code, or its ele_code when field_code is null.
     */
    private boolean eleRuleComboValueChangeFlag = true;

    /**
     * Column for ele_rule_id; refreshCurLineEleRuleCom appends each fetched rule to its renderer's
     * model so stored rule ids render as code and name.
     */
    private FBaseTableColumn eleRuleCol = null;

    /**
     * Last new value seen by the field code listener, null when the field was cleared; the value
     * type listener reloads the rule combo only when this is non-null.
     */
    private String newFieldCodeComValue = "";

    /**
     * Snapshot of the rule table rows taken by the element rule button just before initEleRuleTab
     * processes them.
     */
    private List eleRuleTabData = null;

    private FComboBox table_name = null; // 源表名字

    /**
     * Shared guard for the table_name and glCoaCom listeners: set true just before restoring the
     * old value after the user declines, so the change event caused by the restore skips the
     * prompt and resets the flag to false.
     */
    private boolean comboValueChanged = false;

    private FComboBox glCoaCom = null; // 会计体系
    private FCheckBox nobudget = null; // 无指标交易否
    /**
     * Whether the current rule row's field is an element according to isEle; it selects
     * defValueTxt or the plain txt field as the editor for the default value column.
     */
    private boolean isEleFlag = false;
    /**
     * Plain text editor used in the default value column for fields that are not elements; its
     * listener mirrors each typed value into the column's ref data.
     */
    private FTextField txt = new FTextField();

    private FComboBox sys_id = null; // 系统ID

    private FComboBox ui_id = null; // 业务单窗标识

    private FRadioGroup billtype_class = null; // 单据类型/业务处理标识

    private FTextField field_name = null; // 生成凭证业务标识字段名

    private FComboBox from_billtype_id = null; // 来源单据类型

    private FComboBox from_ui_id = null; // 来源单据标识

    private FComboBox to_billtype_id = null; // 参照单据类型

    private FComboBox to_ui_id = null; // 参照单据标识

    private FComboBox busvou_type_id = null; // 业务单据模板标识

    private FComboBox vou_control_id = null; // 凭证控制规则标识

    /**
     * Sub card of card_displayed holding the source and reference bill type fields;
     * createSysBilltype merges its data over card_displayed's.
     */
    private FCard billtypecard = null;

    /**
     * Sub card with the business voucher template and voucher control combos, merged last by
     * createSysBilltype.
     */
    private FCard busvou_typecard = null;

    /**
     * Main card holding the basic fields; the rule tab listener and refeshFieldCombo read
     * table_name and coa_id from it.
     */
    private FCard card_displayed;

    /**
     * Print template rows; each row's report_id must be non-empty and unique before saving, and
     * the rows are saved under the new bill type id.
     */
    private FTable table_printmode = null;

    private FTreeAssistInput combo_report_id = null; // 打印模板下拉列表

    /**
     * Adds an empty print template row and enables the delete button.
     */
    private FButton btn_ok_printmode = null;

    /**
     * Removes the selected print template rows; it is disabled once the table is empty.
     */
    private FButton btn_delete_printmode = null;
    /**
     * These four buttons are assigned in jbInit before doEvent runs, because doEvent adds
     * listeners to them.
     */
    FButton btn_ok = null;

    FButton btn_cancel = null;

    FButton btn_addline = null;

    FButton btn_delline = null;

    /**
     *
     * @param frame 父窗体
     * @param parentPanel 父面板
     * @param tree 业务单类型树
     */
    public UISysBillTypeNew(JFrame frame, final UISysBillTypeMainPanel parentPanel, JTree tree) {

        super(frame, "新增", true);// 创建模式对话框
        this.tree = tree;
        this.parentPanel = parentPanel;
        try {
            // Builds the controls and shows the dialog; any exception that escapes is only logged,
            // and the constructor still completes.
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Order matters: controls are fetched first, then lists are filled and data is prefilled, then
     * listeners are added, so the prefill itself does not trigger the table_name, sys_id or
     * billtype_class listeners. Any exception skips the remaining setup, is logged and printed,
     * and the dialog is still sized, centred and shown with whatever was built.
     */
    public void jbInit() {

        try {
            // The ids passed to createControlById and getSubControl below are resolved against
            // this layout description.
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/gl/systemmanager/sysbilltype/ui/UISysBillTypeEdit.xml", true);
            // The bill type service supplies field lists, element rules and source data; the
            // dictionary service supplies element sets and field metadata for isEle and the field
            // name lookup.
            BeanFactory billTypeFactory = BeanFactoryUtil
                    .getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
            sysBillTypeService = (ISysBillType) billTypeFactory.getBean("sys.sysBillTypeService");

            BeanFactory dictionaryFactory = BeanFactoryUtil.getBeanFactory(
                    "com/milatec/pf/dictionary/interfaces/dictionary.xml");
            dictionary = (IDictionary) dictionaryFactory.getBean("sys.dictionaryService");

            panel_sysbilltypeedit = (FPanel) factory.createControlById("panel_sysbilltypeedit");
            this.getContentPane().add(panel_sysbilltypeedit);

            card_displayed = (FCard) panel_sysbilltypeedit.getSubControl("card_displayed");
            billtypecard = (FCard) card_displayed.getSubControl("billtypecard");
            busvou_typecard = (FCard) card_displayed.getSubControl("busvou_typecard");

            // 设置系统ID下拉列表调入值
            sys_id = (FComboBox) card_displayed.getSubControl("sys_id");
            // The helper's list methods return the values as a Vector at index 0 and the display
            // names as a String[] at index 1, which is the pair setRefModel expects; the same
            // pattern repeats for every combo below.
            List app_id_list  = sbtop.getApp_id();
            sys_id.setRefModel((Vector)app_id_list.get(0),(String[])app_id_list.get(1));

            // 设置业务单窗标识下拉列表调入值
            ui_id = (FComboBox) card_displayed.getSubControl("ui_id");
            List ui_list  = sbtop.getUI();
            ui_id.setRefModel((Vector)ui_list.get(0),(String[])ui_list.get(1));

            // 单据类型/业务处理标识
            billtype_class = (FRadioGroup) card_displayed.getSubControl("billtype_class");
            field_name = (FTextField) card_displayed.getSubControl("field_name");
            field_name.setEditable(true);
            // 来源单据类型和参照单据类型
            from_billtype_id = (FComboBox) billtypecard.getSubControl("from_billtype_id");
            from_ui_id = (FComboBox) billtypecard.getSubControl("from_ui_id");
            from_ui_id.setRefModel((Vector)ui_list.get(0),(String[])ui_list.get(1));
            // Inserting an empty item at index 0 gives the combo a blank first choice, so the
            // field can stay empty.
            from_billtype_id.insertItemAt("", 0);
            to_billtype_id = (FComboBox) billtypecard.getSubControl("to_billtype_id");
            to_ui_id = (FComboBox) billtypecard.getSubControl("to_ui_id");
            to_ui_id.setRefModel((Vector)ui_list.get(0),(String[])ui_list.get(1));
            busvou_type_id = (FComboBox) busvou_typecard.getSubControl("busvou_type_id");
            List busvou_type_list  = sbtop.getBusvou_type();
            busvou_type_id.setRefModel((Vector)busvou_type_list.get(0),(String[])busvou_type_list.get(1));
            vou_control_id = (FComboBox) busvou_typecard.getSubControl("vou_control_id");
            List vou_control_id_list  = sbtop.getVou_control();
            vou_control_id.setRefModel((Vector)vou_control_id_list.get(0),(String[])vou_control_id_list.get(1));

            //控件加载完毕后 加载获取的打印模板的信息和 查询按钮
            table_printmode = (FTable) panel_sysbilltypeedit.getSubControl("table_printmode");
            combo_report_id = (FTreeAssistInput) table_printmode.getSubControl("combo_report_id");
            List combo_report_id_list  = sbtop.getReport_id();
            combo_report_id.setData(combo_report_id_list);

            btn_ok_printmode = (FButton) panel_sysbilltypeedit.getSubControl("btn_ok_printmode");
            btn_delete_printmode = (FButton) panel_sysbilltypeedit.getSubControl("btn_delete_printmode");
           btn_ok_printmode = (FButton)panel_sysbilltypeedit.getSubControl("btn_ok_printmode");
            // Alt+A triggers adding a print template row and Alt+R triggers deleting one.
            btn_ok_printmode.setMnemonic(KeyEvent.VK_A);
             btn_delete_printmode = (FButton)panel_sysbilltypeedit.getSubControl("btn_delete_printmode");
             btn_delete_printmode.setMnemonic(KeyEvent.VK_R);
            table_name = (FComboBox) card_displayed.getSubControl("table_name");
            // 会计体系
            glCoaCom = (FComboBox) card_displayed.getSubControl("coa_id");
            // Accounting system choices come from two parallel helper calls, one for ids and one
            // for display names, with a blank first entry.
            glCoaCom.setRefModel(sbtop.getGlCoaIds(), sbtop.getGlCoasDispName());
            glCoaCom.insertItemAt("", 0);

            // 默认给出单据号规则
             FComboBox billnoruleCom = (FComboBox) card_displayed.getSubControl("billnorule_id");
             // Bill number rule choices, also with a blank first entry so that no rule is
             // required.
             billnoruleCom.setRefModel(sbtop.getBillNoRuleIds(), sbtop.getBillNoRuleNames());
             billnoruleCom.insertItemAt("", 0);


            // 有选中节点时，根据其单据形式设置库表和来源/参照单据类型
            if ( tree.getSelectionCount() > 0 && parentPanel.getTreeSelectData() != null) {
                XMLData seletedData = parentPanel.getTreeSelectData();
                String billtype_class_Value = (String) seletedData.get("billtype_class");
                // The node's billtype_class picks the argument passed to geTable_name: "0" passes
                // 202 and any other value, including null, passes 201.
                if ("0".equals(billtype_class_Value)) {
                     List tableName_list = sbtop.geTable_name(202);
                  table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
                } else {
                    List tableName_list = sbtop.geTable_name(201);
                    table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
                }
                // The same class value decides whether the source and reference bill type fields
                // can be edited: only class "0" enables them.
                String bill_form_value = (String) seletedData.get("billtype_class");
                if ("0".equals(bill_form_value)) {
                    List tableName_list = sbtop.geTable_name(202);
                    table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
                    from_billtype_id.setEnabled(true);
                    from_ui_id.setEnabled(true);
                    to_billtype_id.setEnabled(true);
                    to_ui_id.setEnabled(true);
                } else {
                    List tableName_list = sbtop.geTable_name(201);
                    table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
                    from_billtype_id.setEnabled(false);
                    from_ui_id.setEnabled(false);
                    to_billtype_id.setEnabled(false);
                    to_ui_id.setEnabled(false);
                }

                // The source and reference bill type lists are filtered by the node's system id
                // and are left unchanged when the node has none.
                String sys_id_Value = (String) seletedData.get("sys_id");
                if(sys_id_Value!=null){
                    List billtype_list = sbtop.getBilltype(sys_id_Value);
                    from_billtype_id.setRefModel((Vector)billtype_list.get(0),(String [])billtype_list.get(1));
                    from_billtype_id.insertItemAt("", 0);
                    to_billtype_id.setRefModel((Vector)billtype_list.get(0),(String [])billtype_list.get(1));
                    to_billtype_id.insertItemAt("", 0);
                }
                 // 先清空 billtypecard，再分别给各卡片设置数据
                 billtypecard.setData(null);
                // Each card picks its own fields out of the same node data.
                card_displayed.setData(seletedData);
                billtypecard.setData(seletedData);
                busvou_typecard.setData(seletedData);
                String billtype_id_tmp = (String)seletedData.get("billtype_id");
                // The node's print template rows are loaded here and later saved under the newly
                // generated billtype_id, so they are copied rather than moved.
                getPrintModeData(billtype_id_tmp);
            }
            else{
                 // With no selection the dialog starts as class "0", matching the 202 table list
                 // and the enabled source and reference fields.
                 billtype_class.setValue("0");//默认给一个值。
                 List tableName_list = sbtop.geTable_name(202);
                 table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));

                 // The bill type lists follow whatever system id the combo holds initially; unlike
                 // the selected-node path, no blank first entry is inserted here.
                 String sys_id_Value = (String) sys_id.getValue();
                 List billtype_list = sbtop.getBilltype(sys_id_Value);
                 from_billtype_id.setRefModel((Vector)billtype_list.get(0),(String [])billtype_list.get(1));

                 to_billtype_id.setRefModel((Vector)billtype_list.get(0),(String [])billtype_list.get(1));
            }

            

            // 辅助要素
            sysBilltypeAsseleTable = (FTable) panel_sysbilltypeedit.getSubControl("talbe_assistele");
            sysBilltypeAsseleTable
                    .setData(sbtop.getAssistSysElementsWithMaxLevelNum());
            // sysBilltypeAsseleTable的checkbox不是由单击行事件操纵的
            sysBilltypeAsseleTable.setCheckBoxAffectedByClickRow(false);

            // 要素规则的Titled面板
            tab_elerule = (FTitledPanel) panel_sysbilltypeedit
                    .getSubControl("tab_elerule");
            sysBillEleRuleTable = (FTable) panel_sysbilltypeedit
                    .getSubControl("table_sysbillelerule");

            // 授权方案Combobox
            comboEleRule = (FComboBox) sysBillEleRuleTable
                    .getSubControl("combo_ele_rule_id");
            // 要素规则列表中删除所选行按钮
            delLineBtn = (FButton) panel_sysbilltypeedit.getSubControl("btn_delline");

            // 要素规则列表中默认值文本框
            defValueTxt = (FTreeAssistInput) sysBillEleRuleTable
                    .getSubControl("text_default_value");

            // 要素规则列表中字段代码下拉框
            fieldCodeCom = (FComboBox) sysBillEleRuleTable
                    .getSubControl("combo_field_code");
            // 要素规则列表中字段代码所在的Column
            fieldCodeCol = (FBaseTableColumn) sysBillEleRuleTable
                    .getSubControl("field_code");

            defValueTxt = (FTreeAssistInput) sysBillEleRuleTable
                    .getSubControl("text_default_value");
            defaultValueCol = (FBaseTableColumn) sysBillEleRuleTable
                    .getSubControl("default_value");

            comboOpType = (FComboBox) sysBillEleRuleTable
                    .getSubControl("combo_value_type");

            eleRuleCol = (FBaseTableColumn) sysBillEleRuleTable
                    .getSubControl("ele_rule_id");

            btn_elerule = (FButton) panel_sysbilltypeedit
                    .getSubControl("btn_elerule");

            // 无指标交易否
            nobudget = (FCheckBox) panel_sysbilltypeedit.getSubControl("is_needchecknobudget");
            // The no-budget checkbox is shown in every case; inputValidated reads it.
            nobudget.setVisible(true);
            tabPane = (FTabbedPane) panel_sysbilltypeedit
                    .getSubControl("tabpane_billtype");

            // 业务处理类型不显示要素规则页签，否则设置卡片标题
            if ("1".equals(parentPanel.getBilltypeClass())) {
                tabPane.removeTabAt(1);
            } else {
                FLabel label = (FLabel) panel_sysbilltypeedit
                        .getSubControl("sysbilltypelabel");
                label.setTitle("单 据 类 型 卡 片");
            }

            FComboBox levelNumComboBox = (FComboBox) sysBilltypeAsseleTable
                    .getSubControl("level_num_combobox");
            // Each time the level number combo gains focus, the parent panel rebuilds its choices
            // for the assist table; mouseClicked does the same on a click on the table.
            levelNumComboBox.addDataFieldFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    parentPanel
                            .setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);
                }

                public void focusLost(FocusEvent e) {
                }
            });

            // 如果源表改变，则要素定制清空
            table_name.addValueChangeListener(new ValueChangeListener() {
               
                // Rule rows depend on the source table, so changing it with rules present asks the
                // user first. Result 1 clears the rules, and any other answer restores the old
                // value under the comboValueChanged guard. With no rule data the handler only
                // resets the guard.
                public void valueChanged(ValueChangeEvent arg0) {
                    if (sysBillEleRuleTable.getData() != null
                            && !comboValueChanged) {
                        MessageBox msg = new MessageBox(
                                "改变当前值会置空已经设置的要素规则,是否继续?",
                                3, 3);

                        msg.setVisible(true);

                        if (msg.result == 1) {
                            sysBillEleRuleTable.setData((List) null);
                        } else {
                            comboValueChanged = true;
                            Object obj = arg0.getOldValue();
                            table_name.setValue(obj);
                        }
                    } else {
                        comboValueChanged = false;
                    }
                }
            });

            // 系统ID改变 改变 来源单据类型 和 参照单据类型的下拉列表值
            sys_id.addValueChangeListener(new ValueChangeListener() {
               
                // The source and reference bill type lists are reloaded for the new system id,
                // each with a blank first entry, which drops the earlier choices.
                public void valueChanged(ValueChangeEvent arg0) {
                    // 设置来源单据类型和参照单据类型下拉列表初始值
                    String tmp = (String)sys_id.getValue();
                    List billtype_list = sbtop.getBilltype(tmp);
                    from_billtype_id.setRefModel((Vector)billtype_list.get(0),(String [])billtype_list.get(1));
                    from_billtype_id.insertItemAt("", 0);
                    to_billtype_id.setRefModel((Vector)billtype_list.get(0),(String [])billtype_list.get(1));
                    to_billtype_id.insertItemAt("", 0);
                }
            });

            // 单据形式改变，改变库表下拉列表以及 来源单据类型和参照单据类型 的可编辑性
            billtype_class.addValueChangeListener(new ValueChangeListener() {
               
                // Applies the same rule as the prefill: class "0" passes 202 to geTable_name and
                // enables the source and reference fields, and every other class passes 201 and
                // disables them.
                public void valueChanged(ValueChangeEvent arg0) {
                    String bill_form_value = (String) billtype_class
                            .getValue();
                    if ("0".equals(bill_form_value)) {
                       
                        List tableName_list = sbtop.geTable_name(202);
                        table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
                        from_billtype_id.setEnabled(true);
                        from_ui_id.setEnabled(true);
                        to_billtype_id.setEnabled(true);
                        to_ui_id.setEnabled(true);
                    } else {
                       
                        List tableName_list = sbtop.geTable_name(201);
                        table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
                        from_billtype_id.setEnabled(false);
                        from_ui_id.setEnabled(false);
                        to_billtype_id.setEnabled(false);
                        to_ui_id.setEnabled(false);
                    }
                }
            });

            // 如果会计体系改变，则要素定制清空
            glCoaCom.addValueChangeListener(new ValueChangeListener() {
               
                // Same confirm-or-restore logic as the table_name listener, sharing the
                // comboValueChanged guard, because rule rows also depend on the accounting system.
                public void valueChanged(ValueChangeEvent arg0) {
                    if (sysBillEleRuleTable.getData() != null
                            && !comboValueChanged) {
                        MessageBox msg = new MessageBox(
                                "改变当前值会置空已经设置的要素规则,是否继续?",
                                3, 3);

                        msg.setVisible(true);

                        if (msg.result == 1) {
                            sysBillEleRuleTable.setData((List) null);
                        } else {
                            comboValueChanged = true;
                            Object obj = arg0.getOldValue();
                            glCoaCom.setValue(obj);
                        }
                    } else {
                        comboValueChanged = false;
                    }
                }
            });

            // Each button is fetched and given its mnemonic here, before doEvent needs it.
            btn_ok = (FButton) panel_sysbilltypeedit.getSubControl("btn_ok");
             btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel = (FButton) panel_sysbilltypeedit
                    .getSubControl("btn_cancel");
             btn_cancel.setMnemonic(KeyEvent.VK_C);
                btn_addline = (FButton) panel_sysbilltypeedit.getSubControl(
                                "btn_addline");
                btn_addline.setMnemonic(KeyEvent.VK_A);
             btn_delline = (FButton) panel_sysbilltypeedit
                    .getSubControl("btn_delline");
             btn_delline.setMnemonic(KeyEvent.VK_R);
                btn_elerule = (FButton) panel_sysbilltypeedit
                        .getSubControl("btn_elerule");
                btn_elerule.setMnemonic(KeyEvent.VK_E);
            // Registers the button actions; it must run after btn_ok, btn_cancel, btn_addline,
            // btn_delline and btn_elerule are assigned, or it fails on a null field.
            doEvent(); // 事件监听
            // 给表要素规则添加行监听，
            sysBillEleRuleTable.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent arg0) {

                    ((TreeAssistRefModel) ((FBaseTableCellRenderer) (defaultValueCol
                            .getCellRenderer()))
                            .getRefModel()).getData();

                    // Ends any open cell edit first so that getCurrentRow reflects the typed
                    // value.
                    sysBillEleRuleTable.stopEditing();
                    // While refeshEleRuleOpType rewrites the row, changeLineFlag is false and the
                    // refresh is skipped.
                    if (!changeLineFlag) {
                        return;
                    }

                    // Only the final, non-adjusting event of a selection change is handled here,
                    // whether it comes from the mouse, the keyboard or setRowSelectionInterval in
                    // code. Events still adjusting skip the refresh below.
                    if (!arg0.getValueIsAdjusting()) {

                        sysBillEleRuleTable.stopEditing();
                        fieldCodeCom.getValue();

                        XMLData curRowXMLData = new XMLData();
                        // With no current row, for example after the last row was removed, nothing
                        // is reconfigured.
                        if (sysBillEleRuleTable.getCurrentRow() == null) {
                            return;
                        }

                        curRowXMLData = sysBillEleRuleTable.getCurrentRow();
                        // Rows without a valueset_type are left as they are. A row whose
                        // field_code is null is treated like an element field, so its type combo
                        // is enabled.
                        if (curRowXMLData.get("valueset_type") != null) {
                            if ((curRowXMLData.get("field_code") == null || isEle(
                                    curRowXMLData.get("field_code").toString()))) {
                                comboOpType.setEnabled(true);
                                isEleFlag = true;
                            } else {
                                comboOpType.setEnabled(false);
                                isEleFlag = false;
                            }

                            // For a non-blank field code, element fields get the tree input as
                            // their default editor, and the row's default_value_id is added to the
                            // column's ref data. Non-element fields get the plain text field. The
                            // row's type is then reapplied, and type "1" reloads the rules for its
                            // field.
                            if (curRowXMLData.get("field_code") != null
                                    && !curRowXMLData.get("field_code")
                                            .toString().equals("")) {

                                if (isEleFlag) {
                                    if (curRowXMLData.get("default_value_id") != null) {
                                        addRefToDefCol(curRowXMLData.get(
                                                "default_value_id").toString());
                                    }
                                    defaultValueCol.addControl(defValueTxt);
                                } else {
                                    defaultValueCol.addControl(txt);
                                }

                                refeshEleRuleOpType(curRowXMLData.get(
                                        "valueset_type").toString(),
                                        curRowXMLData.get("field_code")
                                                .toString());
                                if (curRowXMLData.get("valueset_type")
                                        .toString().equals("1")) {
                                    refreshCurLineEleRuleCom();
                                }
                            } else {

                                // A row with a blank field code cannot hold a rule or a default,
                                // so both editors are cleared and disabled and the type is reset
                                // to "0".
                                comboEleRule.setValue("");
                                comboEleRule.setEnabled(false);
                                defValueTxt.setSource("");
                                defValueTxt.setEnabled(false);
                                comboOpType.setValue("0");
                                comboOpType.setEnabled(false);
                            }
                        }

                        fieldCodeCom.getValue();

                    }

                }

            });
            // Every change appends {chr_id: value, chr_code: "", chr_name: value} to the default
            // column's ref data, so typed text renders as itself. Entries accumulate and earlier
            // values are kept.
            txt.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent arg0) {
                    List colData = ((TreeAssistRefModel) ((FBaseTableCellRenderer) (defaultValueCol
                            .getCellRenderer()))
                            .getRefModel()).data;

                    if (colData == null) {
                        colData = new ArrayList();
                    }

                    XMLData xml = new XMLData();
                    xml.put("chr_id", txt.getValue());
                    xml.put("chr_code", "");
                    xml.put("chr_name", txt.getValue());
                    colData.add(xml);

                    ((TreeAssistRefModel) ((FBaseTableCellRenderer) (defaultValueCol
                            .getCellRenderer()))
                            .getRefModel()).setData(colData);
                }

            });
            // 给要素定制列表中字段代码注册一个监听
            fieldCodeCom.addValueChangeListener(new ValueChangeListener() {

                // When a row's field code changes, the code is checked for duplicates and the row
                // is reset for the new field.
                public void valueChanged(ValueChangeEvent arg0) {
                    sysBillEleRuleTable.stopEditing();
                    List oldTableList = sysBillEleRuleTable.getData();
                    int curRowIndex = sysBillEleRuleTable.getCurrentRowIndex();
                    List oldTableList2 = new ArrayList();
                    XMLData curRowXMLData = sysBillEleRuleTable.getCurrentRow();
                    int all = 0;

                    // The current row's field_code is compared with every row, itself included,
                    // and all counts the matches. For field codes [a, b, a] with row 2 current,
                    // the match at i=0 makes all 1, and the match at i=2 then shows the error.
                    for (int i = 0; oldTableList != null
                            && i < oldTableList.size(); i++) {
                        if (((XMLData) oldTableList.get(curRowIndex)).get(
                                "field_code")
                                .equals(((XMLData) oldTableList.get(i))
                                        .get("field_code"))) {
                            if (all == 1) {
                                MessageBox msg = new MessageBox(
                                        "不能给同一个字段重复设置定制规则！",
                                        2, 1);
                                msg.setVisible(true);

                                // On a duplicate the current row loses its field_code, the table
                                // is reloaded and the same row is reselected, and the handler
                                // stops before any other update.
                                XMLData data = (XMLData) oldTableList
                                        .get(curRowIndex);
                                data.remove("field_code");
                                oldTableList.remove(curRowIndex);
                                oldTableList.add(curRowIndex, data);
                                sysBillEleRuleTable.setData(oldTableList);
                                sysBillEleRuleTable.setRowSelectionInterval(
                                        curRowIndex, curRowIndex);
                                return;
                            }
                            all++;
                        }// end if (字段相等)
                        if (i != curRowIndex) {
                            XMLData xml = (XMLData) ((XMLData) oldTableList
                                    .get(i)).clone();
                            oldTableList2.add(xml);
                        }
                    }

                    // The value is recorded for the value type listener; it is null when the combo
                    // was cleared.
                    newFieldCodeComValue = arg0.getNewValue() == null ? null : arg0.getNewValue().toString();
                    // Writes ele_code and field_name for the new field into the current row and
                    // clears its default_value.
                    refeshEleRuleCurLineFieldName();

                    // A new field always starts as a direct default value (type "0"). The type can
                    // only be changed for element fields or an empty field.
                    comboOpType.setValue("0");
                    if (arg0.getNewValue() == null
                            || isEle(arg0.getNewValue().toString())) {

                        comboOpType.setEnabled(true);
                    } else {
                        comboOpType.setEnabled(false);
                    }
                    // "#" is the same empty model string that refreshCurLineEleRuleCom uses when
                    // there are no rules, so choices from the previous field are dropped.
                    comboEleRule.setRefModel("#");

                    if (isEle(sysBillEleRuleTable.getCurrentRow().get(
                            "field_code").toString())) {
                        isEleFlag = true;
                    } else {

                        isEleFlag = false;
                    }

                    if (isEleFlag) {
                        defaultValueCol.addControl(defValueTxt);
                    } else {
                        defaultValueCol.addControl(txt);
                    }

                    // curRowXMLData was taken before the row was rewritten above, so its
                    // valueset_type and ele_code drive this refresh.
                    refeshEleRuleOpType(
                            curRowXMLData.get("valueset_type").toString(),
                            curRowXMLData.get("ele_code").toString());
                    curRowXMLData.put("valueset_type", curRowXMLData.get(
                            "valueset_type").toString());

                    // The table is reloaded and the row reselected, then the rule combo is
                    // refreshed with the flag set to true so that the element code comes from
                    // fieldCodeCom's value. The flag is then set to false, so later refreshes read
                    // from the row.
                    sysBillEleRuleTable.setData(oldTableList);
                    sysBillEleRuleTable.setRowSelectionInterval(curRowIndex,
                            curRowIndex);
                    eleRuleComboValueChangeFlag = true;
                    refreshCurLineEleRuleCom();
                    eleRuleComboValueChangeFlag = false;

                }
            });
            comboOpType.addValueChangeListener(new ValueChangeListener() {
               
                // Applies the chosen type to the selected row. For type "1" with a known field,
                // the rules are reloaded with the code read from the current row.
                public void valueChanged(ValueChangeEvent arg0) {
                    sysBillEleRuleTable.stopEditing();
                    if (sysBillEleRuleTable.getSelectedData().size() > 0) {
                        String opType = comboOpType.getValue().toString();
                        if (sysBillEleRuleTable.getCurrentRow().get("field_code") != null) {
                            refeshEleRuleOpType(
                                    opType,
                                    sysBillEleRuleTable.getCurrentRow()
                                            .get("field_code").toString());
                        }
                        if (opType.equals("1")) {
                            if (newFieldCodeComValue != null) {
                                eleRuleComboValueChangeFlag = false;
                                refreshCurLineEleRuleCom();
                            }
                        }
                    }
                }
            });
            tab_elerule.addComponentListener(new ComponentListener() {

                public void componentHidden(ComponentEvent arg0) {
                }

                public void componentMoved(ComponentEvent arg0) {
                }

                public void componentResized(ComponentEvent arg0) {
                }

                // The rule tab needs both a source table and an accounting system, because its
                // field list is derived from them. If either is empty, the first tab is reselected
                // and the user is told why.
                public void componentShown(ComponentEvent arg0) {

                    // 要素规则面板显示前，检查库表和要素口径是否填写
                    // 没填写不让看到要素规则面板并提示
                    XMLData xmlData = card_displayed.getData();
                    if (xmlData.get("table_name").toString().equals("")
                            || xmlData.get("coa_id").toString().equals("")) {
                        tabPane.setSelectedIndex(0);
                        MessageBox msg = new MessageBox("添加要素规则前请先设置业务口径和物理表!",
                                0, 1);
                        msg.setVisible(true);
                    } else {
                        // Fields are loaded only when the tab is shown. The delete button starts
                        // disabled until a row is added.
                        refeshFieldCombo();
                        delLineBtn.setEnabled(false);
                    }

                }
            });

            // Each chosen default value is added to the column's ref data, once per id, so the
            // cell can render its name.
            defValueTxt.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent arg0) {
                    addRefToDefCol(defValueTxt.getValue().toString());

                }
            });
            // 为按钮注册鼠标监听
            List btn = UITools.getControlByType(UISysBillTypeNew.this, "button");
            for (int i = 0; i < btn.size(); i++) {
                ((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
                        UISysBillTypeNew.this));
            }
            FButton btn_ok = (FButton) panel_sysbilltypeedit
                    .getSubControl("btn_ok");
            // Enter pressed anywhere in the focused window goes to a RefActionListener bound to
            // this dialog.
            btn_ok.registerKeyboardAction(new RefActionListener(
                    UISysBillTypeNew.this), KeyStroke.getKeyStroke(
                    KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            e.printStackTrace();
        }
        this.setResizable(false);
        this.setSize(650, 550);
        Tools.centerWindow(this);// 让它居中
        // The dialog is modal, so this call blocks jbInit and the constructor until the dialog is
        // disposed.
        this.setVisible(true);// 显示UI界面
    }

    /**
     * Only a left click reads the source's id, by calling getId reflectively; other buttons leave
     * the id empty and do nothing. If the reflective call fails, the error is logged and the
     * method returns. A click on the assist table refreshes its level number choices.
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

        if (id.equalsIgnoreCase("talbe_assistele")) {
            parentPanel.setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);
        }
    }

    /**
     * 添加业务单据类型
     *
     * @return 是否创建成功
     */
    public boolean createSysBilltype() {
        // 合并各卡片中的数据
        XMLData newCardData = card_displayed.getData();
        // The later cards are merged over card_displayed, so a key present in several cards takes
        // the value from busvou_typecard, then billtypecard.
        newCardData.putAll(billtypecard.getData());
        newCardData.putAll(busvou_typecard.getData());

        // A failed check leaves the dialog open, because the OK handler returns when this method
        // reports false.
        if (!inputValidated(newCardData)) {
            return false;
        }

        // 启用的辅助要素
        List billtypeAsseles = parentPanel.getEnabledDatas(sysBilltypeAsseleTable);
        // 启用的辅助要素必须设置级次
        for (int i = 0; billtypeAsseles != null && i < billtypeAsseles.size(); i++) {
            // Any enabled assist element whose level number is missing or only whitespace stops
            // the save before anything is written.
            String lvlNum = (String) ((XMLData) billtypeAsseles.get(i)).get("level_num");
            if (lvlNum == null || lvlNum.trim().equals("")) {
                MessageBox msg = new MessageBox("启用的辅助要素的级次不能为空!",
                                        0, 1);
               msg.setVisible(true);
                return false;
            }
        }


        // The new record always gets a freshly generated id, replacing any billtype_id copied from
        // the selected node.
        newCardData.remove("billtype_id");
        newCardData.put("billtype_id", UUIDRandom.generate());

        // Ends any open cell edit so the typed value is included in the rows read next.
        sysBillEleRuleTable.stopEditing();
        List eleRuleList = sysBillEleRuleTable.getData();

        // 去掉不完整的要素规则，并转换字段代码
        for (int i = 0; eleRuleList != null && i < eleRuleList.size(); i++) {
            Map map = (Map) eleRuleList.get(i);
            if (map.get("field_code") == null
                    || (map.get("field_code") != null && map.get("field_code")
                            .equals(""))
                    || map.get("valueset_type") == null
                    || (map.get("valueset_type") != null && map.get(
                            "valueset_type").equals(""))) {
                eleRuleList.remove(i);
                i--;
                continue;
            } else {

                if (map.get("valueset_type").toString().equals("0")) {
                    if (map.get("default_value") == null
                            || (map.get("default_value") != null && map.get(
                                    "default_value").equals(""))) {
                        eleRuleList.remove(i);
                        i--;
                        continue;
                    }

                } else if (map.get("valueset_type").toString().equals("1")) {
                    if (map.get("ele_rule_id") == null
                            || (map.get("ele_rule_id") != null && map.get(
                                    "ele_rule_id").equals(""))) {
                        eleRuleList.remove(i);
                        i--;
                        continue;
                    }
                }

                // Field codes are stored in upper case, and element fields get an _ID suffix. For
                // example, an element field "dept" becomes "DEPT_ID", while a plain field "remark"
                // becomes "REMARK".
                String fieldCode = map.get("field_code").toString();
                if (isEle(fieldCode)) {
                    map.put("field_code", fieldCode.toUpperCase() + "_ID");
                } else {
                    map.put("field_code", fieldCode.toUpperCase());
                }
            }
        }

        // The kept rule rows travel inside the record under eleRuleMap, so a single save call
        // writes them along with the bill type.
        newCardData.put("eleRuleMap", eleRuleList);

        try {
            // If the main save fails, the user is told and the method returns false; the tree,
            // assist elements and print templates are left untouched.
            sbtop.saveorUpdateSysBillType(newCardData);
        } catch (Exception ex) {
            MessageBox msg = new MessageBox("创建失败，请检查!",
                    1, 1);
            msg.setVisible(true);
            return false;
        }

        // 更新数据
        xmlData = newCardData;
        parentPanel.insertTreeData(xmlData);
        // 用newCardData里面的billtype_id，更新辅助要素信息
        String billtypeId = ((String) newCardData.get("billtype_id"));

        // A failure here only shows a warning. The bill type stays saved and the method still
        // returns true.
        try {
            sbtop.updateSysBilltypeAssele(billtypeId, billtypeAsseles);
        } catch (Exception ex) {
            MessageBox msg = new MessageBox("添加辅助要素信息失败，请检查!",
                    1, 1);
            msg.setVisible(true);
        }

        // 保存打印模板设置信息
        String billtype_id = (String) newCardData.get("billtype_id");
        // Print templates are saved last, under the generated id.
        savePrintModeData(billtype_id);
        return true;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows a message and,
     * for the code and name fields, moves the focus there. The bill type code must be non-empty,
     * match isLogicalBusinessCode and have a length that is a multiple of 3. It must also be new
     * in the parent panel and unused by the other bill type class.
     */
    private boolean inputValidated(XMLData newCardData) {
        String billTypeStr = sbtop.getBillTypeStr(parentPanel.getBilltypeClass());
        String billtypeCode = (String) newCardData.get("billtype_code");
        String billtypeName = (String) newCardData.get("billtype_name");
        String isNoBudget = nobudget.getValue().toString();
        if (billtypeCode == null || billtypeCode.equals("")) {
            MessageBox msg = new MessageBox(billTypeStr + "类型编号不能为空！",
                    0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysbilltypeedit.getSubControl("billtype_code"))
                    .setFocus();
            return false;
        }
        if (!Checker.isLogicalBusinessCode(billtypeCode)) {
            MessageBox msg = new MessageBox(billTypeStr
                    + "类型编号只允许字母、数字、中横杠-以及下横杠_!",
                    2, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysbilltypeedit.getSubControl("billtype_code"))
                    .setFocus();
            return false;
        }
        // Codes are made of three-character segments: "001002" (length 6) passes, while "0010"
        // (length 4) is rejected.
        if (billtypeCode.length() % 3 != 0) {
            MessageBox msg = new MessageBox(billTypeStr + "类型编号不规范,请按照三位一节输入"
                    + billTypeStr + "类型编号!", 3,
                    1);
            msg.setVisible(true);

            ((FTextField) panel_sysbilltypeedit.getSubControl("billtype_code"))
                    .setFocus();
            return false;
        }
        if (parentPanel.isBillTypeCodeExist(billtypeCode)) {
            MessageBox msg = new MessageBox("已经存在相同的" + billTypeStr + "类型编号！",
                    2, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysbilltypeedit.getSubControl("billtype_code"))
                    .setFocus();
            return false;
        }
        // 单据类型编号不能被明细单编码或业务单编码占用，标识：billtype_class
        if (parentPanel.isBillTypeCodeExistInAllBilltypeCodes(billtypeCode)) {
            String msgStr = null;

            // The message names whichever class holds the code, based on the parent panel's
            // current class. For any class other than "0" and "1", msgStr stays null.
            if (parentPanel.getBilltypeClass().equals("0")) {
                msgStr = "此" + billTypeStr + "类型编号已经被明细编号占用！";// 明细
            } else if (parentPanel.getBilltypeClass().equals("1")) {
                msgStr = "此" + billTypeStr + "类型编号已经被业务单编号占用！";// 业务处理
            }
            MessageBox msg = new MessageBox(msgStr, 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysbilltypeedit.getSubControl("billtype_code"))
                    .setFocus();
            return false;
        }

        if (billtypeName == null || billtypeName.equals("")) {
            MessageBox msg = new MessageBox(billTypeStr + "类型名称不能为空！",
                    0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysbilltypeedit.getSubControl("billtype_name"))
                    .setFocus();
            return false;
        }

        // 检查是否选择了无指标
        if (Global.getSwitch01().equalsIgnoreCase("1")
                && isNoBudget.equals("true")) {
            MessageBox msg = new MessageBox("无指标交易令类型不能为空！",
                    0, 1);
            msg.setVisible(true);
            return false;
        }

        String billtype_class = (String) newCardData.get("billtype_class");
        if (null == billtype_class || "".equals(billtype_class)) {
            MessageBox msg = new MessageBox("单据形式不能为空！",
                    0, 1);
            msg.setVisible(true);
            return false;
        }

        String billtype_name = (String) newCardData.get("billtype_name");
        if (null == billtype_name || "".equals(billtype_name)) {
            MessageBox msg = new MessageBox("“单据类型名称”不能为空！",
                    0, 1);
            msg.setVisible(true);
            return false;
        }
        // 检查打印模板是否重复
        boolean backPMD = checkPrintModeData();
        if (!backPMD) {
            return false;
        }

        List ls = table_printmode.getData();

        if (ls != null && ls.size() > 0) {
            for (int i = 0; i < ls.size(); i++) {
                XMLData xd = (XMLData) ls.get(i);
                if (xd.get("report_id") == null
                        || "".equals(xd.get("report_id"))) {
                    MessageBox msg = new MessageBox("“打印模板”不能为空！",
                            0,
                            1);
                    msg.setVisible(true);
                    return false;
                }
            }
        }
        // 检查要素规则填写是否完整
        ls = sysBillEleRuleTable.getData();
        Map temp = new HashMap();
        if (ls != null && ls.size() > 0) {
            for (int i = 0; i < ls.size(); i++) {
                XMLData xd = (XMLData) ls.get(i);
                if (xd.get("field_code") == null) {
                    continue;
                }
                if (xd.get("valueset_type").toString().equals("0")) {
                    if (null == xd.get("default_value")
                            || "".equals(xd.get("default_value"))) {
                        MessageBox msg = new MessageBox(
                                "存在默认值为空的要素定值规则！",
                                0,
                                1);
                        msg.setVisible(true);
                        return false;
                    }
                } else {
                    if (null == xd.get("ele_rule_id")
                            || "".equals(xd.get("ele_rule_id"))) {
                        MessageBox msg = new MessageBox(
                                "存在规则授权为空的要素定值规则！",
                                0,
                                1);
                        msg.setVisible(true);
                        return false;
                    }
                }
                if (temp.containsKey(xd.get("field_code").toString().trim())) {
                    MessageBox msg = new MessageBox("定制规则中存在重复字段！",
                            2, 1);
                    msg.setVisible(true);
                    return false;
                }
                temp.put(xd.get("field_code").toString().trim(), "1");
            }
        }

        return true;
    }

    /**
     * 刷新 字段下拉框
     */
    public void refeshFieldCombo() {
        // Fetches the fields for the current accounting system and source table and builds a
        // "+value#name" string, lower-cased, with ele_code as the value and field_code as the
        // name. For example, the row {ele_code: DEPT, field_code: DEPT_ID} gives "+dept#dept_id".
        // The column shares the combo's model, so cells show the names. Errors are printed and the
        // combo is left as it was.
        try {
            xmlData = card_displayed.getData();
            String coaID = (String) xmlData.get("coa_id");
            String sourceName = (String) xmlData.get("table_name");
            fieldList = sysBillTypeService.getFieldByCoaAndSource(coaID,
                    sourceName);
            String strRefModel = "";
            for (int i = 0; i < fieldList.size(); i++) {
                strRefModel += "+"
                        + ((XMLData) fieldList.get(i)).get("ele_code")
                                .toString().toLowerCase() + "#"
                        + ((XMLData) fieldList.get(i)).get("field_code")
                                .toString().toLowerCase();
            }
            fieldCodeCom.setRefModel(strRefModel);
            fieldCodeCol.setRefModel(fieldCodeCom.getRefModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新当前行授权方案下拉框中的数据
    public void refreshCurLineEleRuleCom() {
        // The element code comes from the row or from fieldCodeCom, depending on
        // eleRuleComboValueChangeFlag. The matching rules are then fetched, built into a
        // "value#name" string for comboEleRule, and appended to the rule column's renderer model,
        // where entries accumulate across calls. For rules (r1, 01, A) and (r2, 02, B), the string
        // goes from "+r1#01 A+r2#02 B" to "r1#01 A+r2#02 B" once the leading "+" is cut off; with
        // no rules it is "#".
        String eleCode = "";

        if (!eleRuleComboValueChangeFlag) {
            if (sysBillEleRuleTable.getCurrentRow().get("field_code") != null) {
                eleCode = sysBillEleRuleTable.getCurrentRow().get(
                        "field_code").toString().toUpperCase();
            } else {
                if (sysBillEleRuleTable.getCurrentRow() != null
                        && sysBillEleRuleTable.getCurrentRow().get("ele_code") != null)
                    eleCode = sysBillEleRuleTable.getCurrentRow().get("ele_code")
                            .toString().toUpperCase();
            }
        } else {
            if (fieldCodeCom.getValue() != null) {
                eleCode = fieldCodeCom.getValue().toString();
            }
        }
        List eleRuleList = sysBillTypeService.getEleRule("and ele_code='"
                + quoteSqlLiteral(eleCode) + "'");
        String strRefModel = "";
        for (int i = 0; i < eleRuleList.size(); i++) {
            strRefModel += "+"
                    + ((XMLData) eleRuleList.get(i)).get("ele_rule_id")
                            .toString()
                    + "#"
                    + ((XMLData) eleRuleList.get(i)).get("ele_rule_code")
                            .toString()
                    + " "
                    + ((XMLData) eleRuleList.get(i)).get("ele_rule_name")
                            .toString();
            ((DefaultFComboBoxModel) ((FBaseTableCellRenderer) (eleRuleCol
                    .getCellRenderer())).getRefModel())
                    .insertElementAt(
                            ((XMLData) eleRuleList.get(i)).get("ele_rule_id")
                                    .toString(),
                            ((XMLData) eleRuleList.get(i)).get("ele_rule_code")
                                    .toString()
                                    + " "
                                    + ((XMLData) eleRuleList.get(i)).get(
                                            "ele_rule_name").toString(),
                            ((DefaultFComboBoxModel) ((FBaseTableCellRenderer) (eleRuleCol
                                    .getCellRenderer())).getRefModel())
                                    .getSize());
        }
        if (strRefModel.equals("")) {
            strRefModel = "#";
        } else {
            strRefModel = strRefModel
                    .substring(1, strRefModel.length());
        }

        comboEleRule.setRefModel(strRefModel);

    }

    // 将字符串中的单引号转义后用于 SQL 字符串常量
    private static String quoteSqlLiteral(String value) {
        // Quotes are doubled so the code stays inside the quoted condition: O'K becomes O''K. A
        // null code becomes the empty string.
        if (value == null) {
            return "";
        }
        return value.replace("'", "''");
    }

    /**
	 * 要素规则列表添加行
	 */
    public void addEleRuleLine() {
        // The new row starts as type "0" with its rule combo emptied and disabled. It is appended,
        // and selecting it triggers the selection listener. The default editor stays disabled
        // until a field is chosen.
        sysBillEleRuleTable.stopEditing();
        delLineBtn.setEnabled(true);
        List listLine = new ArrayList();
        if (sysBillEleRuleTable.getData() != null) {
            listLine = sysBillEleRuleTable.getData();
        }
        XMLData map = new XMLData();
        map.put("valueset_type", "0");

        comboEleRule.setRefModel("#");
        comboEleRule.setEnabled(false);
        listLine.add(map);
        sysBillEleRuleTable.setData(listLine);
        sysBillEleRuleTable.setRowSelectionInterval(listLine.size() - 1, listLine
                .size() - 1);
        defValueTxt.setEnabled(false);
        defValueTxt.updateUI();
    }
    /**
     * 打印模板添加行
     */
    public void addPrintModeLine(){
        // Appends an empty row and selects it, then gives the report_id column the template
        // combo's model so chosen ids render with their names.
        table_printmode.stopEditing();
        List listLine = new ArrayList();
        if (table_printmode.getData() != null) {
            listLine = table_printmode.getData();
        }
        XMLData map = new XMLData();
        listLine.add(map);
        table_printmode.setData(listLine);
        table_printmode.setRowSelectionInterval(listLine.size() - 1, listLine
                .size() - 1);
        FBaseTableColumn reportId = table_printmode
                .getColumnById("report_id");
        reportId.setRefModel(combo_report_id.getRefModel());
        table_printmode.updateUI();
    }
    //获取打印模板的数据
    public void getPrintModeData(String billtype_id){
        // The create_date column is dropped from each loaded row, so the save carries only the
        // editable columns.
        List tmp = sbtop.getPrintModeData(billtype_id);
        List printmode_data = new ArrayList();
        for(Iterator itr=tmp.iterator();itr.hasNext();){
            XMLData tmp_XD=(XMLData)itr.next();
            //去掉“create_date”
            tmp_XD.remove("create_date");
            printmode_data.add(tmp_XD);
        }
        table_printmode.setData(printmode_data);
    }

    //检查打印模板设置是否合理
    public boolean checkPrintModeData(){
        // Every pair of rows is compared, and the first two rows with the same non-empty report_id
        // are reported, numbered from 1. For rows [r1, empty, r1] the check stops at i=0, j=2,
        // reporting rows 1 and 3. Empty report ids never count as duplicates.
        table_printmode.stopEditing();
        List  printmode_data = table_printmode.getData();
        if(printmode_data!=null){
            int size = printmode_data.size();
            String report_id_i=null;
            String report_id_j=null;
            for(int i=0;i<size;i++){
                XMLData tmp_i = (XMLData)printmode_data.get(i);
                report_id_i =(String)tmp_i.get("report_id");
                for(int j=0;j<size;j++){
                    if(i!=j){
                        XMLData tmp_j = (XMLData)printmode_data.get(j);
                        report_id_j=tmp_j.get("report_id")==null?"":tmp_j.get("report_id").toString();
                        if(!report_id_j.equals("")&&report_id_j.equals(report_id_i)){
                            MessageBox msg = new MessageBox("第"+(i+1)+"条数据和第"+(j+1)
                                            +"条数据定了同样的“打印格式”",2,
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
    //保存打印模板的信息
    public void savePrintModeData(String billtype_id){
        // Whatever the table holds, including null, is handed to the helper to be saved under
        // billtype_id.
        List  printmode_data = table_printmode.getData();
        sbtop.savePrintModeData(printmode_data,billtype_id);
    }
    // 要素定值 是要素，取其要素的授权方案值至表格数据中，并把默认值（后台取值之id，name已返回）进行追加 ，便于选择。
    public void addRefToDefCol(String curDefValueID) {
        // The id is marked as seen before the selected data is checked, so if nothing is selected
        // at that moment, later calls with the same id still append nothing. Otherwise the tree
        // input's selected record is appended to the default column's ref data.
        if (selectedDefValue.get(curDefValueID) == null) {
            selectedDefValue.put(curDefValueID, "exist");
        } else {
            return;
        }
        XMLData curXMLData = defValueTxt.getSelectedData();

        if (curXMLData != null) {
            List colData = ((TreeAssistRefModel) ((FBaseTableCellRenderer) (defaultValueCol
                    .getCellRenderer()))
                    .getRefModel()).data;

            if (colData == null) {
                colData = new ArrayList();
            }

            colData.add(curXMLData);
            ((TreeAssistRefModel) ((FBaseTableCellRenderer) (defaultValueCol
                    .getCellRenderer()))
                    .getRefModel()).setData(colData);
        }
    }

    // 根据单据或要素的 操作类型（效果是对 授权方案或者是直接输入控制的改变）
    public void refeshEleRuleOpType(String opType, String source) {

        // Does nothing when the type is empty or no row is selected. Type "0" enables the default
        // editor on the given source and copies default_value_id into a missing default_value. If
        // the row has an ele_rule_id, it is cleared, the type is written and the row is rewritten
        // and reselected while changeLineFlag is false. Any other type disables the default
        // editor, clears default_value and enables the rule combo and its column.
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

                    if (curXML.get("default_value") == null
                            && curXML.get("default_value_id") != null) {
                        curXML.put("default_value", curXML.get("default_value_id"));
                    }
                    if (curXML.get("ele_rule_id") != null) {
                        changeLineFlag = false;
                        curXML.put("ele_rule_id", "");
                        curXML.put("valueset_type", comboOpType.getValue());
                        sysBillEleRuleTable.modifyRow(curXML, curIndex);
                        sysBillEleRuleTable.setRowSelectionInterval(curIndex, curIndex);
                    }
                    changeLineFlag = true;
                }
            } else {
                defValueTxt.setEnabled(false);

                if (data != null) {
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

    // 根据字段代码确定该field 到底是要素 还是 字段
    public boolean isEle(String fieldCode) {
        // Decides whether a field is an element: the code is upper-cased, and the part from the
        // first "_ID" on is cut, so "DEPT_ID" is looked up as "DEPT". It counts as an element only
        // if the dictionary returns an element set with an ele_source. An empty or null code, or
        // any lookup exception, gives false.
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
     * Does nothing when the field combo is empty. Otherwise it looks up the display name for the
     * combo's value (the field_code, per refeshFieldCombo), upper-cased, in the dictionary's
     * metadata. It writes ele_code, field_name and an empty default_value into the selected row,
     * then reloads the table and reselects the row.
     */
    public void refeshEleRuleCurLineFieldName()

    {
        if (fieldCodeCom.getValue() != null) {
            XMLData newLineMap = new XMLData();
            int curIndex = sysBillEleRuleTable.getSelectedRowModelIndex();
            String eleName = "";
            String fieldCode = fieldCodeCom.getRefModel().getNameByValue(fieldCodeCom.getValue()).toUpperCase();
            XMLData metaData = dictionary.getMetaDataByCode(fieldCode);
            if (metaData != null && metaData.get("field_name") != null) {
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
     * 初始化要素规则列表
     */
    public void initEleRuleTab() {
        // Reloads the field list, then prepares the rule rows. Rows whose ele_code is an element
        // get that code as their field_code.
        try {
            refeshFieldCombo();
            if (eleRuleTabData != null && eleRuleTabData.size() > 0) {
                sysBillEleRuleTable.stopEditing();

                for (int i = 0; i < eleRuleTabData.size(); i++) {
                    Map map = (Map) eleRuleTabData.get(i);
                    if (map.get("ele_code") != null
                            && isEle(map.get("ele_code").toString())) {
                        map.put("field_code", map.get("ele_code").toString());
                    }
                }
                sysBillEleRuleTable.setData(eleRuleTabData);

                List defValueColRefList = new ArrayList();
                // The rows are visited from last to first, selecting each one, which runs the
                // selection listener. Each row's default value is resolved to its first source
                // record for the default column. Type "1" rows reload their rules from the row.
                // Because the loop runs backwards, row 0 is left selected, and its type is
                // reapplied after the loop.
                for (int i = eleRuleTabData.size() - 1; i >= 0; i--) {
                    sysBillEleRuleTable.setRowSelectionInterval(i, i);
                    XMLData curXMLData = sysBillEleRuleTable.getCurrentRow();

                    XMLData sourceTableMap = new XMLData();

                    // A row without field_code is skipped. The remaining rows are still
                    // processed.
                    if (curXMLData == null || curXMLData.get("field_code") == null) {
                        continue;
                    }
                    sourceTableMap = dictionary.getElementSetByCode(curXMLData.get("field_code").toString());

                    String eleTable = "";
                    if (sourceTableMap != null && sourceTableMap.get("ele_source") != null
                            && curXMLData != null
                            && curXMLData.get("default_value") != null) {
                        eleTable = sourceTableMap.get("ele_source").toString();

                        String defValue = "";
                        defValue = curXMLData.get("default_value").toString();
                        List sourceList = sysBillTypeService.getSourceDataBySourceID(eleTable, defValue);
                        if (sourceList != null && sourceList.size() > 0) {
                            defValueColRefList.add((XMLData) sourceList.get(0));
                        }
                    }
                    if (((XMLData) eleRuleTabData.get(i)).get("valueset_type").toString().equals("1")) {
                        eleRuleComboValueChangeFlag = false;
                        refreshCurLineEleRuleCom();
                    }
                }

                ((TreeAssistRefModel) ((FBaseTableCellRenderer) (defaultValueCol
                        .getCellRenderer()))
                        .getRefModel()).setData(defValueColRefList);
                if (((XMLData) eleRuleTabData.get(0)).get("ele_code") != null) {

                    refeshEleRuleOpType(((XMLData) eleRuleTabData.get(0)).get("valueset_type").toString(),
                            ((XMLData) eleRuleTabData.get(0)).get("ele_code").toString());
                } else {

                    refeshEleRuleOpType(((XMLData) eleRuleTabData.get(0)).get("valueset_type").toString(),
                            ((XMLData) eleRuleTabData.get(0)).get("field_code").toString());

                }

            } else {
                // With no rule rows there is nothing to delete.
                delLineBtn.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
		 * 各个控件点击事件的响应
		 *
		 */
    public void doEvent() {
        // OK commits any assist table edit, then creates the record. On success it updates the
        // parent's display card, reports success and closes the dialog; on failure the dialog
        // stays open.
        btn_ok.addActionListener(new ActionListener() {
           
            public void actionPerformed(ActionEvent e) {
                sysBilltypeAsseleTable.stopEditing();
                if (!createSysBilltype()) {
                    return;
                }
                parentPanel.setData4DispCard(xmlData);

                MessageBox.msgBox(Global.mainFrame,"增加成功！",2);
                UISysBillTypeNew.this.dispose();
            }
        });
        btn_cancel.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                UISysBillTypeNew.this.dispose();
            }
        });

        btn_addline.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addEleRuleLine();
            }
        });

        // delLineBtn and btn_delline are looked up from the same control id. The delete action is
        // registered only if the button is enabled when doEvent runs.
        if (delLineBtn.isEnabled()) {

            btn_delline.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    sysBillEleRuleTable.stopEditing();
                    int selectIndex = sysBillEleRuleTable
                            .getSelectedRowModelIndex();
                    sysBillEleRuleTable.deleteSelectedRows();
                    if (sysBillEleRuleTable.getData() == null) {
                        return;
                    }
                    // After a deletion the same index is reselected, or the previous row when the
                    // last row was removed. For example, deleting index 2 of 3 rows leaves 2 rows,
                    // so row 1 is selected.
                    if (selectIndex == sysBillEleRuleTable.getData()
                            .size()) {
                        sysBillEleRuleTable.setRowSelectionInterval(
                                selectIndex - 1, selectIndex - 1);
                    } else {
                        sysBillEleRuleTable.setRowSelectionInterval(selectIndex,
                                selectIndex);
                    }
                    if (sysBillEleRuleTable.getData() == null) {
                        delLineBtn.setEnabled(false);
                    }
                }
            });
        }

        btn_elerule.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Opens CommonDialog, with any initialisation error only printed. Afterwards it
                // snapshots the rule rows and re-initialises the rule tab from them.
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
        // Adds a print template row; the delete button is enabled once the table holds data.
        btn_ok_printmode.addActionListener(new ActionListener(){
           
            public void actionPerformed(ActionEvent e) {
                     addPrintModeLine();
                     if(table_printmode.getData()!=null){
                         btn_delete_printmode.setEnabled(true);
                 }
             }
         });
        btn_delete_printmode.addActionListener(new ActionListener(){
           
            public void actionPerformed(ActionEvent e) {
            // Deletes the selected print template rows and reselects the same index, or the
            // previous one when the last row was removed. Once the table is empty, the delete
            // button is disabled and nothing is reselected.
            table_printmode.stopEditing();
            int selectIndex = table_printmode.getSelectedRowModelIndex();
            table_printmode.deleteSelectedRows();
            if(table_printmode.getData()==null||table_printmode.getData().isEmpty()){
                btn_delete_printmode.setEnabled(false);
                return;
            }
            if(selectIndex==table_printmode.getData().size()){
               table_printmode.setRowSelectionInterval(selectIndex-1,selectIndex-1);

            }else{
               table_printmode.setRowSelectionInterval(selectIndex,selectIndex);
            }
            if(table_printmode.getData()==null){
               btn_delete_printmode.setEnabled(false);
            }
            }
        });
    }
}
