/*
 * Extends Swing's TreeNode with setters and getters for a node's value, display name, leaf flag,
 * parent and child list, so nodes can be built and edited in place.
 */
package com.milatec.pf.reportcy.design.summary.iface;

import java.util.List;

import javax.swing.tree.TreeNode;

public interface TreeNodeInfo extends TreeNode{
	void setValue(Object value);

	void setDispName(String dispName);

	void setIsLeaf(boolean isLeaf);

	void setParent(TreeNode parent);

	void setSonList(List sonList);

	Object getValue();

	String getDispName();

	boolean isLeaf();

	TreeNode getParent();

	List getSonList();

}
