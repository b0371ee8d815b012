/*
 * Supplies a fixed Swing table model of 4 columns and 10 rows whose cells show their own
 * coordinates, so row 2, column 3 shows "2; 3".
 */
package com.milatec.pf.framework.test;

import javax.swing.table.AbstractTableModel;

class MyTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    public int getColumnCount() {
		return 4;
	}

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "基本情况";
		case 1:
			return "年龄";
		case 2:
			return "性别";
		case 3:
			return "姓名";
		default:
			// Indexes outside 0 to 3 get a null header.
			return null;
		}
	}

	public int getRowCount() {
		return 10;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return "" + rowIndex + "; " + columnIndex;
	}

	/**
	 * Every cell reports editable, but there is no setValueAt override, so edits reach
	 * AbstractTableModel's default, which stores nothing.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}
}
