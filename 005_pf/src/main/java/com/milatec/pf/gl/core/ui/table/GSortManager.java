/*
 * Attaches a mouse listener to a table's header. Each click maps the clicked view column to its
 * model column and asks the BeanTableModel to sort by it, remembering the last column so that a
 * repeat click flips the direction.
 */
package com.milatec.pf.gl.core.ui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * 表头排序：单击表头按该列排序，再次单击同一列时反向
 */
public class GSortManager {

    private final JTable table;

    private int sortColumn = -1;

    private boolean ascending = true;

    public GSortManager(JTable table) {
        this.table = table;
        JTableHeader header = table.getTableHeader();
        if (header != null) {
            header.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    sort(e);
                }
            });
        }
    }

    private void sort(MouseEvent e) {
        int viewColumn = table.getTableHeader().columnAtPoint(e.getPoint());
        // Clicks outside any column, or on a table whose model is not a BeanTableModel, are
        // ignored.
        if (viewColumn < 0 || !(table.getModel() instanceof BeanTableModel)) {
            return;
        }
        int column = table.convertColumnIndexToModel(viewColumn);
        // The first click on a column sorts ascending and another click on it toggles: column 2
        // gives ascending, 2 descending, then 3 ascending.
        ascending = column == sortColumn ? !ascending : true;
        sortColumn = column;
        // Ends an active edit first, so that the editor does not write into a row that has moved.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        ((BeanTableModel) table.getModel()).sortByColumn(column, ascending);
    }
}
