package com.milatec.pf.framework.systemmanager.log.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * 日志模块，相关服务接口
 */
public interface ISysLog {
	/**
	 * 按分页条件和查询条件查询数据
	 * @param sql 查询语句(包含分页条件)
	 * @param countSql 统计条件下数据总数的sql语句
	 * @return XMLData 包括数据和数据总数的一个哈希表
	 * @throws Exception 如果执行出现异常，抛出异常
	 */
	public XMLData findDatas(String sql,String countSql) throws Exception;

	/**
	 * 删除系统日志信息
	 * @param log 需要删除的日志信息
	 * @throws Exception 如果执行过程中发生错误
	 */
	public void deleteSysLoginfo(XMLData log) throws Exception; 
	
	/**
	 * 批量删除日志信息
	 * @param logs 需要删除的日志信息
	 * @throws Exception 如果执行过程中发生错误
	 */
	public void batchDeleteSysLoginfos(List logs) throws Exception;
	
	/**
	 * 清除失效的日志信息
	 */
	public void removeInvalidateLog();	
}
