/*
 * Sorts a table by a clicked header column. For a TableModelM model it listens to header clicks
 * and reorders the model's row objects itself through showData, so row indexes keep matching
 * getObjectByRow. Any other model just gets Swing's automatic row sorter. Clicking the same column
 * again flips the order, and a new column starts ascending.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.gui.model.TableModelM;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * 点击表头按该列排序, 再点一次反向. TableModelM 的表直接重排其数据(行号与数据保持一致);
 * 其他表用表格的排序器.
 */
public class TableSortManager {

	private final JTable table;

	private int sortColumn = -1;

	private boolean isAscending = true;

	public TableSortManager(JTable table) {
		this.table = table;
		if (!(table.getModel() instanceof TableModelM)) {
			table.setAutoCreateRowSorter(true);
			return;
		}
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = TableSortManager.this.table.columnAtPoint(e.getPoint());
				if (column >= 0) {
					sort(TableSortManager.this.table.convertColumnIndexToModel(column));
				}
			}
		});
	}

	private void sort(final int column) {
		final TableModel model = table.getModel();
		if (!(model instanceof TableModelM)) {
			return;
		}
		// The same column as last time flips the direction, and a new column starts ascending. For
		// example, clicks on columns 2, 2 and 3 give ascending, descending and ascending.
		isAscending = column != sortColumn || !isAscending;
		sortColumn = column;
		TableModelM modelM = (TableModelM) model;
		int rowCount = modelM.getRowCount();
		List rows = new ArrayList(rowCount);
		for (int i = 0; i < rowCount; i++) {
			// Each row pairs its cell value with its row object, so the objects can be reordered
			// by the value.
			rows.add(new Object[] { modelM.getValueAt(i, column), modelM.getObjectByRow(i) });
		}
		// Collections.sort is stable, so rows with equal values keep their relative order in
		// either direction.
		Collections.sort(rows, new Comparator() {
			public int compare(Object o1, Object o2) {
				int result = compareValues(((Object[]) o1)[0], ((Object[]) o2)[0]);
				return isAscending ? result : -result;
			}
		});
		List data = new ArrayList(rowCount);
		for (int i = 0; i < rowCount; i++) {
			data.add(((Object[]) rows.get(i))[1]);
		}
		modelM.showData(data);
	}

	private static int compareValues(Object v1, Object v2) {
		if (v1 == null || v2 == null) {
			// Nulls sort before any value, and two nulls are equal.
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		// compareTo is used only when v2 is of v1's class. Mixed types fall back to their text, so
		// 10 and "9" compare as "10" before "9".
		if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
			return ((Comparable) v1).compareTo(v2);
		}
		return v1.toString().compareTo(v2.toString());
	}
}
