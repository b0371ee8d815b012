// Stand-in for the outside report engine's class com.fr.base.ColumnRow.
package com.fr.base;

import com.fr.base.core.BaseCoreUtils;
import java.io.Serializable;

/** A cell position: column and row, both counted from 0. */
public class ColumnRow implements Serializable {
    private int column;
    private int row;

    public ColumnRow() {
    }

    public ColumnRow(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /** The position as a sheet shows it, e.g. B3 for column 1, row 2. */
    public String toSheetString() {
        return BaseCoreUtils.convertIntToABC(column + 1) + (row + 1);
    }

    public boolean equals(Object o) {
        return o instanceof ColumnRow && ((ColumnRow) o).column == column && ((ColumnRow) o).row == row;
    }

    public int hashCode() {
        return column * 31 + row;
    }

    public String toString() {
        return toSheetString();
    }
}
