// Stand-in for the outside report engine's class com.fr.base.ColumnRow.
package com.fr.base;

public class ColumnRow {
    private int column;
    private int row;

    public int getColumn() { return column; }
    public int getRow() { return row; }
    public void setColumn(int v) { column = v; }
    public void setRow(int v) { row = v; }
    public String toSheetString() { return null; }
}
