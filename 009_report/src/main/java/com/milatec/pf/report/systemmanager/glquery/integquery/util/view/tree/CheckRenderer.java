/*
 * Draws each tree row as a check box whose tick shows the CheckNode flag and whose colours follow
 * the tree selection colours of the look and feel.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * 树的节点由复选框显示，勾选状态即 CheckNode 的选择标记.
 */
public class CheckRenderer implements TreeCellRenderer {

	/**
	 * One box serves every row, so each call resets its text, tick, enabled state and colours.
	 */
	protected JCheckBox box = new JCheckBox();

	public CheckRenderer() {
		box.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Opaque, or the background set for each row would not be painted.
		box.setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		box.setText(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus));
		box.setSelected(value instanceof CheckNode && ((CheckNode) value).isSelected());
		box.setEnabled(tree.isEnabled());
		if (sel) {
			box.setBackground(UIManager.getColor("Tree.selectionBackground"));
			box.setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			box.setBackground(Color.white);
			box.setForeground(UIManager.getColor("Tree.textForeground"));
		}
		return box;
	}
}
