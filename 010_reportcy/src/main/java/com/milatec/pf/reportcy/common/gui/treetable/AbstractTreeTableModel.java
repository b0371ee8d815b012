/*
 * A base tree-table model that holds the root and a listener list. Subclasses supply the children,
 * column count, names and values. The base derives isLeaf and getIndexOfChild from getChildCount
 * and getChild, makes only the tree column editable, and gives every column a width of 75, which
 * JTreeTable applies. It fires a structure change when the root is replaced.
 */
package com.milatec.pf.reportcy.common.gui.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * 树表模型的基类: 保存根节点和监听者; 子类提供子节点和各列的值.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

	protected Object root;

	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel(Object root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	/**
	 * 换根节点并通知树结构改变.
	 */
	public void setRoot(Object root) {
		this.root = root;
		fireTreeStructureChanged(this, new Object[] { root }, null, null);
	}

	public boolean isLeaf(Object node) {
		// A node is a leaf exactly when the subclass reports no children.
		return getChildCount(node) == 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		// A linear scan using equals; it returns -1 when child is not under parent.
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i).equals(child)) {
				return i;
			}
		}
		return -1;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		// Listeners are notified from the last added to the first.
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].treeStructureChanged(e);
		}
	}

	public Class getColumnClass(int column) {
		return Object.class;
	}

	/**
	 * 树所在的列可以编辑(以便展开和收起), 其他列不可编辑.
	 */
	public boolean isCellEditable(Object node, int column) {
		// The default getColumnClass returns Object for every column, so no cell is editable until
		// a subclass returns TreeTableModel.class for its tree column.
		return getColumnClass(column) == TreeTableModel.class;
	}

	public void setValueAt(Object aValue, Object node, int column) {
	}

	public int getColumnWidth(int column) {
		return 75;
	}
}
