/*
 * Modal dialog for adding a status entry, with the same edit card as the modify dialog, prefilled
 * from the tree's current selection. OK or Enter calls btnOKAction. That calls createSysStatus,
 * which validates the card, assigns a fresh status_id, saves it through UISysStatusOperation and
 * adds the data to the tree's list. btnOKAction then builds a node labelled "code name", attaches
 * it under the node that matches the code's parent or under the root, and selects it. Mouse clicks
 * only close the dialog on Cancel.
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
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysStatusNew extends JDialog {

    private static final long serialVersionUID = 1L;

    private UISysStatusOperation suop = new UISysStatusOperation();

    private FTree tree = null;
    //数据状态编辑面板
    private FPanel panel_sysstatusedit = null;
    private FCard card_edit = null;
    /**
     * Holds the card data read at the start of btnOKAction, then the saved data from
     * createSysStatus; it becomes the new node's customer object.
     */
    private XMLData xmlData = null;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;
    private UISysStatusMainPanel parentPanel = null;

    public UISysStatusNew(JFrame frame, UISysStatusMainPanel parentPanel, FTree tree) {
        // Modal, so the constructor blocks inside jbInit's setVisible(true) until the dialog is
        // disposed.
        super(frame, "增加数据状态信息", true);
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
     */
    public void jbInit() {
        try {
            //初始化数据状态编辑面板
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysstatus/ui/UISysStatusEdit.xml", true);
            panel_sysstatusedit = (FPanel) factory.createControlById("panel_sysstatusedit");
            this.getContentPane().add(panel_sysstatusedit);
            card_edit = (FCard) panel_sysstatusedit.getSubControl("card_sysstatusedit");
            XMLData copyData = this.tree.getSelectedData();
            // The selected entry only seeds the fields; createSysStatus replaces its status_id
            // before saving.
            card_edit.setData(copyData);

            List btn = UITools.getControlType(this, "button");
            for (int i = 0; btn != null && i < btn.size(); i++) {
                // Unlike the modify dialog, this includes the OK button; mouseClicked deliberately
                // does nothing for it, so a click saves only once.
                if (btn.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")) {
                    ((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
                }
            }
            btn_ok = (FButton) panel_sysstatusedit.getSubControl("btn_ok");
            // Enter in the focused window goes to a RefActionListener bound to this dialog.
            btn_ok.registerKeyboardAction(new RefActionListener(this),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                    JComponent.WHEN_IN_FOCUSED_WINDOW
                );
            btn_cancel = (FButton) panel_sysstatusedit.getSubControl("btn_cancel");

            //添加助记符.
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            doKeyEvent();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
        setResizable(false);
        setSize(300, 180);
        Tools.centerWindow(this);
        // Setup exceptions are only logged, so the dialog is still shown.
        this.setVisible(true);
    }

    /**
     * 功能：
     * do key event
     */
    public void doKeyEvent() {
        btn_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnOKAction();
            }
        });

        btn_cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * A failed validation returns silently after its own message. Only after a successful save is
     * a tree node created and selected, the main panel's display card updated and the dialog
     * closed. Any exception shows a generic failure box.
     */
    public void btnOKAction() {
        try {
            xmlData = card_edit.getData();
            // The name is read from this first card read, before createSysStatus reads the card
            // again and reassigns xmlData.
            String statusuleName = (String) xmlData.get("status_name");
            if (!createSysStatus())
                return;
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
            String statusCode = (String) xmlData.get("status_code");
            PfTreeNode pfNode = new PfTreeNode();
            pfNode.setShowContent(statusCode + " " + statusuleName);
            pfNode.setValue(statusCode);
            pfNode.setCustomerObject(xmlData);
            DefaultMutableTreeNode newStatusNode = new DefaultMutableTreeNode(pfNode);
            // The tree works out the parent node from the code's prefix; when it returns null the
            // entry goes directly under the root.
            DefaultMutableTreeNode parentNode = tree.getParentNodeByChildCode(statusCode);
            if (parentNode == null)
                parentNode = rootNode;
            parentNode.add(newStatusNode);
            tree.updateUI();
            // The node is selected after updateUI so the path to the newly added node is shown and
            // scrolled into view.
            tree.scrollPathToVisible(new TreePath(newStatusNode.getPath()));
            tree.setSelectionPath(new TreePath(newStatusNode.getPath()));
            parentPanel.setData4DispCard(xmlData);
            this.dispose();
            MessageBox msg = new MessageBox("数据状态信息增加成功!", 2, 1);
            msg.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageBox msg = new MessageBox("创建数据失败，请检查!", 1, 1);
            msg.setVisible(true);
        }
    }

    public void mouseClicked(java.awt.event.MouseEvent e) {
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

        if (id.equalsIgnoreCase("btn_ok")) {
            // Saving is handled by the button's action listener.
        } else if (id.equalsIgnoreCase("btn_cancel"))
            this.dispose();
    }

    /**
     * Order matters: validate, give the data a newly generated status_id, save through the
     * service, then add to the tree's data list. A save exception propagates before the tree list
     * changes.
     */
    public boolean createSysStatus() throws Exception {
        XMLData newCardData = this.card_edit.getData();
        if (!this.inputValidated(newCardData))
            return false;
        // Replaces the status_id copied from the selected entry, so the saved data never carries
        // the id of the entry the card was prefilled from.
        newCardData.remove("status_id");
        newCardData.put("status_id", UUIDRandom.generate());
        suop.saveorUpdateSysStatus(newCardData);
        xmlData = newCardData;
        // Keeps the tree's data list in step with the save, so later duplicate checks against it
        // see the new code.
        this.tree.addData(newCardData);
        return true;
    }

    /**
     * Stops at the first failure, shows a message and focuses the field. The code must be
     * non-empty, must pass Checker.isLogicalBusinessCode, must have a length that is a multiple of
     * three and must not already exist. The name must be non-empty and must not already exist.
     * There is no unchanged-value exemption, since nothing exists yet.
     */
    private boolean inputValidated(XMLData newCardData) {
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
        } else if (parentPanel.isStatusCodeExist(statusCode)) {
            MessageBox msg = new MessageBox("已经存在相同的数据状态编号，请更换！", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysstatusedit.getSubControl("status_code")).setFocus();
            return false;
        }

        String statusName = (String) newCardData.get("status_name");
        if (statusName == null || statusName.equals("")) {
            MessageBox msg = new MessageBox("数据状态名称不能为空！", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysstatusedit.getSubControl("status_name")).setFocus();
            return false;
        } else if (parentPanel.isStatusNameExist(statusName)) {
            MessageBox msg = new MessageBox("已经存在相同的数据状态名称，请更换！", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysstatusedit.getSubControl("status_name")).setFocus();
            return false;
        }
        return true;
    }
}
