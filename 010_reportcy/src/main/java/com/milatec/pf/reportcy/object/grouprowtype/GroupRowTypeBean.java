/*
 * Base row-type bean. It places a block of report rows by the end index and the row count, and can
 * hold a MapList cell layout. getRowIndexArray turns the end index and count into the actual row
 * indices, so both must be set before it is called.
 */
package com.milatec.pf.reportcy.object.grouprowtype;

import com.milatec.pf.reportcy.common.ifun.IGroupColumnRowType;
import com.milatec.pf.reportcy.common.util.MapList;
import com.fr.base.core.list.IntList;

/**
 *
 * 定义行的类型的基类
 */
public class GroupRowTypeBean implements IGroupColumnRowType {
    
    /**
     * 行的类型
     */
    protected int rowType = 2;
    
    /**
     * 表示该类型的行在报表中的最后一行的行索引值。即大于等于headRowCount，从0开始。
     * 从表头的结束行算起，不用算合计行
     */
    protected int endOfRowIndex = 0;
    
    /**
     * 该类型的行占的行数（不包括该行的数据行，例如分行的行分组行数）。
     * 表示从endOfRowIndex为起点，前面rowCount行，为该类型行。
     */
    protected int rowCount = 0;

	/**
	 * 单元格在映射表中的布局
	 */
	protected MapList cellElementMapList;
    
    /**
     * 获取该类型的行在报表中的最后一行的行索引值
     * 
     * @return
     */
    public int getEndOfRowIndex() {
        return endOfRowIndex;
    }
    
    
    /**
     * 设置该类型的行在报表中的最后一行的行索引值
     * 
     * @param allOfRowCount
     */
    public void setEndOfRowIndex(int allOfRowCount) {
        this.endOfRowIndex = allOfRowCount;
    }
    
    /**
     * 获取该类型的行占的行数
     * 
     * @return
     */
    public int getRowCount() {
        return rowCount;
    }
    
    /**
     * 设置该类型的行占的行数
     * @param thisTypeRowCount
     */
    public void setRowCount(int thisTypeRowCount) {
        this.rowCount = thisTypeRowCount;
    }
    
    /**
     * The only constructor, so the row type given here always replaces the field's initial value
     * of 2.
     */
    public GroupRowTypeBean(int rowType) {
        this.rowType = rowType;
    }
    
    /**
     * 获取行的类型
     * 
     * @return
     */
    public int getRowType() {
        return rowType;
    }
    
    /**
     * 设置行类型
     * 
     * @param rowType
     */
    public void setRowType(int rowType) {
        this.rowType = rowType;
    }
    
    /**
     * 获取行索引值。行索引值从0开始。
     * 
     * @return
     */
    public int[] getRowIndexArray() {
        // Collects indices from endOfRowIndex minus rowCount up to endOfRowIndex, excluding the
        // end index itself.
        IntList il = new IntList();
        // For end index 10 and count 3, the start is 7 and the result is {7, 8, 9}; a count of 0
        // or less gives an empty array.
        int startRow = getEndOfRowIndex() - getRowCount();
        int endRow = getEndOfRowIndex();
        for (int j = startRow; j < endRow; j++) {
            il.add(j);
        }
        return il.toArray();
    }

	public MapList getCellElementMapList() {
		return cellElementMapList;
	}

	public void setCellElementMapList(MapList cellElementMapList) {
		this.cellElementMapList = cellElementMapList;
	}
}
