/*
 * Default cell hooks that pass reads and writes straight to the table's model at the given
 * indexes, with no conversion from view to model order.
 */
package com.milatec.pf.gl.core.ui.table;

import javax.swing.JTable;

public class DefaultCellMacro implements CellMacro {
    /**
     * Protected constructor: instances come only from this package or from subclasses.
     */
    protected DefaultCellMacro() {
    }

    public Object getValue(JTable table, int rowIndex, int columnIndex) {
        return table.getModel().getValueAt(rowIndex, columnIndex);
    }

    public void setValue(JTable table, Object value, int rowIndex, int columnIndex) {
        table.getModel().setValueAt(value, rowIndex, columnIndex);
    }

}
