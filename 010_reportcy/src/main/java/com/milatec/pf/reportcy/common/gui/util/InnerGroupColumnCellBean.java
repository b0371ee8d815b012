/*
 * Holds one row's cells together with that row's index and height; InnerGroupColumnBean gathers
 * these as its per-row entries.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.fr.report.CellElement;

class InnerGroupColumnCellBean {

    int rowIndex;

    CellElement[] cellElelentArray;

    public CellElement[] getCellElelentArray() {
        return cellElelentArray;
    }

    /**
     * Keeps the given array itself, so later changes to it show through the getter.
     */
    public void setCellElelentArray(CellElement[] cellElelentArray) {
        this.cellElelentArray = cellElelentArray;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public double getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(double rowHeight) {
        this.rowHeight = rowHeight;
    }

    double rowHeight;

}
