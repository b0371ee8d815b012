/*
 * A JTree over a supplied model of data source relations, with one query that collects the user
 * objects of the relation leaves.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 数据源关联树: 根下是数据源对节点, 其下是字段对应的叶节点.
 */
public class MyTree extends JTree {
	private static final long serialVersionUID = 1L;

	public MyTree(DefaultTreeModel model) {
		super(model);
	}

	/**
	 * 字段对应(第二层的叶节点)的用户对象, 自上而下.
	 */
	public List getIsLeafNode() {
		List list = new ArrayList();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		// depthFirstEnumeration is post-order, so children come before their parent, but leaves at
		// one level still come out top to bottom.
		for (Enumeration en = root.depthFirstEnumeration(); en.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
			// Level 2 means a grandchild of the root. A pair node with no children is a leaf at
			// level 1 and is skipped.
			if (node.isLeaf() && node.getLevel() == 2) {
				list.add(node.getUserObject());
			}
		}
		return list;
	}
}
