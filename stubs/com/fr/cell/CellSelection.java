// Stand-in for the outside report engine's class com.fr.cell.CellSelection.
package com.fr.cell;

public class CellSelection {
    private int column;
    private int editColumn;
    private int editRow;
    private int row;

    public CellSelection() {}
    public CellSelection(int a0, int a1, int a2, int a3) {}
    public int getColumn() { return column; }
    public int getColumnSpan() { return 0; }
    public int getEditColumn() { return editColumn; }
    public int getEditRow() { return editRow; }
    public int getRow() { return row; }
    public int getRowSpan() { return 0; }
    public void setColumn(int v) { column = v; }
    public void setEditColumn(int v) { editColumn = v; }
    public void setEditColumnSpan(int a0) {}
    public void setEditRow(int v) { editRow = v; }
    public void setEditRowSpan(int a0) {}
    public void setRow(int v) { row = v; }
}
