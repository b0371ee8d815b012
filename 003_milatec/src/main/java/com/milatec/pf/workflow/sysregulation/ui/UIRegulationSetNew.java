/*
 * Modal-style dialog for adding or editing a workflow condition rule: a card for name, code and
 * type, a table of condition rows (brackets, left parameter, operator, right parameter, logical
 * link), and two text areas for a readable description and a BeanShell expression. A constructor
 * picks add or modify mode and a calling context, builds the layout from an XML definition, and in
 * modify mode fills the card and table from the given record or the rule's stored lines. Save
 * turns the card and rows into a SysWfCondition through getSysWfCondition, which validates every
 * row and regenerates both texts. Depending on the context, Save either hands the result back
 * through currentRule or stores it with its pending parameters and refreshes the rule tree. Cancel
 * restores the rule's original line list.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.service.RuleFactory;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import mappingfiles.sysdb.SysRulePara;
import mappingfiles.sysdb.SysWfCondition;
import mappingfiles.sysdb.SysWfConditionLine;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Dialog whose outcome is read through getCurrentRule after it closes; in the workflow and
 * node-routing contexts that is the only way the edited rule leaves the dialog, since nothing is
 * stored there.
 */
public class UIRegulationSetNew extends FDialog {
    private static final long serialVersionUID = 2265562323281630849L;

    /**
     * Prefixes for the row keys; for example LEFT + "_paraid" reads "left_paraid" and RIGHT +
     * "_pare" reads "right_pare", so changing them changes which table columns are read.
     */
    public final String LEFT = "left";
    public final String RIGHT = "right";
    /**
     * Parameter type codes compared against "para_type" and "right_paratype" in getLines4Name; any
     * other value is shown with the function tag.
     */
    public final String DEFINE_INT = "1"; // 自定义
    public final String PARA_INT = "2"; // 参数
    public static final String FUNCTION_INT = "3"; // 函数

    private FPanel panel_sysregulation = null; // 规则窗体
    FCard card_displayed = null; // 显示
    private FCard card_list = null; // 规则列表
    private FCard card_expression = null; // 描述
    private FTabbedPane depict = null; // 描述页签
    private FTree tree_sysregulation = null; // 规则树
    public FTable table_list = null; // 规则表达式表
    private FPanel panel_card = null; // 卡片面板
    private FButton btn_save = null; // 保存
    private FButton btn_cancel = null; // 取消
    private FButton btn_descry = null; // 检测
    private FComboBox left_para = null; // 左括号
    private FComboBox right_para = null; // 右括号
    private FButton btn_add = null; // 在table中增加一行
    private FButton btn_subtract = null; // 在table中删除一行
    /**
     * Either "btn_add" or "btn_modify", set only by the constructors; it decides the
     * duplicate-code rule, whether the card's condition_id is kept, and whether rows get create or
     * latest-operation stamps.
     */
    private String operateMenthod = null; // 操作方法（modify ,add）
    private FTextArea expression = null; // 描述文本
    private FTextArea bsh_expression = null; // beanshell表达式
    /**
     * Rule parameters waiting to be written on Save; each one is given the new rule ID before
     * sro.saveRulePara is called.
     */
    Set paraObject4Save = new HashSet(); // 需要保存的参数临时表
    /**
     * Name of the calling screen; "UIWorkFlowNew" and "UINodeRoutingNew" make Save return the rule
     * without storing it, and these two plus "UILineCondition" make the loader lower-case the
     * record's keys.
     */
    private String operateClass = null; // 操作类,新增条件时，要用
    int currentLine = 0; // 第几条规则
    /**
     * Input rule in modify mode and output rule after Save; its line list is also where Cancel
     * writes back orginList.
     */
    private SysWfCondition currentRule = null; // 当前规则
    SysRegulationOperation sro = new SysRegulationOperation(); // 规则数据操作
    /**
     * Shallow copy of the row list taken when the table was filled, so Cancel can put the rule's
     * line list back after edits.
     */
    private List orginList;

    public String getTable_name_text() {
        return table_name_text;
    }

    /**
     * Also pushes the value into the text field when the layout is already built; before initize
     * runs only the field is stored, and initContorl copies it into the control.
     */
    public void setTable_name_text(String table_name_text) {
        this.table_name_text = table_name_text;
        if (null != table_name) {
            table_name.setValue(table_name_text);
        }
    }

    private FTextField table_name = null; // 公式表名
    String table_name_text = null; // 公式表名值

    public SysWfCondition getCurrentRule() {
        return currentRule;
    }

    public void setCurrentRule(SysWfCondition currentRule) {
        this.currentRule = currentRule;
    }

    /**
     * Add mode tied to a rule tree; the dialog is shown at the end of the constructor, and errors
     * from initize are dropped here.
     */
    public UIRegulationSetNew(JFrame frame, Container parentContainer, FTree tree_sysregulation) {
        super(frame, "增加规则", true);
        this.tree_sysregulation = tree_sysregulation;
        operateMenthod = "btn_add";
        try {
            initize(null);
        } catch (Exception e) {

        }
        setResizable(false);
        setSize(750, 530);
        Tools.centerWindow(this);
        this.setVisible(true);

    }

