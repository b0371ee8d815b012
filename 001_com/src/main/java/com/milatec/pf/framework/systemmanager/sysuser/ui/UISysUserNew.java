/*
 * Shows a modal dialog for creating a system user: it builds the form from an XML layout, can
 * prefill it from the user selected in the parent panel, validates and saves the input, and then
 * adds a node for the new user to the caller's user tree. The constructor calls jbInit, which
 * looks up and configures the controls, loads the organisation tree and rights text, and calls
 * doEvent to attach button handlers before finally showing the dialog. Rules set per role are
 * tracked in definedRight, with their display text and rule names in the static maps rightMessage
 * and groupInfo, all keyed by role id, so mouseClicked can restore them when a role leaf is
 * clicked again. On OK, createSysUser merges every card into one record, runs inputValidated, and
 * passes that record, definedRight and the role list to saveorUpdateSysUser. The OK handler then
 * finds or builds (through CreatNode) the organisation branch for the new node and selects it.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.client.CDD_MetaData;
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
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysUserNew extends JDialog {
    private static final long serialVersionUID = 1L;
    private UISysRoleOperation srop = new UISysRoleOperation();
    private UISysUserOperation suop = new UISysUserOperation();
    private UISysRightOperation smop = new UISysRightOperation();
    private FTree tree = null;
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
    private FButton data_okdel = null;
    private FTree org_id = null;
    private FCard card_adduser = null;
    private FTextArea modu_tree = null;
    private FTextField datarule = null;
    private FTextArea modu_trw = null;
    /**
     * Rule data taken from the copied user record in jbInit; this class only stores it and exposes
     * it through getRule_mess and setRule_mess.
     */
    private List rule_mess = null;
    /**
     * Data of the role leaf last clicked in modu_tree1, set by mouseClicked.
     */
    XMLData treeData = null;
    private FComboBox userTypeCombox = null;
    private FComboBox belongTypeCombox = null;
    private FComboBox orgTypeCombox = null;
    private FTreeAssistInput belongOrgTreeAsis = null;
    /**
     * Set by createSysUser to the record that was just saved; the OK handler reads user_code,
     * user_name, belong_org and belong_type from it to build and place the new tree node.
     */
    private XMLData xmlData = null;
    
    private UISysUserMainPanel parentPanel = null ;
    /**
     * Shared by the belong-type and org-type listeners: the first change event from either combo
     * clears it, so only that first belong-type change keeps the current belong_org value.
     */
    private boolean isFirstLoaded = true ;
	/**
	 * Values of the is_defined radio group: "0" means the user-level rule applies, "1" means a
	 * rule is defined for the selected role.
	 */
	private static final String USER_RIGHT_FLAG = "0";
	private static final String DEFINED_RIGHT_FLAG = "1";

    /**
     * Holds an entry per role that has a role-specific rule, keyed by role id; mouseClicked checks
     * its keys to decide which mode to show, and it is saved as the second element of the list
     * built in createSysUser.
     */
    public XMLData definedRight = new XMLData();
    /**
     * Current rule selection with keys rule_id, rule_name and role_id; setNewDataRight and
     * setMoudlClass read all three with toString, so each must be non-null once the map is
     * non-empty.
     */
    public XMLData rightInfo = new XMLData();
    /**
     * Static, so rule text stored here and in groupInfo by one dialog is still there for later
     * dialogs in the same JVM. Values are the StringBuffer built in setMoudlClass, keyed by role
     * id.
     */
    private static XMLData rightMessage = new XMLData();
    private static XMLData groupInfo = new XMLData();
	/**
	 * Rule id written as rule_id into the new user's record; it is set from the copied user's
	 * rights in jbInit and cleared by the data_okdel button.
	 */
	public String userRuleId = "";
	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private FButton btn_add = null;
	private FButton btn_del = null;
	private FCheckBox enabled = null;

	/**
	 * jbInit ends by showing this modal dialog, so the constructor only returns once the dialog
	 * has closed. An exception that escapes jbInit is only logged.
	 */
	public UISysUserNew(JFrame frame, UISysUserMainPanel parentPanel,FTree tree) {
		super(frame, "新增用户", true);
        this.tree = tree;
        this.parentPanel = parentPanel ;
        try {
            this.jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
	}

	public void jbInit() {
		
        try {
			// Every control id looked up below comes from this layout. Any exception during setup
			// reaches the catch at the end, which logs it and disposes the dialog without showing
			// it.
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserEdit.xml",true);
			panel_sysuseredit = (FPanel) factory.createControlById("panel_sysuseredit");
		    getContentPane().setLayout(new BorderLayout());
		    getContentPane().add(panel_sysuseredit, BorderLayout.CENTER);
		    
		    card_adduser=(FCard)panel_sysuseredit.getSubControl("card_adduser");
		    card_rightmess=(FCard)panel_sysuseredit.getSubControl("card_rightmess");
		    org_id=(FTree)card_rightmess.getSubControl("org_id");
		    card_userright=(FCard)panel_sysuseredit.getSubControl("card_userright");
		    enabled=(FCheckBox)panel_sysuseredit.getSubControl("enabled");
		    enabled.setValue(new Boolean(true));
            belongOrgTreeAsis = (FTreeAssistInput) card_adduser.getSubControl("belong_org");
            // The belong-org picker is set up for the belong type of the parent panel's selected
            // entry but starts disabled; the belong-type listener sets it up again whenever the
            // type changes.
            if (parentPanel.getUserTreeSelectedData() !=  null) {
                suop.setBelongOrgTreeAssist(belongOrgTreeAsis,(String) parentPanel.getUserTreeSelectedData().get("belong_type"));           	
            }
            belongOrgTreeAsis.setEnabled(false);
            CDD_MetaData cddMd = new CDD_MetaData();
            
		    userTypeCombox=(FComboBox)card_adduser.getSubControl("user_type");
		    userTypeCombox.setRefModel(cddMd.getFieldEnumValueString("user_type"));
		    userTypeCombox.setValue(null);
		    belongTypeCombox=(FComboBox)card_adduser.getSubControl("belong_type");
		    belongTypeCombox.setRefModel(suop.getSysOrgtypeCodes(),suop.getSysOrgtypesDispName());
		    
		    belongTypeCombox.setValue(null);
		    belongTypeCombox.addValueChangeListener(new ValueChangeListener(){

                @Override
                public void valueChanged(ValueChangeEvent vce) {
                    // Clearing belong_org is skipped on the first event, so a value loaded from
                    // copied data survives the initial change that sets the type.
                    if( !isFirstLoaded ) {
                        belongOrgTreeAsis.setValue(null);
                    }
                    isFirstLoaded = false;
                    suop.setBelongOrgTreeAssist( belongOrgTreeAsis,(String)belongTypeCombox.getValue() );
                    
                }
		        
		    });
		    
		    // The stored values are "0" and "1", paired by position with the two display names.
		    FComboBox security_level=(FComboBox)panel_sysuseredit.getSubControl("security_level");
		    Vector security_level_values = new Vector() ;
		    security_level_values.add("0") ;
		    security_level_values.add("1") ;
		    security_level.setRefModel(security_level_values ,new String[] {"密码验证","CA认证"});
            // Level "0" is selected in both branches; when the client attribute switch01 is not
            // "0", the combo box is also locked so it cannot be changed.
            if("0".equals(Global.clientContext.getAttribute("switch01"))){
                security_level.setValue("0");
            }
            else{
                security_level.setValue("0");
                security_level.setEnabled(false);
            }
            
            orgTypeCombox=(FComboBox)card_rightmess.getSubControl("org_type");
		    orgTypeCombox.setRefModel(suop.getSysOrgtypeCodes(),suop.getSysOrgtypesDispName());
		    // Selecting the first org type makes the org_id tree below start with a type even
		    // before the user picks one.
		    orgTypeCombox.setSelectedIndex(0);
		    orgTypeCombox.addValueChangeListener(new ValueChangeListener(){

                @Override
                public void valueChanged(ValueChangeEvent vce) {
                    if( !isFirstLoaded ) {
                    }
                    isFirstLoaded = false;
                    String temSql = "";
                    temSql = temSql + " order by chr_code ";
                    List allOrgMesslist = suop.getAllTreeData((String)orgTypeCombox.getValue(),temSql);
                    org_id.setData(allOrgMesslist);
                }
            
            
		    } );
            card_role=(FCard)panel_sysuseredit.getSubControl("card_role");
		    card_rule=(FCard)panel_sysuseredit.getSubControl("card_rule");
		    // The rule card stays hidden until is_defined changes to DEFINED_RIGHT_FLAG.
		    card_rule.setVisible(false);
		    modu_trw=(FTextArea)card_rule.getSubControl("modu_trw");
		    data_ok1=(FButton)card_role.getSubControl("data_ok1");
		    data_ok1.setEnabled(false);
		    data_ok=(FButton)card_userright.getSubControl("data_ok");
		    data_okdel=(FButton)card_userright.getSubControl("data_okdel");
    		 data_right1=(FTextField)card_role.getSubControl("datarule");
    		 datarule=(FTextField)card_userright.getSubControl("datarule");

		    // When the parent panel's selection is an existing user (it has user_id), the new user
		    // is prefilled as a copy of it. The password and confirm_pw entries are removed first,
		    // so neither is copied onto the form.
		    XMLData copyData = parentPanel.getUserTreeSelectedData();
		    if( copyData != null && null != copyData.get("user_id")) {
                copyData.remove("password");
                rule_mess = (List) copyData.get("rule_mess");
                copyData.remove("confirm_pw");
                card_adduser.setData(copyData);
                card_role.setData(copyData);
                card_rightmess.setData(copyData);
                card_userright.setData(copyData);

		    	// A copied record in user-rule mode keeps the role-rule controls locked; in
		    	// defined mode the user-level rule field is emptied.
		    	if(((String) copyData.get("is_defined")).equals(USER_RIGHT_FLAG)) {
			        data_ok1.setEnabled(false);
			        card_rule.setVisible(false);
			        data_right1.setEditable(false);		    			
		    	}else if(((String) copyData.get("is_defined")).equals(DEFINED_RIGHT_FLAG)) {
		    		datarule.setValue("");
		    	}
		    }
		    // The org list gets an extra filter only when a belong org with a chr_code is chosen,
		    // the belong type is "007" and the org type is "002". Single quotes in the code are
		    // doubled before it is placed in the SQL text, so a code of O'K becomes O''K.
		    String temSql = "";
            if( belongOrgTreeAsis.getSelectedData() !=null  && !belongOrgTreeAsis.getSelectedData().isEmpty() ){
                String mbCode = belongOrgTreeAsis.getSelectedData().get("chr_code").toString();
                if( !"".equals( mbCode) && "007".equals( belongTypeCombox.getValue()) && ("002".equals(orgTypeCombox.getValue())) ){
                    temSql = " and exists(select 1 from  " +
                    		"sys_relation_manager b,sys_relations c " +
                    		" where b.pri_ele_code='MB' and b.sec_ele_code='EN' " +
                    		" and b.relation_id=c.relation_id and c.pri_ele_value ='" + mbCode.replace("'", "''") +
                    		"' and c.sec_ele_value=EN.chr_code) ";
                }
            }
            temSql =temSql + " order by chr_code " ;
		    
		    List allOrgMesslist = suop.getAllTreeData((String)orgTypeCombox.getValue(),temSql);
		    org_id.setData(allOrgMesslist);

		    if(copyData != null) {
			    // The copied user's org_id is expected as an Object[] of chr_id values, which
			    // setUserGrantedData marks in the org tree; a null entry only clears the marks.
			    Object[] org_sel = (Object[]) copyData.get("org_id");
			    setUserGrantedData(org_sel);		    	
		    }

		    modu_tree1=(FTree)card_role.getSubControl("modu_tree1");
		    // The role tree starts with an empty list; btn_add passes it to UISysRoleDialog, and
		    // createSysUser saves whatever it holds at OK time.
		    modu_tree1.removeAll();
		    List sysRolesList =  new ArrayList();
		    modu_tree1.setDataBySpecCode(sysRolesList,"role_code","role_name","角色");
		    RefMouseAdapter ref = new RefMouseAdapter(this);
		    modu_tree1.addMouseListener(ref);
    		 is_defined=(FRadioGroup)card_role.getSubControl("is_defined");
    		 modu_tree=(FTextArea)card_userright.getSubControl("modu_tree");

	        is_defined.setValue(USER_RIGHT_FLAG);
	        is_defined.addValueChangeListener(new ValueChangeListener(){

	            @Override
	            public void valueChanged(ValueChangeEvent vce) {
	                if( vce.getNewValue()!=null ) {
	                    if( vce.getNewValue().equals(DEFINED_RIGHT_FLAG)){
	                        data_ok1.setEnabled( true );
	                        card_rule.setVisible( true );
	                        data_right1.setEditable( true );
	                        modu_trw.setValue("");

	                    }
	                    else if( vce.getNewValue().equals(USER_RIGHT_FLAG) ) {
	                        data_ok1.setEnabled( false );
	                        card_rule.setVisible( false );
	                        modu_trw.setValue("");
	                        data_right1.setEditable( false );
	                        data_right1.setValue("");
	            			// Switching back to the user rule removes the selected role's entries
	            			// from definedRight and groupInfo; its rightMessage entry is kept, but
	            			// mouseClicked only reads that map after definedRight has the role.
	            			String roleId="";
	        				if (modu_tree1.getSelectedData() != null) {
	        					roleId = modu_tree1.getSelectedData().get("role_id").toString();
	        					if(definedRight != null  && definedRight.containsKey(roleId)) {
	            					definedRight.remove(roleId);
	            					groupInfo.remove(roleId);
	        					}
	        				}
	                    }
	                }
	                
	            }
	            
	        });
	        
		    // When the caller's tree has a user selected, the first rule of that user's rights
		    // becomes the default user-level rule. getRightInfo's first element is a list of
		    // rights, and only its first entry is used.
		    if( null != tree.getSelectedData() && null != tree.getSelectedData().get("user_id")) {
		    	old_user_id = tree.getSelectedData().get("user_id").toString();
		    	List userInfoList = suop.getRightInfo(old_user_id);
		        List userRightArr = (List) userInfoList.get(0);
			    if (userRightArr != null && userRightArr.size() > 0) {
			        XMLData userRightXml = (XMLData) userRightArr.get(0);
			        userRuleId = userRightXml.get("rule_id").toString();
			        rightInfo.put("rule_id", userRightXml.get("rule_id"));
			        rightInfo.put("rule_name", userRightXml.get("rule_name"));
			        rightInfo.put("role_id", "");
			        // role_id is set to an empty string, so setMoudlClass files this rule's text
			        // under the "" key of the static maps.
			        setNewDataRight("0");
			    }		    	
		    }

	        // Every button control, and modu_tree1 above, gets a RefMouseAdapter bound to this
	        // dialog; mouseClicked below tells sources apart by the value their getId method
	        // returns.
	        List btn = UITools.getControlByType(this, "button");
	        for (int i = 0; i < btn.size(); i++) {
	            ((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
	        }
	        
	        btn_ok = (FButton)panel_sysuseredit.getSubControl("btn_ok");
	        btn_add  =(FButton)panel_sysuseredit.getSubControl("btn_add");
	        btn_cancel = (FButton)panel_sysuseredit.getSubControl("btn_cancel");
	        btn_del = (FButton)panel_sysuseredit.getSubControl("btn_del");
	        
	        btn_ok.setMnemonic(KeyEvent.VK_O);
	        btn_cancel.setMnemonic(KeyEvent.VK_C);
	        data_ok.setMnemonic(KeyEvent.VK_S);
	        data_okdel.setMnemonic(KeyEvent.VK_R);
	        data_ok1.setMnemonic(KeyEvent.VK_S);
	        btn_add.setMnemonic(KeyEvent.VK_A);
	        btn_del.setMnemonic(KeyEvent.VK_D);
	        doEvent();
        }
        catch (Exception e) {
            LogClient.error(e.getMessage());
            e.printStackTrace();
            dispose();
            return;
        }
        // This runs only when setup succeeded. setVisible comes last because the modal dialog
        // blocks here.
        setResizable(false);
        this.setSize(400, 470);
        Tools.centerWindow(this);
        this.setVisible(true);
	}
    public void doEvent() {
        // createSysUser both validates and saves; when it returns false the dialog stays open for
        // corrections. Any exception from saving or placing the node shows an error box, and the
        // dialog also stays open.
        btn_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent e) {
                try {
                if( !createSysUser() ) {
                	return;
                }
                DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
                 String userCode =(String) xmlData.get("user_code");
                 String useruleName =(String) xmlData.get("user_name");
                 String userOrg =(String) xmlData.get("belong_org");
                 String userOrgType =(String) xmlData.get("belong_type");
                 PfTreeNode pfNode = new  PfTreeNode() ;
                 pfNode.setShowContent(userCode + " " + useruleName);
                 pfNode.setValue(userCode);
                 pfNode.setCustomerObject(xmlData);
                 DefaultMutableTreeNode newUserNode = new DefaultMutableTreeNode(pfNode);
                 String orgCode="";
                 // The parent lookup code is type + org + "001", for example type "003" and org
                 // "12" give "00312001". Type "001" always uses the fixed code "001001".
                 if("001".equals(userOrgType)){
                     orgCode = "001001";
                 }
                 else {
                     orgCode = userOrgType + userOrg + "001";
                 }
                 DefaultMutableTreeNode parentNode = tree.getParentNodeByChildCode(orgCode);
                 // When no node matches the code, CreatNode builds the missing organisation path
                 // and returns the node to attach to, or the root if the organisation cannot be
                 // found.
                 if (parentNode == null) {
                	 parentNode = CreatNode(userOrg,userOrgType);
                 }
                 parentNode.add(newUserNode);
                 tree.updateUI();
                 tree.scrollPathToVisible(new TreePath(
                        newUserNode.getPath()));
                 tree.setSelectionPath(new TreePath(
                        newUserNode.getPath()));
                 
                 // The parent panel is given the saved record to show before this dialog closes.
                 parentPanel.setData4DispCard(xmlData) ;
                 UISysUserNew.this.dispose();
              }
              catch(Exception ex){
                  ex.printStackTrace();
                  MessageBox msg = new MessageBox("创建数据失败，请检查!", 1,
                          1);
                  msg.setVisible(true);
              }
            }
        });
        
        btn_cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent e) {
            	UISysUserNew.this.dispose();
            }
        });
        data_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent e) {
    			// Opens the rule dialog with an empty role id, then shows whatever rightInfo holds
    			// as the user-level rule once the dialog's constructor returns.
    			String roleId = "";
    				new UISysRuleDialog(Global.mainFrame,
							UISysUserNew.this,roleId);
    			setNewDataRight("0");

            }
        });
        data_okdel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent e) {
                // Removes the user-level rule: both fields are emptied, and the rule_id saved for
                // the user becomes an empty string.
                datarule.setValue("");
                modu_tree.setValue("");
                userRuleId = "" ;

            }
        });

        data_ok1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent e) {
    			String roleId="";
    			// A role rule can only be set on a selected leaf role. Its role id is passed to
    			// the rule dialog, and afterwards the defined-rule fields are refreshed from
    			// rightInfo.
    			if(modu_tree1.getSelectedPfTreeNode() != null) {
    				if(((DefaultMutableTreeNode)modu_tree1.getLastSelectedPathComponent()).isLeaf()) {
    					roleId = modu_tree1.getSelectedData().get("role_id").toString();
    					new UISysRuleDialog(Global.mainFrame,
								UISysUserNew.this,roleId);
    					setNewDataRight(DEFINED_RIGHT_FLAG);
    				}else {
    					MessageBox msg = new MessageBox("请选择一个底级角色", 0,
    							1);
    					msg.setVisible(true);
    				}
    			}else {
					MessageBox msg = new MessageBox("请选择一个角色", 0,
							1);
					msg.setVisible(true);
    			}
            }
        });
        btn_add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent e) {
                new UISysRoleDialog(Global.mainFrame, UISysUserNew.this,modu_tree1);
                
            }
        });
        btn_del.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent e) {
                // The selected role is removed from modu_tree1 only when the confirm box's result
                // is 1; without a selection only a notice is shown.
                if(null != modu_tree1.getSelectedData()) {
                    MessageBox msg = new MessageBox("确定删除此角色？", 3,
                            3);
                    msg.setVisible(true);
                    if (msg.result == 1) {
                        modu_tree1.deleteSelectedData();
                    }
                } else {
                    MessageBox msg = new MessageBox("请先选择需要删除的角色！", 3,
                            1);
                    msg.setVisible(true);
                }
            }
        });

    }
    
    public FButton getData_ok() {
        return data_ok;
    }


    public void setData_ok(FButton data_ok) {
        this.data_ok = data_ok;
    }
    
    /**
     * Builds tree nodes for an organisation and, recursively, for any ancestors not yet in the
     * tree, and returns the new organisation's node. A parent is looked up by type + parent_id +
     * "001", and a top-level organisation by type + "001". For example, type "003" with org "12"
     * whose parent "1" is missing first builds the node for "1", then adds "12" under it.
     */
    protected DefaultMutableTreeNode CreatNode(String userOrg,String orgType) {
        DefaultMutableTreeNode newUserNode = null;
        DefaultMutableTreeNode p_node = null;
        List datas = suop.getOrgById(userOrg, orgType);
        XMLData data = new XMLData();
        if (datas.size() > 0) {
            data = (XMLData) datas.get(0);
            String par_id = (String) data.get("parent_id");
            if (!"".equals(par_id) && null != par_id) {
                p_node = tree
                        .getParentNodeByChildCode(orgType + par_id + "001");
                if (null == p_node) {
                    p_node = CreatNode(par_id,orgType);
                }
            } else {
                // The parent lookup here and at the call above can return null; the add below
                // needs a non-null node.
                p_node = tree.getParentNodeByChildCode(orgType + "001");
            }
            PfTreeNode pfNode = new  PfTreeNode() ;
            pfNode.setShowContent( data.get( "chr_code") + " " + data.get("chr_name") );
            // The node value is the type followed by chr_id, which differs from the type + id +
            // "001" form used for parent lookups.
            pfNode.setValue(orgType + data.get("chr_id"));
            pfNode.setCustomerObject( data);
            newUserNode = new DefaultMutableTreeNode(pfNode);
            p_node.add(newUserNode);
        }
        else{
            // An organisation that getOrgById cannot find falls back to the tree root, so the user
            // node is attached there.
            return tree.getRoot();
        }

        return newUserNode;
    }

	
	/**
	 * Handles only left clicks. The source's id comes from calling its getId method by reflection;
	 * a source without that method is logged and ignored.
	 */
	public void mouseClicked(MouseEvent e) {

		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			try {

				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) (m.invoke(e.getSource(), null));
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		} else {
			return;
		}
		// Clicking a leaf role restores its rule state: a role in definedRight switches to defined
		// mode and shows its stored text and rule name, or blanks when rightMessage has no entry;
		// any other role resets to user mode.
		if (id.equalsIgnoreCase("modu_tree1")) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)modu_tree1.getLastSelectedPathComponent();
			if(root != null){
				if (root.isLeaf()) {
					treeData = this.modu_tree1.getSelectedData();
					String roleid = this.treeData.get("role_id").toString();
					if(definedRight != null  && definedRight.containsKey(roleid)){
						data_ok1.setEnabled( true );
						card_rule.setVisible( true );
						this.data_right1.setEditable(true);
						is_defined.setValue(DEFINED_RIGHT_FLAG);
		                if(this.rightMessage != null && this.rightMessage.containsKey(roleid)){
		                	this.modu_trw.setValue(this.rightMessage.get(roleid));
		                	this.data_right1.setValue(groupInfo.get(roleid));
		                }else{
		                	this.modu_trw.setValue("");
		                	this.data_right1.setValue("");
		                }
					} else {
	                	modu_trw.setValue("");
	                	this.data_right1.setValue("");
				        data_ok1.setEnabled( false );
				        card_rule.setVisible( false );
						this.modu_trw.setValue("");
						this.data_right1.setEditable(false);
						is_defined.setValue(USER_RIGHT_FLAG);
					}
				} else {
					this.modu_trw.setValue("");
					this.data_right1.setValue("");
				}
			}
		}

	}
	@SuppressWarnings("unchecked")
	public boolean createSysUser() throws Exception {
		List userInfoArr = new ArrayList();
		String userCode=null;
		List newUserRoles = this.modu_tree1.getData();
		XMLData newCardData = this.card_adduser.getData();
		XMLData newRightMess = this.card_rightmess.getData();
		// org_id is replaced with every organisation marked in the org_id tree, not the card's own
		// value.
		newRightMess.put("org_id",this.org_id.getAllSelectedDatas());
		XMLData newCard_role = this.card_role.getData();
		XMLData newCard_rule = this.card_rule.getData();
		XMLData newUserRight = this.card_userright.getData();
		// rule_id is put before the merges, so a rule_id key in any card's data replaces
		// userRuleId. Each later putAll overwrites earlier keys, so card_rule takes precedence,
		// then card_role, then card_userright, then card_rightmess.
		newCardData.put("rule_id", userRuleId);
		newCardData.putAll(newRightMess);
		newCardData.putAll(newUserRight);
		newCardData.putAll(newCard_role);
		newCardData.putAll(newCard_rule);

        if( !inputValidated(newCardData)) {
        	return false;
        }
		
		// The user id is only drawn from the sequence once validation has passed, so rejected
		// input uses no id.
		newCardData.put("user_id", UUIDRandom
				.generateNumberBySeq("SEQ_SYS_FRAME_ID"));
			// The plain password is replaced by its encrypted form, and the confirmation copy is
			// removed before saving.
			String password = newCardData.get("password").toString();	
			newCardData.put("password", EncryptUtil.EncryptString(password));
			newCardData.remove("confirm_pw");
		if (isEmpty((String) newCardData.get("user_type"))) {
			newCardData.put("user_type", Integer.valueOf(0));
		}		

		newCardData.put("audit_date", DateHandler.getLastVerTime());
		newCardData.put("audit_user", Global.getUserId());
		userCode = (String) newCardData.get("user_code");
		// level_num is the code length divided by three, minus one, using integer division: a
		// 6-character code gives 1, and a 3-character code gives 0.
		newCardData.put("level_num", new Integer(userCode.length() / 3 - 1));
		newCardData.put("is_add_new_user", "YES");

		newCardData.put("org_code", newCardData.get("belong_org"));

		// The save call receives exactly three elements in this order: the merged user record, the
		// role-rule map, and the role list from modu_tree1.
		userInfoArr.add(newCardData);
		userInfoArr.add(this.definedRight);
		userInfoArr.add(newUserRoles);
		suop.saveorUpdateSysUser(userInfoArr);
		xmlData = newCardData;

		tree.addData(newCardData);
		
		return true;
	}

    /**
     * The checks run in a fixed order: code present, code format, security level, code not already
     * used, name, password, confirmation, belong type, belong org, org rights, mobile, telephone.
     * The first failure shows a message, focuses the field where one exists, and returns false.
     */
    private boolean inputValidated( XMLData newCardData ) {
        String userCode = (String)newCardData.get("user_code") ;
        if( userCode ==  null || userCode.equals("") ) {
            MessageBox msg = new MessageBox("用户编号不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false ;
        }
        
        if( !Checker.isLogicalBusinessCode( userCode )) {
            MessageBox msg = new MessageBox("用户编号只允许字母、数字、中横杠-以及下横杠_!",
                    0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false ;            
        }
        
        Object security_level = newCardData.get("security_level") ;
        if ( security_level == null || security_level.equals("")) {
            MessageBox msg = new MessageBox("安全级别不能为空！", 2, 1);
            msg.setVisible(true);
            return false ;
        }

        // Uniqueness is checked only against the parent panel's data, through isFieldValueExist.
        if( parentPanel.isFieldValueExist("user_code", userCode) ) {
            MessageBox msg = new MessageBox("已经存在相同的用户编号！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false ;            
        }
        String userName = (String)newCardData.get("user_name");
        if( userName ==  null || userName.equals("") ) {
            MessageBox msg = new MessageBox("用户名称不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_name")).setFocus();
            return false ;
        }
        String password = (String)newCardData.get("password");
        String confirmPw  = (String)newCardData.get("confirm_pw");
        if( password ==  null || password.equals("") ) {
            MessageBox msg = new MessageBox("用户密码不能为空！", 0, 1);
            msg.setVisible(true);
            ((FPasswordField) panel_sysuseredit.getSubControl("password")).setFocus();
            return false ;
        }
        
        // The password is already known to be non-empty here, so this passes only when the
        // confirmation is also non-empty and equal: "abc" with "abc" passes, while "abc" with ""
        // or "abd" goes to the error branch.
        if( !(isEmpty(password) ^ isEmpty(confirmPw))  && password.equals(confirmPw)){
        }
        else {
            MessageBox msg = new MessageBox("密码确认不正确，请重新输入！", 0, 1);
            msg.setVisible(true);
            ((FPasswordField) panel_sysuseredit.getSubControl("confirm_pw")).setFocus();
            return false ;
        }
        
        if(isEmpty((String)newCardData.get("belong_type"))) {
            MessageBox msg = new MessageBox("所属类型不能为空！", 0, 1);
            msg.setVisible(true);
            ((FComboBox) panel_sysuseredit.getSubControl("belong_type")).setFocus();            
            return false ;            
        }
		// Belong type "001" needs no belong org; every other type requires one.
		if (!"001".equals((String) newCardData.get("belong_type"))
				&& isEmpty((String) newCardData.get("belong_org"))) {
			MessageBox msg = new MessageBox("用户所属不能为空！",
					0, 1);
			msg.setVisible(true);
			((FTreeAssistInput) panel_sysuseredit
					.getSubControl("belong_org")).setFocus();
			return false;
		}        
        // Org type "001" skips the org-rights check; for other types org_id must be non-null.
        if(!((String)newCardData.get("org_type")).equals("001")
        		&&newCardData.get("org_id")==null){
            MessageBox msg = new MessageBox("机构管理权限不能为空！", 0, 1);
            msg.setVisible(true);
        	return false ;
        }
        

        
        // An empty or missing mobile number is allowed; otherwise it must be exactly 11 characters
        // and all digits.
        if(null != newCardData.get("mobile")&& !"".equals(newCardData.get("mobile").toString()))
        {
            if(newCardData.get("mobile").toString().length() != 11)
            {
                MessageBox msg = new MessageBox("移动电话号码必须为11位！", 0, 1);
                msg.setVisible(true);
                return false ;
            }
            // matches() tests the whole string against [0-9]*, so "1380013800a" fails and
            // "13800138000" passes.
            Pattern p = Pattern.compile("[0-9]*"); 
            Matcher m = p.matcher(newCardData.get("mobile").toString()); 
            if(!m.matches())
            {
                MessageBox msg = new MessageBox("移动电话号码必须为数字！", 0, 1);
                msg.setVisible(true);
                return false ;
            }
        }
		// The telephone number has no length rule, only the digits-only check.
		if (null != newCardData.get("telephone")
				&& !"".equals(newCardData.get("telephone").toString())) {
			Pattern p = Pattern.compile("[0-9]*");
			Matcher m = p.matcher(newCardData.get("telephone").toString());
			if (!m.matches()) {
				MessageBox msg = new MessageBox("固定电话号码必须为数字！",
						0, 1);
				msg.setVisible(true);
				return false;
			}
		}
        return true ;
    }

    private boolean isEmpty(String str)
    {
        return str ==  null || str.equals("") ;
    }
    
	/**
	 * Does nothing while rightInfo is empty. Flag "0" shows the rule name in the user-level field,
	 * flag "1" shows it in the role field, and both go on to build the rights text.
	 */
	public void setNewDataRight(String rightType) {
		if (rightInfo != null && !rightInfo.isEmpty()) {
			if (rightType.equals(USER_RIGHT_FLAG)) {
				datarule.setValue(rightInfo.get("rule_name"));
			} else if (rightType.equals(DEFINED_RIGHT_FLAG)) {
				data_right1.setValue(rightInfo.get("rule_name"));
			}
			setMoudlClass(rightInfo.get("rule_id").toString(),
					rightType, rightInfo.get("role_id").toString());
		}
	}

	
	/**
	 * Builds the rights text for a rule: the main entries come first, and the addition and
	 * exclusion sections appear, each under its own heading line, only when they have entries.
	 * Each entry is two spaces, its codename, a space and a newline. For example, main [A], no
	 * additions and excluded [C] give "  A \n", then the exclusion heading, then "  C \n".
	 */
	public void setMoudlClass(String ruleid, String rightType, String roleId) {
		StringBuffer layoutRightGroupInfo = new StringBuffer();
		List mainRightInfo = smop.getMainRightInfoByRuleId(ruleid);
		List superAdditionRightInfo = smop.getSuperAdditionRightInfoByRuleId(ruleid);
		List minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);
		if (mainRightInfo != null && mainRightInfo.size() > 0) {
			for (int i = 0; i < mainRightInfo.size(); i++) {
				layoutRightGroupInfo.append("  ").append(
						((XMLData) mainRightInfo.get(i)).get("codename"))
						.append(" \n");
			}
		} else {
			layoutRightGroupInfo.append("");
		}
		
		if (superAdditionRightInfo != null && superAdditionRightInfo.size() > 0) {
			layoutRightGroupInfo.append("追加范围：\n");
			for (int i = 0; i < superAdditionRightInfo.size(); i++) {
				layoutRightGroupInfo.append("  ").append(
						((XMLData) superAdditionRightInfo.get(i)).get("codename"))
						.append(" \n");
			}
		} else {
			layoutRightGroupInfo.append("");
		}
		
		if (minusRightInfo != null && minusRightInfo.size() > 0) {
			layoutRightGroupInfo.append("排除范围：\n");
			for (int i = 0; i < minusRightInfo.size(); i++) {
				layoutRightGroupInfo.append("  ").append(
						((XMLData) minusRightInfo.get(i)).get("codename"))
						.append(" \n");
			}
		} else {
			layoutRightGroupInfo.append("");
		}
		
		// Flag "0" writes to the user-level text area and flag "1" to the role-level one; any
		// other flag only updates the maps below.
		if (rightType.equals(USER_RIGHT_FLAG)) {
			this.modu_tree.setValue(layoutRightGroupInfo.toString());
		} else if (rightType.equals(DEFINED_RIGHT_FLAG)) {
			this.modu_trw.setValue(layoutRightGroupInfo.toString());
		}
		// The text is stored under roleId as the StringBuffer itself, and the stored rule name
		// comes from rightInfo rather than from the ruleid argument.
		this.rightMessage.put(roleId, layoutRightGroupInfo);
		this.groupInfo.put(roleId, rightInfo.get("rule_name"));
	}

	/**
	 * Marks in the role tree every role that findSysUserRoleByUserId returns for the given user's
	 * user_id, after clearing earlier marks; a null user or an empty result leaves no roles
	 * marked.
	 */
	public void setGrantedData( XMLData seletedUserData ){
		if( seletedUserData != null ) {
			this.modu_tree1.clearAllSelectionMark();
	        String selectedUserId = seletedUserData.get("user_id").toString();
	        List userRoles = suop.findSysUserRoleByUserId( selectedUserId );
	       
	        if( userRoles != null && userRoles.size() > 0 ) {
	            Map userRole =null ;
	            for ( int i = 0; userRoles != null && i < userRoles.size(); i++) {
	                userRole = (Map) userRoles.get(i) ;
		            this.modu_tree1.markSelectionBySpecFieldValue("role_id", userRole.get("role_id"));	                
	            }
	        }
	        else {
	            this.modu_tree1.clearAllSelectionMark();
	        }
	 		this.modu_tree1.repaint();
		}
		else{
			this.modu_tree1.clearAllSelectionMark();
		}
	}
	
	/**
	 * Marks each org tree node whose chr_id equals the toString of an array element, after
	 * clearing earlier marks. A null array only clears the marks, and the first row is expanded in
	 * every case.
	 */
	public void setUserGrantedData(Object[] seletedUserData){
		if( seletedUserData != null ) {
			this.org_id.clearAllSelectionMark();
			if( seletedUserData != null && seletedUserData.length>0 ) {
				String userRole = null ;
				for ( int i = 0; seletedUserData != null && i < seletedUserData.length; i++) {
					userRole = seletedUserData[i].toString();
					this.org_id.markSelectionBySpecFieldValue("chr_id", userRole);
				}
			}
			else {
				this.org_id.clearAllSelectionMark();
			}
	 		this.org_id.repaint();
		}
		else{
			this.org_id.clearAllSelectionMark();
		}
		org_id.expandRow(0);
	}
    public List getRule_mess() {
        return rule_mess;
    }


    public void setRule_mess(List rule_mess) {
        this.rule_mess = rule_mess;
    }

    /**
     * Id of the user selected in the caller's tree when the dialog opened; jbInit uses it to load
     * the default rule.
     */
    private String old_user_id = null ; 
    public String getOld_user_id() {
		return old_user_id;
	}

	public void setOld_user_id(String old_user_id) {
		this.old_user_id = old_user_id;
	}
}
