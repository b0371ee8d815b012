/*
 * Modal dialog that edits the code rule and maximum level of the row currently selected in a
 * parent table. The form layout comes from an XML descriptor, and the card is filled from the
 * parent row. On OK, the card's values are merged into that row data, validated by checkInput, and
 * sent to updateElementCodeRule. A failed check puts the earlier values back, and a failed save
 * shows an error and leaves the dialog open. A successful save reselects the row and closes the
 * dialog. mouseClicked repeats the same OK and cancel handling, keyed by the clicked control's id.
 */
package com.milatec.pf.dictionary.systemmanager.elementset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.systemmanager.elementset.operation.ElementSetOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UIElementCodeRuleEdit extends JDialog {
    public static final long serialVersionUID = -1L;
    private ElementSetOperation smop = new ElementSetOperation();
    private FPanel panel_ConfigureEdit = null;
    private FCard card_edit = null;
    private FButton btn_ok;
    private FButton btn_cancel = null;
    private XMLData cardData = new XMLData();
    private FTable parentTable = null;

    /**
     * All the work happens during construction: jbInit builds and shows the dialog, and because
     * the dialog is modal the constructor returns only after dispose. parentTable is read at once
     * for its current row.
     */
    public UIElementCodeRuleEdit(FTable parentTable, JFrame frame) {
        super(frame, "定义要素信息", true);
        this.parentTable = parentTable;
        try {
            jbInit();
        } catch (Exception e) {
        }
    }

    public void jbInit() {
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/dictionary/systemmanager/elementset/xml/UIElementCodeRuleEdit.xml", true);
            panel_ConfigureEdit = (FPanel) factory.createControlById("panel_elementsetedit");
            this.getContentPane().add(panel_ConfigureEdit);
            card_edit = (FCard) panel_ConfigureEdit.getSubControl("element_set");
            // cardData holds whatever getCurrentRow returns. The OK handler writes the edited
            // values into this same object and then calls updateUI, so the table is repainted from
            // it.
            cardData = parentTable.getCurrentRow();
            card_edit.setData(cardData);

            btn_ok = (FButton) panel_ConfigureEdit.getSubControl("btn_ok");
            btn_cancel = (FButton) panel_ConfigureEdit.getSubControl("btn_cancel");
            btn_cancel.addMouseListener(new RefMouseAdapter(this));
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            btn_ok.addActionListener(new ActionListener() {
                // 保存修改
                public void actionPerformed(ActionEvent e) {
                    try {
                        // A snapshot is taken before merging so that, if checkInput rejects the
                        // input, cardData can be cleared and refilled with the values it held
                        // before this click.
                        Object tempData = cardData.clone();
                        cardData.putAll(card_edit.getData());
                        if (!checkInput()) {
                            cardData.clear();
                            cardData.putAll((XMLData) tempData);
                            return;
                        }
                        smop.updateElementCodeRule(cardData);
                        // The selected index is saved before updateUI and reapplied after it,
                        // which keeps the edited row selected.
                        int row = parentTable.getCurrentRowIndex();
                        parentTable.updateUI();
                        parentTable.setRowSelectionInterval(row, row);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        MessageBox msg = new MessageBox("保存失败！", 1, 1);
                        msg.setVisible(true);
                        return;
                    }
                    MessageBox msg = new MessageBox("保存成功！", 2, 1);
                    msg.setVisible(true);
                    UIElementCodeRuleEdit.this.dispose();
                }
            });
            // 取消更改
            btn_cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    UIElementCodeRuleEdit.this.dispose();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setResizable(false);
        this.setSize(300, 250);
        Tools.centerWindow(this);
        // setVisible on a modal dialog blocks until the dialog is disposed, so sizing and
        // centering must come first.
        this.setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
        try {
            String id = "";
            // 判断前端调用的方法
            if (e.getButton() == e.BUTTON1) {
                try {
                    // getId is looked up by reflection on the event source; a source without that
                    // method ends the handler silently.
                    Method m = e.getSource().getClass().getMethod("getId", null);
                    id = (String) m.invoke(e.getSource(), null);
                } catch (Exception e1) {
                    return;
                }
            }

            if (id.equalsIgnoreCase("btn_ok")) {
                try {
                    Object tempData = cardData.clone();
                    cardData.putAll(card_edit.getData());

                    if (!checkInput()) {
                        cardData.clear();
                        cardData.putAll((XMLData) tempData);
                        return;
                    }
                    smop.updateElementCodeRule(cardData);
                    int row = parentTable.getCurrentRowIndex();
                    parentTable.updateUI();
                    parentTable.setRowSelectionInterval(row, row);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    MessageBox msg = new MessageBox(this, "保存失败！", 1, 1);
                    msg.setVisible(true);
                    return;
                }
                MessageBox msg = new MessageBox(this, "保存成功！", 2, 1);
                msg.setVisible(true);
                UIElementCodeRuleEdit.this.dispose();
                return;
            }

            if (id.equalsIgnoreCase("btn_cancel")) {
                UIElementCodeRuleEdit.this.dispose();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Validates the merged cardData, so it must run after card_edit's data has been put into it.
     * On failure it shows a message, focuses the field at fault and returns false. A blank,
     * non-numeric or non-positive max_level is rejected, while a blank code_rule passes.
     */
    public boolean checkInput() {
        MessageBox box = null;
        int maxLevel = 0;
        String rule = (String) cardData.get("code_rule");

        String level = (String) cardData.get("max_level");

        if (level == null || level.equals("")) {
            box = new MessageBox(this, "请录入要素的最大级次!", 1, 1);
            box.setVisible(true);
            ((FTextField) UITools.getFirstControlById(this, "max_level")).setFocus();
            return false;
        } else {
            try {
                maxLevel = Integer.parseInt(level);
                if (maxLevel <= 0) {
                    box = new MessageBox(this, "要素最大级次必须为正整数!", 1, 1);
                    box.setVisible(true);
                    ((FTextField) UITools.getFirstControlById(this, "max_level")).setFocus();
                    return false;
                }
            } catch (Exception e) {
                box = new MessageBox(this, "要素最大级次必须为正整数!", 1, 1);
                box.setVisible(true);
                ((FTextField) UITools.getFirstControlById(this, "max_level")).setFocus();
                return false;
            }

            if (rule != null && !rule.equals("")) {
                // The pattern requires exactly maxLevel digit groups joined by hyphens. With
                // max_level 3 it becomes (\d+[-]){2}\d+, which matches 3-3-3 but not 3-3 or
                // 3-3-3-3. With max_level 1 the repeat count is 0, so only a single number such as
                // 4 passes.
                if (!rule.matches("(\\d+[-]){" + String.valueOf(maxLevel - 1) + "}\\d+")) {
                    box = new MessageBox(this, "编码格式不正确,格式为3-3-3样式且编码格式的次级应和和最大级次对同！例如3-3-3的级次为3则最大级次应为3！", 1,
                            1);
                    box.setVisible(true);
                    ((FTextField) UITools.getFirstControlById(this, "code_rule")).setFocus();
                    return false;
                }
            }
            return true;
        }
    }

}
