/*
 * A modal dialog for editing an existing user's rights. jbInit builds the panel from a UI layout
 * descriptor and fills its cards with the user selected in the parent panel. It locks the
 * basic-information fields and leaves the organization tree, the role tree and the per-role custom
 * rules open to change. Button and role-tree clicks arrive in mouseClicked by control id. "btn_ok"
 * runs createSysUser, which merges the card data, validates it, saves it through SHUserOperation
 * and then moves the user's node in the tree if its parent code changed. Rules chosen in
 * UISysRuleDialog arrive in rightInfo and are rendered by setNewDataRight and setMoudlClass, which
 * cache the text per role id in two static maps shared by every instance.
 */
package com.milatec.pf.framework.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysRuleDialog;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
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

public class UISysUserModifyByLT extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Service objects as used here: srop lists all roles, suop loads organization tree data, finds
	 * a user's roles and saves the user, and smop reads a rule's main, added and excluded ranges.
	 */
	private UISysRoleOperation srop = new UISysRoleOperation();
	private SHUserOperation suop = new SHUserOperation();
	private UISysRightOperation smop = new UISysRightOperation();
	/**
	 * The parent panel's user tree; its selected node is relabelled, and possibly moved, after a
	 * successful save.
	 */
	private FTree userTree = null;
	private FPanel panel_sysuseredit = null;
	private FTree modu_tree1 = null;
	private FCard card_rightmess = null;
	private FCard card_userright = null;
	private FCard card_role = null;
	private FCard card_rule = null;
	private FRadioGroup is_defined = null;
	private FTextField data_right1 = null;
	private FButton data_ok1 = null;
	private FButton data_ok = null;
	private FTree org_id = null;
	private FCard card_userbylt = null;
	private FTextArea modu_tree = null;
	private FTextField datarule = null;
	private FTextArea modu_trw = null;
	/**
	 * Taken from the selected user's data when the dialog opens; only read back through the getter
	 * below.
	 */
	private List rule_mess = null;
	/**
	 * Data of the role-tree leaf clicked last.
	 */
	XMLData treeData = null;
	/**
	 * Client-wide switch read once per dialog; unless it is "1", inputValidated requires user
	 * codes whose length is a multiple of three.
	 */
	private String sw01 = (String) Global.clientContext
			.getAttribute("switch01");
	private FComboBox userTypeCombox = null;
	private FComboBox belongTypeCombox = null;
	private FComboBox orgTypeCombox = null;
	private FTreeAssistInput belongOrgTreeAsis = null;
	/**
	 * Filled by createSysUser only after a successful save; the btn_ok branch reads the new code
	 * and name from it.
	 */
	private XMLData xmlData = null;
	/**
	 * The user as selected when the dialog opened; supplies the user_id to keep and the original
	 * user_code for the duplicate and parent-code comparisons.
	 */
	private XMLData oldXmlData = null;
	private SHUserMainPanel parentPanel = null;
	/**
	 * The selected user's password, taken out of the card data so it is never shown, and written
	 * back unchanged when no new password is entered.
	 */
	private Object storedPassword = null;
    
	// 修改用户时候，判断用户的权限是自定义或者是角色一致
	private static final String USER_RIGHT_FLAG = "0";
	/**
	 * Passed as rightType: USER_RIGHT_FLAG sends rule text to datarule and modu_tree,
	 * DEFINED_RIGHT_FLAG to data_right1 and modu_trw.
	 */
	private static final String DEFINED_RIGHT_FLAG = "1";
	
	//定义一个对象，将自定义的角色与权限 放到对象里面
	public XMLData definedRight = new XMLData();
	/**
	 * The rule picked last; setNewDataRight expects the keys rule_name, rule_id and role_id in it.
	 */
	public XMLData rightInfo = new XMLData();
	 
	/**
	 * Static, so shared by every dialog in the process: role id to the StringBuffer of range text
	 * built by setMoudlClass.
	 */
	private static XMLData rightMessage = new XMLData();
	
	/**
	 * Static as well: role id to the rule name shown in data_right1 when that role is clicked
	 * again.
	 */
	private static XMLData groupInfo = new XMLData();
	
	/**
	 * Saved as rule_id with the user; starts empty.
	 */
	public String userRuleId = "";
	
	/**
	 * The dialog is modal and jbInit ends with setVisible(true), so per Swing the constructor
	 * returns only after the dialog is closed.
	 */
	public UISysUserModifyByLT(JFrame frame, SHUserMainPanel parentPanel,
			FTree tree) {
		super(frame, "修改用户信息", true);
		userTree = tree;
		this.parentPanel = parentPanel;

		try {
			this.jbInit();
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
	}
	
	
	/**
	 * 初始化界面并显示对话框
	 */
	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserEdit.xml",
					true);
			// Kept unchanged as the reference for validation and for the node move after saving.
			oldXmlData = parentPanel.getUserTreeSelectedData();
			panel_sysuseredit = (FPanel) factory
					.createControlById("panel_sysuseredit");