    /**
     * @param frame
     * @param parentContainer
     * @param operateClass    OperateClass
     */
    public UIRegulationSetNew(JFrame frame, Container parentContainer, String operateClass,
            SysWfCondition sysWfCondition) {
        // Add mode for a calling screen; unlike the tree variant this constructor does not show
        // the dialog, so the caller must call setVisible and then read getCurrentRule.
        super(frame, "增加规则", true);
        this.operateClass = operateClass;
        this.currentRule = sysWfCondition;
        operateMenthod = "btn_add";
        try {
            initize(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResizable(false);
        setSize(750, 530);
        Tools.centerWindow(this);
    }

    /**
     * Modify mode for a calling screen; xmlDate is the selected rule record and sysWfCondition may
     * already carry edited lines. Size and centring are skipped if initize throws, and the dialog
     * is not shown here.
     */
    public UIRegulationSetNew(JFrame frame, Container parentContainer, XMLData xmlDate, String operateClass,
            SysWfCondition sysWfCondition) {
        super(frame, "规则修改", true);
        this.currentRule = sysWfCondition;
        this.operateClass = operateClass;
        this.operateMenthod = "btn_modify";
        try {
            initize(xmlDate);
            setResizable(false);
            setSize(750, 530);
            Tools.centerWindow(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Modify mode tied to a rule tree; the record is loaded, then the dialog is shown, all inside
     * one try so a failure prints the trace and leaves it hidden.
     */
    public UIRegulationSetNew(JFrame frame, Container parentContainer, XMLData xmlDate, FTree tree_sysregulation) {
        super(frame, "规则修改", true);
        this.tree_sysregulation = tree_sysregulation;
        this.operateMenthod = "btn_modify";
        try {
            initize(xmlDate);
            setResizable(false);
            setSize(750, 530);
            Tools.centerWindow(this);
            this.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the layout from the XML resource, wires the controls, then loads the record only in
     * modify mode; a ControlException from the factory is swallowed, leaving the content pane
     * empty.
     */
    public void initize(XMLData xmlData) {
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/sysregulation/xml/UIRegulationSetEdit.xml", true);
            this.panel_sysregulation = (FPanel) factory.createControl();
            this.getContentPane().add(panel_sysregulation);
            initContorl();
            if (xmlData != null) {
                this.setData4DispCard(xmlData);
            }
        } catch (ControlException e) {

        }
    }

    /**
     * 初始化控件
     * <p/>
     * <p/>
     * 界面修饰
     */
    public void initContorl() {
        // At construction table_name_text is still null unless a subclass set it, so this usually
        // clears the field; setTable_name_text fills it later.
        table_name = (FTextField) panel_sysregulation.getSubControl("tableName");
        table_name.setValue(table_name_text);
        this.table_list = (FTable) panel_sysregulation.getSubControl("table_list");
        this.table_list.addMouseListener(new RefMouseAdapter(this));
        // Starts the table with one empty row so a new rule can be typed straight away; loading a
        // record replaces it.
        this.table_list.addBlankRow();
        this.left_para = (FComboBox) table_list.getSubControl(LEFT);
        // The left bracket cell may hold only "(" characters, zero or more; "((" passes, "(a"
        // raises a warning. The value is kept either way and checked again only by the rule
        // generator.
        this.left_para.addValueChangeListener(new ValueChangeListener() {

            @Override
            public void valueChanged(ValueChangeEvent event) {
                if (null != left_para.getValue()) {
                    String left_paraValue = left_para.getValue().toString();
                    if (!left_paraValue.matches("[(]*")) {
                        MessageBox msg = new MessageBox("左括号不符合规范", 2, 1);
                        msg.setTitle("警告");
                        msg.setVisible(true);
                    }
                }
            }

        });

        this.right_para = (FComboBox) table_list.getSubControl(RIGHT);
        // Same check for the right bracket with ")" characters; ")))" passes, ")x" warns.
        this.right_para.addValueChangeListener(new ValueChangeListener() {

            @Override
            public void valueChanged(ValueChangeEvent event) {
                if (null != right_para.getValue()) {
                    String left_paraValue = right_para.getValue().toString();
                    if (!left_paraValue.matches("[)]*")) {
                        MessageBox msg = new MessageBox("右括号不符合规范", 2, 1);
                        msg.setTitle("警告");
                        msg.setVisible(true);
                    }
                }
            }

        });

        initFTable();

        // card_displayed holds the name, code, type and condition_id that getSysWfCondition reads
        // back.
        this.card_displayed = (FCard) panel_sysregulation.getSubControl("card_displayed");
        this.panel_card = (FPanel) panel_sysregulation.getSubControl("panel_card");
        this.card_expression = (FCard) panel_card.getSubControl("card_expression");
        this.depict = (FTabbedPane) card_expression.getSubControl("depict");
        this.depict.setTabPlacement(JTabbedPane.BOTTOM);

        // These two text areas come from the card found inside panel_card; they keep these
        // references even though card_expression is looked up again below.
        this.expression = (FTextArea) card_expression.getSubControl("expression");
        this.bsh_expression = (FTextArea) card_expression.getSubControl("bsh_expression");

        this.btn_cancel = (FButton) panel_card.getSubControl("btn_cancel");
        this.btn_cancel.setMnemonic(KeyEvent.VK_C);
        // Puts the rule's line list back to the copy taken at load time, so rows edited in the
        // table do not stay on a rule that was passed in; nothing is saved.
        this.btn_cancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (null != currentRule && null != orginList) {
                    currentRule.setSysWfConditionLineList(orginList);
                }

                dispose();
            }
        });

        this.btn_subtract = (FButton) panel_sysregulation.getSubControl("btn_subtract");
        this.btn_subtract.setMnemonic(KeyEvent.VK_R);
        // Deletes the selected rows and keeps a selection near the old position, using the first
        // selected model index i.
        this.btn_subtract.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int i = -1;
                i = table_list.getSelectedRowModelIndex();
                if (i == -1) {
                    alertBox("没有选中行");
                    return;
                }
                table_list.deleteSelectedRows();
                // With 3 rows and row 2 deleted, 2 rows remain, so the second branch selects row
                // 1; with row 0 of 3 deleted, row 0 is selected again. When the table becomes
                // empty nothing is selected.
                if (table_list.getRowCount() > i) {
                    table_list.setRowSelectionInterval(i, i);
                } else {
                    if (table_list.getRowCount() == i
                            && (i - 1 > -1)) {
                        table_list.setRowSelectionInterval((i - 1), (i - 1));
                    }
                }
            }

        });

        this.btn_add = (FButton) panel_card.getSubControl("btn_add");
        this.btn_add.setMnemonic(KeyEvent.VK_A);
        // Inserts a blank row directly after the selection and selects it; without a selection the
        // row goes at the end.
        this.btn_add.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int i = 0;
                i = table_list.getSelectedRowModelIndex();
                if (i != -1) {
                    table_list.addBlankRow(i + 1);
                    table_list.setRowSelectionInterval((i + 1), (i + 1));
                } else {
                    // No selection: an empty table gets its first row at index 0; otherwise
                    // addBlankRow is called with count + 1 and index count is selected, e.g. 4
                    // rows give a call with 5 and selection of row 4.
                    i = table_list.getRowCount();
                    if (i == 0) {
                        table_list.addBlankRow();
                        table_list.setRowSelectionInterval(i, i);
                    } else {
                        table_list.addBlankRow(i + 1);
                        table_list.setRowSelectionInterval(i, i);
                    }
                }
            }

        });

        this.btn_save = (FButton) panel_sysregulation.getSubControl("btn_save");
        this.btn_save.setMnemonic(KeyEvent.VK_S);
        // Save builds the rule first, so any validation error stops it before anything is stored
        // or the dialog closes.
        this.btn_save.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SysWfCondition swc = null;

                try {
                    // Validation and lookup failures arrive here as exceptions whose message is
                    // shown to the user.
                    swc = getSysWfCondition(operateMenthod);
                    if (null == swc) {
                        return;
                    }
                } catch (Exception ex) {
                    LogClient.error(ex.getMessage());
                    MessageBox msg = new MessageBox(ex.getMessage(), 2, 1);
                    msg.setTitle("错误");
                    msg.setVisible(true);
                    return;
                }

                // Calling screens that store the rule themselves get it only through currentRule;
                // the dialog closes without a write to the store.
                if (null != operateClass && operateClass.equals("UIWorkFlowNew")) {
                    currentRule = swc;
                    dispose();
                    return;
                }

                if (null != operateClass && operateClass.equals("UINodeRoutingNew")) {
                    currentRule = swc;
                    dispose();
                    return;
                }

                // If the rule cannot be stored, the error is logged and shown, and the dialog
                // stays open.
                String ruleId = null;
                try {
                    ruleId = sro.saveRule(swc);
                } catch (Exception ex) {
                    LogClient.error(ex.getMessage());
                    MessageBox msg = new MessageBox("规则保存错误,请与管理员联系", 1, 1);
                    msg.setVisible(true);
                    return;
                }
                // Tree row to select after the reload: for a new rule one past the current data
                // size, for an edit the row of the current lead selection.
                int x = 0;
                if (null != tree_sysregulation) {
                    if (operateMenthod.equals("btn_add")) {
                        x = tree_sysregulation.getData().size() + 1;
                    } else if (null != tree_sysregulation) {
                        x = tree_sysregulation.getRowForPath(tree_sysregulation.getLeadSelectionPath());
                    }
                }
                try {
                    // Parameters are written only after the rule, because each needs the ruleId
                    // returned by saveRule; delConditionPara4Private runs after them.
                    Iterator it = paraObject4Save.iterator();
                    while (it.hasNext()) {
                        SysRulePara srp = (SysRulePara) it.next();
                        srp.setRuleId(ruleId);
                        sro.saveRulePara(srp);
                    }
                    sro.delConditionPara4Private();

                } catch (Exception ex) {
                    LogClient.error(ex.getMessage());
                    MessageBox msg = new MessageBox("参数保存错误,请与管理员联系", 1, 1);
                    msg.setVisible(true);
                    return;
                }

                // Reloads the tree before selecting row x, since the new or renamed rule appears
                // only after the reload.
                setPanelData();
                if (null != tree_sysregulation) {
                    tree_sysregulation.addSelectionRow(x);
                    tree_sysregulation.updateUI();
                }
                currentRule = swc;
                dispose();
            }

        });

        this.btn_descry = (FButton) panel_card.getSubControl("btn_descry");
        this.btn_descry.setMnemonic(KeyEvent.VK_D);
        // Check requires a selected row, then regenerates the expression, asks for parameter
        // values if any, evaluates it and shows the result.
        this.btn_descry.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    int i = -1;
                    i = table_list.getSelectedRowModelIndex();
                    if (i == -1) {
                        alertBox("没有选中行");
                        return;
                    }
                    getBeanShellFlag(true);

                } catch (Exception e1) {
                    LogClient.error(e1.getMessage());
                    MessageBox msg = new MessageBox(e1.getMessage(), 1, 1);
                    msg.setVisible(true);
                }
            }
        });

        // Re-reads card_expression and depict from the root panel, replacing the values fetched
        // from panel_card above; card_list is only used to clear the list when no record is
        // loaded.
        this.card_expression = (FCard) panel_sysregulation.getSubControl("card_expression");
        this.card_list = (FCard) panel_sysregulation.getSubControl("card_list");
        this.depict = (FTabbedPane) card_expression.getSubControl("depict");
        this.depict.setTabPlacement(JTabbedPane.BOTTOM);
    }

    /**
     * 设置面板数据
     */
    public void setPanelData() {
        // Fetches every stored rule and rebuilds the tree keyed by condition_code and labelled by
        // condition_name; on failure the tree keeps its old content.
        List allRegulation = null;
        try {
            allRegulation = sro.getAllRules();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            MessageBox msg = new MessageBox("规则查询错误,请与管理员联系", 1, 1);
            msg.setVisible(true);
            return;
        }
        if (null != tree_sysregulation) {
            tree_sysregulation.setDataBySpecCode(allRegulation, "condition_code", "condition_name", "规则");
        }
    }

    /**
     * Turns the card and table into a new SysWfCondition, in order: name and code, duplicate-code
     * check, ID and audit stamps, row validation, then expression generation. Any failed rule
     * throws, and the offending row is selected first.
     */
    private SysWfCondition getSysWfCondition(String button) throws Exception {
        SysWfCondition swc = new SysWfCondition();
        // A fresh ID every call; it stays only for new rules, and also becomes the name and code
        // when either is blank.
        swc.setCONDITION_ID(UUIDRandom.generateClient());

        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Set sysWfConditionLineses = new HashSet();
        XMLData cardData = card_displayed.getData(); // 获取面板内数据

        String str4data = date.format(new Date());

        String condition_name = logicNull(cardData, "condition_name");
        String condition_code = logicNull(cardData, "condition_code");

        List allRegulation = null;
        try {
            allRegulation = sro.getAllRules();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            throw new Exception("规则查询错误,请与管理员联系!" + e);
        }
        int count = 0;

        if (null == condition_name || null == condition_code) {// 名称或编码为空时用规则ID代替
            condition_name = swc.getCONDITION_ID();
            condition_code = swc.getCONDITION_ID();
        }

        if ((condition_code == null) || (condition_code.equals(""))) {
            throw new Exception("名称为空！");
        }
        // 判断规则编码是否已经存在
        if (allRegulation != null) {
            // Each stored rule with the same code raises count. In add mode any match throws; in
            // modify mode one match is allowed only if its condition_id equals the card's, so
            // renaming to another rule's code, e.g. code "A" held by ID 7 while editing ID 9,
            // throws.
            int j = allRegulation.size();
            for (int n = 0; n < j; n++) {
                XMLData xmldata = (XMLData) allRegulation.get(n);
                if (((xmldata.get("condition_code").equals(condition_code)))) {
                    if (++count > 1 || (!xmldata.get("condition_id").equals(cardData.get("condition_id"))
                            || (!button.equals("btn_modify")))) {
                        throw new Exception("规则编码已经存在！");
                    }
                }
            }
        }

        swc.setCONDITION_NAME(condition_name);
        swc.setCONDITION_CODE(condition_code);
        swc.setCONDITION_TYPE(logicNull(cardData, "condition_type"));
        // An existing ID with modify mode keeps the stored identity and sets the latest-operation
        // fields; otherwise create fields are set and the generated ID stays.
        if ((null != cardData.get("condition_id")) && (!"".equals(cardData.get("condition_id"))) && button.equals("btn_modify")) {
            swc.setCONDITION_ID((String) cardData.get("condition_id"));
            swc.setLATEST_OP_DATE(str4data);
            swc.setLATEST_OP_USER(Global.getUserId());
        } else {
            swc.setCREATE_DATE(str4data);
            swc.setCREATE_USER(Global.getUserId());
        }

        // 获取table里数据
        table_list.stopEditing();
        // Commits any cell still being edited so getData sees the value just typed; without it the
        // last edit would be lost from the saved rule.
        if (null != table_list.getRightActiveTable().getCellEditor()) {
            try {
                table_list.getRightActiveTable().getCellEditor().stopCellEditing();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // The raw table rows are kept as the line list, while the line entities built below go
        // into the line set.
        List tableData = table_list.getData();
        swc.setSysWfConditionLineList(tableData);
        // An empty table yields a rule with no lines and "#" as both expressions; the loader uses
        // "#" to skip fetching stored lines.
        if (tableData == null) { // 没有规则行时，表达式置为#
            swc.setSysWfConditionLineList(new ArrayList());
            swc.setSysWfConditionLineses(new HashSet());
            swc.setBSH_EXPRESSION("#");
            swc.setEXPRESSION("#");
            return swc;
        }
        SysWfConditionLine sysWfConditionLine;
        int j = tableData.size();
        for (int i = 0; i < j; i++) {
            XMLData xml = (XMLData) tableData.get(i);

            sysWfConditionLine = new SysWfConditionLine();

            // A row counts as existing only in modify mode with a non-blank line_id; others get
            // create stamps.
            if (null != xml.get("line_id") && button.equals("btn_modify") && !"".equals(xml.get("line_id").toString().trim())) {
                sysWfConditionLine.setLATEST_OP_DATE(str4data);
                sysWfConditionLine.setLATEST_OP_USER(Global.getUserId());
            } else {
                sysWfConditionLine.setCREATE_DATE(str4data);
                sysWfConditionLine.setCREATE_USER(Global.getUserId());
            }

            sysWfConditionLine.setLEFT_PARE(logicNull(xml, LEFT + "_pare"));
            sysWfConditionLine.setRIGHT_PARE(logicNull(xml, RIGHT + "_pare"));

            // Every row except the last must name a logical operator, since it links the row to
            // the next one.
            if (("".equals(xml.get("logic_operator")) || (null == xml.get("logic_operator"))) && (i < j - 1)) {
                table_list.setRowSelectionInterval((i), (i));
                throw new Exception("逻辑运算符不能为空!");
            }
            // Here only a missing value stops the save; a present value is converted with
            // toString.
            Object leftobj = xml.get(LEFT + "_para" + "id");
            if (null == leftobj && !"".equals(leftobj)) {
                table_list.setRowSelectionInterval(i, i);
                throw new Exception("规则" + (i + 1) + "行左变量没有赋值！");
            } else {
                sysWfConditionLine.setLEFT_PARAID(leftobj.toString());
            }

            if ((null == xml.get("operator")) || ("".equals(xml.get("operator")))) {
                table_list.setRowSelectionInterval((i), (i));
                throw new Exception("关系运算符不能为空!");
            }

            Object obj = xml.get(RIGHT + "_para" + "id");
            if (null == obj && !"".equals(obj)) {
                table_list.setRowSelectionInterval(i, i);
                throw new Exception("规则" + (i + 1) + "行右变量没有赋值！");
            } else {
                sysWfConditionLine.setRIGHT_PARAID(obj.toString());
            }

            sysWfConditionLine.setLEFT_PARANAME(logicNull(xml, LEFT + "_paraname"));
            sysWfConditionLine.setRIGHT_PARANAME(logicNull(xml, RIGHT + "_paraname"));
            sysWfConditionLine.setLOGIC_OPERATOR(logicNull(xml, "logic_operator"));
            sysWfConditionLine.setOPERATOR(logicNull(xml, "operator"));
            // LINE_SORT is the row's position in the table, starting at 0, so row order on screen
            // is the stored order.
            sysWfConditionLine.setLINE_SORT((long) i);
            sysWfConditionLine.setSysWfConditions(swc);
            sysWfConditionLineses.add(sysWfConditionLine);
        }

        // 获取bean shell 表达式
        getBeanShellFlag(false);
        // getBeanShellFlag(false) validates again and writes the generated text into
        // bsh_expression; its true/false result is not used here, only the text read on this line.
        swc.setBSH_EXPRESSION(bsh_expression.getValue().toString());

        if (null != expression.getValue()) {
            swc.setEXPRESSION(expression.getValue().toString());
        }
        // Rebuilds the readable description from the same rows, so the saved EXPRESSION above is
        // the text as it was before this rebuild.
        setDescription(tableData);
        swc.setSysWfConditionLineses(sysWfConditionLineses);

        return swc;
    }

    /**
     * 设置卡片数据和规则行数据
     *
     * @param seletedData
     */
    public void setData4DispCard(XMLData seletedData) {
        // Loads a record into the card and rows into the table; a null record clears both cards
        // and both texts.
        if (seletedData != null) {

            if (null != operateClass && (operateClass.equals("UIWorkFlowNew") || operateClass.equals("UINodeRoutingNew")
                    || operateClass.equals("UILineCondition"))) { // 键名转为小写
                // Keys are copied in lower case, e.g. "CONDITION_ID" to "condition_id", so the
                // card can find them; the caller's map is cleared and replaced by the copy.
                XMLData dataCopy = new XMLData();
                Object temp = new Object();
                Iterator it = seletedData.keySet().iterator();
                while (it.hasNext()) {
                    temp = it.next();
                    dataCopy.put(temp.toString().toLowerCase(), seletedData.get(temp));
                }
                seletedData.clear();
                seletedData = dataCopy;
            }
            card_displayed.setData(seletedData);

            String strId = "condition_id";
            // The ID may sit under the lower- or upper-case key; with neither the user is told no
            // rule matches and nothing more is loaded.
            if (null == seletedData.get(strId)) {
                if (null == seletedData.get("CONDITION_ID")) {
                    alertBox("没有对应的规则!");
                    return;
                }
                strId = "CONDITION_ID";
            }
            String conditionId = seletedData.get(strId).toString();// 规则ID

            List list = new ArrayList();
            if (null != currentRule) {
                list = currentRule.getSysWfConditionLineList();
            }
            // Stored lines are fetched only when the rule has no line list and either there is no
            // rule or its expression is present and not "#"; a rule saved with no rows ("#") stays
            // empty.
            if ((null == list || list.size() < 1) && (currentRule == null || !"#".equals(currentRule.getBSH_EXPRESSION()) && null != currentRule.getBSH_EXPRESSION())) {
                list = getLines4Name(conditionId);
            }


            // For these two callers the rule object is the only source: with no rule nothing is
            // loaded into the table, and its line list wins over anything fetched above.
            if (null != operateClass && (operateClass.equals("UIWorkFlowNew") || operateClass.equals("UINodeRoutingNew"))) {

                SysWfCondition sysWfCondition = null;
                sysWfCondition = currentRule;
                if (sysWfCondition == null) {
                    return;
                }

                list = sysWfCondition.getSysWfConditionLineList();
                if (null == list || list.size() < 1) {

                    list = new ArrayList();
                    // Without a line list, each line entity in the set is turned into a map of its
                    // properties with lower-cased keys, in the set's iteration order rather than
                    // by LINE_SORT; an empty set falls back to the store.
                    Set setLines = sysWfCondition.getSysWfConditionLineses();
                    if (null != setLines && setLines.size() > 0) {
                        Iterator sortList = setLines.iterator();
                        XMLData lineMap = new XMLData();
                        while (sortList.hasNext()) {
                            SysWfConditionLine tempLines = (SysWfConditionLine) sortList.next();
                            try {
                                Map map = BeanUtils.describe(tempLines);
                                if (map != null) {
                                    XMLData dataCopy = new XMLData();
                                    lineMap = new XMLData();
                                    lineMap.putAll(map);

                                    Object temp = new Object();
                                    Iterator its = lineMap.keySet().iterator();
                                    while (its.hasNext()) {
                                        temp = its.next();
                                        dataCopy.put(temp.toString().toLowerCase(), lineMap.get(temp));
                                    }
                                    lineMap.clear();
                                    lineMap = dataCopy;
                                }


                            } catch (Exception e) {
                                // A failed property read aborts the load, leaving the table with
                                // its earlier rows.
                                LogClient.error(e.getMessage());
                                return;
                            }
                            list.add(lineMap);
                        }
                    } else {
                        list = getLines4Name(conditionId);
                    }
                }
            }

            ArrayList temList = (ArrayList) list;
            // The cast requires an ArrayList; the clone copies the list but not its row maps, so
            // Cancel restores which rows belong to the rule, not edits inside them.
            orginList = null == temList ? null : (List) temList.clone();
            table_list.setData(list);//规则条件赋值
            try {
                // Fills the description and expression for the loaded rows; an incomplete row only
                // prints a trace, so the dialog still opens.
                setFirstExpression();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            card_list.setData(null);
            card_displayed.setData(null);
            bsh_expression.setValue("");
            expression.setValue("");
        }
    }

    /**
     * 获取规则行
     *
     * @param conditionId
     *            规则ID
     * @return
     */
    private List getLines4Name(String conditionId) {
        // Fetches the rule's stored rows and replaces both parameter names with a tagged form used
        // by the table and setDescription.
        List list = getListByConditionById(conditionId);
        if (list == null) {// 没有规则行时返回null
            return null;
        }
        String paraname = null;
        String leftparaname = null;
        int j = list.size();
        for (int i = 0; i < j; i++) {
            XMLData xmldata = (XMLData) list.get(i);
            paraname = null;
            leftparaname = null;
            if (null != xmldata.get("right_paraname")) {
                paraname = xmldata.get("right_paraname").toString();
            }
            xmldata.remove("right_paraname");

            // Each tag is four characters, e.g. "[常量]" with type "1", which is why setDescription
            // strips names with substring(4); a missing name becomes the tag plus "null".
            if ((xmldata.get("right_paratype")).equals(DEFINE_INT)) {
                xmldata.put("right_paraname", "[常量]" + paraname);
            } else if (xmldata.get("right_paratype").equals(PARA_INT)) {
                xmldata.put("right_paraname", "[变量]" + paraname);
            } else {
                xmldata.put("right_paraname", "[函数]" + paraname);
            }
            if (null != xmldata.get("left_paraname")) {
                leftparaname = xmldata.get("left_paraname").toString();
            }
            xmldata.remove("left_paraname");

            if ((xmldata.get("para_type")).equals(DEFINE_INT)) {
                xmldata.put(LEFT + "_paraname", "[常量]" + leftparaname);
            } else if (xmldata.get("para_type").equals(PARA_INT)) {
                xmldata.put(LEFT + "_paraname", "[变量]" + leftparaname);
            } else {
                xmldata.put(LEFT + "_paraname", "[函数]" + leftparaname);
            }
        }

        return list;
    }

    /**
     * 通过规则ID去查询出所对应的规则行
     *
     * @param conditionId
     *            规则ID
     * @return
     */
    public List getListByConditionById(String conditionId) {
        // Returns null after a message when the query fails, which callers treat the same as a
        // rule with no rows.
        try {
            return sro.getListByConditionById(conditionId);
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            MessageBox msg = new MessageBox("规则信息查询错误,请与管理员联系", 1, 1);
            msg.setVisible(true);
            return null;
        }
    }

    /**
     * 初始化FTable数据
     */
    private void initFTable() {

        // One renderer instance serves both parameter columns; it sets the cell text as its own
        // tooltip before returning.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);
                // 提示显示单元格的完整内容
                setToolTipText(null == value ? null : value.toString());
                return component;
            }
        };
        // Columns 3 and 6 of the right active table (the left and right parameter) show their full
        // text as a tooltip and choose their parameter with the "..." editor. These are
        // column-model positions, so a change of column order in the layout XML changes which
        // columns get them.
        UIRegulationSetNewParaEditor paraEditor = new UIRegulationSetNewParaEditor(this);
        table_list.getRightActiveTable().getColumnModel().getColumn(3).setCellRenderer(tcr);
        table_list.getRightActiveTable().getColumnModel().getColumn(3).setCellEditor(paraEditor);
        table_list.getRightActiveTable().getColumnModel().getColumn(6).setCellRenderer(tcr);
        table_list.getRightActiveTable().getColumnModel().getColumn(6).setCellEditor(paraEditor);
    }

    /**
     * xmlData中取出以para为key值的value
     * 顺便看一下此value是否空
     *
     * @param xmlData
     * @param para
     * @return
     */
    private String logicNull(XMLData xmlData, String para) {
        // Returns the trimmed text, or null when the key is missing or maps to ""; a value of "  "
        // is not caught by the empty check and comes back as "".
        String str = null;
        Object o = xmlData.get(para);
        if (null != o && !"".equals(o)) {
            str = o.toString().trim();
        }
        return str;
    }

    /**
     * 生成beanShell表达式并检测
     *
     * @return 表达式检测结果
     * @throws Exception 规则行配置不正确
     */
    private boolean getBeanShellFlag(boolean isBtnDescryClicked) throws Exception {
        // Shared by Check and Save: validates all rows, builds the BeanShell text with
        // RuleFactory, evaluates it when possible and updates both text areas. Returns false for
        // an empty table or when the value prompt is cancelled.
        table_list.stopEditing();
        List list = table_list.getData();
        boolean b = false;
        List listCopy = new ArrayList();
        if (list == null) {
            return false;
        }

        int j = list.size();
        for (int i = 0; i < j; i++) {
            XMLData xmldata = (XMLData) list.get(i);

            // Same rules as in getSysWfCondition, except that empty strings for either parameter
            // ID are also rejected here.
            if (("".equals(xmldata.get("logic_operator")) || (null == xmldata.get("logic_operator"))) && (i < j - 1)) {
                table_list.setRowSelectionInterval((i), (i));
                throw new Exception("逻辑运算符不能为空!");
            }

            Object leftobj = xmldata.get("left_paraid");
            if (null == leftobj || "".equals(leftobj)) {
                table_list.setRowSelectionInterval(i, i);
                throw new Exception("规则" + (i + 1) + "行左变量没有赋值！");
            }

            if ((null == xmldata.get("operator")) || ("".equals(xmldata.get("operator")))) {
                table_list.setRowSelectionInterval((i), (i));
                throw new Exception("关系运算符不能为空!");
            }
            Object obj = xmldata.get("right_paraid");
            if (null == obj || "".equals(obj)) {
                table_list.setRowSelectionInterval(i, i);
                throw new Exception("规则" + (i + 1) + "行右变量没有赋值！");
            }
            listCopy.add(xmldata);
        }

        // A fresh factory per call, because getParaMap below reads the parameters collected by
        // this getBshFlag call.
        RuleFactory rf = new RuleFactory();
        String beanShellStr = "";
        try {
            beanShellStr = rf.getBshFlag(listCopy, new HashMap());
        } catch (Exception e) {
            LogClient.error(e.getMessage());

            throw new Exception("规则表达式逻辑配置不正确!");
        }

        // Each parameter key becomes a row with "para_id" only, which the value prompt fills with
        // "para_value".
        List list4 = new ArrayList();
        Map map = rf.getParaMap();
        Set set = map.keySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) { // 统计当前map的key集合
            XMLData data = new XMLData();
            data.put("para_id", iter.next());
            list4.add(data);
        }
        if (list4 != null && list4.size() > 0) { // 如果map的key集合为有值
            Map map4Para = new HashMap();

            // Only the Check button opens the prompt; a null parent list means it was closed
            // without values. On the Save path the values stay null.
            if (isBtnDescryClicked) {
                ParaValueFTable paraValueFTable = new ParaValueFTable(Global.mainFrame, list4);
                if (paraValueFTable.getParentList() == null) {
                    return false;
                }
            }
            int n = list4.size();
            for (int i = 0; i < n; i++) {
                XMLData xmlData = (XMLData) list4.get(i);
                map4Para.put(xmlData.get("para_id"), xmlData.get("para_value"));
            }
            // Expressions over 2000 characters are rejected; this limit is applied only when the
            // expression has parameters.
            if (beanShellStr.length() > 2000) {
                throw new Exception("规则表达式过长！");
            }
            if (null != map4Para && map4Para.size() > 0) {
                b = rf.getAlertFlag(beanShellStr, map4Para);
            } else {
                b = false;
            }
        } else {
            // Without parameters the expression is evaluated directly by the static helper.
            b = RuleFactory.getAlert(beanShellStr);
        }

        setDescription(list);
        bsh_expression.setValue(beanShellStr);
        if (isBtnDescryClicked) {
            alertBox("表达式检测结果为:  " + b);
        }
        return b;
    }

    /**
     * 生成beanShell表达式和描述
     *
     * @throws Exception 规则行配置不正确
     */
    private void setFirstExpression() throws Exception {
        // Load-time version of getBeanShellFlag: the same row validation and generation, then the
        // description and BeanShell text are written without evaluating or prompting.
        table_list.stopEditing();
        List list = table_list.getData();
        List listCopy = new ArrayList();
        if (list == null) {
            return;
        }

        int j = list.size();
        for (int i = 0; i < j; i++) {
            XMLData xmldata = (XMLData) list.get(i);

            if (("".equals(xmldata.get("logic_operator")) || (null == xmldata.get("logic_operator"))) && (i < j - 1)) {
                table_list.setRowSelectionInterval((i), (i));
                throw new Exception("逻辑运算符不能为空!");
            }

            Object leftobj = xmldata.get("left_paraid");
            if (null == leftobj || "".equals(leftobj)) {
                table_list.setRowSelectionInterval(i, i);
                throw new Exception("规则" + (i + 1) + "行左变量没有赋值！");
            }

            if ((null == xmldata.get("operator")) || ("".equals(xmldata.get("operator")))) {
                table_list.setRowSelectionInterval((i), (i));
                throw new Exception("关系运算符不能为空!");
            }
            Object obj = xmldata.get("right_paraid");
            if (null == obj || "".equals(obj)) {
                table_list.setRowSelectionInterval(i, i);
                throw new Exception("规则" + (i + 1) + "行右变量没有赋值！");
            }
            listCopy.add(xmldata);
        }

        RuleFactory rf = new RuleFactory();
        String beanShellStr = "";
        try {
            beanShellStr = rf.getBshFlag(listCopy, new HashMap());
        } catch (Exception e) {
            LogClient.error(e.getMessage());

            throw new Exception("规则表达式逻辑配置不正确!");
        }

        List list4 = new ArrayList();
        Map map = rf.getParaMap();
        Set set = map.keySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) { // 统计当前map的key集合
            XMLData data = new XMLData();
            data.put("para_id", iter.next());
            list4.add(data);
        }
        setDescription(list);
        bsh_expression.setValue(beanShellStr);

    }

    /**
     * alert框的封装
     *
     * @param str
     */
    private void alertBox(String str) {
        // Concatenating "" turns a null message into the text "null" instead of passing null on.
        MessageBox msg = new MessageBox(str + "", 2, 1);
        msg.setVisible(true);
    }

    /**
     * 描述生成
     *
     * @param list
     */
    private void setDescription(List list) {
        // Builds the readable text row by row, each part followed by two spaces; e.g. "(",
        // "[变量]amount", ">", "[常量]100", ")", "and" give "(  amount  >  '100'  )  and  ".
        StringBuffer string4discrption = new StringBuffer();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            XMLData xml = (XMLData) it.next();
            Object leftPare = xml.get("left_pare");
            if (null != leftPare) {
                string4discrption.append(leftPare);
            }
            string4discrption.append("  ");

            // Names containing "要素" are shown by their parameter ID; others lose their
            // four-character tag.
            if (xml.get("left_paraname").toString().indexOf("要素") == -1) {
                string4discrption.append(xml.get("left_paraname").toString().substring(4));
                string4discrption.append("  ");
            } else {
                string4discrption.append(xml.get("left_paraid").toString());
                string4discrption.append("  ");
            }

            // "like", "LLike" and "RLike" all print as like; the variants differ only in where %
            // is placed below.
            if ("like".equals(xml.get("operator").toString())) {
                string4discrption.append("like");
                string4discrption.append("  ");
            } else if ("LLike".equals(xml.get("operator").toString())) {
                string4discrption.append("like");
                string4discrption.append("  ");
            } else if ("RLike".equals(xml.get("operator").toString())) {
                string4discrption.append("like");
                string4discrption.append("  ");
            } else {
                string4discrption.append(xml.get("operator"));
                string4discrption.append("  ");
            }

            // Wildcards: like gives '%x%', LLike '%x', RLike 'x%', any other operator plain 'x'.
            if ("like".equals(xml.get("operator").toString())) {
                // The right side uses its ID only when "要素" starts at index 1, as in a name such
                // as "[要素]x", and the name has no "非"; otherwise the name without its tag is
                // quoted.
                if (xml.get("right_paraname").toString().indexOf("要素") == 1 && xml.get("right_paraname").toString().indexOf("非") == -1) {
                    string4discrption.append("'%" + xml.get("right_paraid").toString() + "%'");
                    string4discrption.append("  ");
                } else {
                    string4discrption.append("'%" + xml.get("right_paraname").toString().substring(4) + "%'");
                    string4discrption.append("  ");
                }
            } else if ("LLike".equals(xml.get("operator").toString())) {
                if (xml.get("right_paraname").toString().indexOf("要素") == 1 && xml.get("right_paraname").toString().indexOf("非") == -1) {
                    string4discrption.append("'%" + xml.get("right_paraid").toString() + "'");
                    string4discrption.append("  ");
                } else {
                    string4discrption.append("'%" + xml.get("right_paraname").toString().substring(4) + "'");
                    string4discrption.append("  ");
                }
            } else if ("RLike".equals(xml.get("operator").toString())) {
                if (xml.get("right_paraname").toString().indexOf("要素") == 1 && xml.get("right_paraname").toString().indexOf("非") == -1) {
                    string4discrption.append("'" + xml.get("right_paraid").toString() + "%'");
                    string4discrption.append("  ");
                } else {
                    string4discrption.append("'" + xml.get("right_paraname").toString().substring(4) + "%'");
                    string4discrption.append("  ");
                }
            } else {
                if (xml.get("right_paraname").toString().indexOf("要素") == 1 && xml.get("right_paraname").toString().indexOf("非") == -1) {
                    string4discrption.append("'" + xml.get("right_paraid").toString() + "'");
                    string4discrption.append("  ");
                } else {
                    string4discrption.append("'" + xml.get("right_paraname").toString().substring(4) + "'");
                    string4discrption.append("  ");
                }
            }

            Object rightPare = xml.get("right_pare");
            if (null != rightPare) {
                string4discrption.append(rightPare);
            }
            string4discrption.append("  ");

            Object logicOperator = xml.get("logic_operator");
            if (null != logicOperator) {
                string4discrption.append(logicOperator);
            }
            string4discrption.append("  ");
        }
        // The description area is overwritten, not appended to, so each call reflects only the
        // rows passed in.
        expression.setValue(string4discrption.toString());
    }

}
