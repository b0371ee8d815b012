/*
 * Defines or edits a function-type rule parameter. A card holds the chosen function and its
 * description, and a table lists that function's own parameters with the value assigned to each.
 * In edit mode the stored comma-separated fun_paras is split and matched to the parameter rows by
 * position, and btn_choice opens a function chooser that works on the card, the table and
 * paraIdMap. Saving checks the card against the caller's table and joins the row values back with
 * commas. It then stores a SysRulePara of type 3 through SysRegulationOperation and inserts or
 * replaces the row in the caller's table.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableCellRenderer;

import mappingfiles.sysdb.SysRulePara;

/**
 * Dialog opened over a caller's table; parenttable_list is that table, and its data is changed in
 * place after a successful save.
 */
public class UIRegulationsFunction extends FDialog {
    private static final long serialVersionUID = -208855300223476195L;

    private final String DEFINE_INT = "1";

    private final String PARA_INT = "2";

    private FCard card_list = null;

    private FPanel panel_functionPara = null;

    private FButton btn_choice = null;

    private FTable parenttable_list = null;

    FTable table_list = null;

    private FCheckBox is_shared = null;

    private FButton btn_save = null;

    private FButton btn_cannel = null;

    /**
     * Set to "modify" only by the editing constructor. It decides whether save keeps para_id and
     * whether the parent row is replaced or appended.
     */
    private String operateFlag = "";

    /**
     * Maps a row index as a string, e.g. "0", to the parameter id stored for that row. It is
     * filled when an existing function is loaded and handed to the function chooser.
     */
    private Map paraIdMap = new HashMap();

    /**
     * Caller-owned set. When it is null the parameter is forced to be shared; otherwise each
     * non-shared parameter saved here is also added to it with its new id.
     */
    private Set paraObject4Save = null;

    SysRegulationOperation sro = new SysRegulationOperation();

    public UIRegulationsFunction(JFrame mainFrame,// 父窗体
            String title, Set paraObject4Save,
            FTable table_list) {// 父窗体中的table
        super(mainFrame, title, true);

        this.parenttable_list = table_list;
        this.paraObject4Save = paraObject4Save;
        try {
            initize(null);
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }

    }

    /**
     * Opens an existing parameter row for editing; xmldata fills the card and must carry is_shared
     * and fun_id.
     */
    public UIRegulationsFunction(JFrame mainFrame, String title, Set paraObject4Save, // 保存在set中
            XMLData xmldata, FTable table_list) {
        super(mainFrame, title, true);
        this.parenttable_list = table_list;
        this.paraObject4Save = paraObject4Save;
        this.operateFlag = "modify";
        try {
            initize(xmldata);
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Builds the panel from its XML layout and wires the controls. It fills the card and the
     * parameter table when x is given, then sizes, centres and shows the dialog.
     */
    private void initize(XMLData x) throws ControlException {
        UIControlFactory factory = null;
        factory = new UIControlFactory(
                "com/milatec/pf/workflow/sysregulation/xml/UIRegulationSetFunction.xml",
                true);
        panel_functionPara = (FPanel) factory.createControl();

        // 初始化控件
        initContorl();
        // 为card_list加载数据
        if (x != null) {
            card_list.setData(x);
            // A parameter already stored as shared cannot be switched back from the card.
            if (x.get("is_shared").toString().equals("1")) {
                is_shared.setEnabled(false);
            }
            List list = null;
            try {
                String paraId = x.get("fun_id").toString();
                // The function's declared parameters, in order; their count must match the stored
                // values.
                list = sro.getFunctionParas(paraId); // 通过父函数得到其下的参数
            } catch (Exception e) {
                LogClient.error(e.getMessage());
                MessageBox msg = new MessageBox(
                        "函数查询错误,请与管理员联系!",
                        1, 1);
                msg.setVisible(true);
                // On a lookup failure the method returns before the panel is added and the dialog
                // is shown.
                return;
            }

            if (null != x.get("fun_paras")) {
                String fun_paras = x.get("fun_paras").toString();
                List put4ValueList = new ArrayList();
                // ,分割标志
                String[] paras = fun_paras.split(",");
                int size = list.size();
                // Values pair with parameters by position only when the counts agree, e.g.
                // fun_paras "12,15" with two declared parameters; otherwise the table receives the
                // empty list.
                if (paras.length == size) {
                    for (int i = 0; i < size; i++) { // 对应的一一取出来
                        XMLData xmlData = (XMLData) list.get(i);
                        SysRulePara rulePara = null;
                        try {
                            rulePara = sro.getRuleParaById(paras[i]);
                        } catch (Exception e) {
                            LogClient.error(e.getMessage());
                            MessageBox msg = new MessageBox(
                                    "规则参数查询错误,请与管理员联系!",
                                    1, 1);
                            msg.setVisible(true);
                            return;
                        }
                        xmlData.put("para_value", paras[i]);
                        paraIdMap.put(i + "", paras[i]);
                        // The label prefix follows the referenced parameter's type: 1 is constant,
                        // 2 is variable, and anything else is function.
                        if (rulePara.getParaType().toString().equals("1"))
                            xmlData.put("para_valuename", "["
                                    + "常量" + "]"
                                    + rulePara.getParaDesc());
                        else {
                            if (rulePara.getParaType().toString()
                                    .equals("2"))
                                xmlData.put("para_valuename", "["
                                        + "变量" + "]"
                                        + rulePara.getParaDesc());
                            else
                                xmlData.put("para_valuename", "["
                                        + "函数" + "]"
                                        + rulePara.getParaDesc());
                        }
                        put4ValueList.add(xmlData);
                    }

                }
                table_list.setData(put4ValueList);
            }
        }

        getContentPane().add(panel_functionPara);
        this.setResizable(false);
        setSize(500, 390);
        Tools.centerWindow(this);
        setVisible(true);
    }

    private void initContorl() {
        table_list = (FTable) panel_functionPara.getSubControl("table_list");
        table_list.addMouseListener(new RefMouseAdapter(
                this));
        initFTable();
        card_list = (FCard) panel_functionPara.getSubControl("card_list");
        is_shared = (FCheckBox) card_list.getSubControl("is_shared");
        // Without a caller set the parameter is fixed as shared and the checkbox is locked.
        if (null == paraObject4Save) {
            is_shared.setValue(new Boolean(true));
            is_shared.setEnabled(false);
        } else
            is_shared.setValue(new Boolean(false));

        btn_cannel = (FButton) panel_functionPara.getSubControl("btn_cannel");
        btn_cannel.setMnemonic(KeyEvent.VK_C);
        btn_cannel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        btn_save = (FButton) panel_functionPara.getSubControl("btn_save");
        btn_save.setMnemonic('S');
        btn_save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                XMLData cardData = card_list.getData();
                // Descriptions over 200 characters are rejected before any other check.
                if (cardData.get("para_desc").toString().length() > 200) {
                    MessageBox msg = new MessageBox("参数名称长度过长！",
                            1, 1);
                    msg.setVisible(true);
                    return;
                }
                // Closes only on full success, which saveParaFunction signals by returning null.
                String s = saveParaFunction("btn_save");
                if (s == null)
                    dispose();

            }
        });

