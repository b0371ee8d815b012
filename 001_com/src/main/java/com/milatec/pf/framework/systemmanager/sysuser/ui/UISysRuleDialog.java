/*
 * A modal picker for a system right group, whose result is written into the dialog that opened it.
 * The layout comes from an XML resource, and the tree is filled with every right group from smop.
 * OK or a double-click on the tree copies the chosen rule_id into the parent, which must be a
 * UISysUserNew or UISysUserModify. The copy goes into definedRight under roleId when roleId is
 * non-empty, and into userRuleId otherwise. The parent's rightInfo is then rebuilt from the
 * choice. Because the dialog is modal and jbInit ends with setVisible(true), the constructor
 * returns only after the dialog is disposed, so the caller can read those parent fields right
 * away.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.rule.systemmanager.ui.UINewRuleEdit;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * @description 分配权限组对话框
 */
public class UISysRuleDialog extends JDialog {
	/** Use serialVersionUID for interoperability. */
	private static final long serialVersionUID = 7512638605717364327L;
	
	private FPanel ruleTreePanel = null;
	
	/**
	 * Only UISysUserNew and UISysUserModify parents receive the selection; any other dialog type
	 * gets nothing written.
	 */
	JDialog parentView = null;
	FTree ruleTree = null;	
	XMLData selectedDatas = null;
	/**
	 * An empty string sends the chosen rule_id to the parent's userRuleId; any other value is used
	 * as the key in the parent's definedRight map.
	 */
	String roleId = "";
	
	/**
	 * Supplies the right-group list for both the first load and the reload after a new group is
	 * added.
	 */
	private UISysRightOperation smop = new UISysRightOperation();
	
	FButton btn_ok = null;
	FButton btn_cancel = null;
	FButton btn_view = null;
	FButton btn_add = null;
	
