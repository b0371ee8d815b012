/*
 * Lists the users whose audit flag is 0 in a tree, and shows the selected user's record in a card.
 * The card is refreshed on a left click on the tree or on an up or down arrow key. The audit
 * button sets the flag to 1 for every selected user through suop. On success it removes those
 * users from the tree and clears the card.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

/**
 * @description 用户审核
 */
public class UISysUserAuditPanel extends FPanel {
	
	private static final long serialVersionUID = 10000000000L;
	
	private UISysUserOperation suop = new UISysUserOperation();
	
	private FPanel sysUserAuditPanel = null;
	FTree sysUserTree = null;
	
	private FCard sysUserDispCard = null;
	private FTreeAssistInput orgCodeTreeAsis = null;
	
	public UISysUserAuditPanel() {
		try {
			jbInit();
		} catch (Exception e) { 
			LogClient.error(e.getMessage());
		}
	}
	
	public void jbInit() throws Exception {
		try {
    		UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserAudit.xml", true);
    		sysUserAuditPanel = (FPanel)factory.createControl();
    		
    		this.setLayout(new BorderLayout());
    		this.add(sysUserAuditPanel, BorderLayout.CENTER);
    		
    		sysUserTree = (FTree)sysUserAuditPanel.getSubControl("tree_sysuser");
    		// 0 marks users not yet audited, the counterpart of the 1 written by auditUser.
    		List nonAuditedSysUsersList = suop.findSysUserByIsAudit(0);
    		sysUserTree.setDataBySpecCode(nonAuditedSysUsersList, "user_code", "user_name", "未审核用户");
    		// The RefMouseAdapter is built on this panel; mouseClicked handles the tree under the
    		// id "tree_sysuser".
    		sysUserTree.addMouseListener(new RefMouseAdapter(this));
    		sysUserTree.addKeyListener(new KeyAdapter(){
    			public void keyReleased(KeyEvent e){
    				// Only arrow keys refresh the card, so other ways of moving the selection
    				// leave the card showing the previous user.
    				if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
    					setData4DispCard(sysUserTree.getSelectedData());
    			}
    		});
    		
    		sysUserDispCard = (FCard)sysUserAuditPanel.getSubControl("card_displayed");
    		
    		CDD_MetaData cddMd = new CDD_MetaData();
    		FComboBox userTypeCombox = (FComboBox)sysUserAuditPanel.getSubControl("user_type");
    		userTypeCombox.setRefModel(cddMd.getFieldEnumValueString("user_type"));
    		// Cleared so that the combo boxes stay empty until a user is shown in the card.
    		userTypeCombox.setValue(null);
    		FComboBox orgTypeCombox = (FComboBox)sysUserAuditPanel.getSubControl("org_type");
    		orgTypeCombox.setRefModel(cddMd.getFieldEnumValueString("org_type"));
    		orgTypeCombox.setValue(null); 		
    		// Reconfigured for each user in setData4DispCard, according to that user's org_type.
    		orgCodeTreeAsis = (FTreeAssistInput)sysUserAuditPanel.getSubControl("org_id");
    		
    		List list = UITools.getControlByType(this, "button");
			for(int i=0; list!=null&&i<list.size(); i++){
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
    	}catch(Exception e){
    		e.printStackTrace();
    		LogClient.error(e.getMessage());
    	}
	}
	
	/**
	 * The id comes from a reflective getId call on the source. A non-left click leaves id as "",
	 * which matches neither branch, so nothing happens.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
	    if (e.getButton() == MouseEvent.BUTTON1) {
	        try {
	            Method m = e.getSource().getClass().getMethod("getId", null);
	            id = (String)m.invoke(e.getSource(), null);
	        } catch (Exception e1) {
	        	LogClient.error(e1.getMessage());
	            return;
	        }
	    }
	    if(id.equalsIgnoreCase("btn_audit")){
    	    if(sysUserTree.getAllSelectedDatas() != null && sysUserTree.getAllSelectedDatas().size() > 0){
		    	// On failure the tree keeps its selection so the audit can be tried again.
		    	if(auditUser()){
		    		MessageBox.msgBox(this, "审核通过！", 2);
		    		sysUserTree.deleteAllSelectedDatas();
		    		setData4DispCard(null);
		    	}else{
		    		MessageBox msg = new MessageBox("用户审核失败，请检查!", 2, 1);
		    		msg.setVisible(true);
		    	}
    	    }else{
    	    	MessageBox msg = new MessageBox("请选择被审核数据！", 2, 1);
	    		msg.setVisible(true);
    	    }
    	} else if(id.equalsIgnoreCase("tree_sysuser")){
    		setData4DispCard(sysUserTree.getSelectedData());
    	}
	}
	
    private boolean auditUser (){
    	List toBeAuditedUsers = sysUserTree.getAllSelectedDatas();
    	if(toBeAuditedUsers != null && toBeAuditedUsers.size() > 0){
    		// Collects the user_id of each selected row; for example, two rows with ids "u1" and
    		// "u2" give the array ["u1","u2"], which is sent with flag 1.
    		String[] toBeAuditedUserIds = new String[toBeAuditedUsers.size()];
	    	for(int i = 0; i < toBeAuditedUsers.size();i++){
	    		toBeAuditedUserIds[i] = (String)((XMLData)toBeAuditedUsers.get(i)).get("user_id");
	       	}
	       	try{
	       		suop.updateSysUserByIsAudit (toBeAuditedUserIds, 1);
	       	}catch(Exception ex){
	       		ex.printStackTrace();
	       		// Any exception from the update counts as a failure; the tree is left unchanged.
	       		return false;
	       	}
    	}
    	// Also returns true when nothing is selected, so mouseClicked checks the selection before
    	// calling this.
    	return true;
    }
    
    public void setData4DispCard(XMLData seletedUserData){
    	if(seletedUserData != null){
    		// The org input is set up for the user's org_type before the card receives the user's
    		// data.
    		suop.setOrgCodeTreeAssist(orgCodeTreeAsis, seletedUserData.get("org_type").toString());
    		sysUserDispCard.setData(seletedUserData);
    	}else{
    		// A null selection empties the card, as happens after a successful audit.
    		sysUserDispCard.setData(null);
    	}
    }
}
