/*
 * Shows a modal dialog that edits an existing system user. It loads the user selected in the
 * parent panel into cards built from an XML layout and locks the basic fields. The role tree, the
 * organization tree and the data-rule choices stay changeable. Button clicks and role-tree clicks
 * all go to mouseClicked, which tells them apart by each control's getId value. Saving merges
 * every card into one XMLData, validates it, restores the stored password, sends it with
 * definedRight and the checked roles, then relabels or moves the node in the user tree. Rule
 * descriptions per role are kept in static maps shared by every instance of this dialog.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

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

/**
 * UI界面:修改系统用户
 *
 */
public class UISysUserModifyByLT extends JDialog {

	private static final long serialVersionUID = 1L;

	private UISysRoleOperation srop = new UISysRoleOperation();
	private UISysUserOperation suop = new UISysUserOperation();
	private UISysRightOperation smop = new UISysRightOperation();
	private FTree userTree = null;
	private FPanel panel_sysuseredit = null;
	private FTree modu_tree1 = null; //角色树
	private FCard card_rightmess = null; //数据权限信息卡片
	private FCard card_userright = null; //用户权限信息卡片
	private FCard card_role = null;//角色管理权限信息
	private FCard card_rule = null;
	private FRadioGroup is_defined = null;
	private FTextField data_right1 = null; //自定义
	private FButton data_ok1 = null; //自定义中
	private FButton data_ok = null;
	private FTree org_id = null;
	private FCard card_userbylt = null;
	private FTextArea modu_tree = null;
	private FTextField datarule = null;
	private FTextArea modu_trw = null;
	
    
    //从选中用户数据中取得的规则信息
    private List rule_mess = null;
    XMLData treeData = null;
    /**
     * Read once when the dialog is created; when it equals "1", inputValidated skips the rule that
     * the user code must be whole three-character segments.
     */
    private String sw01 = (String) Global.clientContext.getAttribute("switch01");
    
    private FComboBox userTypeCombox = null;
    private FComboBox belongTypeCombox = null;
    private FComboBox orgTypeCombox = null;

    private FTreeAssistInput belongOrgTreeAsis = null;
    
    private XMLData xmlData = null;	// 保存后的用户数据
    
    private XMLData oldXmlData = null; //选中的原先数据
    
    private Object oldPassword = null; //选中用户原有的密码
    
    private UISysUserMainPanel parentPanel = null;
    
    private static final String USER_RIGHT_FLAG = "0"; //用户权限标志
    
    private static final String DEFINED_RIGHT_FLAG = "1"; //自定义权限标志

    //自定义权限，以角色id为键
    public XMLData definedRight = new XMLData();
    
    //当前选择的权限规则信息
    public XMLData rightInfo  = new XMLData();
    
    //各角色的数据权限范围描述，以角色id为键
    private static XMLData rightMessage  = new XMLData();
    
    //各角色的权限规则名称，以角色id为键
    private static XMLData groupInfo = new XMLData();
    
    /**
     * Public, and written as rule_id on every save, so whatever it holds at that moment is stored;
     * it stays the empty string unless code outside this class assigns it.
     */
    public String userRuleId = "";

    /**
     * tree is the parent's user tree; after a successful save its selected node is relabeled and
     * possibly moved under a new parent.
     */
    public UISysUserModifyByLT(JFrame frame,UISysUserMainPanel parentPanel, FTree tree) {
        // Builds and shows the modal dialog. Setup errors are logged and the dialog is not shown.
        super(frame, "修改用户信息", true);
        userTree = tree;
		this.parentPanel = parentPanel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
    }

