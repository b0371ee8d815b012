/*
 * Pairs the list of queried data with the ColumnBean array describing its columns; both start null
 * and are stored as given, with no check that they match.
 */
package com.milatec.pf.reportcy.object;

import java.util.List;

/**
 * 查询出来的数据及其对应的列
 */
public class QueryResultMetaData
{
	/**
	 * 查出来的数据列表
	 */
	private List resultList = null;

	/**
	 * 查询出来的数据对应的列对象数组
	 */
	private ColumnBean[] columnBean = null;

	public ColumnBean[] getColumnBean()
	{
		return columnBean;
	}

	public void setColumnBean(ColumnBean[] columnBean)
	{
		this.columnBean = columnBean;
	}

	public List getResultList()
	{
		return resultList;
	}

	public void setResultList(List resultList)
	{
		this.resultList = resultList;
	}

}
