/*
 * Collects what is known about one column: its name, its old and new index, a header flag fixed at
 * construction, its row heights, and the cells of its rows. The cells are InnerGroupColumnCellBean
 * entries appended one at a time.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.ArrayUtils;

class InnerGroupColumnBean {

    /**
     * 设置isHeader的值
     */
    public InnerGroupColumnBean(boolean isHeader) {
        this.isHeader = isHeader;
    }

    /**
     * The true initializer is always overwritten by the only constructor, and no setter exists, so
     * the flag is fixed at construction.
     */
    protected boolean isHeader = true;

    protected double[] rowHeight = null;

    /**
     * Null until the first add, so getCellArrays returns null, not an empty array, for a bean with
     * no cells.
     */
    private InnerGroupColumnCellBean[] innerGroupColumnCellBeanArray = null;

    public InnerGroupColumnCellBean[] getCellArrays() {
        return innerGroupColumnCellBeanArray;
    }

    public void addInnerGroupColumnCellBean(
            InnerGroupColumnCellBean innerGroupColumnCellBean) {
        innerGroupColumnCellBeanArray = (InnerGroupColumnCellBean[]) ArrayUtils
                .add(innerGroupColumnCellBeanArray, innerGroupColumnCellBean);
    }

    public String getColumnName() {
        return columnName;
    }

    protected String columnName;

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getNewColumnIndex() {
        return newColumnIndex;
    }

    public void setNewColumnIndex(int newColumnIndex) {
        this.newColumnIndex = newColumnIndex;
    }

    public int getOldColumnIndex() {
        return oldColumnIndex;
    }

    public void setOldColumnIndex(int oldColumnIndex) {
        this.oldColumnIndex = oldColumnIndex;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public double[] getRowHeight() {
        return rowHeight;
    }

    /**
     * Stores the caller's array itself; neither this setter nor getRowHeight copies it.
     */
    public void setRowHeight(double[] rowHeight) {
        this.rowHeight = rowHeight;
    }

    protected int oldColumnIndex;

    protected int newColumnIndex;

}
