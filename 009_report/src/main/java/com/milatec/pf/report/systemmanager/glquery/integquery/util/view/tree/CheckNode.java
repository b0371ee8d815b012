/*
 * Tree node with a checked flag; in the default mode, setting the flag spreads it to every
 * descendant, and in the other mode it stays on this node.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 带选择标记的树节点。DIG_IN_SELECTION（缺省）方式下选中或取消一个节点时其下所有节点随之选中或取消，
 * SINGLE_SELECTION 方式下只改变本节点.
 */
public class CheckNode extends DefaultMutableTreeNode {

	public static final int SINGLE_SELECTION = 0;

	public static final int DIG_IN_SELECTION = 4;

	private int selectionMode = DIG_IN_SELECTION;

	private boolean isSelected = false;

	public CheckNode(Object userObject) {
		super(userObject);
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(int mode) {
		selectionMode = mode;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		// children stays null until a child is added, so a leaf stops here; each child is cast, so
		// all children must be CheckNode.
		if (selectionMode == DIG_IN_SELECTION && children != null) {
			Enumeration e = children();
			while (e.hasMoreElements()) {
				((CheckNode) e.nextElement()).setSelected(isSelected);
			}
		}
	}
}
