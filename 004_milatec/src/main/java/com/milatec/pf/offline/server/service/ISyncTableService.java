package com.milatec.pf.offline.server.service;

import java.util.List;

import mappingfiles.sysdb.SysOfflineSyncTable;

/**
 * 同步表相关的操作服务接口，包括获取并下载同步到服务端的表信息，上传同步到客户端的表信息
 */
public interface ISyncTableService {
	
	/**
	 * 获取需要上传同步的表信息(表名，表描述，操作类型)
	 * 
	 * @return List
	 */
	public List getUpSyncTables(String sysId, String userId);
	
	/**
	 * 获取需要下载同步的表信息(表名，表描述，操作类型)
	 * 
	 * @return List
	 */
	public List getDownSyncTables(String sysId, String userId);
	
	/**
	 * 根据表名获取需要上传同步表的字段
	 * 
	 * @param tableName 表名
	 * @return List
	 */
	public List getSyncTablesFields(String tableName, String sysId);
	
	/**
	 * 加装表的定义
	 *
	 * @param tableName 表名
	 * @param sysId 系统标识
	 * @return
	 */
	public SysOfflineSyncTable loadSysOfflineSyncTable(String tableName, String sysId);
	
	/**
	 * 下载表的记录
	 * 
	 * @param tableName 需要操作的表
	 * @param userCode 用户信息
	 * @return List
	 */
	public List downLoadTableData(String tableName, String userCode, String updateDate, int pageIndex, int pageSize);
	
	/**
	 * 统计需要下载的表记录数
	 * 
	 * @param tableName 需要操作的表
	 * @param userCode 用户信息
	 * @return int
	 */
	public int countDownTableData(String tableName, String userCode, String updateDate);
	
	/**
	 * 上载表的记录
	 * 
	 * @param tableName 需要操作的表
	 * @param userCode 用户标识
	 * @param list 需要更新的值
	 * @param sync
	 * @throws Exception 
	 */
	public void upLoadTableData(String tableName, String userCode, List list, boolean sync) throws Exception;
	
	/**
	 * 获取服务器系统时间
	 * 
	 * @return String
	 */
	public String getSystemTime();
	
	/**
	 * 检验上传数据的正确性
	 * 
	 * @param tableName
	 * @param user
	 * @return
	 */
	public List vertifyUploadData(String tableName, String user) throws Exception;
	
}
