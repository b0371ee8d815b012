/*
 * Shows a MyTableModel's rows in sorted order without moving them: indexes maps each view row to a
 * model row, and reads, edits and editability checks all go through that map. The sorter listens
 * to the model; a change in row count rebuilds the identity map and drops the sort, and other
 * changes pass on as a refresh of all rows. Header clicks become sortByColumn calls once
 * addMouseListenerToHeaderInTable has been called.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Sorted view of a MyTableModel: view row i shows model row indexes[i]. A click on a column
 * header sorts by that column, ascending, and a second click on the same column reverses it.
 * After the model's rows change, reallocateIndexes restores the model's own order.
 */
class TableSorter extends AbstractTableModel implements TableModelListener {

	private MyTableModel model;

	private Integer[] indexes = new Integer[0];

	private int sortColumn = -1;

	private boolean ascending = true;

	public TableSorter(MyTableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		reallocateIndexes();
	}

	public void reallocateIndexes() {
		indexes = new Integer[model.getRowCount()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = new Integer(i);
		}
		sortColumn = -1;
		fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e) {
		if (model.getRowCount() != indexes.length) {
			reallocateIndexes();
		} else {
			// Same row count keeps the current order, even if changed values no longer fit it.
			fireTableChanged(new TableModelEvent(this, 0, Integer.MAX_VALUE, e.getColumn()));
		}
	}

	public void sortByColumn(final int column) {
		// Example: clicking column 2 twice sorts it ascending, then descending; clicking column 3
		// next starts ascending again.
		ascending = column == sortColumn ? !ascending : true;
		sortColumn = column;
		Arrays.sort(indexes, new Comparator() {
			public int compare(Object a, Object b) {
				int result = compareValues(model.getValueAt(((Integer) a).intValue(), column),
						model.getValueAt(((Integer) b).intValue(), column));
				return ascending ? result : -result;
			}
		});
		fireTableDataChanged();
	}

	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			// Nulls sort before any value and two nulls are equal.
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		// Values of different classes, or values that are not Comparable, are compared as text, so
		// the number 10 sorts before the string "9".
		return a.toString().compareTo(b.toString());
	}

	public void addMouseListenerToHeaderInTable(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				if (e.getClickCount() == 1 && viewColumn != -1) {
					// The model index keeps the sort on the right column after the user drags
					// columns around.
					sortByColumn(table.convertColumnIndexToModel(viewColumn));
				}
			}
		});
	}

	public int getRowCount() {
		return indexes.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(indexes[row].intValue(), column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(indexes[row].intValue(), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, indexes[row].intValue(), column);
	}
}
