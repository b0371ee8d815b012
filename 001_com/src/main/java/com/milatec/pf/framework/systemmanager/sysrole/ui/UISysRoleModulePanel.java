/*
 * A panel that maintains which modules each role may use. jbInit loads all roles into one tree and
 * all modules into a second tree that has check boxes. Clicking a role calls SetSelectModule,
 * which re-marks the module tree from that role's stored links. button01 calls SaveRoleModule,
 * which gathers every checked module into records stamped with the role id and sysYear, then saves
 * them in one call. The current role is shared state in sysRole, set either by a tree click or by
 * SetRole.
 */
package com.milatec.pf.framework.systemmanager.sysrole.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Description:角色与功能模块对应关系的维护面板
 */
public class UISysRoleModulePanel extends JPanel{

	private static final long serialVersionUID = 10000000000L;
	private UISysRoleOperation srop = new UISysRoleOperation();
	private UISysModuleOperation smop = new UISysModuleOperation();

	private List sysRolesList = new ArrayList();
	/**
	 * This list first holds every module for building the tree. SaveRoleModule then clears it and
	 * reuses it as the list of records to save.
	 */
	private List sysMudulesList = new ArrayList();
	/**
	 * The module links of the currently selected role, as returned by getRoleModule.
	 */
	private List sysRMsList = new ArrayList();
    /**
     * Stays null until a role is chosen. While it is null, SaveRoleModule does nothing.
     */
    XMLData sysRole = null;
        
    private String sysYear = null;
	private FPanel sysRoleModulePanel = null;
    FTree sysRoleTree = null;
    private FTree sysModuleTree = null;
    
    private FButton button01 = null;
    
	public UISysRoleModulePanel() {
        // The set year is assigned before jbInit and is written into every saved record.
        // setSysYear can change it later.
        setSysYear("2006");
		try {
			jbInit();
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
	}
	
	public void jbInit() throws Exception {
		setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysrole/ui/UISysRoleModule.xml",
					true);
			sysRoleModulePanel = (FPanel) factory.createControl();
			add(sysRoleModulePanel);
            button01 = (FButton)sysRoleModulePanel.getSubControl("button01");
            sysRoleTree = (FTree) sysRoleModulePanel
                 .getSubControl("tree_sysrole");
            sysRolesList = srop.getAllSysRoles();
            sysRoleTree.setDataBySpecCode(sysRolesList, "role_code", "role_name", "角色");
            sysModuleTree = (FTree) sysRoleModulePanel.getSubControl("tree_sysmodule");
            sysMudulesList = smop.getAllSysModules();
            sysModuleTree.setDataBySpecCode(sysMudulesList, "module_code", "module_name", "功能");
            // Enabling check boxes is what makes getIsSelect on module nodes reflect the user's
            // choices.
            sysModuleTree.setIsCheck(true);
            sysRoleTree.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // A click that leaves no role selected changes nothing.
                    if (sysRoleTree.getSelectionCount()>0)
                    {
                        XMLData role = sysRoleTree.getSelectedData();
                        sysRole = role;
                        SetSelectModule(role);
                    }
                }
            });            
            button01.addMouseListener(new MouseAdapter()
            {            	
            	public void mouseClicked(MouseEvent e)
            	{
            		SaveRoleModule();
            	}
            });  
            
		} catch (Exception ex) {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
		}
	}
	
    final void SetSelectModule(XMLData Role)
    {
        if (sysRMsList != null)
            sysRMsList.clear();        
        sysRMsList = srop.getRoleModule(Role);
        // All marks are cleared first, so marks from the previously shown role do not carry over.
        // Then a node is marked for each linked module_id.
        sysModuleTree.clearAllSelectionMark();
        // A null result from getRoleModule leaves every module unmarked.
        for (int i = 0; sysRMsList !=null && i < sysRMsList.size(); i++)
        {
            sysModuleTree.markSelectionBySpecFieldValue("module_id",(String)(((HashMap)sysRMsList.get(i))).get("module_id"));
        }
    }
    
    public void SetRole(XMLData Role)
    {
        
        sysRole = Role;
        SetSelectModule(sysRole);
    }
    
    public void SaveRoleModule()
    {
        if (sysRole == null)
            return;
        sysMudulesList.clear();
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) sysModuleTree
		.getModel().getRoot();
        // A breadth-first walk from the root visits every node, the root included.
        Enumeration df = root.breadthFirstEnumeration();
        while (df.hasMoreElements()) {
        	PfTreeNode node = (PfTreeNode)((DefaultMutableTreeNode) (df.nextElement())).getUserObject();
        	// Only checked nodes are collected, and nodes whose value is an empty string are
        	// skipped.
        	if (node.getIsSelect() && !node.getValue().equalsIgnoreCase("") ){
        		// The module id comes from the record map attached to the node, not from the
        		// node's value.
        		String module_id = (String)((HashMap)node.getCustomerObject()).get("module_id");
	    	    XMLData RoleModule = new XMLData();
                String role_id = (String)sysRole.get("role_id");
                RoleModule.put("role_id",role_id);
                RoleModule.put("module_id", module_id);
                RoleModule.put("set_year", sysYear);
                sysMudulesList.add(RoleModule);        		
        	}
        }

        try
        {
            // The full list for the role is sent in one call, and the result is reported with a
            // success or failure message box.
            this.srop.saveorUpdateSysRoleModule((String)sysRole.get("role_id"),sysMudulesList);
            MessageBox msg = new MessageBox("保存成功",
                    2, 1);
            msg.setVisible(true);
            
        }catch (Exception ex)
        {
            MessageBox msg = new MessageBox("保存失败，请检查!",
                    2, 1);
            msg.setVisible(true);
        }
    }   
    
    public void setSysYear(String sysYear) {
        this.sysYear = sysYear;
    }

	
}
