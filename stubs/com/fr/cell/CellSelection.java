// Stand-in for the outside report engine's class com.fr.cell.CellSelection.
package com.fr.cell;

public class CellSelection {
    private int column;
    private int editColumn;

    public CellSelection() {}
    public CellSelection(int a0, int a1, int a2, int a3) {}
    public int getColumn() { return column; }
    public int getColumnSpan() { return 0; }
    public int getEditColumn() { return editColumn; }
    public int getEditRow() { return 0; }
    public int getRow() { return 0; }
    public int getRowSpan() { return 0; }
    public void setColumn(int v) { column = v; }
    public void setEditColumn(int v) { editColumn = v; }
}