    /**
     * Setup order matters: the org type combo gets "001" before that value is used to load the
     * organization tree, and each tree is filled before the user's selections are marked on it.
     * Any exception logs, disposes and returns before setVisible, so a failed setup never shows
     * the dialog. Because the dialog is modal, setVisible(true) blocks until it is disposed.
     */
    public void jbInit() {
    	UIControlFactory factory = null;

		try {
			factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserEdit.xml", true);
			
			// 获取选中的原数据
			oldXmlData = parentPanel.getUserTreeSelectedData();
			panel_sysuseredit = (FPanel)factory.createControlById("panel_sysuseredit");
			getContentPane().setLayout( new BorderLayout());
			getContentPane().add(panel_sysuseredit, BorderLayout.CENTER);
			
			
			// The card with id "card_adduser" is held here; its data is the base map that the
			// other cards are merged into on save.
			card_userbylt = (FCard)panel_sysuseredit.getSubControl("card_adduser");
			
			card_rightmess = (FCard) panel_sysuseredit.getSubControl("card_rightmess");
			org_id = (FTree) card_rightmess.getSubControl("org_id");
			card_userright = (FCard)panel_sysuseredit.getSubControl("card_userright");
			
			//获取用户基本信息中的各控件引用
			FTextField userCodeText = (FTextField) panel_sysuseredit.getSubControl("user_code");
	        FTextField userNameText = (FTextField) panel_sysuseredit.getSubControl("user_name");
	        FTextField nickNameText = (FTextField) panel_sysuseredit.getSubControl("nickname");
	        FPasswordField pwdText = (FPasswordField) panel_sysuseredit.getSubControl("password");
	        FPasswordField confirmPwd = (FPasswordField) panel_sysuseredit.getSubControl("confirm_pw");
	        FTextField headshipCode = (FTextField) panel_sysuseredit.getSubControl("headship_code");
	        FRadioGroup gender = (FRadioGroup) panel_sysuseredit.getSubControl("gender");
	        FTimeChooser birthday = (FTimeChooser) panel_sysuseredit.getSubControl("birthday");
	        FTextField address = (FTextField) panel_sysuseredit.getSubControl("address");
	        FTextField telephone = (FTextField) panel_sysuseredit.getSubControl("telephone");
	        FTextField mobile = (FTextField) panel_sysuseredit.getSubControl("mobile");
	        
	        //用户编号、名称、昵称不能修改
            userCodeText.setEditable(false);
            userNameText.setEditable(false);
            nickNameText.setEditable(false);
            
            //密码不能修改
            pwdText.setEditable(false);
            confirmPwd.setEditable(false);
 	       
            //其他控件不允许编辑
 	        headshipCode.setEditable(false);
            gender.setEditable(false);
            birthday.setEditable(false);
            address.setEditable(false);
            telephone.setEditable(false);
            mobile.setEditable(false);
            
           
            
            //所属机构默认不能修改
            belongOrgTreeAsis = (FTreeAssistInput) card_userbylt.getSubControl("belong_org");
            belongOrgTreeAsis.setEditable(false);
            
            //安全级别默认不能修改
            FComboBox security_level = (FComboBox)card_userbylt.getSubControl("security_level");
            security_level.setEnabled(false);
            
            //用户类别，默认为普通用户
            userTypeCombox = (FComboBox)card_userbylt.getSubControl("user_type");
            // These combos get a one-entry model and are locked before the user's data is applied
            // further down, which may set their values again.
            userTypeCombox.setRefModel("0#普通用户");
            userTypeCombox.setValue("0");
            
            userTypeCombox.setEditable(false);
            
            //用户所属类型，默认为普通用户(001)
            belongTypeCombox = (FComboBox)card_userbylt.getSubControl("belong_type");
            belongTypeCombox.setRefModel("001#普通用户");
            belongTypeCombox.setValue("001");
            belongTypeCombox.setEditable(false);
            
            //机构类别
            orgTypeCombox = (FComboBox)card_rightmess.getSubControl("org_type");
            // The value "001" matters twice: it selects which organization list getAllTreeData
            // loads, and in validation an org_type of "001" needs no organization selection.
            orgTypeCombox.setRefModel("001#普通用户");
            orgTypeCombox.setEditable(false);
            orgTypeCombox.setValue("001");
            

	        //获取角色管理信息
	        card_role = (FCard)panel_sysuseredit.getSubControl("card_role");
	        card_rule = (FCard)panel_sysuseredit.getSubControl("card_rule");
	        card_rule.setVisible(false);
	        modu_trw = (FTextArea)card_rule.getSubControl("modu_trw");
			data_ok1 = (FButton)card_role.getSubControl("data_ok1");
			
			data_ok1.setEnabled(false);

	        //获取数据权限管理信息
			data_ok = (FButton)card_userright.getSubControl("data_ok");
			data_right1 = (FTextField)card_role.getSubControl("datarule");
	        datarule = (FTextField)card_userright.getSubControl("datarule");
	        
	        //把树中的（用户）关联数据赋到前台进行显示
	        XMLData copyData = parentPanel.getUserTreeSelectedData();
	        if(copyData != null){
            oldPassword = copyData.get("password");
            copyData.remove("password");
            rule_mess =  (List)copyData.get("rule_mess"); 
            copyData.remove("confirm_pw");			
		    card_userbylt.setData(copyData);
			card_role.setData(copyData);	
			card_rightmess.setData(copyData);
			card_userright.setData(copyData);
			data_ok1.setEnabled(false);
			card_rule.setVisible(false);
			data_right1.setEditable(false);
			//规则
			datarule.setValue("");
			data_right1.setValue("");
			
	        }
			//数据权限中机构
			List allOrgMesslist = suop.getAllTreeData((String)orgTypeCombox.getValue(),"");
			org_id.setDataBySpecCode(allOrgMesslist, "chr_code","chr_name","全部");
			
			if(copyData != null){
				// org_id in the user data is expected to be an Object[]; a value of any other type
				// makes this cast throw, and jbInit then disposes the dialog.
				Object [] org_sel = (Object []) copyData.get("org_id");
				setUserGrantedData(org_sel);
			}
			
			//获得角色树
			modu_tree1 = (FTree) card_role.getSubControl("modu_tree1");
			List sysRolesList = srop.getAllSysRoles();
			modu_tree1.setDataBySpecCode(sysRolesList, "role_code", "role_name","角色");
			// Marks the roles the user already holds; with null data it only clears all marks.
			setGrantedData(copyData);
			modu_tree1.setIsOnlyCheckBoxAffectedByClick(true);
			// The adapter receives this dialog; clicks on the role tree reach mouseClicked, where
			// the id "modu_tree1" selects the role-tree branch.
			RefMouseAdapter ref = new RefMouseAdapter(this);
			modu_tree1.addMouseListener(ref);//增加角色树鼠标事件
			
			//权限范围
			is_defined = (FRadioGroup) card_role.getSubControl("is_defined");
			modu_tree = (FTextArea) card_userright.getSubControl("modu_tree");
			
			//权限范围改变事件
			is_defined.setValue("0");
			// "1" turns on custom-rule entry for the selected role. "0" turns it off, clears the
			// shown rule, and drops that role's entries from definedRight and groupInfo; its
			// rightMessage entry is left in place.
			is_defined.addValueChangeListener(new ValueChangeListener(){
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
						    if (definedRight != null && definedRight.containsKey(roleId)) {
						    	definedRight.remove(roleId);
						    	groupInfo.remove(roleId);
						    }
						 }
						 
					 }
					}
				}
			});


			// Every button, including btn_ok, btn_cancel, data_ok and data_ok1, gets the same
			// adapter, so all button clicks share the dispatch in mouseClicked.
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}
			

			FButton btn_ok = (FButton) panel_sysuseredit
					.getSubControl("btn_ok");
			// Enter pressed anywhere in the focused window is routed to a RefActionListener built
			// on this dialog.
			btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke
					.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			this.dispose();
			return;
		}

		// Runs only when setup finished without an exception.
		this.setResizable(false);
		this.setSize(400, 420);
		Tools.centerWindow(this);
		this.setVisible(true);
    }


	

	/**
	 * Only a left click sets id. For any other button id stays "" and matches no branch. If the
	 * source has no public getId, the error is logged and the click is ignored.
	 */
	public void mouseClicked(MouseEvent e) {		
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
			if (createSysUser()) {
                    //获取当前选择节点
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)userTree.getLastSelectedPathComponent();
					
					//获取新旧编辑框内的code和name
					String newUserCode = (String)xmlData.get("user_code");
					String newUserName = (String)xmlData.get("user_name");
		            String oldUserCode = (String)oldXmlData.get("user_code");
		            
		            //获取新旧父节点的code
		            String newParentCode = newUserCode.substring(0, Math.max(0, newUserCode.length()-3));
		            String oldParentCode = oldUserCode.substring(0, Math.max(0, oldUserCode.length()-3));

					
		            //获取当前用户对象
					PfTreeNode newPfNode = (PfTreeNode)node.getUserObject();
					
					//设置新的用户节点内容和附加值
					newPfNode.setShowContent(newUserCode + " " + newUserName);
					newPfNode.setValue(newUserCode);
					
					//比较新旧父节点的code，如果相同，就直接修改，不相同就移动
					if (!newParentCode.equals(oldParentCode)) {
						//原父节点移除该节点
						node.removeFromParent();
						
						DefaultMutableTreeNode newParentNode = userTree.getParentNodeByChildCode(newUserCode);
						if (newParentNode == null) {
							newParentNode = (DefaultMutableTreeNode) userTree.getModel().getRoot();
						}
						
						//新父节点增加该节点
						newParentNode.add(node);
					}
					
					//更新树
					userTree.scrollPathToVisible(new TreePath(node.getPath()));
					userTree.setSelectionPath(new TreePath(node.getPath()));
					userTree.updateUI();
					
					//更新显示卡片
					parentPanel.setData4DispCard(xmlData);
					
                    dispose();	
			}
			} catch (Exception ex) {
				// Any exception during saving or the tree update leaves the dialog open and shows
				// an error box.
				ex.printStackTrace();
				MessageBox msg = new MessageBox("创建数据失败，请检查!", 2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		} else if("data_ok".equalsIgnoreCase(id)){//新增数据权限
			// roleId is still "" on this path. setNewDataRight then reads whatever rightInfo holds
			// once the rule dialog's constructor has returned, and writes into the user-rule
			// fields.
			new UISysRuleDialog(Global.mainFrame, this,roleId);
			setNewDataRight("0");	
		}else if(id.equalsIgnoreCase("data_ok1")){//新增自定义
			// A custom rule needs a role node that is selected, checked and a leaf. A selected
			// node that is not checked does nothing; a checked non-leaf shows a warning.
			if(modu_tree1.getSelectedPfTreeNode()!=null){
			if(modu_tree1.getSelectedPfTreeNode().getIsSelect()){//判断是否选中
				if(((DefaultMutableTreeNode)this.modu_tree1.getLastSelectedPathComponent()).isLeaf()){//判断是否是叶子节点
					roleId = modu_tree1.getSelectedData().get("role_id").toString();
					new UISysRuleDialog(Global.mainFrame, this,roleId);
					setNewDataRight("1");	
				}else{
					MessageBox msg = new MessageBox("只能选择一个角色", 2, 1);
					msg.setVisible(true);					
				}		
			}	
			}else {
			MessageBox msg = new MessageBox("请勾选角色", 2, 1);
			msg.setVisible(true);	
			}		
		}else if(id.equalsIgnoreCase("modu_tree1")){//点击角色树
			if(this.modu_tree1.getLastSelectedPathComponent()!=null){

				if(((DefaultMutableTreeNode)this.modu_tree1.getLastSelectedPathComponent()).isLeaf()){			
					treeData = modu_tree1.getSelectedData();
					String roleid= treeData.get("role_id").toString();
					
					if(definedRight != null && definedRight.containsKey(roleid)){
					    
						 data_ok1.setEnabled(true);
						 card_rule.setVisible(true);
					     data_right1.setEditable(true);
					     // The rule text is filled after is_defined changes, so a clear made by
					     // the change listener cannot wipe the restored text.
					     is_defined.setValue("1");
					     
					     if(rightMessage!=null&&rightMessage.containsKey(roleid)){
					       modu_trw.setValue(rightMessage.get(roleid));
						   data_right1.setValue(groupInfo.get(roleid));
					     }else{
							 modu_trw.setValue("");
							 data_right1.setValue("");
					     }
							 
					     
					}else{
	                     modu_trw.setValue("");
						 data_right1.setValue("");
						 data_ok1.setEnabled(false);
						 card_rule.setVisible(false);
						 modu_trw.setValue("");
						 data_right1.setEditable(false);
						 is_defined.setValue("0");
					}
				
				}else{
				  //选中的是父节点
					 modu_trw.setValue("");
					 data_right1.setValue("");
				}
				
			}
		}
	}

    /**
     * <p>
     * Description:保存修改后的系统用户
     * </p>
     */
    public boolean createSysUser() throws Exception {
        // Builds a three-element list for saveorUpdateSysUser: the merged user map, definedRight,
        // and the checked leaf roles, in that order.
        List userInfoArr = new ArrayList();
        
        // 用户角色
        List newUserRoles = modu_tree1.getAllLeafSelectedDatas();
        // UI数据
        XMLData newCardData = card_userbylt.getData();
        
        //获得旧的用户id
        String userId = (String)oldXmlData.get("user_id");
        
		//数据权限
		XMLData newRightMess = card_rightmess.getData();
		
	    // Replaces whatever org_id the card returned with every checked entry of the organization
	    // tree.
	    newRightMess.put("org_id", org_id.getAllSelectedDatas());
		
		//保存角色管理权限信息卡片信息到一个XMLData
		XMLData newCard_role = card_role.getData();
		//保存权限范围卡片信息到一个XMLData
		XMLData newCard_rule = card_rule.getData();
		//用户权限
        XMLData newUserRight = card_userright.getData();
        newCardData.put("rule_id", userRuleId);
        		
        newCardData.put("security_level", "0");
        // Cards are merged in a fixed order, and when two cards return the same key the later
        // putAll wins: rule card over role card over user-right card over data-right card.
        newCardData.putAll(newRightMess);
        newCardData.putAll(newUserRight);
        
        newCardData.putAll(newCard_role);
        newCardData.putAll(newCard_rule);
        
        //输入内容有效性判断
        if (!inputValidated(newCardData)) {
            return false;
        }
        
        //把旧的用户id放入新XMLData
        if (userId != null) {
        	newCardData.put("user_id", userId);
        } else {
        	newCardData.put("user_id", UUIDRandom.generate());
        }
        
        // The password cannot be changed here, so the stored value loaded with the user is kept.
        if (oldPassword != null) {
        	newCardData.put("password", oldPassword);
        } else {
        	newCardData.remove("password");
        }
        
        // An empty or missing user_type is stored as the Integer 0, not as a String.
        if (isEmpty((String)newCardData.get("user_type"))) {
        	newCardData.put("user_type", new Integer(0));
        }
        
        //更新审核日期
        newCardData.put("audit_date", DateHandler.getLastVerTime());
        
        newCardData.put("audit_user", Global.getUserId());

        String userCode = (String)newCardData.get("user_code");
        
        // The level is code length / 3 - 1, floored at 0: "001002003" (length 9) gives 2, "001"
        // gives 0, and a two-character code gives max(0, -1) = 0.
        newCardData.put("level_num", new Integer(Math.max(0, userCode.length() / 3 -1)));

        // 数据;
        userInfoArr.add(newCardData);
        
        //添加定义权限
        userInfoArr.add(definedRight);
        
        // 角色
        userInfoArr.add(newUserRoles);
        
        // 保存系统用户
        suop.saveorUpdateSysUser(userInfoArr);
        // Set only after the save call returns normally; mouseClicked reads it next to rebuild the
        // tree label.
        xmlData = newCardData;
    	
        //修改树中的值
    	userTree.updateSelectedData(newCardData);
        
        return true;
    }

    /**
     * <p>
     * Description:系统用户有效性检验
     * </p>
     */
    private boolean inputValidated(XMLData newCardData) {

        String userCode = (String) newCardData.get("user_code");
        
        if (userCode == null || userCode.equals("")) {
        	
            MessageBox msg = new MessageBox("用户编号不能为空！", 2,
                    1);
            msg.setVisible(true);
            
            ((FTextField) panel_sysuseredit
                    .getSubControl("user_code")).setFocus();
            return false;
        }
        
        //判断编号字符是否合法
        if (!Checker.isLogicalBusinessCode(userCode)) {
            MessageBox msg = new MessageBox("用户编号只允许字母、数字、中横杠-以及下横杠_!", 2,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false;
        }

        //判断编号长度是否为3的整数倍
        if (!sw01.equals("1") && (userCode.length() % 3 != 0)) {
            MessageBox msg = new MessageBox("用户编号不规范,请按照三位一节输入用户编号!", 2, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false;
        }
        
        //判断编号是否重复,并排除本身
        if (!userCode.equals(oldXmlData.get("user_code")) &&
        	parentPanel.isFieldValueExist("user_code", userCode)) {
        	
            MessageBox msg = new MessageBox("已经存在相同的用户编号！", 2,
                    1);
            msg.setVisible(true);
            
            ((FTextField) panel_sysuseredit
                    .getSubControl("user_code")).setFocus();
            return false;
        }

        String userName = (String) newCardData.get("user_name");
        
        if (userName == null || userName.equals("")) {
        	
            MessageBox msg = new MessageBox("用户名称不能为空！", 2,
                    1);
            msg.setVisible(true);
            
            ((FTextField) panel_sysuseredit
                    .getSubControl("user_name")).setFocus();
            return false;
        }
        if(isEmpty((String)newCardData.get("org_type"))){
            MessageBox msg = new MessageBox("所属机构不能为空！",2,1);
            msg.setVisible(true);
            ((FComboBox)panel_sysuseredit.getSubControl("org_type")).setFocus();
            return false;
        	
        }else if(!((String)newCardData.get("org_type")).equals("001") && newCardData.get("org_id") == null){
            MessageBox msg = new MessageBox("机构管理权限不能为空！",2, 1);
            msg.setVisible(true);
            ((FComboBox)panel_sysuseredit.getSubControl("org_type")).setFocus();
            return false;
        }
       

        return true;
    }

    /**
     * Treats null and "" alike; whitespace-only strings count as filled.
     */
    private boolean isEmpty(String str){
        return (str == null || str.equals(""));
    }
	
	/**
	 * Does nothing when rightInfo is null or empty. Type "0" puts the rule name in the user-rule
	 * field and type "1" puts it in the custom-rule field. Any other type skips the field but
	 * still calls setMoudlClass. rightInfo must hold rule_id and role_id, because toString on a
	 * missing value throws.
	 */
	public void setNewDataRight(String rightType){ //rightType: 0--普通 1--自定义 ; right 权限

		if(rightInfo != null && !rightInfo.isEmpty()){
		
		 if(rightType.equals("0")){
			 this.datarule.setValue(rightInfo.get("rule_name"));	
		 }else if(rightType.equals("1")){
			this.data_right1.setValue(rightInfo.get("rule_name"));
		 }

		 setMoudlClass(rightInfo.get("rule_id").toString(),rightType,rightInfo.get("role_id").toString());
		}
	}
/**
 * Builds the rule description: each main entry as "  codename \n", then an "追加范围：" heading with
 * its entries, then an "排除范围：" heading with its entries. An empty or null list adds nothing. For
 * example, main [A], addition none and minus [B] give "  A \n排除范围：\n  B \n". The text goes to the
 * user-rule area for type "0" and the custom-rule area for type "1".
 */
public void setMoudlClass(String ruleid,String rightType,String roleId){
		
		StringBuffer layoutRightGroupInfo = new StringBuffer(); 
		List mainRightInfo = smop.getMainRightInfoByRuleId(ruleid);
		List superAdditionRightInfo = smop.getSuperAdditionRightInfoByRuleId(ruleid);
		List minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);
		
		if(mainRightInfo!=null&&mainRightInfo.size()>0){
			for(int i = 0; i < mainRightInfo.size(); i++){	
				layoutRightGroupInfo.append("  ").append(((XMLData)mainRightInfo.get(i)).get("codename")).append(" \n");
			}	
		}else{
			layoutRightGroupInfo.append("");
		}
		
		if(superAdditionRightInfo!=null&&superAdditionRightInfo.size()>0){
     		layoutRightGroupInfo.append("追加范围：").append("\n");
			for(int i = 0; i < superAdditionRightInfo.size(); i++){
				layoutRightGroupInfo.append("  ").append(((XMLData)superAdditionRightInfo.get(i)).get("codename")).append(" \n");
			}	
		}else{
			layoutRightGroupInfo.append("");
		}
		
		if(minusRightInfo!=null&&minusRightInfo.size()>0){
			layoutRightGroupInfo.append("排除范围：").append("\n");
			for(int i = 0; i < minusRightInfo.size(); i++){	      
				layoutRightGroupInfo.append("  ").append(((XMLData)minusRightInfo.get(i)).get("codename")).append(" \n");			
			}	
		}else{
			layoutRightGroupInfo.append("");
		}

		if(rightType.equals("0")){
			  this.modu_tree.setValue(layoutRightGroupInfo.toString());	
			  }else if(rightType.equals("1")){
				 this.modu_trw.setValue(layoutRightGroupInfo.toString());
				 
				 
			  }		   
		
		
		// The StringBuffer itself is stored, not its String. Both maps are static, so entries
		// outlive this dialog and are visible to later instances.
		rightMessage.put(roleId, layoutRightGroupInfo);//组成：roleid，数据权限码
		groupInfo.put(roleId, rightInfo.get("rule_name"));//组成：roleid，数据权限描述	   
	}	
	
	/**
	 * <p>
	 * Description:设置角色权限数据
	 * </p>
	 */
	public void setGrantedData(XMLData seletedUserData) {
	    
		if (seletedUserData != null) {
		  modu_tree1.clearAllSelectionMark();
		  String selectedUserId = seletedUserData.get("user_id").toString();
			  
		  List userRoles = suop.findSysUserRoleByUserId(selectedUserId);
		  
			  if(userRoles != null  && userRoles.size() > 0){
				  
				  Map userRole = null;
				  for (int i = 0; userRoles != null && i < userRoles.size(); i++) {
					  userRole = (Map) userRoles.get(i);
                      modu_tree1.markSelectionBySpecFieldValue("role_id",userRole.get("role_id"));
				  }  
				}else{
					  modu_tree1.clearAllSelectionMark();
				 }
		  
		  modu_tree1.repaint();
	  
	  } else {
		  modu_tree1.clearAllSelectionMark();
	  }
	}
	
	/**
	 * Each element's toString is matched against chr_id in the organization tree. A null or empty
	 * array leaves the tree with no marks.
	 */
	public void setUserGrantedData(Object [] seletedUserData) {
	    
		if (seletedUserData != null) {
			org_id.clearAllSelectionMark();
		  
			if(seletedUserData != null  && seletedUserData.length > 0){
				  
				  String userRole = null;
				  for (int i = 0; seletedUserData != null && i < seletedUserData.length; i++) {
					  userRole = seletedUserData[i].toString();
					  org_id.markSelectionBySpecFieldValue("chr_id",userRole);	  
				  }  
				}else{
					org_id.clearAllSelectionMark();
				 }
			org_id.repaint();
	  
	  } else {
		  org_id.clearAllSelectionMark();
	  }
	}
	
/**
 * <p>
 * Description:属性对象
 * </p>
 */
    public FButton getData_ok() {
		return data_ok;
	}

	public void setData_ok(FButton data_ok) {
		this.data_ok = data_ok;
	}
	
	public List getRule_mess() {
		return rule_mess;
	}

	public void setRule_mess(List rule_mess) {
		this.rule_mess = rule_mess;
	}
}
