/*
 * Grid layout manager. place walks the visible components in order, finds each one the first free
 * block of cells on a StaticColumnTable, and marks those cells as taken. rowHeights gives every
 * row the fixed row height, raised where a flexible component or a nested FPanel needs more.
 * layoutContainer then shares leftover height among the flexible rows and turns column and row
 * positions into pixel bounds. No state is kept between calls, so each layout or size query
 * recomputes the placement.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表格式布局：容器分为固定列数，组件按加入顺序从左到右、从上到下排放，每个组件按其
 * TableConstraints 占若干行若干列。每行取固定的行高；占有可伸缩组件的行平分剩余的高度。
 * 列宽固定（setColumnWidth）或平分容器宽度。不可见的组件不占位置。
 */
public class RowPreferedLayout implements LayoutManager2 {

    private int columns;

    private int columnGap = 8;

    private int rowGap = 4;

    private int rowHeight = 22;

    /** 0 表示列宽随容器宽度平分 */
    private int columnWidth = 0;

    /**
     * Holds only TableConstraints values. Components without an entry are placed as 1 row by 1
     * column.
     */
    private Map constraints = new HashMap();

    public RowPreferedLayout(int columns) {
        // A column count below 1 becomes 1.
        this.columns = columns < 1 ? 1 : columns;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
    }

