/*
 * Column-growing counterpart of the column table. The row count is fixed at construction,
 * addColumn appends one column, and getEnabledRowInColumn scans one column from top to bottom for
 * free rows that fit a span. Width and height are reported as 0.
 */
package com.milatec.pf.control;

/**
 * 此类是<code>Table</code>的子类，表示一个可移动单元格表，但在其移动时只能纵向移动，
 * 排列方式遵循从上到下，从左到右。 请区别于staticColumnTable
 */
public class StaticRowTable extends Table {

	public StaticRowTable(int rows) {
		if (rows >= 1)
			this.rows = rows;
		this.columns = 0;
	}

	public void addColumn() {
		columns++;
	}

	/**
	 * 得到指定列中可用的行索引号
	 *
	 * @param column
	 *            指定列
	 * @param startRow
	 *            开始的行
	 * @param rowSpan
	 *            需要的行数
	 * @return 返回指定列中可用的行的索引号,-1代表不可用
	 */
	public int getEnabledRowInColumn(int column, int startRow, int rowSpan) {
		// Same scan down a column. Once a free row i has i+rowSpan past rows, no later row fits
		// either, so the loop ends with -1.
		int enabledIndex = -1;
		for (int i = startRow; i < rows; i++) {
			if (!getCellAt(i, column).isArranged()) { // 当前行可用
				// 判断之后跨rowSpan行是否可用
				if (i + rowSpan > rows) // 如果空间不够则结束
					break;
				boolean ok = true;
				for (int j = i; j < i + rowSpan; j++) {
					if (getCellAt(j, column).isArranged()) {
						ok = false;
						break;
					}
				}
				if (ok) {
					enabledIndex = i;
					break;
				}
			}
		}
		return enabledIndex;
	}

	public void setRows(int rows){
		this.rows=rows;
	}

	public int getColumnWidth(){
		return 0;
	}

	public int getRowHeight(){
		return 0;
	}
}
