/*
 * Pair of hooks that read and write one table cell given the table and indexes, so a cell's get
 * and set logic can be swapped.
 */
package com.milatec.pf.gl.core.ui.table;

import javax.swing.JTable;

public interface CellMacro {

    public void setValue(JTable table, Object value, int rowIndex, int columnIndex);

    public Object getValue(JTable table, int rowIndex, int columnIndex);

}
