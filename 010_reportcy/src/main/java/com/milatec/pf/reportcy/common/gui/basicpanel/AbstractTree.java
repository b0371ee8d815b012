/*
 * Builds a single-selection tree that loads children lazily. A node whose first child holds a
 * Boolean user object is treated as not yet loaded. When such a node is expanded, the placeholder
 * is replaced by the nodes that the subclass returns from listNodes. The model is then reloaded at
 * that node and the path is expanded again.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.fr.base.core.GUICoreUtils;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class AbstractTree extends JTree implements
        TreeExpansionListener {

	public AbstractTree() {
		super();
		initComponents();
	}

	public AbstractTree(TreeModel newModel) {
		super(newModel);
		initComponents();
	}

	protected void initComponents() {
		this.putClientProperty("JTree.lineStyle", "Angled");
		this.setShowsRootHandles(true);
		this.setRootVisible(false);
		this.getSelectionModel().setSelectionMode(
		        TreeSelectionModel.SINGLE_TREE_SELECTION);
		setToolTipText(""); // register for events
		this.setRootVisible(true);
		this.addTreeExpansionListener(this);
		// The selection model installed here replaces the one configured a few lines above.
		DefaultTreeSelectionModel treeSelectionModel = new DefaultTreeSelectionModel();
		treeSelectionModel
		        .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setSelectionModel(treeSelectionModel);
	}

	/**
	 * This should return the real children of parentNode; a null result leaves the node with no
	 * children.
	 */
	public abstract DefaultMutableTreeNode[] listNodes(
	        DefaultMutableTreeNode parentNode);

	/**
	 * This returns true only when a placeholder was found and replaced; leaves and already-loaded
	 * nodes return false.
	 */
	public boolean expandTreeNode(DefaultMutableTreeNode currentTreeNode) {
		if (currentTreeNode.isLeaf()) {
			return false;
		}
		DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) currentTreeNode
		        .getFirstChild();
		if (firstChild == null) {
			return false;
		}
		// a Boolean user object marks a placeholder child not yet loaded
		Object firstChildObj = firstChild.getUserObject();
		if (!(firstChildObj instanceof Boolean)) {
			return false;
		}
		// The placeholder is removed first, so it never sits beside the loaded nodes.
		currentTreeNode.removeAllChildren();
		DefaultMutableTreeNode[] fileNodes = listNodes(currentTreeNode);
		if (fileNodes != null) {
			for (int i = 0; i < fileNodes.length; i++) {
				DefaultMutableTreeNode node = fileNodes[i];
				currentTreeNode.add(node);
			}
		}
		((DefaultTreeModel) this.getModel()).reload(currentTreeNode);
		// Expanding again fires treeExpanded, but that call returns false unless the first loaded
		// child also carries a Boolean.
		this.expandPath(GUICoreUtils.getTreePath(currentTreeNode));
		return true;
	}

	protected DefaultMutableTreeNode gettMutableTreeNode(TreePath path) {
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public void treeExpanded(TreeExpansionEvent event) {
		DefaultMutableTreeNode currentTreeNode = gettMutableTreeNode(event
		        .getPath());
		expandTreeNode(currentTreeNode);
	}

	/**
	 * Collapsing keeps the loaded children, so a later expansion does not load them again.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
