/*
 * Shows a modal dialog for adding a role and inserts the saved role into two role trees. The
 * dialog builds its form from an XML layout and fills the subsystem and year combo boxes. It
 * pre-fills the card from the role tree's current selection and enables the new role by default.
 * On OK, createSysRole validates the card, then saves it with a sequence-generated id, right type
 * "2" and the login year. It then grants the default menus and keeps the saved data in xmlData.
 * The OK listener reads xmlData to hang a new node under the matching subsystem in each tree,
 * refresh the parent panel's display card and close.
 */
package com.milatec.pf.framework.systemmanager.sysrole.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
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
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;
import com.milatec.pf.framework.systemmanager.sysusersys.ui.UISysUserSysOperation;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysRoleNew extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Role service facade; used for the year list, for saving the role and for granting default
     * menus.
     */
    private UISysRoleOperation srop = new UISysRoleOperation();
    private FTree roleTree = null;
    private FTree roleTree1 = null;
    private FPanel panel_sysroleedit = null;
    private FCard card_edit = null;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;
    /**
     * Set by createSysRole only after a successful save; the OK listener reads it right after, so
     * it must not be read before createSysRole returns true.
     */
    private XMLData xmlData = null;
    private FCheckBox enabled = null;
    private UISysMenuOperation menuOp = new UISysMenuOperation();

    private UISysUserSysOperation userSysOp = new UISysUserSysOperation();

    private UISysRoleMainPanel parentPanel = null;
    private FComboBox user_sys_id = null;


    /**
     * Because the dialog is modal and jbInit ends with setVisible(true), this constructor does not
     * return until the dialog is closed.
     */
    public UISysRoleNew(JFrame frame, UISysRoleMainPanel parentPanel, FTree roleTree,FTree roleTree1) {
        super(frame,"增加角色信息",true);
        this.roleTree = roleTree;
        this.parentPanel = parentPanel;
        this.roleTree1 = roleTree1;
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() {
        try {
            // Both the panel and every sub-control below are looked up by id in this XML layout,
            // so a renamed id there fails here with a cast or null error.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysrole/ui/UISysRoleEdit.xml",true);
			panel_sysroleedit = (FPanel)factory.createControlById("panel_sysroleedit");
			getContentPane().add(panel_sysroleedit);
			this.card_edit = (FCard) panel_sysroleedit.getSubControl("card_sysroleedit");
			
			
			this.user_sys_id = (FComboBox)panel_sysroleedit.getSubControl("user_sys_id");
			Object[] userSyslist = userSysOp.getAllUserSysforFComboBox();
			// A null from the subsystem lookup leaves the combo box without a model instead of
			// failing.
			if(userSyslist != null){
			    user_sys_id.setRefModel((Vector)userSyslist[0], (String[])userSyslist[1]);
			}
			
			FComboBox sysYearCom = (FComboBox) this.panel_sysroleedit.getSubControl("set_year");
			sysYearCom.setRefModel(srop.getSetYears());
			
			
			// Starts from the selected role's data; createSysRole later overwrites role_id,
			// right_type and set_year, so only the typed fields carry over.
			this.card_edit.setData(this.roleTree.getSelectedData());
			
					
        	
			// Each control found with the "button" type gets a RefMouseAdapter bound to this
			// dialog, including OK and Cancel.
			List btn = UITools.getControlByType(this,"button");
			for (int i=0;i<btn.size();i++)
			{
				((FButton)btn.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
			this.btn_ok = (FButton)this.panel_sysroleedit.getSubControl("btn_ok");
			this.btn_cancel = (FButton)this.panel_sysroleedit.getSubControl("btn_cancel");
			this.btn_ok.setMnemonic('O');
			this.btn_cancel.setMnemonic('C');
			
			enabled = (FCheckBox)this.panel_sysroleedit.getSubControl("enabled");
			
			enabled.setValue(new Boolean(true));
			
			// Listeners are attached only after btn_ok and btn_cancel are resolved; doEvent would
			// fail on null buttons if called earlier.
			doEvent();
        }
        catch (Exception e) {
            // On any setup failure the dialog is disposed and never sized or shown.
            LogClient.error(e.getMessage());
            dispose();
            return;
        }
        
        this.setResizable(false);
		this.setSize(300,190);
		Tools.centerWindow(this);
		this.setVisible(true);
    }

    

    public void doEvent() {
        btn_ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A failed validation or save keeps the dialog open so the user can correct the
                // input.
                if (!createSysRole()) return;
                //解决节点顺序和 parent child 关系问题
                DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) roleTree.getModel().getRoot();           
                String roleCode = (String) xmlData.get("role_code");
                String roleName = (String) xmlData.get("role_name");
                PfTreeNode pfNode = new PfTreeNode();
                pfNode.setShowContent(roleCode + " " + roleName);
                pfNode.setValue(roleCode);
                pfNode.setCustomerObject(xmlData);
                DefaultMutableTreeNode newModuleNode = new DefaultMutableTreeNode(pfNode);
                String sysId = (String)xmlData.get("user_sys_id");
                DefaultMutableTreeNode parentNode = null;
                // Searches only the root's direct children for a subsystem whose value matches
                // user_sys_id, ignoring case. If getParentNodeByChildCode finds no parent inside
                // that subsystem, the role hangs directly under the subsystem node. If no
                // subsystem matches, it hangs under the root.
                for(int i = 0; i< rootNode.getChildCount();i++){
                    DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
                    PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
                    if(appNode.getValue().equalsIgnoreCase(sysId)){
                        parentNode = roleTree.getParentNodeByChildCode(sysAppNode,roleCode);
                        if(parentNode == null){
                            parentNode = sysAppNode;
                        }
                        break;
                    }
                }
                if(parentNode == null){
                    parentNode = rootNode;
                }
                parentNode.add(newModuleNode);

                roleTree.updateUI();
                roleTree.scrollPathToVisible(new TreePath(newModuleNode.getPath()));
                roleTree.setSelectionPath(new TreePath(newModuleNode.getPath()));
                parentPanel.setData4DispCard(xmlData);
                
                //2.同样处理第二棵角色树
                rootNode = (DefaultMutableTreeNode) roleTree1.getModel().getRoot();           
                pfNode = new PfTreeNode();
                pfNode.setShowContent(roleCode + " " + roleName);
                pfNode.setValue(roleCode);
                pfNode.setCustomerObject(xmlData);
                newModuleNode = new DefaultMutableTreeNode(pfNode);
                sysId = (String)xmlData.get("user_sys_id");
                parentNode = null;
                for(int i = 0; i< rootNode.getChildCount();i++){
                    DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
                    PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
                    if(appNode.getValue().equalsIgnoreCase(sysId)){
                        parentNode = roleTree1.getParentNodeByChildCode(sysAppNode,roleCode);
                        if(parentNode == null){
                            parentNode = sysAppNode;
                        }
                        break;
                    }
                }
                if(parentNode == null){
                    parentNode = rootNode;
                }
                parentNode.add(newModuleNode);

                roleTree1.updateUI();
                roleTree1.scrollPathToVisible(new TreePath(newModuleNode.getPath()));
                roleTree1.setSelectionPath(new TreePath(newModuleNode.getPath()));
                parentPanel.setData4DispCard(xmlData);
                
                // Closing here ends the constructor's blocking setVisible call in the caller.
                dispose();
            }
        });

        btn_cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * Returns false when validation or saving fails. A failure while granting default menus is
     * reported to the user and still returns true, leaving the role saved with only part of the grants.
     */
    public boolean createSysRole() {
        XMLData newCardData = card_edit.getData();
        if (!inputValidated(newCardData)) { return false; }
        // Each key is removed before it is put so the values from the selected role cannot
        // survive.
        newCardData.remove("role_id");
        // A new id comes from the named sequence on every call. A retry after a failed save
        // therefore draws a new id.
        newCardData.put("role_id", UUIDRandom.generateNumberBySeq("SEQ_SYS_FRAME_ID"));
        newCardData.remove("right_type");
        newCardData.put("right_type", "2");
        newCardData.remove("set_year");
        newCardData.put("set_year", Global.loginYear);
        try {
            srop.saveorUpdateSysRole(newCardData);
        }
        catch (Exception ex) {
            MessageBox msg = new MessageBox("创建数据失败，请检查!",0,1);
            msg.setVisible(true);
            return false;
        }
        xmlData = newCardData;
        roleTree.addData(newCardData);
        
        //赋予默认权限
        try {
			// Each default menu is granted one by one with isSelected true and no parent-menu
			// list. An exception stops the loop, so menus after the failing one are not granted.
			List defMenuCode = menuOp.getDefMenu();
			for (int i=0;i<defMenuCode.size();i++){
				String defMeCode = ((XMLData)defMenuCode.get(i)).get("menu_code").toString();
				srop.batchUpdateSysRoleMenu(newCardData.get("role_id").toString(), Global.loginYear, defMeCode, true, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox("角色已创建，但默认权限分配失败，请检查!",0,1);
			msg.setVisible(true);
		}
        
        return true;
    }

    /**
     * Checks stop at the first failure. Each failure shows a message, focuses the offending field
     * and returns false. Role code is checked first: empty, then the allowed characters, then its
     * length, then uniqueness. Role name and subsystem are checked after it.
     */
    private boolean inputValidated(XMLData newCardData) {
        String roleCode = (String) newCardData.get("role_code");
        if (roleCode == null || roleCode.equals("")) {
            MessageBox msg = new MessageBox("角色编号不能为空！",0,1);
            msg.setVisible(true);
            ((FTextField) panel_sysroleedit.getSubControl("role_code")).setFocus();
            return false;
        }
        
        if(!Checker.isLogicalBusinessCode(roleCode)){
            MessageBox msg = new MessageBox("角色编号只允许字母、数字、中横杠-以及下横杠_!",0,1);
            msg.setVisible(true);
            ((FTextField) panel_sysroleedit.getSubControl("role_code")).setFocus();
            return false;
        }
    
    	// The code must come in three-character sections. For example "001002" has length 6 and
    	// passes, while "0010" has length 4 and is rejected.
    	if (roleCode.length() % 3 != 0) {
    		MessageBox msg = new MessageBox("角色编号不规范,请按照三位一节输入角色编号!",0,1);
    		msg.setVisible(true);
    		((FTextField) panel_sysroleedit.getSubControl("role_code")).setFocus();
    		return false;
    	}
    	
        // Uniqueness is checked against what the parent panel knows, after the format checks, so
        // malformed codes never reach it.
        if (parentPanel.isRoleCodeExist(roleCode)) {
            MessageBox msg = new MessageBox("已经存在相同的角色编号！",0,1);
            msg.setVisible(true);
            ((FTextField) panel_sysroleedit.getSubControl("role_code")).setFocus();
            return false;
        }
        String roleName = (String) newCardData.get("role_name");
        if (roleName == null || roleName.equals("")) {
            MessageBox msg = new MessageBox("角色名称不能为空！",0,1);
            msg.setVisible(true);
            ((FTextField) panel_sysroleedit.getSubControl("role_name")).setFocus();
            return false;
        }
        
        String sysId = (String) newCardData.get("user_sys_id");
        if (sysId == null || sysId.equals("")) {
            MessageBox msg = new MessageBox("默认登录子系统不能为空！",1,1);
            msg.setVisible(true);
            ((FComboBox) panel_sysroleedit.getSubControl("user_sys_id")).setFocus();
            return false;
        }
        return true;
    }
   
}
