/*
 * Occupancy grid for placing components. Each cell records only whether a component has taken it,
 * and row and column counts start at 1. Subclasses supply the column width and row height.
 */
package com.milatec.pf.control;

import java.util.HashMap;
import java.util.Map;

/**
 * 单元格表：rows 行 columns 列，每个单元格记下是否已被组件占用
 */
public abstract class Table {

    protected int rows = 1;

    protected int columns = 1;

    /**
     * Keyed by the string "row,column", for example "2,3". A cell is created on first lookup, so
     * any coordinate can be asked for, including ones past rows or columns.
     */
    private Map cells = new HashMap();

    public Table() {
    }

    /**
     * 第 row 行第 column 列的单元格（都从0开始）
     */
    public Cell getCellAt(int row, int column) {
        String key = row + "," + column;
        Cell cell = (Cell) cells.get(key);
        if (cell == null) {
            cell = new Cell();
            cells.put(key, cell);
        }
        return cell;
    }

    public abstract int getColumnWidth();

    public abstract int getRowHeight();

    /**
     * 单元格
     */
    public static class Cell {
        private boolean arranged = false;

        public boolean isArranged() {
            return arranged;
        }

        public void setArranged(boolean arranged) {
            this.arranged = arranged;
        }
    }
}
