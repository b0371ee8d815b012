/*
 * Declares the offline sync management operations: picking tables and their fields, linking tables
 * to users, keeping version scripts and giving the service address. TableSetOperation forwards
 * every one of them unchanged.
 */
package com.milatec.pf.offline.systemmanager.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IOffLineManageConf {
	//获取表设置中所有未被选择的表
	public List getAllTable();
//	按类型获取上传或下载的表
	public List getAllUploadOrDownLoadTable(String tableType);
//	获取表设置中所有被选择的字段
	public List getAllSelectFieldByTableSyncId(String tableSyncId);
//	保存表字段设置
	public void saveSelectTableField(List fieldList,String SYNC_ID);
//	删除表字段设置中的数据
	public void deleteOffLineUserTable(List pkList);
//	根据表名称得到表中所有字段
	public List getAllFieldByTableName(String tableName);
//	保存到离线用户表
	public void savaOffLineUserTable(XMLData userData,XMLData tableData);

//	保存到离线表
	public void saveTableMessage(XMLData tableData,int tableType,String sync_Id);
	//	删除离线表
	public void deleteTableBySyncId(List syncIdList);
	//得到主键字段
	public List getPrimaryByTableName(String tableName);
//	更新或者保存
	public void saveorUpdateTableMessage(List SYNCIDList);
//	获取所有系统版本
	public List getAllVersionMessage();
//  保存或者更新版本脚本信息
	public void saveorUpdateVersion(XMLData  xmlData);
//	删除某个版本的所有脚本
	public void deleteVersion(XMLData  xmlData);

	/**
	 * Lists tables linked to one user, filtered by the userTableType string.
	 */
	public List getAllTableByUserId(String userId,String userTableType);

	/**
	 * Removes user-to-table links for each entry of the list.
	 */
	public void deleteOffLineTableByUser(List userList);

	/**
	 * Clears field settings stored under one sync id.
	 */
	public void deleteFieldBySyncId(String syncId);

	public String downloadField(byte[] dataBuffer);
//	获取服务地址
	public String getServiceURL();
}
