package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * 扩展jtable，添加自己表格头的类
 *
 */

public class STable extends JTable {

    private int selectColumn = -1;

    public void setSelectColumn(int colnum) {
        this.selectColumn = colnum;
    }

    public int getSelectColumn() {
        return selectColumn;
    }

    /**
     * Every selection change also starts editing the cell. When the model refuses editing, there
     * is no editor component and focus is left unchanged.
     */
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // Call the jtable to do the default handling. This selects the
        // appropriate rows and columns.
        super.changeSelection(rowIndex, columnIndex, toggle, extend);

        // Enable the edit mode on the selected cell.
        super.editCellAt(rowIndex, columnIndex);

        // Now get a refernce to the cell editor component and request
        // focus to this editor.
        Component aComp = getEditorComponent();
        if (aComp != null) {
            aComp.requestFocus();
        }
    }

    /**
     * Replaces the plain header so column groups can be drawn.
     */
    protected JTableHeader createDefaultTableHeader() {
        return new GroupableTableHeader(columnModel);
    }

    /**
     * The model must be an STableModel, or the cast fails.
     */
    public int[] findLastCell(int row, int column, boolean isShiftDown) {
        return ((STableModel) getModel()).findNextCell(row, column, isShiftDown);
    }

}