    public void setRowGap(int rowGap) {
        this.rowGap = rowGap;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint instanceof TableConstraints)
            constraints.put(comp, constraint);
    }

    /**
     * Components added by name get no constraints, so they take the 1x1 default.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private TableConstraints constraintOf(Component comp) {
        TableConstraints tc = (TableConstraints) constraints.get(comp);
        // The default is a new object on each call and is never stored in the map.
        return tc == null ? new TableConstraints(1, 1) : tc;
    }

    /**
     * 在 StaticColumnTable 上为每个可见组件找位置，得到 {组件, {起始行, 起始列, 行数, 列数}}，
     * 最后一项是所占的总行数
     */
    private List place(Container parent) {
        StaticColumnTable table = new StaticColumnTable(columns, this);
        List placed = new ArrayList();
        int row = 0, col = 0;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component comp = parent.getComponent(i);
            if (!comp.isVisible())
                continue;
            TableConstraints tc = constraintOf(comp);
            // Spans are kept between 1 and the column count; a request for 10 columns in a
            // 4-column grid takes 4.
            int rows = Math.max(1, tc.rows);
            int cols = Math.min(Math.max(1, tc.cols), columns);
            while (true) {
                // Retries until the block at (row, col) is free. A non-negative answer that is
                // blocked moves one column to the right; a negative answer moves to column 0 of
                // the next row.
                col = table.getEnabledColumnInRow(row, col, cols);
                if (col >= 0 && free(table, row, col, rows, cols))
                    break;
                if (col >= 0) {
                    col++;
                } else {
                    col = 0;
                    row++;
                }
            }
            // The table is grown until it covers every row the block spans, so its final row count
            // includes tall components near the bottom.
            while (table.rows < row + rows)
                table.addRow();
            for (int r = row; r < row + rows; r++)
                for (int c = col; c < col + cols; c++)
                    table.getCellAt(r, c).setArranged(true);
            placed.add(new Object[] { comp, new int[] { row, col, rows, cols } });
            // The next search starts just after this block, wrapping to the next row once the
            // column count is reached.
            col += cols;
            if (col >= columns) {
                col = 0;
                row++;
            }
        }
        // The row count rides as the last list entry; every reader loops to size() - 1 and reads
        // this entry apart.
        placed.add(new Integer(table.rows));
        return placed;
    }

    /**
     * Looking up cells beyond the table's rows is fine because getCellAt creates missing cells as
     * unoccupied.
     */
    private boolean free(Table table, int row, int col, int rows, int cols) {
        for (int r = row; r < row + rows; r++)
            for (int c = col; c < col + cols; c++)
                if (table.getCellAt(r, c).isArranged())
                    return false;
        return true;
    }

    /**
     * 每行的高度：行高，或可伸缩组件所需的高度（取大者）
     */
    private int[] rowHeights(List placed, int rowCount, boolean[] stretch) {
        int[] heights = new int[rowCount];
        for (int r = 0; r < rowCount; r++)
            heights[r] = rowHeight;
        // The last list entry is the row count, not a component, so it is skipped.
        for (int i = 0; i < placed.size() - 1; i++) {
            Object[] p = (Object[]) placed.get(i);
            Component comp = (Component) p[0];
            int[] pos = (int[]) p[1];
            boolean readjustable = constraintOf(comp).heightReadjustable;
            // 可伸缩组件、只占一行的嵌套面板（如未给行数的卡片）或定了首选大小的嵌套面板（如首页的各区）
            // 所占的行至少取其所需的高度
            if (readjustable || (comp instanceof FPanel && (pos[2] == 1 || comp.isPreferredSizeSet()))) {
                // The preferred height less the inner gaps, split over the spanned rows. For
                // example 100 pixels over 2 rows with a gap of 4 gives (100-4)/2 = 48 per row.
                int need = (comp.getPreferredSize().height - (pos[2] - 1) * rowGap) / pos[2];
                for (int r = pos[0]; r < pos[0] + pos[2]; r++) {
                    // Only flexible components mark their rows as stretchable; nested panels raise
                    // the height without marking.
                    stretch[r] |= readjustable;
                    heights[r] = Math.max(heights[r], need);
                }
            }
        }
        return heights;
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            List placed = place(parent);
            int rowCount = ((Integer) placed.get(placed.size() - 1)).intValue();
            boolean[] stretch = new boolean[rowCount];
            int[] heights = rowHeights(placed, rowCount, stretch);
            int stretchCount = 0;
            // What is left once insets, the gaps between rows and every row height are taken away.
            // It may be negative.
            int extra = parent.getHeight() - insets.top - insets.bottom
                    - Math.max(0, rowCount - 1) * rowGap;
            for (int r = 0; r < rowCount; r++) {
                extra -= heights[r];
                if (stretch[r])
                    stretchCount++;
            }
            // Each stretchable row gets an equal integer share, so a remainder of up to
            // stretchCount-1 pixels is left unused. For example, with 174 left and 2 stretchable
            // rows, each grows by 87.
            if (stretchCount > 0 && extra > 0) {
                for (int r = 0; r < rowCount; r++)
                    if (stretch[r])
                        heights[r] += extra / stretchCount;
            } else if (stretchCount > 0 && extra < 0) {
                // 空间不足时可伸缩的行让出高度(不低于行高)，使其后的行仍在容器内
                for (int r = 0; r < rowCount; r++)
                    if (stretch[r])
                        heights[r] = Math.max(rowHeight, heights[r] + (extra - stretchCount + 1) / stretchCount);
            }
            int[] tops = new int[rowCount + 1];
            tops[0] = insets.top;
            // tops[r+1] includes the gap after row r, so a block spanning rows a to b ends at
            // tops[b+1] - rowGap.
            for (int r = 0; r < rowCount; r++)
                tops[r + 1] = tops[r] + heights[r] + rowGap;

            // 每列所占的宽度（含列间距）；列很多时（如60列）不取整，免得列宽为0
            double pitch = columnWidth + columnGap;
            if (columnWidth <= 0) {
                int availWidth = parent.getWidth() - insets.left - insets.right;
                // The gap is added before dividing so that the last column ends flush with the
                // right inset. With width 400, gap 8 and 4 columns, pitch is 102: column 1
                // spanning 2 gets x 102 and width 306-8-102 = 196, and column 3 ends at 400.
                pitch = Math.max(0, (double) (availWidth + columnGap) / columns);
            }
            for (int i = 0; i < placed.size() - 1; i++) {
                Object[] p = (Object[]) placed.get(i);
                Component comp = (Component) p[0];
                int[] pos = (int[]) p[1];
                int x = insets.left + (int) Math.round(pos[1] * pitch);
                int w = insets.left + (int) Math.round((pos[1] + pos[3]) * pitch) - columnGap - x;
                // A component whose width is fixed keeps at most its preferred width and stays
                // left-aligned in its cells.
                if (!constraintOf(comp).widthReadjustable)
                    w = Math.min(w, comp.getPreferredSize().width);
                int y = tops[pos[0]];
                int h = tops[pos[0] + pos[2]] - rowGap - y;
                comp.setBounds(x, y, w, h);
            }
        }
    }

    /**
     * Sums the row heights and gaps without any stretching. Width comes from the fixed pitch or,
     * when columns share the width, from the widest preferred width per spanned column. For
     * example, a component 200 pixels wide spanning 2 columns with a gap of 8 gives pitch
     * (200+8)/2 = 104, and 4 columns give 416-8 = 408.
     */
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            List placed = place(parent);
            int rowCount = ((Integer) placed.get(placed.size() - 1)).intValue();
            int[] heights = rowHeights(placed, rowCount, new boolean[rowCount]);
            int height = Math.max(0, rowCount - 1) * rowGap;
            for (int r = 0; r < rowCount; r++)
                height += heights[r];
            double pitch = columnWidth <= 0 ? 0 : columnWidth + columnGap;
            if (columnWidth <= 0) {
                for (int i = 0; i < placed.size() - 1; i++) {
                    Object[] p = (Object[]) placed.get(i);
                    int[] pos = (int[]) p[1];
                    int w = ((Component) p[0]).getPreferredSize().width;
                    pitch = Math.max(pitch, (double) (w + columnGap) / pos[3]);
                }
            }
            int width = Math.max(0, (int) Math.ceil(columns * pitch) - columnGap);
            return new Dimension(width + insets.left + insets.right, height + insets.top
                    + insets.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        // The minimum is the same as the preferred size, so this layout never asks to be smaller.
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