	public UISysRuleDialog(JFrame frame, JDialog psView, String roleId) {
		// The true flag makes the dialog modal, which is what lets the caller read the parent's
		// fields once the constructor returns.
		super(frame, true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.parentView = psView;
		this.roleId = roleId;
		try{
			jbInit();
		}catch(Exception e){
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void jbInit(){
		try {
    		// The panel id and the sub-control ids looked up below must match those defined in
    		// this XML resource.
    		UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysuser/ui/UIRuleTree.xml", true);
    		ruleTreePanel = (FPanel)factory.createControlById("panel_rules_tree");    		
    		
    		this.getContentPane().add(ruleTreePanel);
    		
    		ruleTree = (FTree)ruleTreePanel.getSubControl("tree_rules"); 
    		// Each group is keyed by rule_code, labelled with rule_name, and placed under a root
    		// captioned with the given text.
    		ruleTree.setDataBySpecCode(smop.getAllSysRightGroup(), "rule_code", "rule_name", "权限组");
    		
    		// Each button found in the dialog gets a RefMouseAdapter built on this dialog, in
    		// addition to the action listeners added in doEvent.
    		List btn = UITools.getControlByType(this, "button");
    		for(int i=0; i<btn.size(); i++){
    			((FButton)btn.get(i)).addMouseListener(new RefMouseAdapter(this));
    		}
    		
			btn_ok = (FButton) ruleTreePanel.getSubControl("btn_ok");
			btn_ok.setMnemonic('O');
			btn_cancel = (FButton) ruleTreePanel.getSubControl("btn_cancel");
			btn_cancel.setMnemonic('C');
			btn_view = (FButton) ruleTreePanel.getSubControl("btn_view");
			btn_view.setMnemonic('V');
			btn_add = (FButton) ruleTreePanel.getSubControl("btn_add");
			btn_add.setMnemonic('A');
			// This must run after the four button lookups, because it dereferences them; a missing
			// id throws into the catch and leaves the buttons without listeners.
			doEvent();
    		
		} catch (Exception e) {
			Log.error(e.getMessage());
			e.printStackTrace();
		}
		addListener();
		
		this.setTitle("增加权限组");
    	this.setResizable(false); 
    	Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();          	
    	// Centres a fixed 385x410 window; on a 1920x1080 screen, x = (1920-385)/2 = 767 and y =
    	// (1080-410)/2 = 335.
    	this.setBounds((frmSize.width - 385) / 2 , (frmSize.height - 410) / 2 , 385, 410);    	    	
    	// Blocks here until dispose, because the dialog is modal.
    	this.setVisible(true);
	}

	public void doEvent(){
		btn_ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				selectedDatas = ruleTree.getSelectedData();
				if(parentView instanceof UISysUserNew){
					// With no selection the parent is left untouched, but the dialog is still
					// disposed below.
					if(selectedDatas != null && !selectedDatas.isEmpty()){   
					   	// A non-empty roleId replaces any earlier rule chosen for that role in
					   	// definedRight.
					   	if(!"".equals(roleId)){
					   		((UISysUserNew)parentView).definedRight.put(roleId, selectedDatas.get("rule_id"));
					   	}					    	
					   	else
					   		((UISysUserNew)parentView).userRuleId = selectedDatas.get("rule_id").toString();
					    ((UISysUserNew)parentView).rightInfo.clear();
					    ((UISysUserNew)parentView).rightInfo.put("rule_id", selectedDatas.get("rule_id"));
					    ((UISysUserNew)parentView).rightInfo.put("rule_name", selectedDatas.get("rule_name"));					    
					    ((UISysUserNew)parentView).rightInfo.put("role_id", roleId);
				   }
				}
				
				// This check is separate from the one above, so a parent gets the same treatment
				// whichever of the two types it is.
				if(parentView instanceof UISysUserModify){
				   if(selectedDatas != null && !selectedDatas.isEmpty()){  					    	
				    if(!"".equals(roleId)){
				    	((UISysUserModify)parentView).definedRight.put(roleId, selectedDatas.get("rule_id"));
				    }					    	
				    else
				    	((UISysUserModify)parentView).userRuleId = selectedDatas.get("rule_id").toString();
				    ((UISysUserModify)parentView).rightInfo.clear();
				    ((UISysUserModify)parentView).rightInfo.put("rule_id", selectedDatas.get("rule_id"));
				    ((UISysUserModify)parentView).rightInfo.put("rule_name", selectedDatas.get("rule_name"));					    
				   ((UISysUserModify)parentView).rightInfo.put("role_id", roleId);
				   }
				}
					
				// Uses dispose rather than a window close, so windowClosing does not fire and the
				// rightInfo just filled is kept.
				dispose();
			}
		});
			
		btn_cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		btn_view.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				XMLData ruleMes = ruleTree.getSelectedData();
				// A null selection shows a warning instead of opening the group's details.
				if(ruleMes != null){
					new UIQuerySysRightGroupMainPanel(Global.mainFrame, ruleMes);
				}else{
					MessageBox msg = new MessageBox("请选择一个权限组！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		
		btn_add.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				new UINewRuleEdit(Global.mainFrame, ruleTree);
				// The tree is reloaded from the stored groups so that a newly added group shows
				// up.
				ruleTree.setDataBySpecCode(smop.getAllSysRightGroup(), "rule_code", "rule_name", "权限组");
			}
		});
	}
	
	/**
	 * Reads the clicked control's id through a reflective getId call. Any click whose id is not
	 * one of the four buttons clears a UISysUserModify parent's rightInfo. A non-left click leaves
	 * id as "", so it also clears. If the getId lookup fails, the error is logged and the method
	 * returns without clearing.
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
	    if(!(id.equalsIgnoreCase("btn_ok") || id.equalsIgnoreCase("btn_cancel") || id.equalsIgnoreCase("btn_add") || id.equalsIgnoreCase("btn_view"))){
	    	if(parentView instanceof UISysUserModify){
	    		((UISysUserModify)parentView).rightInfo.clear();
	    	}
	    }
	}  
	
	private void addListener() {
	ruleTree.addMouseListener(new MouseAdapter(){
		public void mousePressed(MouseEvent e){
			// A double press on the tree acts like OK, with the same rules for roleId and the
			// parent type.
			if(e.getClickCount()==2){
				selectedDatas = ruleTree.getSelectedData();
				if(parentView instanceof UISysUserNew){
					if(selectedDatas!=null&&!selectedDatas.isEmpty ()){   					    	
					   	if(!"".equals(roleId)){
					   		((UISysUserNew)parentView).definedRight.put(roleId, selectedDatas.get("rule_id"));
					   	}					    	
					   	else
					   		((UISysUserNew)parentView).userRuleId = selectedDatas.get("rule_id").toString();
					    
					    ((UISysUserNew)parentView).rightInfo.clear();
					    ((UISysUserNew)parentView).rightInfo.put("rule_id", selectedDatas.get("rule_id"));
					    ((UISysUserNew)parentView).rightInfo.put("rule_name", selectedDatas.get("rule_name"));					    
					    ((UISysUserNew)parentView).rightInfo.put("role_id", roleId);
					    
					}
				}
				
			    if(parentView instanceof UISysUserModify){
				   if(selectedDatas!=null&&!selectedDatas.isEmpty ()){  					    	
				    if(!"".equals(roleId)){
				    	((UISysUserModify)parentView).definedRight.put(roleId, selectedDatas.get("rule_id"));
				    }					    	
				    else
				    	((UISysUserModify)parentView).userRuleId = selectedDatas.get("rule_id").toString();
				    
				    ((UISysUserModify)parentView).rightInfo.clear();
				    ((UISysUserModify)parentView).rightInfo.put("rule_id", selectedDatas.get("rule_id"));
				    ((UISysUserModify)parentView).rightInfo.put("rule_name", selectedDatas.get("rule_name"));					    
				    ((UISysUserModify)parentView).rightInfo.put("role_id", roleId);
				   }
				  }
				
				dispose();
			}
		}
	}); 
	
	// Closing through the window frame clears rightInfo on either parent type, unlike OK and
	// double-click, which fill it.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
	    	//用于判断用户是否点击过关闭响应事件
	    	if(parentView instanceof UISysUserNew){
	    		((UISysUserNew)parentView).rightInfo.clear();
	    	}
	    	if(parentView instanceof UISysUserModify){
	    		((UISysUserModify)parentView).rightInfo.clear();
	    	}
	    }
	});
	}
}
