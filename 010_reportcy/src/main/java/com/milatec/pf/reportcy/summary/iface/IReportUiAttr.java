/*
 * XML-serialisable layout facts: an int column type for each column, the column count, and row
 * counts for the header, operation and title areas; the operation count has a getter only.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 描述: 描述界面显示信息，列信息等
 */
public interface IReportUiAttr extends IXMLAble{
	
	//===== 额外的表格信息
	/**
	 * 列类型数组
	 * @see RowConstants;ColumnConstants
	 */
	public int[] getColumnTypeArray();

	public void setColumnTypeArray(int[] columnTypeArray);
	
	public int getColumnCount();

	public void setColumnCount(int columnCount);
	
	/***返回表头行数*/
	int getHeaderAreaRowCount();

	void setHeaderAreaRowCount(int rowCount);
	
	/***获取操作区行数*/
	int getOperationAreaRowCount();

	int getTitleAreaRowCount();

	void setTitleAreaRowCount(int rowCount);
	
}
