/*
 * Fills a tree-selection dialog with inspection rules shown as a hierarchy. initData runs the
 * model's query and builds one tree node per row, each row being a Map, keyed by its code field.
 * It then attaches each node under the node whose code is its own code minus the last three
 * characters, or under the root. Every constructor calls initData after the superclass is set up.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

class InspectTreeAssistDialog extends TreeAssistDialog {
	private static final long serialVersionUID = 1L;

	public InspectTreeAssistDialog() {
		initData();
	}
	
	public InspectTreeAssistDialog(Frame frame,String title,TreeAssistRefModel model,String strText, boolean isCheck, boolean isOnlyLeaf) {
		super(frame,title,model,strText,isCheck,isOnlyLeaf);
		initData();
	}
	
	public InspectTreeAssistDialog(JDialog dialog,String title,TreeAssistRefModel model,String strText, boolean isCheck, boolean isOnlyLeaf) {
		super(dialog,title,model,strText,isCheck,isOnlyLeaf);
		initData();
	}
	
	public void initData() {
		TreeAssistRefModel model = super.getModel();
		PfTreeNode rootNode = super.getRootNode();
		DefaultMutableTreeNode root = super.getRoot();
		rootNode.setShowContent("资金监控规则");
		
		// The query must run first, because getData returns whatever the last query loaded.
		model.excuteQuery();
		List sysInspects = model.getData();
		if(sysInspects == null) {
			return;
		}
				
		String pkField = model.getPkField();
				
		// Columns come from the model. With InspectTreeAssistRefModel the code column is the rule
		// ID and the name column is the rule name.
		String codeField = model.getNameField()[0];
		String nameField = model.getNameField()[1];
				
		//插入树节点
		Map map = new HashMap();
		// All nodes are created before any are linked, so a child row can come before its parent
		// row in the list. If two rows share a code, the map keeps the later row's node.
		for(int i=0;i<sysInspects.size();i++) {			
			String strShow = ((String)(((Map)sysInspects.get(i)).get(codeField))) + " "
				+ ((String)(((Map)sysInspects.get(i)).get(nameField)));
			PfTreeNode pfNode = new PfTreeNode();
			pfNode.setShowContent(strShow);
			pfNode.setValue((String)(((Map)sysInspects.get(i)).get(pkField)));
			pfNode.setCustomerObject(sysInspects.get(i));
			
			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
					
	        String currentLevelCode = (String)(((Map)sysInspects.get(i)).get(codeField));
	        
			map.put(currentLevelCode,thisNode);
		}
		
		for(int i=0;i<sysInspects.size();i++) {
			String currentLevelCode = (String)(((Map)sysInspects.get(i)).get(codeField));
		    String parentLevelCode = null;
		    
		    // Codes of 6 or more characters drop their last three to find the parent, for example
		    // "001002" gives "001". Shorter codes go to the root.
		    if(currentLevelCode.length() >= 6) {
		    	parentLevelCode = currentLevelCode.substring(0,currentLevelCode.length() - 3);
		    }
		        
		    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)map.get(currentLevelCode);
		    DefaultMutableTreeNode parentNode = null;

		        
		    if(parentLevelCode != null && parentLevelCode.length() >=1) {
		    	parentNode = (DefaultMutableTreeNode)map.get(parentLevelCode);
		        // A row whose parent code has no row is attached to the root rather than dropped.
		        if(parentNode == null) {
		        	parentNode = root;
		        }
		    } else {
		        parentNode = root;
		    }
		        
		    parentNode.add(currentNode);
		}
		
		// Lists of 100 or more rows stay collapsed.
		if(sysInspects != null && sysInspects.size() < 100) {
		    getTree().expendedNode(root);
		}
	}

}
