/*
 * A grid with a fixed column count that grows one row at a time through addRow.
 * getEnabledColumnInRow finds room for a span within a row, and the column width and row height
 * come from the layout given at construction.
 */
package com.milatec.pf.control;

/**
 * 此类是<code>Table</code>的子类，表示一个可移动单元格表，但在其
 * 移动时只能横向(纵向)移动，排列方式遵循从左到右，从上到下.由于StaticColumnTable的列数是固定的.无需再管用户在哪列排列
 *
 * 1.通过追加元素来改变行数 2.无论怎样追加元素，一开始的列数不能为零，
 */
public class StaticColumnTable extends Table {

	private RowPreferedLayout layout;

	public StaticColumnTable(int columns, RowPreferedLayout layout) {
		// A count below 1 is ignored, and the inherited columns field keeps its value.
		if (columns >= 1)
			this.columns = columns;
		this.rows = 0;
		this.layout = layout;
	}

	public void addRow() {
		rows++;
	}

	/**
	 * 得到指定行中可用的列索引号.此可用指的是现为空的,可放表格
	 *
	 * @param row
	 *            指定行
	 * @param startColumn
	 *            开始的列
	 * @param cols
	 *            需要的列数
	 * @return 返回指定行中可用的列的索引号,-1代表不可用
	 */
	public int getEnabledColumnInRow(int row, int startColumn, int cols) {
		// Returns the first column i at or after startColumn where columns i to i+cols-1 are all
		// unarranged. For example, with columns=4, cells 0 and 2 arranged and cols=2: i=1 fails at
		// 2, and i=3 stops because 3+2>4, so the result is -1.
		int enabledIndex = -1;
		for (int i = startColumn; i < columns; i++) {
			if (!getCellAt(row, i).isArranged()) { // 当前列可用
				// 判断之后跨cols列是否可用
				if (i + cols > columns) // 如果空间不够则结束
					break;
				boolean ok = true;
				for (int j = i; j < i + cols; j++) {
					//如果某列已分配则跳出循环，检查下一列
					if (getCellAt(row, j).isArranged()) {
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

	public void setColumns(int columns){
		this.columns=columns;
	}

	public int getColumnWidth(){
		return layout.getColumnWidth();
	}

	public int getRowHeight(){
		return layout.getRowHeight();
	}
}
