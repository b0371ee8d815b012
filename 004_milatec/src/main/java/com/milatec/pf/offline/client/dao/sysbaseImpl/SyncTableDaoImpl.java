/*
 * Local-database side of table sync built on GeneralDAO: it pages rows to upload, counts them, and
 * writes downloaded rows by inserting first and falling back to an update by primary key. Progress
 * is kept in sys_offline_sync_table as one last_ver timestamp per table name, table type ("1" for
 * upload, "0" for download) and user. queryLastVer reads that timestamp and updateTableVersion
 * writes it, and the same table also holds the server sync time under the name SYN_TIME.
 */
package com.milatec.pf.offline.client.dao.sysbaseImpl;

import com.milatec.pf.offline.client.dao.SyncTableDAO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysOfflineSyncField;
import mappingfiles.sysdb.SysOfflineSyncTable;
import mappingfiles.sysdb.SysOfflineUpLoadTable;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class SyncTableDaoImpl implements SyncTableDAO{
	private GeneralDAO generalDAO;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	/**
	 * 查询上传数据，返回从begin开始的length行
	 * @param table
	 * @param fields
	 * @param where
	 * @param begin
	 * @param length
	 * @return
	 */
	public List upTableData(SysOfflineSyncTable table, List fields,String where,int begin,int length) {
		// With an empty field list no query runs and an empty list is returned.
		List result = new ArrayList();
		if(!fields.isEmpty()){
			StringBuffer colums = new StringBuffer();
			Iterator it = fields.iterator();
			SysOfflineSyncField field = null;
			while(it.hasNext()){
				field = (SysOfflineSyncField)it.next();
				colums.append(field.getFieldCode()).append(",");				
			}			
			StringBuffer sql = new StringBuffer("select ");
			// Strips the trailing comma from the column list. The where text is appended raw after
			// "where 1=1 ", so it must be empty or begin with " and ...".
			sql.append(colums.substring(0, colums.lastIndexOf(","))).append(" from ").append(table.getTableName());
			sql.append(" where 1=1 ").append(where);
			// Fetches every matching row; paging is done afterwards in memory.
			result = this.generalDAO.findBySql(sql.toString());
			
			// With size 25, begin 20 and length 10, 25 > 30 is false, so subList(20,25) returns 5
			// rows; with begin 30 it returns subList(25,25), which is empty. With size 50, it
			// returns subList(20,30).
			int size = result.size();
			if(size > (begin + length))
				result = result.subList(begin, begin + length);
			else
				result = result.subList(Math.min(begin, size), size);
		}
		return result;
	}
	/**
	 * 统计上传数据总数
	 * @param tableName
	 * @param where
	 * @return
	 */
	public int countUpTableData(String tableName, String where) {
		// Expects each row from findBySql to be a Map keyed by the alias "total"; if no row comes
		// back, the count is 0.
		int size = 0;
		StringBuffer sql = new StringBuffer("select count(*) total from ");
		sql.append(tableName).append(" where 1=1 ").append(where);
		List list = this.generalDAO.findBySql(sql.toString());
		if(!list.isEmpty()){
			Map map = (Map)list.get(0);
			String str = map.get("total").toString();
			size = Integer.parseInt(str);
		}
		return size;
	}
	
	/***
	 * 获取上传某张表的最新版本号
	 */
	public String queryUpLastVer(String tableName,String user_id){
		// Upload entries use table type "1". A null result, which only happens when the query
		// returns no row, becomes "".
		String lastver = queryLastVer(tableName, "1", user_id);
		if (lastver == null)
			lastver = "";
		return lastver;
	}

	/**
	 * max() yields a row even when nothing matches. A null or empty maximum is replaced by
	 * 0001-01-01 00:00:00, so callers get the earliest timestamp instead of null. holder[0] stays
	 * null only if there is no row at all.
	 */
	private String queryLastVer(final String tableName, final String tableType, final String user_id) {
		final String[] holder = new String[1];
		this.generalDAO.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn = session.connection();
				PreparedStatement stmt = conn.prepareStatement(
						"select max(last_ver) last_ver from sys_offline_sync_table where table_name = ? and table_type = ? and user_id = ?");
				try {
					stmt.setString(1, tableName);
					stmt.setString(2, tableType);
					stmt.setString(3, user_id);
					ResultSet rs = stmt.executeQuery();
					if (rs.next()) {
						String value = rs.getString(1);
						if (value == null || value.equals(""))
							value = "0001-01-01 00:00:00";
						holder[0] = value;
					}
					rs.close();
				} finally {
					stmt.close();
				}
				return null;
			}
		});
		return holder[0];
	}

	/***
	 * 获取服务端某张表的下载最新版本号
	 * 
	 * @param tableName
	 * @param user_id
	 * @return
	 */
	public String queryDownLastVer(String tableName,String user_id) {
		// Download entries use table type "0". Unlike queryUpLastVer, a null result is passed
		// through unchanged.
		return queryLastVer(tableName, "0", user_id);
	}

	/**
	 * 更新表数据：先插入，插入失败且有主键时按主键更新
	 * 
	 * @param table
	 */
	public void downLoadTableData(SysOfflineSyncTable table, List fields,
			List tableData, boolean forceUpdate) throws Exception {

		// Both statements list the fields in the same order, so a single parameter list fits both.
		// For the update, the primary-key values are appended to that list to fill the where
		// clause.
		Object colums[] = fields.toArray();
		StringBuffer sql_insert = new StringBuffer("insert into "
				+ table.getTableName() + " (");
		StringBuffer sql_update = new StringBuffer("update "
			+ table.getTableName() + " set ");
		StringBuffer cols = new StringBuffer();
		StringBuffer vals = new StringBuffer();
		StringBuffer setString = new StringBuffer();
		for (int i = 0; i < colums.length; i++) {
			String field = ((SysOfflineSyncField) colums[i]).getFieldCode();
			cols.append(field).append(",");
			vals.append("?").append(",");
			setString.append(field.toString() + "=?" + ",");
		}
		sql_insert.append(cols.substring(0, cols.lastIndexOf(","))).append(")values(")
				.append(vals.substring(0, vals.lastIndexOf(","))).append(")");
		// "where 1=1" lets each key column be appended as " and col=?".
		sql_update.append(setString.substring(0, setString.lastIndexOf(",")));
		sql_update.append(" where 1=1 ");
		List pkList = new ArrayList();
		Iterator it = fields.iterator();
		while (it.hasNext()) {
			SysOfflineSyncField column = (SysOfflineSyncField) it.next();
			if (column.getIsPk()) {
				pkList.add(column.getFieldCode());
				sql_update.append(" and " + column
						.getFieldCode() + "=?");
			}

		}
		Iterator dataIt = tableData.iterator();
		while (dataIt.hasNext()) {
			Map rd = (Map) dataIt.next();

			List tmp = new ArrayList();

			for (int i = 0; i < colums.length; i++) {
				// Row values are looked up by the lowercased field code, so the keys in tableData
				// must be lowercase.
				String column = (((SysOfflineSyncField) colums[i])
						.getFieldCode().toLowerCase());
				String field_type = ((SysOfflineSyncField) colums[i])
						.getFieldType();
				// NUMBER values are cast to String, so they must arrive as strings. Null and the
				// literal text "null" are both sent as "".
				if ("NUMBER".equalsIgnoreCase(field_type)) {
					if (rd.get(column) == null
							|| ((String) rd.get(column))
									.equalsIgnoreCase("null")) {
						tmp.add("");
					} else {
						tmp.add(rd.get(column));
					}
				} else {
					if (rd.get(column) == null) {
						tmp.add("");
					} else {

						tmp.add(rd.get(column));
					}
				}
			}
			// Any failed insert, not only a duplicate key, falls back to an update when key fields
			// exist. For fields A and B with key A, the update is "update T set A=?,B=? where 1=1
			// and A=?" with parameters [a, b, a].
			try{
				generalDAO.executeBySql(sql_insert.toString(),tmp.toArray());
			}catch(Exception ex){
            System.out.println("*****************");
            System.out.println(ex);
            System.out.println(tmp);
	        if (!pkList.isEmpty()) {
	      		  for (int i = 0; i < pkList.size(); i++) {
	        			tmp.add(rd.get(pkList.get(i).toString().toLowerCase()));
	        		}
	       		  System.out.println("   " + sql_update.toString());
	       		  generalDAO.executeBySql(sql_update.toString(),tmp.toArray());

	        } else {
		       		 System.out.println("   " + sql_insert.toString());
		       		 System.out.println("   " + sql_update.toString());
	               	 // Without key fields the failure is rethrown and the remaining rows are not
	               	 // processed; rows handled earlier in the loop have already been sent.
	               	 throw new Exception(ex);
	          }
			}
		}

	}

	/***
	 * 更新表的最新版本
	 * 
	 * @param syncTable
	 * @param user_id
	 */
	public void updateTableVersion(SysOfflineSyncTable syncTable,String user_id) {
		// Stamps with the local clock in the yyyy-MM-dd HH:mm:ss form, the same form queryLastVer
		// uses for its default.
		updateTableVersion(syncTable, user_id, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	/***
	 * 以给定的版本（同步时取得的服务端时间）更新表的最新版本
	 */
	public void updateTableVersion(SysOfflineSyncTable syncTable,String user_id,String insert_ver) {
		// The table type is chosen by class, "1" for SysOfflineUpLoadTable and "0" otherwise,
		// which matches queryUpLastVer and queryDownLastVer.
		String table_type = "0";
		if (syncTable instanceof SysOfflineUpLoadTable) {
			table_type = "1";
		}
		String update_sql = "update sys_offline_sync_table set last_ver=? where table_name=? and table_type=? and user_id =?";
			
		int i = generalDAO.executeBySql(update_sql,
				new String[] { insert_ver, syncTable.getTableName(),
						table_type,user_id });
		// When no row was updated, this key has no entry yet, so one is inserted.
		if (i == 0) {
			String insert_sql = "insert into sys_offline_sync_table(last_ver,table_name,table_type,user_id)"
					+ "values(?,?,?,?)";
			generalDAO.executeBySql(insert_sql, new String[] { insert_ver,
					syncTable.getTableName(), table_type,user_id });
		}
	}

	/***
	 * 记录本次同步取得的服务端时间（表名 SYN_TIME 的一行）
	 */
	public void updateSynTime(String synTime) {
		// A plain SysOfflineSyncTable gets table type "0". The time is stored under SYN_TIME for
		// the current user, so queryDownLastVer("SYN_TIME", user) reads it back.
		SysOfflineSyncTable syncTable = new SysOfflineSyncTable();
		syncTable.setTableName("SYN_TIME");
		updateTableVersion(syncTable, Global.getUserId(), synTime);
	}
}
