/*
 * Describes a fixed row group: its row count, the index of its last row, a row type code, its row
 * indexes, and a MapList of cells whose count may change. Every one of these has a setter except
 * the row index array.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.util.MapList;

/**
 * 列分组等用于报表控制的固定行属性
 */
public interface IGroupColumnRowType {
    /**
     * 检查道列业务逻辑是不是对应的
     *
     * @return
     */
    public int getEndOfRowIndex();

    /**
     * 检查道列业务逻辑是不是对应的
     *
     * @return
     */
    public int getRowCount();

    public void setEndOfRowIndex(int endOfRowIndex);

    public void setRowCount(int rowCount);

    /**
     * 行从小到大的坐标数组
     *
     * @return
     */
    public int[] getRowIndexArray();

    /**
     * 获取行的类型
     *
     * @return
     */
    public int getRowType();

    public void setRowType(int rowType);


    /**
     * 那些单元格的个数是可改变的
     *
     * @return
     */
    public MapList getCellElementMapList();

    public void setCellElementMapList(MapList cellElementMapList);
}