//			添加一个布局管理器
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(panel_sysuseredit, BorderLayout.CENTER);

			//获取一个panel里面的多个面板
			//设置用户的基本信息，把基本信息的面板禁用掉
			card_userbylt = (FCard) panel_sysuseredit
					.getSubControl("card_adduser");
			//所属机构
			card_rightmess = (FCard) panel_sysuseredit
					.getSubControl("card_rightmess");
			
			//设置所属机构
			org_id = (FTree) card_rightmess
					.getSubControl("org_id");
			
			
			//为角色设置权限
			card_userright = (FCard) panel_sysuseredit
					.getSubControl("card_userright");
			
			 
			
	     	// These basic fields are fetched only to lock them; this dialog edits rights, not
	     	// identity data.
	     	FTextField userCodeText = (FTextField) panel_sysuseredit
					.getSubControl("user_code");
			FTextField userNameText = (FTextField) panel_sysuseredit
					.getSubControl("user_name");
			FTextField nickNameText = (FTextField) panel_sysuseredit
					.getSubControl("nickname");
			FPasswordField pwdText = (FPasswordField) panel_sysuseredit
					.getSubControl("password");
			FPasswordField confirmPwd = (FPasswordField) panel_sysuseredit
					.getSubControl("confirm_pw");
			FTextField headshipCode = (FTextField) panel_sysuseredit
					.getSubControl("headship_code");
			FRadioGroup gender = (FRadioGroup) panel_sysuseredit
					.getSubControl("gender");
			FTimeChooser birthday = (FTimeChooser) panel_sysuseredit
					.getSubControl("birthday");
			FTextField address = (FTextField) panel_sysuseredit
					.getSubControl("address");
			FTextField telephone = (FTextField) panel_sysuseredit
					.getSubControl("telephone");
			FTextField mobile = (FTextField) panel_sysuseredit
					.getSubControl("mobile");
			// 基本信息不可编辑
			userCodeText.setEditable(false);
			userNameText.setEditable(false);
			nickNameText.setEditable(false);
			pwdText.setEditable(false);
			confirmPwd.setEditable(false);
			headshipCode.setEditable(false);
			gender.setEditable(false);
			birthday.setEditable(false);
			address.setEditable(false);
			telephone.setEditable(false);
			mobile.setEditable(false);
			// 所属机构
			belongOrgTreeAsis = (FTreeAssistInput) card_userbylt
					.getSubControl("belong_org");
			belongOrgTreeAsis.setEditable(false);
			// 设置人员级别
			FComboBox security_level = (FComboBox) card_userbylt
					.getSubControl("security_level");
			security_level.setEnabled(false);
//			用户类型
			userTypeCombox = (FComboBox) card_userbylt
					.getSubControl("user_type");
			// Each type combo is narrowed to one option and locked: user type is fixed at "0", and
			// belong type and org type at "001". Because org_type stays "001", the org_id check in
			// inputValidated does not apply.
			userTypeCombox.setRefModel("0#普通用户");
			userTypeCombox.setValue("0");
			userTypeCombox.setEditable(false);
			belongTypeCombox = (FComboBox) card_userbylt
					.getSubControl("belong_type");
			belongTypeCombox.setRefModel("001#普通用户");
			belongTypeCombox.setValue("001");
			belongTypeCombox.setEditable(false);
			orgTypeCombox = (FComboBox) card_rightmess
					.getSubControl("org_type");
			orgTypeCombox.setRefModel("001#普通用户");
			orgTypeCombox.setEditable(false);
			orgTypeCombox.setValue("001");
           
			//获取一个panel里面的多个面板
