// Stand-in for the outside report engine's class com.fr.base.ColumnRow.
package com.fr.base;

public class ColumnRow {
    private Object column;
    private int row;

    public Object getColumn() { return column; }
    public int getRow() { return row; }
    public void setColumn(int v) { column = v; }
    public void setRow(int v) { row = v; }
    public Object toSheetString() { return null; }
}
