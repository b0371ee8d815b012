/*
 * Wraps one ExpandPlanObj plan node as a tree row whose text is the node's OPERATION value. Its
 * child rows are built on first request as OneRow wrappers of the node's child list, then cached.
 */
package com.milatec.pf.reportcy.common.gui.explain;

import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.util.List;

class OneRow {
	public OneRow() {
	}

	ExpandPlanObj root = null;

	Object[] children;

	public OneRow(ExpandPlanObj root) {
		this.root = root;
	}

	// 在树中显示的字符串
	public String toString() {
		// Needs root set, so a row from the empty constructor must get a root before it is shown.
		return StringEx.sNull(root.getObjectValue("OPERATION"));
	}

	protected Object[] getChildren() {
		// A node whose child list is null leaves children null, so such a leaf returns null on
		// every call.
		if (children != null) {
			return children;
		}
		try {
			List child = root.child;
			if (child != null) {
				int size = child.size();
				children = new OneRow[size];
				for (int i = 0; i < size; i++) {
					ExpandPlanObj one = (ExpandPlanObj) child.get(i);
					children[i] = new OneRow(one);
				}
			}
		} catch (SecurityException se) {
		}
		return children;
	}
}