//			设置角色权限 信息
			card_role = (FCard) panel_sysuseredit
					.getSubControl("card_role");
//			设置普通权限
			card_rule = (FCard) panel_sysuseredit
					.getSubControl("card_rule");
			// The custom-rule card stays hidden until custom rights are chosen for a role.
			card_rule.setVisible(false);
			modu_trw = (FTextArea) card_rule
					.getSubControl("modu_trw");
			data_ok1 = (FButton) card_role
					.getSubControl("data_ok1");
			data_ok1.setEnabled(false);
//			设置用户权限的窗口信息
			data_ok = (FButton) card_userright
					.getSubControl("data_ok");
			data_right1 = (FTextField) card_role
					.getSubControl("datarule");
			datarule = (FTextField) card_userright
					.getSubControl("datarule");
		
			// The password and confirm_pw entries are removed before the cards are filled, so the
			// password fields stay blank. The password value is kept aside in storedPassword.
			XMLData copyData = this.parentPanel.getUserTreeSelectedData();
			if (copyData != null) {
				storedPassword = copyData.get("password");
				copyData.remove("password");
				rule_mess = (List) copyData.get("rule_mess");
				copyData.remove("confirm_pw");
				card_userbylt.setData(copyData);
				card_role.setData(copyData);
				card_rightmess.setData(copyData);
				card_userright.setData(copyData);
				data_ok1.setEnabled(false);
				card_rule.setVisible(false);
				data_right1.setEditable(false);
				datarule.setValue("");
				data_right1.setValue("");
			}
			// 绑定机构权限信息
			List allOrgMesslist = suop.getAllTreeData((String) orgTypeCombox.getValue(), "");
			org_id.setDataBySpecCode(allOrgMesslist, "chr_code", "chr_name", "全部");
//			修改的时候，进行管理权限回显
			if(copyData !=null){
				// The user's granted organizations come as an Object[] whose entries are matched
				// against chr_id in setUserGrantedData.
				Object[] org_sel = (Object[])copyData.get("org_id");
				setUserGrantedData(org_sel);
			}
//			设置角色信息的树
			modu_tree1 = (FTree) card_role
					.getSubControl("modu_tree1");
			List sysRolesList = srop.getAllSysRoles();
			modu_tree1.setDataBySpecCode(sysRolesList, "role_code", "role_name", "角色");
			modu_tree1.setIsOnlyCheckBoxAffectedByClick(true);
			// Role-tree clicks are routed into mouseClicked, where they arrive with the id
			// "modu_tree1".
			RefMouseAdapter ref = new RefMouseAdapter(this);
			modu_tree1.addMouseListener(ref);
			//设置添加用户单选
			is_defined = (FRadioGroup) card_role
					.getSubControl("is_defined");
			modu_tree = (FTextArea) card_userright
					.getSubControl("modu_tree");
