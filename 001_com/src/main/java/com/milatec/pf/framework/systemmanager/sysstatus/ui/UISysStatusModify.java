/*
 * Modal dialog for editing the status entry selected in the tree, with a card that starts from
 * that entry's data. OK, the Enter key or a left click leads to modifySysStatus. That method
 * validates the card, saves it through UISysStatusOperation, updates the tree's selected data and
 * records the result in newXmlData. The caller then relabels the selected tree node and moves it
 * under a new parent when the code's parent prefix changed. oldXmlData keeps the entry as it was
 * at open time; the uniqueness checks compare against it, and so does the step that decides
 * whether the node must move.
 */
package com.milatec.pf.framework.systemmanager.sysstatus.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysStatusModify extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Service wrapper used to save the entry and to check whether a status name is already taken.
     */
    private UISysStatusOperation suop = new UISysStatusOperation();

    private FTree tree = null;
    //数据状态编辑面板
    private FPanel panel_sysstatusedit = null;
    /**
     * Edit card inside the loaded panel; its getData() result is what gets validated and saved.
     */
    private FCard card_edit = null;
    /**
     * Selection as it was when the dialog opened, so an unchanged code or name is not rejected as
     * a duplicate of the entry itself.
     */
    private XMLData oldXmlData = null;
    /**
     * Set only after a successful save; the tree node relabel and the display card update read
     * from it.
     */
    private XMLData newXmlData = null;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;
    /**
     * Main panel that answers the code-existence check and receives the saved data for its display
     * card.
     */
    private UISysStatusMainPanel parentPanel = null;

    public UISysStatusModify(JFrame frame, UISysStatusMainPanel parentPanel, FTree tree) {
        // The dialog is modal, and jbInit ends with setVisible(true), so this constructor does not
        // return until the dialog is disposed.
        super(frame, "修改数据状态信息", true);
        this.tree = tree;
        this.parentPanel = parentPanel;
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * 组件初始化
     * @throws Exception
     */
    public void jbInit() throws Exception {
        try {
            //初始化数据状态编辑面板
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysstatus/ui/UISysStatusEdit.xml", true);
            panel_sysstatusedit = (FPanel) factory.createControlById("panel_sysstatusedit");
            this.getContentPane().add(panel_sysstatusedit);
            // Taken before the card is filled, so the stored code and name reflect the entry
            // before any edits in the card.
            this.oldXmlData = this.tree.getSelectedData();
            card_edit = (FCard) panel_sysstatusedit.getSubControl("card_sysstatusedit");
            XMLData copyData = this.tree.getSelectedData();
            // Prefills the card with the selected entry so the user edits its current values.
            card_edit.setData(copyData);

            List btn = UITools.getControlByType(this, "button");
            for (int i = 0; btn != null && i < btn.size(); i++) {
                // Exact class-name match, so subclasses of FButton get no mouse listener.
                // The OK button is skipped: its action listener already handles clicks.
                if (btn.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")
                        && btn.get(i) != panel_sysstatusedit.getSubControl("btn_ok")) {
                    ((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
                }
            }
            btn_ok = (FButton) panel_sysstatusedit.getSubControl("btn_ok");
            // Enter anywhere in the focused window goes to a RefActionListener bound to this
            // dialog, as well as to clicks on the OK button.
            btn_ok.registerKeyboardAction(new RefActionListener(this),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            btn_cancel = (FButton) panel_sysstatusedit.getSubControl("btn_cancel");
            //添加助记符.
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            // Must run after btn_ok and btn_cancel are looked up, since it attaches listeners to
            // both.
            doKeyEvent();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
        setResizable(false);
        setSize(300, 180);
        Tools.centerWindow(this);
        // A setup exception is only logged, so the dialog still sizes, centres and shows itself
        // even if controls are missing.
        this.setVisible(true);
    }

    /**
     * 功能：
     * do key event
     */
    public void doKeyEvent() {
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOkAction();
            }
        });

        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * Reached through the RefMouseAdapter added in jbInit. Only a left click reads the control id;
     * any other button leaves id as "" and nothing happens.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                //通过反射取得控件标识
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        // Same save-and-update sequence as btnOkAction, but it shows no success message.
        if (id.equalsIgnoreCase("btn_ok")) {
            try {
                if (modifySysStatus()) {
                    String newStatusCode = (String) this.newXmlData.get("status_code");
                    String oldStatusCode = (String) this.oldXmlData.get("status_code");
                    // Drops the last three-character segment; for example "001002" gives parent
                    // "001", and a three-character code gives "".
                    String newParentCode = newStatusCode.substring(0, (newStatusCode.length() - 3));
                    String oldParentCode = oldStatusCode.substring(0, (oldStatusCode.length() - 3));
                    String newStatusName = (String) this.newXmlData.get("status_name");
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
                    newPfNode.setShowContent(newStatusCode + " " + newStatusName);
                    newPfNode.setValue(newStatusCode);
                    // The node is detached first so it can be re-added under the parent found for
                    // the new code, or under the root when none is found.
                    if (!newParentCode.equals(oldParentCode)) { //更换节点，改变了父节点
                        node.removeFromParent();
                        DefaultMutableTreeNode newParentNode = tree.getParentNodeByChildCode(newStatusCode);
                        if (newParentNode == null)
                            newParentNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
                        newParentNode.add(node);
                    }
                    // Scrolls to and reselects the node at its current position so the changed
                    // entry stays visible and selected.
                    tree.scrollPathToVisible(new TreePath(node.getPath()));
                    tree.setSelectionPath(new TreePath(node.getPath()));
                    tree.updateUI();
                    parentPanel.setData4DispCard(newXmlData);
                    this.dispose();
                }
            } catch (Exception ex) {
                MessageBox msg = new MessageBox("创建数据失败，请检查!", 1, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_cancel"))
            this.dispose();
    }

    /**
     * OK and Enter handler. A failed validation returns quietly, because inputValidated has
     * already shown its own message. Any exception in saving or in the tree update shows a generic
     * failure box instead.
     */
    public void btnOkAction() {
        try {
            if (!modifySysStatus())
                return;
            String newStatusCode = (String) this.newXmlData.get("status_code");
            String oldStatusCode = (String) this.oldXmlData.get("status_code");
            String newStatusName = (String) this.newXmlData.get("status_name");
            // Parent prefix is the code minus its last three characters, for example "002005001"
            // to "002005"; comparing the old and new prefixes tells whether the node must move.
            String newParentCode = newStatusCode.substring(0, (newStatusCode.length() - 3));
            String oldParentCode = oldStatusCode.substring(0, (oldStatusCode.length() - 3));
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
            newPfNode.setShowContent(newStatusCode + " " + newStatusName);
            newPfNode.setValue(newStatusCode);
            if (!newParentCode.equals(oldParentCode)) { //更换节点，改变了父节点
                node.removeFromParent();
                DefaultMutableTreeNode newParentNode = tree.getParentNodeByChildCode(newStatusCode);
                if (newParentNode == null)
                    newParentNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
                newParentNode.add(node);
            }
            tree.scrollPathToVisible(new TreePath(node.getPath()));
            tree.setSelectionPath(new TreePath(node.getPath()));
            tree.updateUI();
            parentPanel.setData4DispCard(newXmlData);
            // The dialog is disposed before the success box appears, so the message shows after
            // the edit window has closed.
            this.dispose();
            MessageBox msg = new MessageBox("数据状态信息修改成功!", 2, 1);
            msg.setVisible(true);
        } catch (Exception ex) {
            MessageBox msg = new MessageBox("创建数据失败，请检查!", 1, 1);
            msg.setVisible(true);
            ex.printStackTrace();
        }
    }

    /**
     * Validate, then save, then update the tree's selected data, then store newXmlData. Anything
     * the service throws propagates before the tree is touched.
     */
    public boolean modifySysStatus() throws Exception {
        XMLData newCardData = this.card_edit.getData();
        if (!this.inputValidated(newCardData))
            return false;
        suop.saveorUpdateSysStatus(newCardData);
        this.tree.updateSelectedData(newCardData);
        this.newXmlData = newCardData;
        return true;
    }

    /**
     * Checks run in order and the first failure shows a message, focuses the offending field and
     * returns false. The code must be non-empty and pass Checker.isLogicalBusinessCode, and its
     * length must be a multiple of three, for example 6 passes and 4 fails. A changed code must
     * also not already exist.
     */
    private boolean inputValidated(XMLData newCardData) throws HeadlessException, Exception {
        String statusCode = (String) newCardData.get("status_code");
        if (statusCode == null || statusCode.equals("")) {
            MessageBox msg = new MessageBox("数据状态编号不能为空！", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysstatusedit.getSubControl("status_code")).setFocus();
            return false;
        } else if (!Checker.isLogicalBusinessCode(statusCode)) {
            MessageBox msg = new MessageBox("数据状态编号只允许字母、数字、中横杠-以及下横杠_!", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysstatusedit.getSubControl("status_code")).setFocus();
            return false;
        } else if ((statusCode.length() % 3) != 0) {
            MessageBox msg = new MessageBox("数据状态编号不规范,请按照三位一节输入数据状态编号!", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysstatusedit.getSubControl("status_code")).setFocus();
            return false;
        } else if (!statusCode.equals((String) this.oldXmlData.get("status_code")) && parentPanel.isStatusCodeExist(statusCode)) {
            MessageBox msg = new MessageBox("已经存在相同的数据状态编号！", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysstatusedit.getSubControl("status_code")).setFocus();
            return false;
        }

        // Only runs once the code has passed every check above.
        String statusName = (String) newCardData.get("status_name");
        if (statusName == null || statusName.equals("")) {
            MessageBox msg = new MessageBox("数据状态名称不能为空！", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysstatusedit.getSubControl("status_name")).setFocus();
            return false;
        } else {
            // Re-reads the code and name from the text fields rather than from the card data, and
            // compares them with oldXmlData.
            FTextField tx1 = (FTextField) panel_sysstatusedit.getSubControl("status_code");
            String newStatusCode = tx1.getValue().toString();
            String oldStatusCode = (String) this.oldXmlData.get("status_code");

            FTextField tx2 = (FTextField) panel_sysstatusedit.getSubControl("status_name");
            String newStatusName = tx2.getValue().toString();
            String oldStatusName = (String) this.oldXmlData.get("status_name");

            // A second duplicate test against the codes loaded in the tree; a match counts only
            // when the code differs from the original.
            if (checkStatusCode(newStatusCode)) {
                if (!newStatusCode.equals(oldStatusCode)) {
                    MessageBox msg = new MessageBox("已存在相同的状态编号，请更换！", 0,
                            1);
                    msg.setVisible(true);
                    return false;
                }
            }
            // Service-side name check; as with the code, a match is ignored when the name is
            // unchanged.
            if (suop.countSysStatusByStatusName(newStatusName)) {
                if (!newStatusName.equals(oldStatusName)) {
                    MessageBox msg = new MessageBox("已存在相同的状态名，请更换！", 0,
                            1);
                    msg.setVisible(true);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Linear scan of the tree's data list of maps, returning true at the first entry whose
     * status_code equals the argument; an empty list gives false.
     */
    private boolean checkStatusCode(String newStatusCode) {
        boolean result = false;
        List statusList = new ArrayList();
        statusList = this.tree.getData();
        for (int i = 0; i < statusList.size(); i++) {
            Map map = (Map) statusList.get(i);
            String statusCode = (String) map.get("status_code");
            if (statusCode.equals(newStatusCode)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
