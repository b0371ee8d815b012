/*
 * Exposes a grid for export as three iterators: cell grids, column widths as doubles and row
 * heights as doubles.
 */
package com.milatec.pf.reportcy.common.ifun.io;

public abstract interface IExportGridAble {
    public abstract ICellGridIterator getCellGridIterator();

    public abstract IDoubleIterator getColumnWidthIterator();

    public abstract IDoubleIterator getRowHeightIterator();
}