//			 默认选择的是角色权限
			 is_defined.setValue("0");
			// "1" opens the custom-rule card for editing. "0" hides it and clears the shown rule,
			// and it also drops any custom rule stored for the currently selected role from
			// definedRight and groupInfo. rightMessage keeps its entry.
			is_defined.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if(vce.getNewValue()!=null){
						if(vce.getNewValue().equals("1")){
							data_ok1.setEnabled(true);
							card_rule.setVisible(true);
							data_right1.setEditable(true);
							modu_trw.setValue("");
						}else if(vce.getNewValue().equals("0")){
							data_ok1.setEnabled(false);
							card_rule.setVisible(false);
							
							modu_trw.setValue("");
								data_right1.setEditable(false);
								data_right1.setValue("");
			                    if(modu_tree1.getSelectedData() != null){
									String roleId = modu_tree1.getSelectedData().get("role_id").toString();
									if(definedRight != null && definedRight.containsKey(roleId)){
										definedRight.remove(roleId);
//										自定义权限中也要移除
										groupInfo.remove(roleId);
									}
			                    }
	                     }
					}
				}
			});
			// 绑定按钮事件监听器
			
			List btn = UITools.getControlByType(this, "button");
			for(int i=0; i<btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			
			FButton btn_ok = (FButton) panel_sysuseredit.getSubControl("btn_ok");
			// Enter anywhere in the window acts through btn_ok as well.
			btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke
					.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

		} catch (Exception ex) {
			// If building fails, the dialog is disposed without being sized or shown.
			LogClient.error(ex.getMessage());
			this.dispose();
			return;
		}
		// This runs only when building the panel succeeded, so the dialog is sized and shown.
		this.setResizable(false);
		this.setSize(400, 420);
		Tools.centerWindow(this);
		this.setVisible(true);

	}

	/***************************************************************************
	 * 选择事件
	 * 
	 * @param e
	 *            MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {

		// id stays "" for anything other than a left click, so no branch below matches. A source
		// without getId logs the error and ends the handler.
		String id = "";
		String roleId ="";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			try {
				System.out.println(definedRight);
				// A false result means validation rejected the input and showed a message, so the
				// dialog stays open for correction.
				if (createSysUser()) {
					// The node selected in the user tree is taken to be the edited user.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) userTree
							.getLastSelectedPathComponent();
					// 编号
					String newUserCode = (String) xmlData.get("user_code");
					// 姓名
					String newUserName = (String) xmlData.get("user_name");
					// 编号
					String oldUserCode = (String) oldXmlData.get("user_code");
					// The parent code is the user code minus its last three characters, e.g.
					// "001002003" gives "001002"; a code shorter than three characters gives "".
					String newParentCode = newUserCode.substring(0, Math.max(0, newUserCode
							.length()
							- 3));
					String oldParentCode = oldUserCode.substring(0, Math.max(0, oldUserCode
							.length()
							- 3));
					 
					
					// The node is relabelled as "code name", e.g. "001002 Zhang".
					PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
					newPfNode.setShowContent(newUserCode + " " + newUserName);
					newPfNode.setValue(newUserCode);
					// Example: a code changed from "001002003" to "001005003" changes the parent
					// code from "001002" to "001005". The node is then detached and re-added under
					// the node found for the new code, or under the root if none is found.
					if (!newParentCode.equals(oldParentCode)) {
						node.removeFromParent();
						DefaultMutableTreeNode newParentNode = this.userTree
								.getParentNodeByChildCode(newUserCode);
						if (newParentNode == null) {
							newParentNode = (DefaultMutableTreeNode) userTree
									.getModel().getRoot();
						}
						newParentNode.add(node);
					}
					// 当前选择结点数据更新
					userTree.scrollPathToVisible(new TreePath(node.getPath()));
					userTree.setSelectionPath(new TreePath(node.getPath()));
					userTree.updateUI();
					parentPanel.setData4DispCard(xmlData);
					dispose();
				}else{
					return;
				}
			} catch (Exception ex) {
				// Any failure while saving or updating the tree shows an error box and leaves the
				// dialog open.
				ex.printStackTrace();
				MessageBox msg = new MessageBox("创建数据失败，请检查!", 2,
						1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		} else if ("data_ok".equalsIgnoreCase(id)) {
//			设置角色权限
			new UISysRuleDialog(Global.mainFrame,this,roleId);
			setNewDataRight(this.USER_RIGHT_FLAG);
		} else if (id.equalsIgnoreCase("data_ok1")) {
			// Custom rules need a checked leaf role. A checked non-leaf shows the one-role
			// message, a selected but unchecked node does nothing, and no selection shows the
			// prompt to check a role.
			if(modu_tree1.getSelectedPfTreeNode()!=null){
				if(modu_tree1.getSelectedPfTreeNode().getIsSelect()==true){
					if (((DefaultMutableTreeNode) modu_tree1
							.getLastSelectedPathComponent()).isLeaf()) {
						roleId = modu_tree1.getSelectedData().get("role_id").toString();
//						设置角色自定义权限
						new UISysRuleDialog(Global.mainFrame,this,roleId);
						setNewDataRight(this.DEFINED_RIGHT_FLAG);
					}else{
						MessageBox msg = new MessageBox("只能选择一个角色", 2,
								1);
						msg.setVisible(true);
					}
				
				}
			}else {
				MessageBox msg = new MessageBox("请勾选角色", 2,
						1);
				msg.setVisible(true);
			}
			
		} else if (id.equalsIgnoreCase("modu_tree1")) {
//			判断权限树的最下层的树叶是否为空
			if (modu_tree1.getLastSelectedPathComponent() != null) {
				if (((DefaultMutableTreeNode) modu_tree1
						.getLastSelectedPathComponent()).isLeaf()) {
					
					treeData = modu_tree1.getSelectedData();
					String roleid = treeData.get("role_id").toString();
					
					if (definedRight != null && definedRight.containsKey(roleid)) {
						data_ok1.setEnabled(true);
						card_rule.setVisible(true);
						data_right1.setEditable(true);
						// is_defined is set before the cached text is written, so a listener
						// reaction that clears modu_trw cannot wipe the restored text.
						is_defined.setValue("1");
						
						if (rightMessage != null && rightMessage.containsKey(roleid)) {
							
							modu_trw.setValue(rightMessage.get(roleid));
							data_right1.setValue(groupInfo.get(roleid));
						}else{
							modu_trw.setValue("");
							data_right1.setValue("");
						}

					} else {
						modu_trw.setValue("");
						data_right1.setValue("");
						data_ok1.setEnabled(false);
						card_rule.setVisible(false);
						modu_trw.setValue("");
						data_right1.setEditable(false);
						is_defined.setValue("0");
					}

				}else {
					modu_trw.setValue("");
					data_right1.setValue("");
					
				}
			}

		}
	}
	
	/**
	 * Returns false only when validation fails. Save errors propagate to the caller as exceptions.
	 */
	public boolean createSysUser() throws Exception {
		// saveorUpdateSysUser receives three items in this order: the merged user data,
		// definedRight and the selected role leaves.
		List userInfoArr = new ArrayList();
		List newUserRoles = modu_tree1.getAllLeafSelectedDatas();
		XMLData newCardData = card_userbylt.getData();
		String userId = (String) oldXmlData.get("user_id");
		XMLData newRightMess = this.card_rightmess.getData();
		// The card's own org_id value is replaced by the data of every organization checked in the
		// tree.
		newRightMess.put("org_id", org_id.getAllSelectedDatas());
		XMLData newCard_role = this.card_role.getData();
		XMLData newCard_rule = this.card_rule.getData();
		XMLData newUserRight = this.card_userright.getData();
		// 权限信息
		newCardData.put("rule_id", this.userRuleId);
		newCardData.put("security_level", "0");
		// 机构
		newCardData.putAll(newRightMess);
		// 权限
		newCardData.putAll(newUserRight);
		// 角色权限
		newCardData.putAll(newCard_role);
		// 普通权限
		newCardData.putAll(newCard_rule);
		 
		if (!inputValidated(newCardData)){
			return false;
		}
		// The existing user_id is kept; a fresh UUID is generated only if the selection had none.
		if (userId != null){
			newCardData.put("user_id", userId);
		}else{
			newCardData.put("user_id", UUIDRandom
					.generate());
		}

		// The password field is locked and blanked, so normally the stored value is written back
		// as is, without encrypting it again. A typed value is encrypted. An empty value with
		// nothing stored is encrypted as "".
		String password = newCardData.get("password") == null ? "" : newCardData.get("password").toString();
		if (isEmpty(password) && storedPassword != null) {
			newCardData.put("password", storedPassword);
		} else {
			newCardData.put("password", EncryptUtil.EncryptString(password));
		}

		// user_type falls back to Integer 0 only when it is null or "".
		if (isEmpty((String) newCardData.get("user_type"))){
			newCardData.put("user_type", new Integer(0));
		}
		newCardData.put("audit_date", DateHandler.getLastVerTime());
		newCardData.put("audit_user", Global.getUserId());
		// The level is derived from three-character segments: "001002003" gives 9/3-1 = 2, "001"
		// gives 0, and a two-character code is clamped to 0.
		String userCode = (String) newCardData.get("user_code");
		newCardData.put("level_num", new Integer(Math.max(0, userCode.length()
				/ 3 - 1)));
		userInfoArr.add(newCardData);
		userInfoArr.add(this.definedRight);
		userInfoArr.add(newUserRoles);
		suop.saveorUpdateSysUser(userInfoArr);
		// xmlData and the tree's selected data are updated only after the save call returns
		// without an exception.
		xmlData = newCardData;
		userTree.updateSelectedData(newCardData);
		return true;
	}
	
	/**
	 * 校验输入的用户信息，不通过时提示并定位到对应控件
	 * 
	 * @param newCardData
	 * @return 校验是否通过
	 */
	private boolean inputValidated(XMLData newCardData){
		
		// The checks run in order, and the first failure shows its message, focuses the offending
		// field and stops. For example, "0010020" (seven characters) is rejected by the
		// three-character rule unless sw01 is "1".
		String userCode = (String) newCardData.get("user_code");
		if (userCode == null || userCode.equals("")) {
			MessageBox msg = new MessageBox("用户编号不能为空！", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
			return false;
		}else if (!Checker.isLogicalBusinessCode(userCode)){
			MessageBox msg = new MessageBox("用户编号只允许字母、数字、中横杠-以及下横杠_!", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
			return false;
		}else if (!this.sw01.equals("1") && (userCode.length() % 3) != 0){
			MessageBox msg = new MessageBox(
					"用户编号不规范,请按照三位一节输入用户编号!", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
			return false;
		}else if (!userCode.equals(oldXmlData.get("user_code"))
				&& parentPanel.isFieldValueExist("user_code", userCode)) {
			MessageBox msg = new MessageBox("已经存在相同的用户编号！",
					2, 1);
			msg.setVisible(true);
			((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
			return false;
		}
		String userName = (String) newCardData.get("user_name");
		if (userName == null || userName.equals("")) {
			MessageBox msg = new MessageBox("用户名称不能为空！", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_sysuseredit.getSubControl("user_name")).setFocus();
			return false;
		} else if (isEmpty((String) newCardData.get("org_type"))) {
			MessageBox msg = new MessageBox("所属机构不能为空！", 2,
					1);
			msg.setVisible(true);
			((FComboBox) panel_sysuseredit.getSubControl("org_type")).setFocus();
			return false;
		} else if (!((String) newCardData.get("org_type")).equals("001")
				&& newCardData.get("org_id") == null) {
			MessageBox msg = new MessageBox("机构管理权限不能为空！", 2,
					1);
			msg.setVisible(true);
			((FComboBox) panel_sysuseredit.getSubControl("org_type")).setFocus();
			return false;
		}
		return true;
	}
	
	/**
	 * Only null and "" count as empty; a string of spaces does not.
	 */
	private boolean isEmpty(String str) {
		return null == str || "".equals(str);
	}
	
	
	/**
	 * 显示选定的权限名称及权限范围
	 * 
	 * @param rightType "0"为用户权限，"1"为角色自定义权限
	 */
	public void setNewDataRight(String rightType) {

		// Nothing is shown when no rule was picked. Otherwise rule_id and role_id must both be
		// present, since both are converted with toString.
		if (rightInfo != null && !rightInfo.isEmpty()) {
			if (rightType.equals(this.USER_RIGHT_FLAG)) {
				//显示的权限信息
				datarule.setValue(rightInfo.get("rule_name"));
			} else if (rightType.equals(this.DEFINED_RIGHT_FLAG)) {
				data_right1.setValue(rightInfo.get("rule_name"));
			}
			
			//显示具体的权限范围
			setMoudlClass(rightInfo.get("rule_id").toString(),rightType,rightInfo.get("role_id").toString());
			
			

		}
	}
	
	
	/**
	 * 按权限编号组装主权限、追加范围和排除范围的说明并显示
	 * 
	 * @param ruleid
	 * @param rightType "0"为用户权限，"1"为角色自定义权限
	 * @param roleId
	 */
	public void setMoudlClass(String ruleid,String rightType,String roleId) {
		// Builds one indented line per main range, then a "追加范围：" header with its items, then a
		// "排除范围：" header with its items. Headers appear only for non-empty lists. Example: main
		// [A] and excluded [B] give "  A \n排除范围：\n  B \n".
		StringBuffer layoutRightGroupInfo = new StringBuffer();
		// 获取主权限的信息
		List mainRightInfo = smop.getMainRightInfoByRuleId(ruleid);
		// 获取追加范围的信息
		List superAdditionRightInfo = smop
				.getSuperAdditionRightInfoByRuleId(ruleid);
		// 获取排除范围的信息
		List minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);
		if (mainRightInfo != null && mainRightInfo.size() > 0) {
			for (int i = 0; i < mainRightInfo.size(); i++) {
				// 放入信息控件中

				layoutRightGroupInfo.append("  ");
				layoutRightGroupInfo.append(((XMLData) mainRightInfo.get(i))
						.get("codename"));
				layoutRightGroupInfo.append(" \n");
			}
		} else {
			layoutRightGroupInfo.append("");
		}
		if (superAdditionRightInfo != null
				&& superAdditionRightInfo.size() > 0) {
			layoutRightGroupInfo.append("追加范围：\n");
			for (int i = 0; i < superAdditionRightInfo.size(); i++) {
				layoutRightGroupInfo.append("  ");
				layoutRightGroupInfo.append(((XMLData) superAdditionRightInfo
						.get(i)).get("codename"));
				layoutRightGroupInfo.append(" \n");
			}
		} else {
			layoutRightGroupInfo.append("");
		}

		if (minusRightInfo != null && minusRightInfo.size() > 0) {
			layoutRightGroupInfo.append("排除范围：\n");
			for (int i = 0; i < minusRightInfo.size(); i++) {
				// 放入信息控件中
				layoutRightGroupInfo.append("  ");
				layoutRightGroupInfo.append(((XMLData) minusRightInfo.get(i))
						.get("codename"));
				layoutRightGroupInfo.append(" \n");
			}
		} else {
			layoutRightGroupInfo.append("");
		}
		
		if (rightType.equals(this.USER_RIGHT_FLAG)) {
			modu_tree.setValue(layoutRightGroupInfo.toString());
		} else if (rightType.equals(this.DEFINED_RIGHT_FLAG)) {
			modu_trw.setValue(layoutRightGroupInfo.toString());
		}
		// The StringBuffer itself is cached and later passed to modu_trw.setValue. The rule name
		// comes from rightInfo, not from the ruleid argument.
		rightMessage.put(roleId, layoutRightGroupInfo);
		groupInfo.put(roleId,rightInfo.get("rule_name"));
	}
	
	/**
	 * 在角色树上勾选用户已有的角色
	 *
	 * @param seletedUserData 
	 */
	public void setGrantedData(XMLData seletedUserData) {
		// Clears all role marks, then checks each role the user holds by matching role_id. A null
		// user or a user without roles leaves the tree unmarked.
		if (seletedUserData != null) {
			modu_tree1.clearAllSelectionMark();
			// 角色信息对象
			String selectedUserId = seletedUserData.get("user_id").toString();
			List userRoles = suop.findSysUserRoleByUserId(selectedUserId);
			if (userRoles != null && userRoles.size() > 0) {
				Map userRole = null;
				for (int i = 0; userRoles != null && i < userRoles.size(); i++) {
					userRole = (Map) userRoles.get(i);
					modu_tree1.markSelectionBySpecFieldValue("role_id",
							userRole.get("role_id"));
				}
			} else {
				modu_tree1.clearAllSelectionMark();
			}
			modu_tree1.repaint();
		} else {
			modu_tree1.clearAllSelectionMark();
		}
	}
	
	/**
	 * 在机构树上勾选用户已有的机构管理权限
	 * 
	 * @param seletedUserData
	 */
	public void setUserGrantedData(Object[] seletedUserData) {
		// Clears all organization marks, then checks each node whose chr_id equals the string form
		// of a granted entry. A null or empty array leaves nothing marked.
		if (seletedUserData != null) {
			org_id.clearAllSelectionMark();
			if (seletedUserData != null && seletedUserData.length > 0) {
				String userRole = null;
				for (int i = 0; seletedUserData != null
						&& i < seletedUserData.length; i++) {
					userRole = seletedUserData[i].toString();
					org_id.markSelectionBySpecFieldValue("chr_id",
							userRole);
				}
			} else {
				org_id.clearAllSelectionMark();
			}
			org_id.repaint();

		} else {
			org_id.clearAllSelectionMark();
		}
	}

	/**
	 * Exposes the user-right rule button built from the layout.
	 */
	public FButton getData_ok() {
		return data_ok;
	}

	public void setData_ok(FButton data_ok) {
		this.data_ok = data_ok;
	}
	/**
	 * The rule_mess list read from the selected user's data when the dialog opened.
	 */
	public List getRule_mess() {
		return rule_mess;
	}

	public void setRule_mess(List rule_mess) {
		this.rule_mess = rule_mess;
	}
}
