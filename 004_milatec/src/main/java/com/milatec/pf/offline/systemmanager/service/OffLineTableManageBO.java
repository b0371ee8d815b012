/*
 * Manages the offline synchronization setup: which database tables are uploaded or downloaded,
 * which of their columns are selected, which users get which tables, and the version records, all
 * kept in the sys_offline_* tables. Reads go through dao.findBySql. Inserts, updates and deletes
 * take a Hibernate session from dao, run a PreparedStatement on its JDBC connection, then close
 * the statement and pass the session to dao.closeSession. Table rows and their field rows share a
 * sync_id, and user links refer to that same sync_id. It also writes uploaded script bytes to a
 * .sql file named after the current time, in a Script folder under the web application's WEB-INF
 * path.
 */
package com.milatec.pf.offline.systemmanager.service;

import com.milatec.pf.offline.systemmanager.ibs.IOffLineManageConf;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class OffLineTableManageBO implements IOffLineManageConf  

{
	/**
	 * Must be set through setDao before any method that touches the database, since every query
	 * and session comes from it.
	 */
	private GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Mapping name that saveorUpdateVersion puts under the "table" key of the data before passing
	 * it to dao.saveorUpdate.
	 */
	private final String SYS_OFFLINE_VERSION_MANAGER = "mappingfiles.sysdb.SysOffLineVersionManager";
	
	/**
	 * 获取所有表定义信息
	 * @return
	 */
    public List getAllTable(){
		List list = new ArrayList();
		// Lists every table the connected schema owns, read from the Oracle data dictionary view
		// user_all_tables.
		String sql  = "select * from user_all_tables";
		list = dao.findBySql(sql);
		return list;
	} 

	/**
	 * 获取所有需要上传和下载的表的信息
	 * @return
	 */
	public List getAllUploadOrDownLoadTable(String tableType){
		List list = new ArrayList();
		// "upload" selects rows with table_type 0 and "download" selects rows with table_type 1.
		// Any other value, including null, returns the empty list created above without querying.
		if("upload".equals(tableType)){
			String sql  = "select * from sys_offline_table_manager where table_type =0";
			list = dao.findBySql(sql);
		}else if("download".equals(tableType)){
			String sql  = "select * from sys_offline_table_manager where table_type =1";
			list = dao.findBySql(sql);
		}
		return list;
	}
    
	/**
	 * 通过表ID获取选择字段信息
	 * @param tableSyncId
	 * @return
	 */
	public List getAllSelectFieldByTableSyncId(String tableSyncId){
		List list = new ArrayList();
		// Returns the column rows that saveSelectTableField stored for one configured table.
		String sql  = "select * from sys_offline_field_manager where sync_id=?";
		list = dao.findBySql(sql,new Object[]{tableSyncId});
		return list;
	}
	
	/**
	 * 根据表名获取所有字段信息
	 * @param tableName
	 * @return
	 */
	public List getAllFieldByTableName(String tableName){
		List list = new ArrayList();
		StringBuffer strSql = new StringBuffer();
		// Every column is reported with IS_PK '0'. Key columns are only known by combining this
		// list with getPrimaryByTableName.
		strSql.append("select c.COLUMN_NAME field_code ,c.DATA_TYPE field_type,'0' as IS_PK  from user_tab_columns c ");
		strSql.append("where table_name = ?");
		list = dao.findBySql(strSql.toString(), new Object[]{tableName});
		return list;
	}

	/**
	 * 根据表名获取主键字段
	 * @param tableName
	 * @return
	 */
	public List getPrimaryByTableName(String tableName){
		List list = new ArrayList();
		StringBuffer strSql = new StringBuffer();
		strSql.append("select b.column_name from user_constraints a, user_cons_columns b ");
		strSql.append(" where a.table_name = ?");
		// Constraint type 'P' keeps only primary-key constraints, and joining on constraint_name
		// links each one to its columns, so a composite key yields one row per column.
		strSql.append(" and a.constraint_type = 'P' and a.constraint_name = b.constraint_name");
		list = dao.findBySql(strSql.toString(), new Object[]{tableName});
		return list;
	}

	/**
	 * 根据syncId列表删除表
	 * @param list
	 */
	public void deleteTableBySyncId(List list){
		// Each element must be an XMLData with a sync_id. Both deletes open their own session, and
		// a failure throws out of the loop, leaving earlier ids already deleted and later ones
		// untouched.
		for(int i=0;i<list.size();i++){
			String tableSyncId = ((XMLData)list.get(i)).get("sync_id").toString();
			String sql = "delete from sys_offline_table_manager where sync_id = ?";
			executeDeleteBySql(sql, tableSyncId);
			
			String fieldSql = "delete from sys_offline_field_manager where sync_id = ?"; 
			executeDeleteBySql(fieldSql, tableSyncId);
			
		}
	}
	
	/**
	 * 保存或更新表信息
	 * @param syncTable
	 */
	public void saveorUpdateTableMessage(List syncTable){
		PreparedStatement ps = null;
		Session session =  null;
		Iterator it = syncTable.iterator();
		// Only table_sql_filter is updated, so the other columns of each row stay as they are. A
		// null filter is written as an empty string.
		while (it.hasNext()) {
			StringBuffer strSQL = new StringBuffer();
			XMLData xmlData = (XMLData) it.next();
			String sync_id = (String) xmlData.get("sync_id");
			String table_sql_filter =(String) xmlData.get("table_sql_filter");
			if(table_sql_filter ==null)table_sql_filter="";
			
			try {
				strSQL.append("update SYS_OFFLINE_TABLE_MANAGER set table_sql_filter =? where sync_id =?");
				Connection conn = null;
				session = dao.getSession();
				conn = session.connection();
				ps = conn.prepareStatement(strSQL.toString());
				
				ps.setString(1, table_sql_filter);
				ps.setString(2, sync_id);
				
				ps.addBatch();
				ps.executeBatch();
			} catch (Exception e){
				e.printStackTrace();
			}finally{
				try{
					if (ps != null)
						ps.close();
					if (session != null)
						dao.closeSession(session);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}

		
	}
		
	
	/**
	 * 保存表信息
	 * @param xmlData
	 */
	public void saveTableMessage(XMLData xmlData,int tableType,String syncId){
		PreparedStatement ps = null;
		Session session =  null;
		// The SYS_ID column comes from the logged-in user's session context, not from xmlData.
		String sys_id = SessionUtil.getUserInfoContext().getSysID();
		try {
			StringBuffer strSQL = new StringBuffer();
			strSQL.append("insert into SYS_OFFLINE_TABLE_MANAGER (SYNC_ID, SYS_ID, TABLE_NAME, TABLE_CNAME, TABLE_TYPE, TABLE_SQL_FILTER)");
			strSQL.append(" values (?,?,?,?,?,?)");
			Connection conn = null;
			session = dao.getSession();
			conn = session.connection();
			ps = conn.prepareStatement(strSQL.toString());
			
			// syncId is supplied by the caller, and field rows saved by saveSelectTableField under
			// the same syncId belong to this table.
			ps.setString(1, syncId);
			ps.setString(2, sys_id);
			ps.setString(3, xmlData.get("table_name").toString());
			// Null or empty name and filter are stored as empty strings; a missing table_name
			// throws to the caller, and no row is inserted.
			if(xmlData.get("table_cname") ==null || "".equals(xmlData.get("table_cname"))){
				ps.setString(4, "");
			}else{
				ps.setString(4, xmlData.get("table_cname").toString());
			}
			ps.setInt(5, tableType);
			if(xmlData.get("table_sql_filter") ==null || "".equals(xmlData.get("table_sql_filter"))){
				ps.setString(6, "");
			}else{
				ps.setString(6, xmlData.get("table_sql_filter").toString());
			}
			ps.addBatch();
			ps.executeBatch();
		} catch (Exception e){
			throw new RuntimeException(e);
		}finally{
			try{
				if (ps != null)
					ps.close();
				if (session != null)
					dao.closeSession(session);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存选择字段
	 * @param fieldList
	 */
	public void saveSelectTableField(List fieldList,String syncId){
		PreparedStatement ps = null;
		Session session =  null;
		try {
			StringBuffer strSQL = new StringBuffer();
			strSQL.append("insert into sys_offline_field_manager (FIELD_ID,FIELD_CODE,FIELD_TYPE,IS_PK,SYNC_ID)");
			strSQL.append(" values (?,?,?,?,?)");
			Connection conn = null;
			session = dao.getSession();
			conn = session.connection();
			ps = conn.prepareStatement(strSQL.toString());
			// Rows are only queued here, and nothing is written until executeBatch below. Each
			// field gets a fresh FIELD_ID from UUIDRandom. A missing field_code, field_type or
			// is_pk makes toString throw before anything is deleted.
			if(fieldList!=null&&fieldList.size()>0){
				for(int i=0;i<fieldList.size();i++){
					XMLData fieldData = (XMLData)fieldList.get(i);
					ps.setString(1, UUIDRandom.generate());
					ps.setString(2, fieldData.get("field_code").toString());
					ps.setString(3, fieldData.get("field_type").toString());
					ps.setString(4, fieldData.get("is_pk").toString());
					ps.setString(5, syncId);
					ps.addBatch();
				}
			}
			// Old fields are removed before the queued batch runs, so the saved set replaces the
			// previous one. With a null or empty list this call only clears the fields. The delete
			// runs in its own session, and deleteFieldBySyncId swallows its errors, so the inserts
			// still proceed if the delete fails.
			deleteFieldBySyncId(syncId);
			if(fieldList!=null&&fieldList.size()>0){
				ps.executeBatch();
			}
			
		} catch (Exception e){
			throw new RuntimeException(e);
		}finally{
			try{
				if (ps != null)
					ps.close();
				if (session != null)
					dao.closeSession(session);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 根据syncId删除字段信息
	 * @param syncId
	 */
	public void deleteFieldBySyncId(String syncId){
		try{
			String sql = " delete from sys_offline_field_manager where sync_id = ?";
			executeDeleteBySql(sql, syncId);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取所有的版本信息
	 * @return
	 */
	public List getAllVersionMessage(){
		List list = new ArrayList();
		String sql  = "select * from sys_offline_version_manager";
		list = dao.findBySql(sql);
		return list;
	}

	/**
	 * 保存或者更新版本信息
	 * @param xmlData
	 */
	public void saveorUpdateVersion(XMLData xmlData){
		// Tags the data with the mapping name before handing it to dao.saveorUpdate.
		xmlData.put("table", SYS_OFFLINE_VERSION_MANAGER);
		try {
			dao.saveorUpdate(xmlData);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据ID删除版本
	 * @param xmlData
	 */
	public void deleteVersion(XMLData xmlData){
		try{
			String sql = "delete from sys_offline_version_manager where version_id = ?";
			// String.valueOf sends a missing version_id as the text "null" rather than failing.
			executeDeleteBySql(sql, String.valueOf(xmlData.get("version_id")));
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 通过用户ID获取上传和下载表
	 * @param userId
	 * @param tableType
	 * @return
	 */
	public List getAllTableByUserId(String userId,String tableType){
		// Joins each configured table of the given type to the user's link rows by sync_id and
		// adds the link's pk_id, which deleteOffLineUserTable uses to remove a single link.
		String sql = "select u.*,t.pk_id from sys_offline_table_manager u,sys_offline_user_table t where u.table_type = ?"
		+ " and u.sync_id = t.sync_id and t.user_id=?";
		return dao.findBySql(sql, new Object[]{tableType, userId});
	}
	
	/**
	 * 保存离线和账号信息
	 * @param userData
	 * @param tableData
	 */
	public void savaOffLineUserTable(XMLData userData,XMLData tableData){
		PreparedStatement ps = null;
		Session session =  null;
		try {
			StringBuffer strSQL = new StringBuffer();
			strSQL.append("insert into sys_offline_user_table (USER_ID,SYNC_ID,PK_ID)");
			strSQL.append(" values (?,?,?)");
			Connection conn = null;
			session = dao.getSession();
			conn = session.connection();
			ps = conn.prepareStatement(strSQL.toString());
			// user_id, sync_id and pk_id must all be present. A missing one throws a
			// NullPointerException, which is wrapped in a RuntimeException before the insert runs.
			ps.setString(1, userData.get("user_id").toString());
			ps.setString(2, tableData.get("sync_id").toString());
			ps.setString(3, tableData.get("pk_id").toString());
			ps.addBatch();
			ps.executeBatch();
		} catch (Exception e){
			throw new RuntimeException(e);
		}finally{
			try{
				if (ps != null)
					ps.close();
				if (session != null)
					dao.closeSession(session);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除账号表信息
	 * @param pkList
	 */
	public void deleteOffLineUserTable(List pkList){
		if(pkList!=null&&pkList.size()>0){
			for(int i=0;i<pkList.size();i++){
				// Unlike deleteTableBySyncId, a failing entry here is printed and the loop
				// continues with the rest.
				try{
					String pkId = ((XMLData)pkList.get(i)).get("pk_id").toString();
					String sql = "delete from sys_offline_user_table where pk_id = ?";
					executeDeleteBySql(sql, pkId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 根据用户删除用户关联的表信息
	 * @param userList
	 */
	public void deleteOffLineTableByUser(List userList){
		if(userList!=null&&userList.size()>0){
			for(int i=0;i<userList.size();i++){
				try{
					// Removes every table link of each listed user, while the configured tables
					// and their fields stay.
					String userId = ((XMLData)userList.get(i)).get("user_id").toString();
					String sql = "delete from sys_offline_user_table where user_id = ?";
					executeDeleteBySql(sql, userId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 执行带单个参数的删除语句
	 * @param sql
	 * @param value
	 */
	private void executeDeleteBySql(String sql, String value){
		PreparedStatement ps = null;
		Session session = null;
		try {
			session = dao.getSession();
			Connection conn = session.connection();
			// The statement must have exactly one placeholder, which is filled with value. Runtime
			// exceptions pass through unchanged and checked ones are wrapped, so callers only see
			// RuntimeException.
			ps = conn.prepareStatement(sql);
			ps.setString(1, value);
			ps.executeUpdate();
		} catch (RuntimeException e){
			throw e;
		} catch (Exception e){
			throw new RuntimeException(e);
		}finally{
			try{
				if (ps != null)
					ps.close();
				if (session != null)
					dao.closeSession(session);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 下载脚本方法
	 * @param dataByte
	 * @return
	 */
	public String downloadField(byte[] dataByte){
        //基本设置
		String sOutFileName = getScriptName();
		// The name and path are built before the data is checked, so getServiceURL creates the
		// Script folder even when the call then returns null.
		String outFileName = getServiceURL() + sOutFileName;
        
        // Null or empty data returns null and writes no file.
        if (dataByte == null || dataByte.length < 1) {
            System.out.println("failed!");
            return null;
        }
        OutputStream fileOutputStream = null;
        try {
            // FileOutputStream truncates an existing file, so two calls in the same millisecond
            // share a name and the later bytes replace the earlier ones.
            fileOutputStream = new FileOutputStream(outFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream.write(dataByte);
        } catch (Exception ex) {
            System.out.println("faild!");
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Throwable t) {
                }
            }
        }
         // On success the full path of the written file is returned.
         return outFileName;
	}
	
	/**
	 * 文件目录
	 * @return
	 */
	public String getServiceURL(){
		// Appends the Script folder to the WEB-INF path and creates it, with any missing parents,
		// when it does not exist. For example, C:/app/WEB-INF becomes C:/app/WEB-INF\Script/.
		String path = getAddress() + "\\Script/";
		File fl = new File(path);
		if(!fl.exists())
		{
			fl.mkdirs();
		}
		return path;
	}
	
	/**
	 * 文件名规则（以系统时间当文件名）
	 * @return
	 */
	public String getScriptName(){
		// Names the script after the current time in milliseconds, for example 1234567890123.sql.
		return System.currentTimeMillis() + ".sql";
	}
	
	/**
	 * 获取项目全路径
	 * @return
	 */
	public String getAddress(){
		URL resourceUrl = OffLineTableManageBO.class.getResource("/");
		System.out.println("%%%%%:   " + resourceUrl);
		String urlText = resourceUrl.toString();
		// Dropping six characters removes the "file:/" prefix of the classpath root URL, and %20
		// is turned back into a space. For file:/C:/my%20app/WEB-INF/classes/ this gives C:/my
		// app/WEB-INF/classes/, and the cut after WEB-INF then yields C:/my app/WEB-INF.
		urlText = urlText.substring(6, urlText.length());
		urlText = urlText.replaceAll("%20", " ");
		// The classpath root must lie under a WEB-INF folder for the returned path to point at
		// that folder.
		int webInfIndex = urlText.indexOf("WEB-INF");
		urlText = urlText.substring(0, webInfIndex + "WEB-INF".length());

		return urlText;
		
	}
}
