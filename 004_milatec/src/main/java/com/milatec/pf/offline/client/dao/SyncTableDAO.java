package com.milatec.pf.offline.client.dao;

import java.util.List;

import mappingfiles.sysdb.SysOfflineSyncTable;

public interface SyncTableDAO {
	/**
	 * 查询上传数据，返回从begin开始的length行
	 * @param table
	 * @param listFields
	 * @param where
	 * @param begin
	 * @param length
	 * @return
	 */
	public List upTableData(SysOfflineSyncTable table, List listFields,
			String where, int begin, int length) ;
	/**
	 * 统计上传数据总数
	 * @param tableName
	 * @param where
	 * @return
	 */
	public int countUpTableData(String tableName, String where) ;
	/***
	 * 获取上传某张表的最新版本号
	 */
	public String queryUpLastVer(String tableName, String user_id);

	/***
	 * 获取服务端某张表的下载最新版本号
	 * 
	 * @param tableName
	 * @param user_id
	 * @return
	 */
	public String queryDownLastVer(String tableName, String user_id) ;

	/**
	 * 更新表数据
	 * 
	 * @param table
	 */
	public void downLoadTableData(SysOfflineSyncTable table, List listFields,
			List tableData, boolean forceUpdate) throws Exception;

	/***
	 * 更新表的最新版本
	 * 
	 * @param table
	 * @param user_id
	 */
	public void updateTableVersion(SysOfflineSyncTable table, String user_id);

	/** 以给定版本（服务端时间）更新表的最新版本 */
	public void updateTableVersion(SysOfflineSyncTable table, String user_id, String version);

	/** 记录本次同步取得的服务端时间 */
	public void updateSynTime(String synTime);
}
