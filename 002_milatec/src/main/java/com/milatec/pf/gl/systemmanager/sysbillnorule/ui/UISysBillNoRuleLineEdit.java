/*
 * Modal dialog that creates or edits one bill-number rule line and its element rows for a parent
 * rule New or Modify dialog. The constructor loads the controls from an XML layout. The line type
 * combo (0 string, 1 date, 2 element, 3 serial number) decides which fields and element buttons
 * are usable. In modify mode the starting values are copied from the parent's selected line row.
 * On OK the input is checked, the card data is passed through sbnrop and given the element rows,
 * and it goes back to the parent through its add or modify-selected-row method.
 */
package com.milatec.pf.gl.systemmanager.sysbillnorule.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UISysBillNoRuleLineEdit extends JDialog {

    private static final long serialVersionUID = -268960952634182689L;

    /** 子界面的创建模式 **/
    public static final String CREATE_MODEL = "create";
    /** 子界面的修改模式 **/
    public static final String MODIFY_MODEL = "modify";
    /** 子界面的操作模式 **/
    private String editModel = null;

    /**
     * Supplies the element code and name lists, the per-element maximum level and the line-format
     * conversion used by this dialog.
     */
    private UISysBillNoRuleOperation sbnrop = new UISysBillNoRuleOperation();

    /** 父界面 **/
    private JDialog parentView = null;

    private FPanel panel_main = null;
    // 卡片容器，以及其内部控件
    private FCard card_edit = null;
    private FComboBox lineTypeCbx = null;
    private FComboBox eleCodeCbx = null;
    private FComboBox lineFormatCbx = null;
    private FComboBox levelNumCbx = null;
    private FTextField initValueTxt = null;
    // 表格。以及其内部要的控件
    private FTable sysBillNoRuleEleTable = null;
    /**
     * Editor for the element-code column of the element table, filled with the same code and name
     * lists as the card's element combo.
     */
    private FComboBox eleCodeColCom = null;
    /**
     * Editor for the level column; its items are rebuilt on focus from the element code of the
     * current table row.
     */
    private FComboBox levelNumColCom = null; 

    private FButton addEleBtn = null;
    private FButton delEleBtn = null;
    // 底部按钮“确定”和“取消”
    private FButton btn_ok = null;
    private FButton btn_cancel = null;


    /**
     * 构造方法，editModel 为创建或修改模式
     */
    public UISysBillNoRuleLineEdit(JFrame parent, JDialog parentView, String editModel) {
        // The dialog is modal, so the setVisible(true) at the end of jbInit blocks, and this
        // constructor returns only after the dialog is disposed.
        super(parent, "单号规则项信息", true);
        this.parentView = parentView;
        this.editModel = editModel;
        try {
            // Any exception while building is only logged, so a layout failure leaves an empty
            // dialog rather than failing the caller.
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() {
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/gl/systemmanager/sysbillnorule/ui/UISysBillNoRuleLineEdit.xml", true);
            panel_main = (FPanel) factory.createControlById("panel_sysbillnorulelineedit");
            this.getContentPane().add(panel_main);

            // 得到卡片容器
            card_edit = (FCard) panel_main.getSubControl("card_sysbillnorulelineedit");

            // 得到对应的控件句柄：单号规则项详细信息
            lineTypeCbx = (FComboBox) card_edit.getSubControl("line_type");
            // Index 0 is selected before the listener is attached, so no change event fires here;
            // initializeEnabledModel below applies the type-0 state explicitly instead.
            lineTypeCbx.setSelectedIndex(0);
            // 给“规则项类型”添加跟随事件
            lineTypeCbx.addValueChangeListener(new ValueChangeListener() {
                @Override
                public void valueChanged(ValueChangeEvent vce) {
                    lineTypeCbx_valueChanged();
                }
            });
            eleCodeCbx = (FComboBox) card_edit.getSubControl("ele_code");
            // 给“要素代码”添加跟随事件
            eleCodeCbx.addValueChangeListener(new ValueChangeListener() {
                @Override
                public void valueChanged(ValueChangeEvent vce) {
                    eleCodeCbx_valueChanged();
                }
            });
            lineFormatCbx = (FComboBox) card_edit.getSubControl("line_format");
            levelNumCbx = (FComboBox) card_edit.getSubControl("level_num");
            initValueTxt = (FTextField) card_edit.getSubControl("init_value");

            // 得到对应的控件句柄：单号规则要素信息表格
            sysBillNoRuleEleTable = (FTable) panel_main.getSubControl("table_sysbillnoruleele");
            eleCodeColCom = new FComboBox();
            // The column editor is a new combo rather than one from the layout, and it is given
            // the full element code and name lists once.
            eleCodeColCom.setRefModel(sbnrop.getEleCodes(), sbnrop.getEleNames());
            // 给表格内的“要素代码”添加下拉框控制
            FBaseTableColumn eleCodeCol = (FBaseTableColumn) sysBillNoRuleEleTable.getSubControl("ele_code");
            eleCodeCol.addControl(eleCodeColCom);

            // 利用获取焦点的方式在表格内组合框中动态设置其数值
            levelNumColCom = (FComboBox) panel_main.getSubControl("level_num_com");
            levelNumColCom.addDataFieldFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    // 设置当前行要素对应的等级选择范围
                    setLevelNumColumnComboBoxRefModel();
                }
            });
            // 得到对应的控件句柄：单号规则要素按钮（行操作按钮）
            addEleBtn = (FButton) panel_main.getSubControl("btn_add_billnorulelineele");
            delEleBtn = (FButton) panel_main.getSubControl("btn_delete_billnorulelineele");
            // 初始化设定按钮可用与否
            initializeEnabledModel();

            // editModel is compared with equals on the field, so a null mode passed to the
            // constructor throws here and is caught and logged below.
            if (editModel.equals(MODIFY_MODEL)) {
                // 对默认视图内的规则项信息，以及详细设置规则要素，设置其数值
                card_edit.setData(getCopyDataFromParentView());
                // 如果是修改，修改不可设置规则项，只有改变相应的值，这样方便程序的编写
                lineTypeCbx.setEnabled(false);
                // This is a second call to the parent, so it reads the parent's currently selected
                // line again rather than reusing the map given to the card.
                List eles = (List) getCopyDataFromParentView().get("eles");
                for (int i = 0; eles != null && i < eles.size(); i++) {
                    if (!(eles.get(i) instanceof XMLData)) {
                        // Entries that are not XMLData are dropped so the table only gets row
                        // maps; i is stepped back because remove shifts the next entry into the
                        // current index.
                        eles.remove(eles.get(i));
                        i--;
                    }
                }

                sysBillNoRuleEleTable.setData(eles);
                if (sysBillNoRuleEleTable.getData() != null && !sysBillNoRuleEleTable.getData().isEmpty()) {
                    // Selects the first element row so the level column editor has a current row
                    // to read when it gains focus.
                    sysBillNoRuleEleTable.setRowSelectionInterval(0, 0);
                }
            }
            // 把除了本界面内表格对应的行操作，才能添加对应的鼠标事件
            List btn = UITools.getControlByType(this, "button");
            for (int i = 0; i < btn.size(); i++) {
                String btnId = ((FButton) btn.get(i)).getId();
                // The two element buttons get their mouse listener only while enabled, through
                // setAddDelEleButtonEanbled, so they are skipped here to avoid a second listener.
                if ("btn_add_billnorulelineele".equals(btnId) || "btn_delete_billnorulelineele".equals(btnId)) {
                    // 这两个按钮本来就被设为不可用状态，不用管
                } else {
                    ((FButton) btn.get(i))
                            .addMouseListener(new RefMouseAdapter(this));
                }
            }

            btn_ok = (FButton) panel_main.getSubControl("btn_ok");
            btn_cancel = (FButton) panel_main.getSubControl("btn_cancel");

            // Gives the buttons Alt shortcuts: O for OK, C for cancel, A for adding an element row
            // and R for removing one.
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            addEleBtn.setMnemonic(KeyEvent.VK_A);
            delEleBtn.setMnemonic(KeyEvent.VK_R);
            // Listeners are attached only after every button field is assigned; doEvent
            // dereferences them directly.
            doEvent();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
        setResizable(false);// 设置固定大小
        setSize(400, 480);
        Tools.centerWindow(this);
        setVisible(true);// 显示窗体
    }

    public void doEvent() {
        // 确定按钮被点击，响应程序
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 使表格停止编辑的动作，必须使之生效
                sysBillNoRuleEleTable.stopEditing();
                // 1、进行必要的数据检查正确性
                if (!checkSysBillNoRuleLineInputData())
                    return;
                // 2、取得单号规则项的数据
                XMLData cardData = card_edit.getData();
                // 3、根据不同的规则项的规则项值，进行数据的二次转换
                sbnrop.parseBillNoRuleLineData4DisplayLineFormat(cardData);
                // For a serial-number line the line format holds the typed digit length, so the
                // raw combo value is put back as a string over whatever the conversion stored.
                if ("3".equals(lineTypeCbx.getValue())) {
                    cardData.remove("line_format");
                    cardData.put("line_format", String
                            .valueOf(lineFormatCbx.getValue()));
                }

                // 4、提取表格内单号规则要素的数据
                if (sysBillNoRuleEleTable.getData() != null) {
                    cardData.put("eles", sysBillNoRuleEleTable.getData());
                }

                // 5、根据不同的操作模式，进行不同的数据保存操作
                if (editModel.equals(CREATE_MODEL)) {
                    // 如果是新增，增加记录
                    cardData.remove("billnoruleline_id");
                    // Each new line gets a fresh UUID, replacing any ID carried on the card, so
                    // the parent can tell its rows apart.
                    cardData.put("billnoruleline_id", UUIDRandom.generate());
                    if (parentView instanceof UISysBillNoRuleNew) {
                        ((UISysBillNoRuleNew) parentView).addBillNoRuleLineTableData(cardData);
                    } else if (parentView instanceof UISysBillNoRuleModify) {
                        ((UISysBillNoRuleModify) parentView).addBillNoRuleLineTableData(cardData);
                    }
                } else if (editModel.equals(MODIFY_MODEL)) {
                    // 如果是修改，更新记录
                    if (parentView instanceof UISysBillNoRuleNew) {
                        ((UISysBillNoRuleNew) parentView).modifyBillNoRuleLineTableSelectedRow(cardData);
                    } else if (parentView instanceof UISysBillNoRuleModify) {
                        ((UISysBillNoRuleModify) parentView).modifyBillNoRuleLineTableSelectedRow(cardData);
                    }
                }

                // Closing the dialog releases the modal block in the constructor and returns
                // control to the parent.
                dispose();
            }
        });

        // 取消按钮被点击，响应程序
        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // 单号规则要素的新增按钮被点击，响应程序
        addEleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Commits the current cell first so a pending edit is not lost when the blank row
                // is appended.
                sysBillNoRuleEleTable.stopEditing();
                sysBillNoRuleEleTable.addBlankRow();
            }
        });
        // 单号规则要素的删除按钮被点击，响应程序
        delEleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sysBillNoRuleEleTable.stopEditing();
                // -1 means no row is current, so the user is told to choose one and nothing is
                // deleted.
                if (sysBillNoRuleEleTable.getCurrentRowIndex() == -1) {
                    MessageBox msg = new MessageBox("请选择一条要删除的数据！", 2, 1);
                    msg.setVisible(true);
                    return;
                }

                // The selected index is read before deletion because the deletion changes the
                // selection.
                int selectIndex = sysBillNoRuleEleTable.getSelectedRowModelIndex();
                int currentIndex = sysBillNoRuleEleTable.getCurrentRowIndex();

                sysBillNoRuleEleTable.deleteRow(currentIndex);

                // 删除完数据之后，重新设置选中行
                if (sysBillNoRuleEleTable.getData() == null || sysBillNoRuleEleTable.getData().isEmpty())
                    return;
                // When the last row was deleted the old index now equals the size, so the previous
                // row is selected; for example, with 3 rows and row 2 deleted, size is 2 and row 1
                // is selected.
                if (selectIndex == sysBillNoRuleEleTable.getData().size()) {
                    sysBillNoRuleEleTable.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
                } else {
                    sysBillNoRuleEleTable.setRowSelectionInterval(selectIndex, selectIndex);
                }
            }
        });
    }

    /**
     * 规则项列表双击鼠标事件，直接弹出对应的编辑界面
     */
    public void mouseClicked(MouseEvent e) {
        // Stays empty for any button other than the left one, so right clicks fall through both
        // checks and do nothing.
        String id = "";
        // 右键菜单不作处理
        if (e.getButton() == e.BUTTON1) {
            try {
                // The event source is only known at run time, so its getId is found by reflection;
                // if the source has no such method the click is logged and ignored.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        // 双击数据区，弹出对应的详细界面
        if (id.equalsIgnoreCase("table_sysbillnoruleline")) {
            // Only a double click with a current row in the element table opens a nested line
            // editor, with this dialog as its parent view.
            if (e.getClickCount() == 2 && sysBillNoRuleEleTable.getCurrentRowIndex() != -1) {
                new UISysBillNoRuleLineEdit(Global.mainFrame, this, MODIFY_MODEL);
            }
        }
    }

    /**
     * 如果是修改单号规则项的话，那么需要提取对应单号规则项的数据到界面上
     */
    private XMLData getCopyDataFromParentView() {
        // 根据父界面，从对应的界面上取得对应的复制数据
        XMLData copyData = null;
        if (parentView instanceof UISysBillNoRuleNew) {
            copyData = ((UISysBillNoRuleNew) parentView).getBillNoRuleLineTableSelectedData();
        } else if (parentView instanceof UISysBillNoRuleModify) {
            copyData = ((UISysBillNoRuleModify) parentView).getBillNoRuleLineTableSelectedData();
        }
        return copyData;
    }

    /**
     * 在创建单号规则项的时候，规则项类型变化控制方法 0：字符串或流水号 1：日期 2：要素 3：流水号
     * 
     */
    private void lineTypeCbx_valueChanged() {
        // The combo value is a numeric string, so a missing or non-numeric value makes parseInt
        // throw before the switch.
        int lineType = Integer.parseInt((String) lineTypeCbx.getValue());
        switch (lineType) {
            case 0:// 字符串或流水号
                initializeEnabledModel();
                break;
            case 1:// 日期
                eleCodeCbx.setValue(null);
                eleCodeCbx.setEnabled(false);
                eleCodeCbx.setRefModel("");
                lineFormatCbx.setTitle("格式:");
                lineFormatCbx.setEnabled(true);
                lineFormatCbx.setEditable(false);
                // Limits the date format to a fixed list of patterns; element, level, initial
                // value and element rows are cleared and locked because a date line uses none of
                // them.
                lineFormatCbx.setRefModel("YYYYMMDD#YYYYMMDD+YYYYMM#YYYYMM+YYYY#YYYY+MMDD#MMDD+DD#DD+MM#MM");
                levelNumCbx.setValue(null);
                levelNumCbx.setEnabled(false);
                initValueTxt.setValue(null);
                initValueTxt.setEditable(false);
                sysBillNoRuleEleTable.setData((List) null);
                setAddDelEleButtonEanbled(false);
                break;
            case 2:// 要素
                eleCodeCbx.setEnabled(true);
                // The element combo is refilled with all codes and names each time the type
                // switches to element.
                eleCodeCbx.setRefModel(sbnrop.getEleCodes(), sbnrop.getEleNames());
                lineFormatCbx.setTitle("格式:");
                lineFormatCbx.setEnabled(true);
                lineFormatCbx.setEditable(false);
                // Offers output by code, name or short name for the chosen element.
                lineFormatCbx.setRefModel("0#编码+1#名称+2#简称");
                levelNumCbx.setEnabled(true);
                // Rebuilds the level choices for whatever element the combo now shows, or clears
                // them if none is chosen.
                eleCodeCbx_valueChanged();
                initValueTxt.setValue(null);
                initValueTxt.setEditable(false);
                sysBillNoRuleEleTable.setData((List) null);
                setAddDelEleButtonEanbled(false);
                break;
            case 3:// 流水号
                eleCodeCbx.setValue(null);
                eleCodeCbx.setEnabled(false);
                eleCodeCbx.setRefModel("");
                lineFormatCbx.setTitle("位长:");
                lineFormatCbx.setEnabled(true);
                // For a serial number the format field becomes a free-text digit length, so the
                // list is emptied and the box made editable.
                lineFormatCbx.setEditable(true);
                lineFormatCbx.removeAllItems();
                levelNumCbx.setValue(null);
                levelNumCbx.setEnabled(false);
                initValueTxt.setEditable(true);
                initValueTxt.setTitle("初始值:");
                sysBillNoRuleEleTable.setData((List) null);
                // Serial-number lines are the only type that enables the element row buttons; each
                // other type clears the table and disables them.
                setAddDelEleButtonEanbled(true);
                break;

            default:
                break;
        }
    }

    /**
     * Puts every field into the state for type 0, where only the set value can be typed; it is
     * also the initial state built by jbInit.
     */
    private void initializeEnabledModel() {
        // 1、规则项0：字符串或流水号
        eleCodeCbx.setValue(null);
        eleCodeCbx.setEnabled(false);
        eleCodeCbx.setRefModel("");
        lineFormatCbx.setTitle("格式:");
        lineFormatCbx.setValue(null);
        lineFormatCbx.setEnabled(false);
        lineFormatCbx.setEditable(false);
        lineFormatCbx.removeAllItems();
        levelNumCbx.setValue(null);
        levelNumCbx.setEnabled(false);
        initValueTxt.setEditable(true);
        initValueTxt.setTitle("设定值:");
        sysBillNoRuleEleTable.setData((List) null);
        setAddDelEleButtonEanbled(false);
    }

    private void eleCodeCbx_valueChanged() {
        String eleCode = (String) eleCodeCbx.getValue();
        setLevelNumComboBoxRefModelByEleCode(levelNumCbx, eleCode);
    }

    /**
     * Runs when the level column editor gains focus, so each row offers only the levels of its own
     * element; the table must have a current row at that point.
     */
    final void setLevelNumColumnComboBoxRefModel() {
        XMLData ele = sysBillNoRuleEleTable.getCurrentRow();
        String eleCode = (String) ele.get("ele_code");
        setLevelNumComboBoxRefModelByEleCode(levelNumColCom, eleCode);
    }

    /**
     * Null code empties the combo. Otherwise the list is rebuilt from an empty item and the bottom
     * level, then one item per level from 1 to the element's maximum.
     */
    private void setLevelNumComboBoxRefModelByEleCode(FComboBox cbx, String eleCode) {
        if (eleCode != null) {
            // 先设定空项和底级，再按要素的最大级次插入各级选项
            cbx.setRefModel("#+-1#底级");
            if (sbnrop.getMaxLevelNumByEleCode(eleCode) != null) {
                int maxLevel = sbnrop.getMaxLevelNumByEleCode(eleCode);
                // Each level is inserted at index 1 + i, just after the two fixed items, which
                // keeps them in order; for a maximum of 3, levels 1, 2 and 3 land at indices 2, 3
                // and 4.
                for (int i = 1; i <= maxLevel; i++) {
                    String text = "级";
                    switch (i) {
                        case 1:
                            text = "一" + text;
                            break;
                        case 2:
                            text = "二" + text;
                            break;
                        case 3:
                            text = "三" + text;
                            break;
                        case 4:
                            text = "四" + text;
                            break;
                        case 5:
                            text = "五" + text;
                            break;
                        case 6:
                            text = "六" + text;
                            break;
                        case 7:
                            text = "七" + text;
                            break;
                        case 8:
                            text = "八" + text;
                            break;
                        case 9:
                            text = "九" + text;
                            break;
                        // Levels above nine fall through with no numeral, so their text is just
                        // the bare suffix.
                        default:
                            break;
                    }
                    cbx.insertItemAt(String.valueOf(i), text, 1 + i);
                }
            }
        } else {
            cbx.removeAllItems();
        }
    }

    /**
     * 增加删除要素的按钮的窜位控制
     */
    private MouseListener addEleBtnMl = new RefMouseAdapter(this);
    private MouseListener delEleBtnMl = new RefMouseAdapter(this);

    /**
     * Enables or disables both element buttons together and attaches or detaches their mouse
     * listeners to match.
     */
    private void setAddDelEleButtonEanbled(boolean isEnabled) {
        addEleBtn.setEnabled(isEnabled);
        delEleBtn.setEnabled(isEnabled);
        if (isEnabled) {
            addEleBtn.addMouseListener(addEleBtnMl);
            delEleBtn.addMouseListener(delEleBtnMl);
        } else {
            addEleBtn.removeMouseListener(addEleBtnMl);
            delEleBtn.removeMouseListener(delEleBtnMl);
        }
    }

    /**
     * Lets another dialog in this package replace the element rows directly.
     */
    protected void setNewViewBillNoRuleEleTableData(List billNoRuleEles) {
        sysBillNoRuleEleTable.setData(billNoRuleEles);
    }

    /**
     * Returns the table's live element list as reported by the table.
     */
    protected List getNewViewBillNoRuleEleTableData() {
        return sysBillNoRuleEleTable.getData();
    }

    /**
     * 进行输入单号规则项数据的检查
     */
    private boolean checkSysBillNoRuleLineInputData() {

        // Serial-number checks run in a fixed order and stop at the first failure. The initial
        // value must be present and numeric. The digit length must be present, numeric, not the
        // single string "0", and at most 40 characters long.
        if ("3".equals(lineTypeCbx.getValue())) {
            String lineFormat = (String) lineFormatCbx.getValue();
            String intix = (String) initValueTxt.getValue();
            if (intix == null || "".equals(intix)) {
                MessageBox msg = new MessageBox("初始值不能为空！", 1, 1);
                msg.setVisible(true);
                return false;
            }
            if (!com.milatec.pf.util.CheckNumber.isNumber(intix)) {
                MessageBox msg = new MessageBox("初始值必须为数字！", 1, 1);
                msg.setVisible(true);
                return false;
            }
            if (lineFormat == null || "".equals(lineFormat)) {
                MessageBox msg = new MessageBox("位长不能为空！", 1, 1);
                msg.setVisible(true);
                return false;
            }
            if (!CheckNumber.isNumber(lineFormat)) {
                MessageBox msg = new MessageBox("位长必须是整数！", 1,
                        1);
                msg.setVisible(true);
                return false;
            }
            if (lineFormat.equals("0")) {
                MessageBox msg = new MessageBox("位长不能为零！", 1, 1);
                msg.setVisible(true);
                return false;
            }
            if (lineFormat.length() > 40) {
                MessageBox msg = new MessageBox("位长录入框中录入的数据长度不能超过40位！", 1,
                        1);
                msg.setVisible(true);
                return false;
            }
        }
        // For a string line the set value is required, and focus is moved to that field when it is
        // missing.
        if ("0".equals(lineTypeCbx.getValue())) {
            String sdzvalue = (String) initValueTxt.getValue();
            if (sdzvalue == null || "".equals(sdzvalue)) {
                MessageBox msg = new MessageBox("设定值不能为空！", 1,
                        1);
                msg.setVisible(true);
                initValueTxt.setFocus();
                return false;
            }
        }

        // 在数据存储之前，还需要进行表格内单号规则要素的要素选择的代码是否存在判断，以及要素不能重复性的判断
        XMLData sysbillnorulele = null;
        List eleList = sysBillNoRuleEleTable.getData();

        // 首先检查要素项是否为空
        for (int i = 0; eleList != null && i < eleList.size(); i++) {
            sysbillnorulele = (XMLData) eleList.get(i);
            Object tempEleCode = sysbillnorulele.get("ele_code");
            // A blank element code stops the save and selects that row; model indexes are
            // converted to view indexes because the table's view order can differ from its data
            // order.
            if (tempEleCode == null || tempEleCode.equals("")) {
                MessageBox msg = new MessageBox("要素不能为空！", 1,
                        1);
                msg.setVisible(true);
                sysBillNoRuleEleTable.setRowSelectionInterval(
                        sysBillNoRuleEleTable.convertModelRowIndexToView(i),
                        sysBillNoRuleEleTable.convertModelRowIndexToView(i));
                return false;
            }
        }

        // 然后检查要素项是否存在相同的要素项，存在，提醒用户重新填写
        for (int i = 0; eleList != null && i < eleList.size(); i++) {
            sysbillnorulele = (XMLData) eleList.get(i);
            Object tempEleCode_1 = sysbillnorulele.get("ele_code");
            // Compares every pair once, so for codes A, B, A the pair at rows 0 and 2 is found and
            // the later row, 2, is selected. The first loop has already ruled out null codes, so
            // calling equals here cannot hit null.
            for (int j = i + 1; eleList != null && j < eleList.size(); j++) {
                sysbillnorulele = (XMLData) eleList.get(j);
                Object tempEleCode_2 = sysbillnorulele.get("ele_code");
                if (tempEleCode_1.equals(tempEleCode_2)) {
                    MessageBox msg = new MessageBox("已经存在相同的要素！", 1, 1);
                    msg.setVisible(true);
                    sysBillNoRuleEleTable.setRowSelectionInterval(
                            sysBillNoRuleEleTable.convertModelRowIndexToView(j),
                            sysBillNoRuleEleTable.convertModelRowIndexToView(j));
                    return false;
                }
            }
        }

        return true;
    }
}
