/*
 * Shows a modal dialog for editing the code rule and maximum level of the row that a parent table
 * reports as current. jbInit builds the panel from an XML layout, loads that row into the card,
 * wires the buttons and makes the dialog visible, so construction returns only after the dialog
 * closes. Saving merges the card's values into cardData, validates them with checkInput and passes
 * them to ElementSetOperation.updateElementCodeRule, which also refreshes the view. The OK and
 * cancel behaviour is handled both by action listeners and by mouseClicked, which chooses by
 * control id.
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
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UIElementCodeRuleEdit extends JDialog {
    public static final long serialVersionUID = -1L;
    /**
     * Creating the operation object here loads the service's bean configuration before the dialog
     * is built.
     */
    private ElementSetOperation smop = new ElementSetOperation();

    private FPanel panel_ConfigureEdit = null;

    private FCard card_edit = null;

    private FButton btn_ok;
    private FButton btn_cancel = null;

    /**
     * Holds the row being edited; jbInit replaces it with the parent table's current row, and both
     * validation and saving read from it.
     */
    private XMLData cardData = new XMLData();

    private FTable parentTable = null;

    public UIElementCodeRuleEdit(FTable parentTable, JFrame owner) {
        super(owner, "定义要素信息", true);

        this.parentTable = parentTable;

        // Exceptions from jbInit are discarded here; jbInit also catches and prints its own
        // failures.
        try {
            jbInit();
        } catch (Exception ex) {

        }
    }

    public void jbInit() {
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/dictionary/systemmanager/elementset/xml/UIElementCodeRuleEdit.xml",
                    true);
            this.panel_ConfigureEdit = (FPanel) factory.
                                       createControlById("panel_elementsetedit");
            this.getContentPane().add(panel_ConfigureEdit);
            this.card_edit = (FCard) this.panel_ConfigureEdit.getSubControl(
                    "element_set");
            // The dialog edits whatever row the parent table reports as current.
            cardData=parentTable.getCurrentRow();
            card_edit.setData(cardData);
            this.btn_ok = (FButton) this.panel_ConfigureEdit.getSubControl("btn_ok");
            btn_ok.addMouseListener(new RefMouseAdapter(this));
            this.btn_cancel = (FButton) this.panel_ConfigureEdit.getSubControl(
                    "btn_cancel");
            btn_cancel.addMouseListener(new RefMouseAdapter(this));
            this.btn_ok.setMnemonic('O');
            this.btn_cancel.setMnemonic('C');

            btn_ok.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    Object tempData = null;
                    try {
                        // Take a snapshot before the card values are merged in, because checkInput
                        // reads from cardData. On a failed check or save the snapshot is put back, so
                        // cardData keeps its earlier values.
                        tempData = cardData.clone();
                        cardData.putAll(card_edit.getData());
                        if (checkInput() == false) {
                            cardData.clear();
                            cardData.putAll( (XMLData) tempData);
                            return;
                        }
                        // The save goes through the operation layer, which follows the update with
                        // freshView.
                        smop.updateElementCodeRule(cardData);
                        // The row index is read before updateUI so that the same row can be
                        // selected again afterwards, keeping the selection on the edited row.
                        int row = parentTable.getCurrentRowIndex();
                        parentTable.updateUI();
                        parentTable.setRowSelectionInterval(row, row);
                    }catch (Exception e1) {
                        e1.printStackTrace();
                        if (tempData != null) {
                            cardData.clear();
                            cardData.putAll( (XMLData) tempData);
                        }
                        MessageBox msg = new MessageBox("保存失败！",
                                                        1,
                                                        1);
                        msg.setVisible(true);
                        return ;
                    }

                    MessageBox msg = new MessageBox("保存成功！",
                                                    2,
                                                    1);
                    msg.setVisible(true);

                    // The dialog closes only after a successful save; validation failures and
                    // exceptions return early and leave it open for correction.
                    dispose();
                }
            });

            btn_cancel.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    dispose();
                }

            });
        } catch (Exception err) {
            err.printStackTrace();
        }
        this.setResizable(false);
        this.setSize(300, 250);
        Tools.centerWindow(this);
        // The dialog is modal, so this call blocks until dispose runs, and the constructor returns
        // only then.
        setVisible(true);
    }

    /**
     * Same cancel handling as the button listener, chosen by the source's id, which is read
     * through a reflective getId call. The OK button's save runs in its action listener only.
     */
    public void mouseClicked(MouseEvent e) {
        try {
        // Clicks on the OK button are ignored here, so its save does not run a second time
        // alongside the action listener.
        if (e.getSource() == btn_ok) {
            return;
        }
        String id = "";
        // Only left-button clicks read the id; any other button leaves id empty, so neither branch
        // below matches. A source without a getId method ends the handler without any message.
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception ex) {
                return;
            }
        }

        if (id.equalsIgnoreCase("btn_ok")) {
            // 保存数据
            try {
                Object tempData = cardData.clone();
                cardData.putAll(card_edit.getData());
                if (checkInput() == false) {
                    cardData.clear();
                    cardData.putAll( (XMLData) tempData);
                    return;
                }
                smop.updateElementCodeRule(cardData);
                int row = parentTable.getCurrentRowIndex();
                parentTable.updateUI();
                parentTable.setRowSelectionInterval(row, row);
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageBox msg = new MessageBox(this, "保存失败！",
                                                1,
                                                1);
                msg.setVisible(true);
                return;
            }

            MessageBox msg = new MessageBox(this, "保存成功！",
                                            2,
                                            1);
            msg.setVisible(true);
            dispose();
        } else if (id.equalsIgnoreCase("btn_cancel")) {
            // 关闭对话框
            dispose();
        }

    } catch (Exception ex) {
        ex.printStackTrace();
    }

}

    /**
     * 验证数据是否合法
     * @return boolean
     */
    public boolean checkInput() {
        // Checks max_level first and then checks code_rule against it; each failure shows a
        // message, puts focus on the offending field and returns false.
        MessageBox box = null;
        FTextField tmp_ctrl = null;
            int max_level = 0;
            String code_rule = (String) cardData.get("code_rule");
            String max_level_str = (String) cardData.get("max_level");
            if(max_level_str==null||max_level_str.equals("")){
                box = new MessageBox(this, "请录入要素的最大级次!",
                                        1,
                                        1);
                box.setVisible(true);
                tmp_ctrl = (FTextField) UITools.getFirstControlById(this,"max_level");
                tmp_ctrl.setFocus();
                return false;
            }
            try {
                // Non-numeric text such as "abc" throws NumberFormatException and lands in the
                // catch below, which shows the same message as zero or a negative value.
                max_level = Integer.parseInt(max_level_str);
                if(max_level<=0){
                    box = new MessageBox(this, "要素最大级次必须为正整数!",
                            1,
                            1);
                     box.setVisible(true);
                     tmp_ctrl = (FTextField) UITools.getFirstControlById(this,"max_level");
                     tmp_ctrl.setFocus();
                    return false;
                }

            }catch (Exception e) {
                box = new MessageBox(this, "要素最大级次必须为正整数!",
                        1,
                        1);
                 box.setVisible(true);
                 tmp_ctrl = (FTextField) UITools.getFirstControlById(this,"max_level");
                 tmp_ctrl.setFocus();
                return false;
            }
            // A missing or empty code rule is accepted without further checks.
            if(code_rule!=null&&!code_rule.equals("")){
                // The rule must be max_level groups of digits joined by hyphens. For max_level 3
                // the pattern is (\d+[-]){2}\d+, which accepts 3-3-3 or 2-4-6 but rejects 3-3 and
                // 3-3-3-3; for max_level 1 it accepts a single group such as 4.
                if(!code_rule.matches("(\\d+[-]){"+(max_level-1)+"}\\d+")){
                    box = new MessageBox(this, "编码格式不正确,格式为3-3-3样式且编码格式的次级应和和最大级次对同！例如3-3-3的级次为3则最大级次应为3！",
                    1,
                    1);
                    box.setVisible(true);
                    tmp_ctrl = (FTextField) UITools.getFirstControlById(this,
                            "code_rule");
                    tmp_ctrl.setFocus();
                    return false;
                }

            }


        return true;
    }

}
