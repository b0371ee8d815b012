/*
 * Placement settings for one component in RowPreferedLayout: its row and column span, and whether
 * it may grow vertically (default no) or horizontally (default yes). The layout reads the fields
 * directly and raises spans below 1 to 1.
 */
package com.milatec.pf.control;

/**
 * RowPreferedLayout 中一个组件的位置约束：占几行几列，高度、宽度是否随容器伸缩
 */
public class TableConstraints {

    int rows;

    int cols;

    boolean heightReadjustable = false;

    /**
     * When false, the layout caps the component's width at its preferred width instead of filling
     * the spanned columns.
     */
    boolean widthReadjustable = true;

    public TableConstraints(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    public TableConstraints(int rows, int cols, boolean heightReadjustable) {
        this(rows, cols);
        this.heightReadjustable = heightReadjustable;
    }

    public TableConstraints(int rows, int cols, boolean heightReadjustable,
            boolean widthReadjustable) {
        this(rows, cols, heightReadjustable);
        this.widthReadjustable = widthReadjustable;
    }
}
