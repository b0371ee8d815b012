/*
 * Builds the module selection tree from the query result of the assist model. initData runs the
 * query and then makes two passes over the returned rows. The first pass creates one tree node per
 * row and keys it by its code. The second pass attaches each node under the node whose code is its
 * own code minus the last three characters. Because parents are looked up only after every node
 * exists, rows may arrive in any order.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree selection dialog for modules; codes are nested in steps of three characters.
 */
class ModuleTreeAssistDialog extends TreeAssistDialog {
    /**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;

	public ModuleTreeAssistDialog() {
    }

    public ModuleTreeAssistDialog(Frame owner, String title,
                             TreeAssistRefModel model, String value,
			     boolean isCheck, boolean isOnlyLeaf) {
	   super(owner, title, model, value, isCheck, isOnlyLeaf);
	}

    public ModuleTreeAssistDialog(JDialog owner, String title,
                             TreeAssistRefModel model, String value,
			     boolean isCheck, boolean isOnlyLeaf) {
	   super(owner, title, model, value, isCheck, isOnlyLeaf);
	}

    /**
     * Fills the root supplied by the parent dialog. The label is shown on the root node, and each
     * child shows "code name" and carries the primary key as its value.
     */
    public void initData() {
    	TreeAssistRefModel model = super.getModel();
    	 PfTreeNode rootNode = super.getRootNode();
    	 DefaultMutableTreeNode root = super.getRoot();
    	 rootNode.setShowContent("功能");
  		model.excuteQuery();
  		List sysModules = model.getData();
  		// With no data, the tree keeps only its root.
  		if ( sysModules == null )
  			return;
  		String pkField = model.getPkField();
  		String codeField = model.getNameField()[0];
  		String nameField = model.getNameField()[1];
  		
  		// Maps each module code to its tree node. The second pass uses it to find parents.
  		Map map = new HashMap();
  	
  		for (int i = 0; i < sysModules.size(); i++) {
  			String strShow = (String)(((Map)sysModules.get(i)).get(codeField))
    		+ " "
    		+ (String)(((Map)sysModules.get(i)).get(nameField));
  			PfTreeNode pfNode = new PfTreeNode();
  			pfNode.setShowContent(strShow);
  			pfNode.setValue((String)((Map)sysModules.get(i)).get(pkField));
  			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
  			String currentLevelCode = (String)((Map)sysModules.get(i)).get(codeField);
  		
  			map.put(currentLevelCode, thisNode);
  		}
  		for ( int i = 0; i < sysModules.size(); i++ ) {
  			String currentLevelCode = (String)((Map)sysModules.get(i)).get(codeField);	
  			String parentLevelCode = null;
  			// Derives the parent code by dropping one three-character level. For example,
  			// "001002003" gives "001002". Codes shorter than six characters, such as "001", have
  			// no parent code and go under the root.
  			if ( currentLevelCode.length() >= 6 ) {
  				parentLevelCode = currentLevelCode.substring(0, currentLevelCode.length() - 3);
  			}
  			
  			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)map.get(currentLevelCode);
  			
  			DefaultMutableTreeNode parentNode = null;
  			
  			if ( ( parentLevelCode == null ) || ( parentLevelCode.length() < 1 ) ) {
  				parentNode = root;
   			} else {
  				parentNode = (DefaultMutableTreeNode)map.get(parentLevelCode);
  				// If the parent row is absent, for example "001002" without a row for "001", the
  				// node is hung under the root so it stays reachable.
  				if ( parentNode == null ) {
  					parentNode = root;
  				}
  			}  
  			// Children are appended in data order, so sibling order follows the query result.
  			parentNode.add(currentNode);
  		}   			
    }
}
