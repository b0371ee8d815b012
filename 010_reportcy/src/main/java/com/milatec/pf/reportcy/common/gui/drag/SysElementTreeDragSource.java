/*
 * Starts a drag from a JTree that carries the selected node's user object. The constructor
 * registers this object as the tree's drag gesture listener. Each recognized gesture reads the
 * current selection, not the node under the pointer, and passes a TransferableObjTransferable to
 * startDrag, with this adapter as the drag source listener.
 */
package com.milatec.pf.reportcy.common.gui.drag;

import com.milatec.pf.reportcy.common.gui.dnd.TransferableObjTransferable;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 从系统要素树拖出选中节点(根节点除外)的用户对象.
 */
public class SysElementTreeDragSource extends DragSourceAdapter implements DragGestureListener {

	private final JTree tree;

	private final DragSource source = new DragSource();

	public SysElementTreeDragSource(JTree tree, int actions) {
		this.tree = tree;
		source.createDefaultDragGestureRecognizer(tree, actions, this);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		TreePath path = tree.getSelectionPath();
		// A path with a single component is the root itself, so neither the root nor an empty
		// selection starts a drag.
		if (path == null || path.getPathCount() <= 1) {
			return;
		}
		Object node = path.getLastPathComponent();
		// Nodes that are not DefaultMutableTreeNode are dragged as they are.
		Object userObject = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject()
				: node;
		source.startDrag(dge, DragSource.DefaultCopyDrop, new TransferableObjTransferable(userObject), this);
	}
}
