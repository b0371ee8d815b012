/*
 * A JTable whose tree column draws a JTree, one row slice per cell. TreeTableModelAdapter exposes
 * the tree's visible rows as table rows, so expanding or collapsing changes the row count, and the
 * expansion listener then reloads the table. The tree and the table share one selection model.
 * TreeTableCellRenderer paints the tree shifted to the requested row, and TreeTableCellEditor
 * forwards mouse events to the tree so that clicks expand and collapse nodes. refresh swaps the
 * model in both the tree and the adapter together.
 */
package com.milatec.pf.reportcy.common.gui.treetable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * 树表: 第一列(类型为 TreeTableModel 的列)是一棵树, 其余各列显示树节点的值.
 */
public class JTreeTable extends JTable {
	private static final long serialVersionUID = 1L;

	private final TreeTableCellRenderer tree;

	private final TreeTableModelAdapter adapter;

	public JTreeTable(TreeTableModel treeTableModel) {
		// The tree is created first because the adapter reads the tree's rows for every table row.
		tree = new TreeTableCellRenderer(treeTableModel);
		adapter = new TreeTableModelAdapter(treeTableModel);
		super.setModel(adapter);

		// 表格和树共用行的选择
		final SharedSelectionModel selectionModel = new SharedSelectionModel();
		tree.setSelectionModel(selectionModel);
		// The table uses the tree selection model's internal list selection, so selecting a tree
		// path also marks the matching table row.
		setSelectionModel(selectionModel.getListSelectionModel());
		selectionModel.getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = getSelectedRow();
				// Skipping rows whose path is already selected stops the echo when a tree
				// selection change writes back into the list selection; the bounds check covers
				// rows the tree no longer has.
				if (row >= 0 && row < tree.getRowCount() && !selectionModel.isPathSelected(tree.getPathForRow(row))) {
					tree.setSelectionRow(row);
				}
			}
		});
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				// Expanding or collapsing adds or removes visible rows, so the whole table
				// reloads.
				adapter.fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				adapter.fireTableDataChanged();
			}
		});

		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		// This goes through the override below, so the tree gets the same 18-pixel rows.
		setRowHeight(18);
		applyColumnWidths(treeTableModel);
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * 换用新的模型(或模型的根已改变)后刷新树和表格.
	 */
	public void refresh(TreeTableModel treeTableModel) {
		tree.setModel(treeTableModel);
		// The adapter's structure change rebuilds the table columns, so the widths are applied
		// afterwards.
		adapter.setTreeTableModel(treeTableModel);
		applyColumnWidths(treeTableModel);
	}

	private void applyColumnWidths(TreeTableModel model) {
		// Stops at the smaller of the table's and the model's column counts.
		for (int i = 0; i < getColumnModel().getColumnCount() && i < model.getColumnCount(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
		}
	}

	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// The tree's row height must match the table's, because the renderer shifts by the tree's
		// row height to reach a row; tree is null until the constructor assigns it, so earlier
		// calls skip this sync.
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(rowHeight);
		}
	}

	/**
	 * 树的选择模型, 其行选择模型也用作表格的选择模型.
	 */
	private static class SharedSelectionModel extends DefaultTreeSelectionModel {
		private static final long serialVersionUID = 1L;

		SharedSelectionModel() {
			// Single selection keeps one table row matched to one tree path.
			setSelectionMode(SINGLE_TREE_SELECTION);
		}

		ListSelectionModel getListSelectionModel() {
			// listSelectionModel is the protected field that DefaultTreeSelectionModel keeps in
			// step with the selected rows.
			return listSelectionModel;
		}
	}

	/**
	 * 表格的模型: 行是树中可见的节点.
	 */
	private class TreeTableModelAdapter extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		private TreeTableModel treeTableModel;

		TreeTableModelAdapter(TreeTableModel treeTableModel) {
			this.treeTableModel = treeTableModel;
		}

		void setTreeTableModel(TreeTableModel treeTableModel) {
			this.treeTableModel = treeTableModel;
			fireTableStructureChanged();
		}

		public int getColumnCount() {
			return treeTableModel.getColumnCount();
		}

		public String getColumnName(int column) {
			return treeTableModel.getColumnName(column);
		}

		public Class getColumnClass(int column) {
			return treeTableModel.getColumnClass(column);
		}

		public int getRowCount() {
			// Rows are the tree's currently visible rows, so children of collapsed nodes have no
			// row.
			return tree.getRowCount();
		}

		private Object nodeForRow(int row) {
			TreePath path = tree.getPathForRow(row);
			// A row with no path yields null, and the value, edit and set methods then do nothing.
			return path == null ? null : path.getLastPathComponent();
		}

		public Object getValueAt(int row, int column) {
			Object node = nodeForRow(row);
			return node == null ? null : treeTableModel.getValueAt(node, column);
		}

		public boolean isCellEditable(int row, int column) {
			Object node = nodeForRow(row);
			return node != null && treeTableModel.isCellEditable(node, column);
		}

		public void setValueAt(Object value, int row, int column) {
			Object node = nodeForRow(row);
			if (node != null) {
				treeTableModel.setValueAt(value, node, column);
			}
		}
	}

	/**
	 * 画在树列中的树: 每次画出其中的一行.
	 */
	private class TreeTableCellRenderer extends JTree implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		private int visibleRow;

		TreeTableCellRenderer(TreeTableModel model) {
			super(model);
			setRootVisible(false);
			setShowsRootHandles(true);
		}

		public void setBounds(int x, int y, int w, int h) {
			// The tree always spans the full table height from y 0, so every row is laid out and
			// paint can draw any one of them.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			// Shifts the drawing up so the chosen row lands in the cell; for example, row 3 at
			// height 18 draws from y -54.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Dimension getPreferredSize() {
			// The preferred height is one row, so the cell asks for no more space than that.
			return new Dimension(super.getPreferredSize().width, getRowHeight());
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// The row is remembered for the paint call that the table makes next.
			visibleRow = row;
			return this;
		}
	}

	/**
	 * 树列的编辑器: 把鼠标事件交给树(展开, 收起), 自己不编辑.
	 */
	private class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		private static final long serialVersionUID = 1L;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			return tree;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				// Searches for the tree column from the right and uses the first match.
				for (int i = getColumnCount() - 1; i >= 0; i--) {
					if (getColumnClass(i) == TreeTableModel.class) {
						// Only x is shifted into the tree's space; y stays as it is, because the
						// tree is positioned from the table's top.
						MouseEvent newEvent = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
								me.getX() - getCellRect(0, i, true).x, me.getY(), me.getClickCount(),
								me.isPopupTrigger());
						tree.dispatchEvent(newEvent);
						break;
					}
				}
			}
			// Returning false means no editor is installed; the tree has already handled the
			// click.
			return false;
		}
	}

}
