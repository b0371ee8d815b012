// Stand-in for the outside report engine's class com.fr.base.ColumnRow.
package com.fr.base;

public class ColumnRow {
    public Object getColumn() { return null; }
    public int getRow() { return 0; }
    public Object toSheetString() { return null; }
}
