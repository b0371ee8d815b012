/*
 * Plain holder for the SQL strings a report uses at run time: the defined SQL, the SQL actually
 * executed, a query-all variant and a data-filter condition. Fields start null, and setters store
 * values without checks.
 */
package com.milatec.pf.reportcy.object;

import java.io.Serializable;

/**
 * 报表运行过程中使用的各SQL实体
 */
public class RuntimeSqlBean implements Serializable
{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -3469980338124790618L;

	/**
	 * 定义的SQL
	 */
	private String defineSQL;

	/**
	 * 执行的SQL
	 */
	private String executeSQL;

	/**
	 * 查询所有数据的SQL
	 */
	private String queryAllSQL;

	/**
	 * 数据过滤条件SQL
	 */
	private String authorityFilterSQL;

	public String getDefineSQL()
	{
		return defineSQL;
	}

	public void setDefineSQL(String defineSQL)
	{
		this.defineSQL = defineSQL;
	}

	public String getExecuteSQL()
	{
		return executeSQL;
	}

	public void setExecuteSQL(String executeSQL)
	{
		this.executeSQL = executeSQL;
	}

	public String getQueryAllSQL()
	{
		return queryAllSQL;
	}

	public void setQueryAllSQL(String queryAllSQL)
	{
		this.queryAllSQL = queryAllSQL;
	}

	public String getAuthorityFilterSQL()
	{
		return authorityFilterSQL;
	}

	/**
	 * Stores its argument into authorityFilterSQL, not into queryAllSQL.
	 */
	public void setAuthorityFilterSQL(String queryAllSQL)
	{
		this.authorityFilterSQL = queryAllSQL;
	}

}
