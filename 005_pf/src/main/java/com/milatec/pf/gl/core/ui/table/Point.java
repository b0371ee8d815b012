/*
 * Immutable pair of row x and column y in a table, with getters only.
 */
package com.milatec.pf.gl.core.ui.table;

/**
 * 表格中的一个位置(行 x，列 y)，坐标为整数
 */
public class Point {

    private final int x;

    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
