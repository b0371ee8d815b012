/*
 * Builds a single-selection check tree with a root and one child and lays it out. It then clicks
 * the root row by calling every mouse listener directly and expects only the root to be checked.
 */
package com.milatec.pf.gl.core.ui.tree;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import junit.framework.TestCase;

/**
 * 单选勾选树: 树只选一个节点, 勾选一个节点不带动其下级。
 */
public class GTreeTest extends TestCase {

	public void testSingleSelectionCheckTreeChecksOneNode() {
		GTree tree = GTree.createSingleSelectionCheckTree();
		GCheckTreeNode root = new GCheckTreeNode("root");
		GCheckTreeNode child = new GCheckTreeNode("child");
		root.add(child);
		tree.setModel(new DefaultTreeModel(root));
		tree.setSize(200, 200);
		tree.doLayout();
		assertEquals(TreeSelectionModel.SINGLE_TREE_SELECTION, tree.getSelectionModel().getSelectionMode());
		java.awt.Rectangle r = tree.getRowBounds(0);
		MouseListener[] listeners = tree.getMouseListeners();
		// A single click one pixel inside the root row's bounds. It is passed straight to each
		// listener, so it is handled at once instead of through the event queue.
		MouseEvent click = new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 1, false);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].mouseClicked(click);
		}
		assertTrue(root.isSelected());
		assertFalse(child.isSelected());
	}
}
