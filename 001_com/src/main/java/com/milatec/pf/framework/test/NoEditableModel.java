/*
 * A DefaultTableModel built from given column headers and a row count, whose cells never accept
 * editing from a JTable.
 */
package com.milatec.pf.framework.test;

import javax.swing.table.DefaultTableModel;

class NoEditableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    public boolean isCellEditable(int row, int column) {
		return false;
	}

	public NoEditableModel(Object[] columns, int row) {
		super(columns, row);
	}
}