        btn_choice = (FButton) panel_functionPara.getSubControl("btn_choice");
        btn_choice.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Refetches the table and registers a RefMouseAdapter on it before opening the
                // chooser, which receives the card, the table and paraIdMap.
                table_list = (FTable) panel_functionPara
                        .getSubControl("table_list");
                table_list
                        .addMouseListener(new RefMouseAdapter(
                                UIRegulationsFunction.this));

                new UIRegulationSetFunctionMainPanel(Global.mainFrame,
                        UIRegulationsFunction.this, card_list, table_list,
                        paraIdMap,
                        "btn_funstation");
            }
        });
        btn_choice.setMnemonic('P');
    }

    /**
     * Checks the input, builds and stores the SysRulePara, then refreshes the caller's table.
     * Returns null on success, the warning text when a check fails, or an empty string when
     * storing throws. operationMethod is only passed on to initParentPanel.
     */
    private String saveParaFunction(String operationMethod) {
        XMLData cardData = card_list.getData();
        List paraTableList = parenttable_list.getData();
        String is_sharedValue = is_shared.getValue().toString();
        SysRulePara sysRulePara = new SysRulePara();
        int count = 0;
        // 未选择函数
        if (null == cardData.get("fun_id")
                || "".equals(cardData.get("fun_id"))) {
            MessageBox msg = new MessageBox("请选择函数!",
                    2, 1);
            msg.setTitle("警告");
            msg.setVisible(true);
            return "请选择函数";
        } else if (null != paraTableList) {
            int size = paraTableList.size();
            for (int i = 0; i < size; i++) {
                XMLData xmldata = (XMLData) paraTableList.get(i);
                // A parent row counts as a clash when its para_desc equals the trimmed card
                // description, or whenever the card has none. One clash is allowed only if it is
                // the row being edited, with the same para_id; a second clash or a different id
                // blocks the save.
                if ((null == cardData.get("para_desc"))
                        || (xmldata.get("para_desc").equals(cardData.get(
                                "para_desc").toString().trim()))) {
                    count++;
                    if (count > 1
                            || !(xmldata.get("para_id").equals(cardData
                                    .get("para_id")))) {
                        MessageBox msg = new MessageBox("函数名称为空或已经存在！",
                                2, 1);
                        msg.setTitle("警告!");
                        msg.setVisible(true);
                        return "函数名称为空或已经存在！";
                    }
                }
            }
        }
        // Only in edit mode is the existing id set, so the stored record is the same one; a new
        // parameter gets its id from saveRulePara.
        if (operateFlag.equals("modify")) {
            sysRulePara.setParaId(cardData.get("para_id").toString());
        }
        sysRulePara.setFunId(logicNull(cardData, "fun_id"));
        // A shared parameter is detached from any rule by clearing ruleId.
        if (is_sharedValue.equals("true")) { // 如果共享
            sysRulePara.setIsShared(new Long(1));
            sysRulePara.setRuleId(null);
        } else
            sysRulePara.setIsShared(new Long(0));
        sysRulePara.setParaDesc(logicNull(cardData, "para_desc"));
        sysRulePara.setParaName(logicNull(cardData, "para_name"));
        sysRulePara.setParaRemark(logicNull(cardData, "para_remark"));

        // Type 3 marks a function parameter, matching the function label used when loading.
        sysRulePara.setParaType(new Long(3)); // 设置是函数类型

        sysRulePara.setParaValuetype(cardData.get("para_valuetype").toString());

        // 为当前函数选择参数类型和参数值
        String paraValue = "";
        // Ends any open cell edit so that a value still being typed is in the table data read
        // below.
        table_list.stopEditing();
        if (null != table_list.getRightActiveTable().getCellEditor())
            table_list.getRightActiveTable().getCellEditor().stopCellEditing();

        List paraList = table_list.getData();

        if (null != paraList) {
            int x = paraList.size();
            // Joins values in row order, e.g. rows "12" and "15" give "12,15". An empty or missing
            // value stops the save and selects that row, which the message reports as one-based.
            for (int i = 0; i < x; i++) {
                XMLData xmlTemp = (XMLData) paraList.get(i);
                Object obj = logicNull(xmlTemp, "para_value");

                if (null != obj) {
                    if (i == 0)
                        paraValue = obj.toString();
                    else
                        paraValue = paraValue + ("," + obj);

                } else {

                    MessageBox msg = new MessageBox("函数" + "第"
                            + (i + 1) + "个参数没有赋值！", 2,
                            1);
                    msg.setTitle("警告");
                    msg.setVisible(true);
                    table_list.setRowSelectionInterval(i, i);
                    return "函数第" + i + "个参数没有赋值！";
                }
            }
        }
        sysRulePara.setFunParas(paraValue);
        // 将函数保存在数据库中
        try {
            // Only non-shared parameters are cached in the caller's set, with the id returned by
            // the save.
            String paraSaveId = sro.saveRulePara(sysRulePara);
            if (null != paraObject4Save
                    && sysRulePara.getIsShared().toString().equals("0")) {
                sysRulePara.setParaId(paraSaveId);
                paraObject4Save.add(sysRulePara); // 保存在数据库中，也缓存一份
            }
            // The card data becomes the parent row, so it gets the stored id, joined values and
            // type "3" before it is inserted.
            cardData.put("para_id", paraSaveId);
            // 参数值
            cardData.put("fun_paras", paraValue);
            cardData.put("para_type", "3");
            initParentPanel(cardData, operationMethod);
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox msg = new MessageBox("保存失败!", 1,
                    1);
            msg.setVisible(true);
            return "";
        }
        return null;
    }

    /**
     * In edit mode the selected model row is replaced at the same position and re-selected.
     * Otherwise the card is appended and the new last row, at the old size, is selected. When the
     * parent table has no data yet, a new one-element list is set without changing the selection.
     */
    private void initParentPanel(XMLData cardData, String operationMethod) {
        List list = parenttable_list.getData();
        if (operateFlag.equals("modify")) {

            int current = parenttable_list.getSelectedRowModelIndex();
            list.remove(current);
            list.add(current, cardData);
            parenttable_list.setData(list);
            parenttable_list.setRowSelectionInterval(current, current);

        } else {
            // 加入当前节点到前表，并改变选择列
            if (list != null) {
                int i = list.size();
                list.add(cardData);
                parenttable_list.setData(list);
                parenttable_list.setRowSelectionInterval(i, i);
            } else {
                list = new ArrayList();
                list.add(cardData);
                parenttable_list.setData(list);
            }
        }
    }

    private void initFTable() {
        // Shows the full text of a column-2 cell of the right-hand table as its tooltip, so values
        // cut off in the cell can still be read.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer() {
            public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                java.awt.Component component = super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                // 提示显示单元格的完整内容
                setToolTipText(null == value ? null : value.toString());
                return component;
            }
        };
        table_list.getRightActiveTable().getColumnModel().getColumn(2)
                .setCellRenderer(tcr);
    }

    /**
     * A left click whose source reports the id table_list ends the current table edit. The id is
     * read by reflection, and a source without a getId method is only logged.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1) { // 单击左键响应方法
            try {
                Method m = (e.getSource().getClass()).getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
                if (id.equals("table_list")) {
                    table_list.stopEditing();
                }
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }

        }

    }

    /**
     * Returns the trimmed text of the value, or null when it is missing or equal to the empty
     * string; e.g. " abc " gives "abc", while a single space gives an empty string.
     */
    private String logicNull(XMLData xmlData, String para) {
        String str = null;
        Object o = xmlData.get(para);
        if (null != o && !"".equals(o)) {
            str = o.toString().trim();
        }
        return str;
	}
}
