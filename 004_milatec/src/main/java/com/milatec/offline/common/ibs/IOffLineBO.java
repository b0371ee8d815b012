package com.milatec.offline.common.ibs;

import java.util.List;

/**
 * Runs SQL text as given; callers build the complete statement.
 */
public abstract interface IOffLineBO
{
	/**
	 * 根据sql查询
	 * @param sql
	 * @return
	 */
	public List findBySql(String sql) throws Exception ;
	
	/**
	 * 执行SQL
	 * @param sql
	 */
	public void excuteSql(String sql) throws Exception;
}
