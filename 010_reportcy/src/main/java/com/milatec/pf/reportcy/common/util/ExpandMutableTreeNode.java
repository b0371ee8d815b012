/*
 * A tree node that remembers its own expanded flag, so a JTree's expansion state can be reapplied:
 * expanding a node marks it and, when asked, walks down to re-expand only those descendants whose
 * flag is already set.
 */
package com.milatec.pf.reportcy.common.util;

import com.fr.base.core.GUICoreUtils;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 增加了树节点是否已经展开的信息，用于保存树上展开折叠的状态
 * 
 *
 */
public class ExpandMutableTreeNode extends DefaultMutableTreeNode {

	private boolean isExpanded = false;
	
	public ExpandMutableTreeNode(Object userObject) {
		super(userObject);
	}
	
	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	
	/**
	 * 仅仅展开此节点（包含当前节点和其子节点）
	 * @param tree
	 */
	public void expandCurrentTreeNode(JTree tree) {
		expandCurrentTreeNode(tree, true);
	}
	
	/**
	 * 仅仅展开此节点（包含当前节点和其子节点）
	 * @param tree
	 * @param childExpand 是否把子节点全部展开
	 */
	public void expandCurrentTreeNode(JTree tree, boolean childExpand) {
		tree.expandPath(GUICoreUtils.getTreePath(this));
		this.setExpanded(true);
		if(childExpand){
			expandAllTreeNodeChilds(tree);
		}
	}
	
	/**
	 * 展开节点下的子节点，以及子节点的子节点
	 * 
	 */
	private void expandAllTreeNodeChilds(JTree tree) {
		// The caller sets this node's flag first, and children are entered only when flagged, so
		// within these calls the guard never stops anything; unflagged children and children that
		// are not ExpandMutableTreeNode are left untouched, along with their subtrees.
		if (!isExpanded()) {
			return;
		}
		tree.expandPath(GUICoreUtils.getTreePath(this));
		this.setExpanded(true);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			Object obj = getChildAt(i);
			if (obj instanceof ExpandMutableTreeNode) {
				ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode) obj;
				if (tempNode.isExpanded()) {
					tree.expandPath(GUICoreUtils.getTreePath(tempNode));
					tempNode.setExpanded(true);
					tempNode.expandAllTreeNodeChilds(tree);
				}
			}
		}
	}
}
