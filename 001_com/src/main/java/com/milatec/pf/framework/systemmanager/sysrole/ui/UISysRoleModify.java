/*
 * A modal dialog for editing a role, or for only viewing it. The tree constructor edits the node
 * selected in the role tree, while the XMLData constructor shows the given record with OK
 * disabled. jbInit builds the form from UISysRoleEdit.xml, fills the system and year combo boxes,
 * loads the card, wires the buttons through doEvent, and then shows the dialog. Pressing OK runs
 * modifySysRole, which validates and saves the record, and then moves the tree node if the role's
 * system or parent code changed. The parent code is the role code without its last three
 * characters.
 */
package com.milatec.pf.framework.systemmanager.sysrole.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysusersys.ui.UISysUserSysOperation;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Description:修改/查看角色信息的对话框
 */
public class UISysRoleModify extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Role service wrapper, used here for the set-year list and for saving the edited role.
     */
    private UISysRoleOperation srop = new UISysRoleOperation();

    private UISysUserSysOperation userSysOp = new UISysUserSysOperation();

    private FTree roleTree = null;

    private FPanel panel_sysroleedit = null;

    private FCard card_edit = null;

    /**
     * The role as it was before editing. Validation and the OK handler compare against it to
     * detect a code, system or parent change.
     */
    private XMLData oldXmlData = null;

    /**
     * Set only after a successful save. The OK handler reads the new code, name and system from
     * it.
     */
    private XMLData newXmlData = null;

    private FButton btn_ok = null;

    private FButton btn_cancel = null;

    private UISysRoleMainPanel parentPanel = null;

    private FComboBox user_sys_id = null;

    /**
     * Only the view constructor clears this flag. jbInit then disables OK, so the save path, which
     * needs roleTree and parentPanel, is never reached in view mode.
     */
    private boolean isOk = true;

    public UISysRoleModify(JFrame frame, UISysRoleMainPanel parentPanel,
            FTree roleTree) {
        super(frame, "修改角色信息", true);
        this.roleTree = roleTree;
        this.parentPanel = parentPanel;
        try {
            jbInit();
        } catch (Exception e) {
            // jbInit logs and rethrows, so a build failure ends here and the dialog is never made
            // visible.
            LogClient.error(e.getMessage());
        }
    }

    public UISysRoleModify(JDialog parentDialog, XMLData oldXmlData) {
        super(parentDialog, "查看角色信息", true);
        try {
            // The flag must be set before jbInit, because jbInit reads it at its end when it
            // decides whether to enable OK.
            this.isOk = false;
            this.oldXmlData = oldXmlData;
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception {
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/framework/systemmanager/sysrole/ui/UISysRoleEdit.xml",
                    true);
            panel_sysroleedit = (FPanel) factory
                    .createControlById("panel_sysroleedit");
            if(null != this.roleTree){
            	// In edit mode, the original data comes from the current tree selection so later
            	// comparisons use the values from before editing.
            	this.oldXmlData = this.roleTree.getSelectedData();
            }
            getContentPane().add(panel_sysroleedit);

            user_sys_id = (FComboBox) panel_sysroleedit
                    .getSubControl("user_sys_id");
            // The returned array holds the value vector at index 0 and the display strings at
            // index 1. A null result leaves the combo box without a model.
            Object[] userSyslist = userSysOp.getAllUserSysforFComboBox();
            if (userSyslist != null) {
                user_sys_id.setRefModel(
                        (Vector) userSyslist[0], (String[]) userSyslist[1]);
            }
            FComboBox sysYearCom = (FComboBox) panel_sysroleedit
                    .getSubControl("set_year");
            sysYearCom.setRefModel(srop.getSetYears());

            card_edit = (FCard) panel_sysroleedit
                    .getSubControl("card_sysroleedit");
            if(null != this.roleTree){
            	this.card_edit.setData(this.roleTree.getSelectedData());
            }else{
            	this.card_edit.setData(this.oldXmlData);
            }
            

            // Every button in the dialog gets a RefMouseAdapter bound to this dialog.
            List btn = UITools.getControlByType(this, "button");
            for (int i = 0; i < btn.size(); i++) {
                ((FButton) btn.get(i))
                        .addMouseListener(new RefMouseAdapter(this));
            }
            
            btn_ok = (FButton)panel_sysroleedit.getSubControl("btn_ok");
            btn_cancel = (FButton)panel_sysroleedit.getSubControl("btn_cancel");
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel.setMnemonic(KeyEvent.VK_C);  
            
            // doEvent must run after btn_ok and btn_cancel are assigned, because it adds listeners
            // to both of them.
            doEvent();

        } catch (Exception e) {
            LogClient.error(e.getMessage());
            throw e;
        }
        // This runs after the try block, so in view mode OK is disabled before the dialog appears.
        if(this.isOk != true)
        	this.btn_ok.setEnabled(false);
        setResizable(false);
		setSize(300, 190);
		Tools.centerWindow(this);
		// Because the dialog is modal, setVisible blocks until the dialog is disposed, so the
		// constructor returns only after the user closes it.
		setVisible(true);

    }

    public void doEvent() {
        /**
         * ok按钮事件处理方法 1、将修改后的角色信息保存在数据库中 2、更换相应的显示
         */
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //保存数据
                if (!modifySysRole()) {
                    // If validation or saving fails, the dialog stays open so the user can correct
                    // the input.
                    return;
                }

                /**
                 * 调整角色树的层级关系 1、用新的XmlData中的角色编号和名称更新树中节点的显示内容和值
                 * 2、系统编号和上级角色编号都没有发生变化，则只更新显示内容
                 * 3、系统编号或上级角色编号发生变化，则从树中删除该节点，
                 * 并在新的系统编号和上级角色编号对应的节点下面重新添加
                 */
                String newSysId = (String) newXmlData.get("user_sys_id");
                String oldSysId = (String) oldXmlData.get("user_sys_id");
                String newRoleCode = (String) newXmlData.get("role_code");
                String newRoleName = (String) newXmlData.get("role_name");
                String oldRoleCode = (String) oldXmlData.get("role_code");
                // Validation guarantees the length is a multiple of three. For example, "001002"
                // gives parent "001", and a top-level code "001" gives an empty parent.
                String newParentCode = newRoleCode.substring(0, newRoleCode
                        .length() - 3);
                String oldParentCode = oldRoleCode.substring(0, oldRoleCode
                        .length() - 3);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) roleTree
                        .getLastSelectedPathComponent();
                PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
                // The node text is the code, a space and the name, for example "001002 Clerk".
                newPfNode.setShowContent(newRoleCode
                        + " " + newRoleName);
                newPfNode.setValue(newRoleCode);
                // If neither the system nor the parent code changed, only the node's text and
                // value are updated and the node stays where it is.
                if (!newSysId.equals(oldSysId) || !newParentCode.equals(oldParentCode)) {
                    node.removeFromParent();
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) roleTree
                            .getModel().getRoot();
                    DefaultMutableTreeNode newParentNode = null;
                    // The root's children are compared to the new system id by node value,
                    // ignoring case. The first match is used.
                    for (int i = 0; i < rootNode.getChildCount(); i++) {
                        DefaultMutableTreeNode sysAppNode = 
                            (DefaultMutableTreeNode) rootNode.getChildAt(i);
                        PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
                        if (appNode.getValue().equalsIgnoreCase(newSysId)) {
                            // The new parent is searched only inside the matching system's
                            // subtree. If no role there fits as the parent, the node goes directly
                            // under the system node.
                            newParentNode = roleTree.getParentNodeByChildCode(
                                    sysAppNode, newRoleCode);
                            if (newParentNode == null)
                                newParentNode = sysAppNode;
                            break;
                        }
                    }
                    if (newParentNode == null) {
                        // If no system node matched, the node is attached to the root.
                        newParentNode = rootNode;
                    }
                    newParentNode.add(node);
                }
                // The node is scrolled into view and selected in its new place, and updateUI makes
                // the tree redraw the moved or renamed node.
                roleTree.scrollPathToVisible(new TreePath(node.getPath()));
                roleTree.setSelectionPath(new TreePath(node.getPath()));
                roleTree.updateUI();
                // The main panel's display card is refreshed with the saved values before the
                // dialog closes.
                parentPanel.setData4DispCard(newXmlData);
                UISysRoleModify.this.dispose();
            }
        });

        //cancel按钮的事件处理方法
        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UISysRoleModify.this.dispose();
            }
        });

    }

    public boolean modifySysRole() {
        XMLData newCardData = card_edit.getData();
        if (!inputValidated(newCardData)) {
            return false;
        }
        try {
            // Any exception from the save is shown as a message box and returns false. Neither the
            // tree nor newXmlData is touched in that case.
            srop.saveorUpdateSysRole(newCardData);
        } catch (Exception ex) {
            MessageBox msg = new MessageBox("修改数据失败，请检查!",
                    0, 1);
            msg.setVisible(true);
            return false;
        }
        // The tree's stored data for the selected node is replaced only after the save succeeded.
        roleTree.updateSelectedData(newCardData);
        newXmlData = newCardData;
        return true;
    }

    private boolean inputValidated(XMLData newCardData) {
        // The checks run in order: code not empty, allowed characters, length a multiple of three,
        // code not already used, and name not empty. The first check that fails shows a message,
        // focuses the field and returns false.
        String roleCode = (String) newCardData.get("role_code");
        if (roleCode == null || roleCode.equals("")) {
            MessageBox msg = new MessageBox("角色编号不能为空！",
                    0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysroleedit.getSubControl("role_code"))
                    .setFocus();
            return false;
        }
        else
	        if (!Checker.isLogicalBusinessCode(roleCode)) {
	            MessageBox msg = new MessageBox(
	                    "角色编号只允许字母、数字、中横杠-以及下横杠_!",
	                    0, 1);
	            msg.setVisible(true);
	            ((FTextField) panel_sysroleedit.getSubControl("role_code"))
	                    .setFocus();
	            return false;
	        }
	        else
		        if (roleCode.length() % 3 != 0) {
		            MessageBox msg = new MessageBox("角色编号不规范,请按照三位一节输入角色编号!",
		                    0, 1);
		            msg.setVisible(true);
		            ((FTextField) panel_sysroleedit.getSubControl("role_code"))
		            .setFocus();
		            return false;
		        } else if (!roleCode.equals(oldXmlData.get("role_code"))) {
		            if (parentPanel.isRoleCodeExist(roleCode)) {
		                MessageBox msg = new MessageBox("已经存在相同的角色编号！",
		                        0, 1);
		                msg.setVisible(true);
		                ((FTextField) panel_sysroleedit.getSubControl("role_code"))
		                        .setFocus();
		                return false;
		            }
		        }
		        
        String roleName = (String) newCardData.get("role_name");
        if (roleName == null || roleName.equals("")) {
            MessageBox msg = new MessageBox("角色名称不能为空！",
                    0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysroleedit.getSubControl("role_name"))
                    .setFocus();
            return false;
        }

        return true;
    }

}
