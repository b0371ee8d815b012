// Stand-in for the outside report engine's class com.fr.cell.CellSelection.
package com.fr.cell;

/** A selected block of cells and, inside it, the block being edited. */
public class CellSelection implements Cloneable {
    private int column;
    private int row;
    private int columnSpan = 1;
    private int rowSpan = 1;
    private int editColumn;
    private int editRow;
    private int editColumnSpan = 1;
    private int editRowSpan = 1;

    public CellSelection() {
    }

    public CellSelection(int column, int row, int columnSpan, int rowSpan) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.editColumn = column;
        this.editRow = row;
        this.editColumnSpan = columnSpan;
        this.editRowSpan = rowSpan;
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

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getEditColumn() {
        return editColumn;
    }

    public void setEditColumn(int editColumn) {
        this.editColumn = editColumn;
    }

    public int getEditRow() {
        return editRow;
    }

    public void setEditRow(int editRow) {
        this.editRow = editRow;
    }

    public int getEditColumnSpan() {
        return editColumnSpan;
    }

    public void setEditColumnSpan(int editColumnSpan) {
        this.editColumnSpan = editColumnSpan;
    }

    public int getEditRowSpan() {
        return editRowSpan;
    }

    public void setEditRowSpan(int editRowSpan) {
        this.editRowSpan = editRowSpan;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
