/*
 * Exports database table structure and data as SQL scripts, and serves script files found in the
 * classpath folder server. update writes CREATE TABLE, INSERT and commit/go lines for every ELE_
 * table into basedata.sql, in a folder created under the user's home directory when the class
 * loads. getTableCreateSql builds one table's CREATE statement with NOT NULL and primary-key
 * clauses. It looks the table up locally first, then through the suffix from Tools.addDbLink. The
 * script getters and the time getters share MyFileFilter, so each time getter returns the newest
 * modification time of the same files its script getter concatenates. setDao must be called before
 * any query method.
 */
package com.milatec.pf.framework.service.dbsyn;

import com.milatec.pf.framework.interfaces.IBaseDataSynchronizerServer;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.FileUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseDataSynchronizerServer implements IBaseDataSynchronizerServer {

	private GeneralDAO dao = null;
	/**
	 * Output folder for update, set once in the static block to <user.home>/server.
	 */
	private static String sybaseDir = "";
	
	
	   static {
		   
			// Runs once per class load. mkdir creates only the last path element, so the home
			// directory itself must already exist.
			sybaseDir = System.getProperties().getProperty("user.home")
			+ "/server";			

			File f = new File(sybaseDir);
			if (!f.exists())
				f.mkdir();
	     }
	 public BaseDataSynchronizerServer(){
		 
  
		 
}
	public void commit() {

	}

	
	/**
	 * Rebuilds basedata.sql from an empty file. Each ELE_ table adds a CREATE line, one INSERT per
	 * row and a commit, and each batch ends with a go line.
	 */
	public void update() {
		File file = new File(sybaseDir + "/basedata.sql");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		PrintWriter out = null;
		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)));
			// Tools.addDbLink is appended to every dictionary and data query in this method, so
			// tables are read from whatever source that suffix points at.
			String sql = "select table_name from user_tables"+ Tools.addDbLink()+" where table_name like 'ELE_%'";
			
			List lstTables = dao.findBySql(sql);
		
			for (int i = 0; i < lstTables.size(); i++) {
				Map map = (Map) lstTables.get(i);
				String table = (String) map.get("table_name");

				StringBuffer strtbSql = new StringBuffer("create table "+ table + "(");
				sql = "select column_name, data_type, data_precision, data_scale, data_length from User_Tab_Columns"+Tools.addDbLink()+""
						+ " where table_name = ? order by column_id";
				
				
				List lstCols = dao.findBySql(sql,new Object[] { table });
				Iterator it = lstCols.iterator();
				// Column metadata keyed by column name. Rows use it below to decide how each value
				// is quoted.
				Map colsMap = new HashMap();
				while(it.hasNext())
				{
					Map colMap = (Map) it.next() ;
					String colName = (String) (colMap.get("column_name") );
					colsMap.put(colName, colMap);
					String datatype = (String) colMap.get("data_type");
					String datascale = (String) colMap.get("data_scale");
					String datalength = (String) colMap.get("data_length");
					
					// Maps the type as follows. Any varchar type keeps its length. NUMBER with
					// empty or zero scale becomes INT; otherwise it becomes
					// DECIMAL(precision,scale), e.g. NUMBER(10,2) -> DECIMAL(10,2). DATE stays
					// DATE, and CLOB or BLOB become LONG VARCHAR. Any other type adds no column.
					if(datatype.equalsIgnoreCase("varchar2") || datatype.indexOf("varchar") != -1) {
						strtbSql.append(colName + " VARCHAR(" + datalength + "),");
					}
					else if(datatype.equalsIgnoreCase("number")){
						if(datascale == null || datascale.equals("") || datascale.equals("0")){
							strtbSql.append(colName + " INT,");
						}else{
							String precision = (String) colMap.get("data_precision");
							strtbSql.append(colName + " DECIMAL("+precision+","+datascale+"),");
						}
					}
					else if(datatype.equalsIgnoreCase("date")){
						strtbSql.append(colName + " DATE,");
					}
					if(datatype.equalsIgnoreCase("clob") || datatype.equalsIgnoreCase("blob")){
						strtbSql.append(colName + " LONG VARCHAR,");
					}
					
				}
				// Drops the comma left by the last column, e.g. "create table ELE_X(A INT,"
				// becomes "create table ELE_X(A INT" before ") " closes it.
				strtbSql.deleteCharAt(strtbSql.length()-1);
				strtbSql.append(") " );
				out.println(strtbSql.toString());
				out.println("go");
				
				
				sql = "select * from " + table + Tools.addDbLink();
				List data = dao.findBySql(sql);
				it = data.iterator();
				while(it.hasNext()){
					String strKey = "";
					String strValue = "";
					Map row = (Map) it.next();
					Iterator it2=row.keySet().iterator(); 
					while(it2.hasNext())
					{
						// Keys are upper-cased to match the names in colsMap and lower-cased again
						// to read the value, so the row map is read through lower-case keys.
						String key = ((String) it2.next()).toUpperCase();
						String value= (String) ( row.get( key.toLowerCase() ));
						strKey = strKey + key +",";
						Map col = (Map) colsMap.get(key);
						String type = (String) col.get("data_type");
						// Only types containing upper-case VARCHAR are quoted, with single quotes
						// doubled, e.g. O'Neil -> 'O''Neil'. A null string becomes null, and other
						// values are written as their text.
						if(type.indexOf("VARCHAR")!=-1){
							strValue = strValue + (value == null ? "null," : "'" + value.replaceAll("'", "''") +"',");
						}else{
							strValue = strValue + value +",";
						}
					}
					// substring cuts the trailing comma from both lists, e.g. "A,B," -> "A,B".
					out.println("insert into " + table + "(" + strKey.substring(0, strKey.length()-1) + ")"
							+ " values(" + strValue.substring(0, strValue.length()-1) + ")");
				}
				out.println("commit");
				out.println("go");
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null)
				out.close();
		}

	}

	/**
	 * 获取表的建表信息
	 * 
	 * @param tablename
	 */
	public String getTableCreateSql(String tablename) {
		// Stays null until a table is found. If neither lookup matches, toString below throws, and
		// the catch returns an empty string.
		StringBuffer strtbSql = null;
		try {
		    List lstTables = null;
		    boolean flag = false;//标识表是否通过数据库链接查到
	        String sql = "select table_name from user_tables where table_name = ?";
	        
	        // Searches the local schema first. Only on no match is the lookup repeated through the
	        // addDbLink suffix, and flag makes the column and key queries use that same source.
	        lstTables = dao.findBySql(sql, new Object[] { tablename });
	        if(lstTables.size()==0){
	            sql = "select table_name from user_tables"+ Tools.addDbLink()+" where table_name = ?" ;
	            lstTables = dao.findBySql(sql, new Object[] { tablename });
	            flag = true;
	        }	        
			for (int i = 0; i < lstTables.size(); i++) {
				Map map = (Map) lstTables.get(i);
				String table = (String) map.get("table_name");
				strtbSql = new StringBuffer("create table "+ table + "(");
				if(!flag) {
				 sql = "select column_name, data_type, data_precision, data_scale, data_length, nullable from User_Tab_Columns"
					+ " where table_name = ? order by column_id" ;
				}
				else {
				    sql = "select column_name, data_type, data_precision, data_scale, data_length, nullable from User_Tab_Columns"+Tools.addDbLink()+""
					+ " where table_name = ? order by column_id";
				}	
				
				// The table name is upper-cased for both the column and primary-key lookups.
				List lstCols = dao.findBySql(sql,new Object[] { table.toUpperCase() });
				Iterator it = lstCols.iterator();
				Map colsMap = new HashMap();
				while(it.hasNext())
				{
					Map colMap = (Map) it.next() ;
					String colName = (String) (colMap.get("column_name") );
					colsMap.put(colName, colMap);
					String datatype = (String) colMap.get("data_type");
					String datascale = (String) colMap.get("data_scale");
					String datalength = (String) colMap.get("data_length");
					// Varchar, INT and DECIMAL columns whose nullable value is not Y get "not
					// null" appended. DATE, CLOB and BLOB columns never do.
					String nullable = (String) colMap.get("nullable");
					if(datatype.equalsIgnoreCase("varchar2") || datatype.indexOf("varchar") != -1) {
						if(nullable.equalsIgnoreCase("y"))
							strtbSql.append(colName + " VARCHAR(" + datalength + "),");
						else 
							strtbSql.append(colName + " VARCHAR(" + datalength + ") not null" + ",");
					}
					else if(datatype.equalsIgnoreCase("number")){
						// A scale of "null", empty or "0" yields INT; any other scale yields
						// DECIMAL.
						if(datascale.equals("null") || datascale.equals("") || datascale.equals("0")){
							if(nullable.equalsIgnoreCase("y"))
							strtbSql.append(colName + " INT,");
							else 
							strtbSql.append(colName + " INT not null" + ",");
						}else{
						String precision = (String) colMap.get("data_precision");
						if(nullable.equalsIgnoreCase("y"))
						strtbSql.append(colName + " DECIMAL("+precision+","+datascale+"),");
						else
						strtbSql.append(colName + " DECIMAL("+precision+","+datascale+")" + " not null" + ",");
						}
					}
					else if(datatype.equalsIgnoreCase("date")){
						strtbSql.append(colName + " DATE,");
					}
					if(datatype.equalsIgnoreCase("clob") || datatype.equalsIgnoreCase("blob")){
						strtbSql.append(colName + " LONG VARCHAR,");
					}
					
				}
				if(!flag) {
				// The key column is aliased KEY and read below through map key "key".
				sql = "SELECT DISTINCT A.COLUMN_NAME as KEY FROM USER_CONS_COLUMNS A,USER_CONSTRAINTS t where A.CONSTRAINT_NAME=T.CONSTRAINT_NAME AND T.CONSTRAINT_TYPE ='P' AND T.TABLE_NAME=?" ;
				}else {
				    sql = "SELECT DISTINCT A.COLUMN_NAME as KEY FROM USER_CONS_COLUMNS"+Tools.addDbLink()+" A,USER_CONSTRAINTS"+Tools.addDbLink()+" t " +
						    "where A.CONSTRAINT_NAME=T.CONSTRAINT_NAME AND T.CONSTRAINT_TYPE ='P' AND T.TABLE_NAME=?";
				}
				List lstKeys = dao.findBySql(sql, new Object[] { table.toUpperCase() });
				// Trace with columns A INT not null and B DATE and key A. The columns give "A INT
				// not null,B DATE,", then "primary key(A" after the comma cut, then ") " and the
				// closing ") ". Without keys, only the last column's comma is cut.
				if(lstKeys.size() > 0){
					strtbSql.append("primary key(");
					it = lstKeys.iterator();
					while(it.hasNext()){
					    map = (Map) it.next();
						String key = (String) map.get("key");
						strtbSql.append(key + ",");
					}
					strtbSql.deleteCharAt(strtbSql.length()-1);
					strtbSql.append(") " );
				}else{
					strtbSql.deleteCharAt(strtbSql.length()-1);
				}
				strtbSql.append(") " );
			}
            return strtbSql.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including the unknown-table case, yields an empty string, never null.
			return "";
		}

	}

	/**
	 * 获取修改时间晚于给定时间的 sql 脚本内容
	 * 
	 * @param nowtime
	 */
	public byte[] getSqlScript(String nowtime) {
		try {
			InputStream in = null;
			ByteArrayOutputStream data = null;
			
			// The classpath folder server is listed as a directory on disk. Each accepted file is
			// then read back as a classpath resource of the same name.
			URL resourceUrl = FileUtil.class.getClassLoader().getResource("server");
			

			File dirServer = new File(resourceUrl.getPath());

			// The one-argument filter keeps files whose name contains sql and that were modified
			// after nowtime.
			File[] sqlFiles = dirServer.listFiles(new MyFileFilter(nowtime));
		
			// data stays null when listFiles returns null, so the method returns null. A directory
			// with no matching files gives an empty array instead.
			if(sqlFiles != null){
				data = new ByteArrayOutputStream();
			}
			for(int i=0;sqlFiles !=null && i < sqlFiles.length; i++){
				in = FileUtil.class.getClassLoader().getResourceAsStream("server/" + sqlFiles[i].getName() );
			
			if (in == null)
				
				throw new IOException(
					"Can not read the file in classpath--server/"
							+sqlFiles[i]);

			// Copies byte by byte. Files are appended in listFiles order with no separator between
			// them.
			if (in.available() > 0) {
				int bit = 0;
				while ((bit = in.read()) != -1)
					data.write(bit);
			}
			in.close();
			}
			if (data == null)
				return null;
			return data.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取视图脚本内容
	 * @param nowtime
	 */
	public byte[] getViewScript(String nowtime) {
		try {
			InputStream in = null;
			ByteArrayOutputStream data = null;
			
			URL resourceUrl = FileUtil.class.getClassLoader().getResource("server");
			

			File dirServer = new File(resourceUrl.getPath());

			// Type 1 keeps only files whose name starts with view, using the same time rule.
			File[] sqlFiles = dirServer.listFiles(new MyFileFilter(nowtime,1));
		
			if(sqlFiles != null){
				data = new ByteArrayOutputStream();
			}
			for(int i=0;sqlFiles !=null && i < sqlFiles.length; i++){
				in = FileUtil.class.getClassLoader().getResourceAsStream("server/" + sqlFiles[i].getName() );
			
			if (in == null)
				
				throw new IOException(
					"Can not read the file in classpath--server/"
							+sqlFiles[i]);

			if (in.available() > 0) {
				int bit = 0;
				while ((bit = in.read()) != -1)
					data.write(bit);
			}
			in.close();
			}
			if (data == null)
				return null;
			return data.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * 获取脚本文件最后的修改时间
	 */
	public long getSqlScriptTime(String nowtime) {
		try {
			
			// Returns the largest lastModified among matching files, or 0 when none match or on
			// error. E.g. with nowtime 1500 and files at 1000 and 2000, only the second passes,
			// giving 2000.
			URL resourceUrl = FileUtil.class.getClassLoader().getResource("server");
			File dirServer = new File(resourceUrl.getPath());

			File[] sqlFiles = dirServer.listFiles(new MyFileFilter(nowtime));
		
			long latest = 0;
			for(int i=0;sqlFiles !=null && i < sqlFiles.length; i++){
				
				latest = Math.max(latest, sqlFiles[i].lastModified());
				
			}
			return latest;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 获取视图脚本文件的最后修改时间
	 */
	public long getViewScriptTime(String nowtime) {
		try {
			
			// Lists the same files as getViewScript, so this time covers exactly the content that
			// call returns.
			URL resourceUrl = FileUtil.class.getClassLoader().getResource("server");
			
			System.out.println("准备查询视图文件："+resourceUrl.getPath());
			File dirServer = new File(resourceUrl.getPath());
			System.out.println("准备查询视图文件："+dirServer.list());
			File[] sqlFiles = dirServer.listFiles(new MyFileFilter(nowtime,1));
		
			long latest = 0;
			for(int i=0;sqlFiles !=null && i < sqlFiles.length; i++){
				
				latest = Math.max(latest, sqlFiles[i].lastModified());
				
			}
			return latest;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Debug entry point: sets up connections, fetches the generalDAO bean and builds one table's
	 * CREATE statement.
	 */
	public static void main(String[] args) {
		DebugConnectionSet.debugSet();
		BaseDataSynchronizerServer bds = new BaseDataSynchronizerServer();
		bds.setDao((GeneralDAO) SessionUtil.getServerBean("generalDAO"));
		bds.getTableCreateSql("SYS_NAVIGATE");
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	
	/**
	 * type 0, the default, selects sql files and type 1 selects view files. currtime is a
	 * millisecond time as text.
	 */
	class MyFileFilter implements FileFilter{
		
		String currtime = "";
		int type = 0;
		public MyFileFilter(String nowtime){
			this.currtime = nowtime;
		}
		public MyFileFilter(String nowtime,int type){
			this.currtime = nowtime;
			this.type=type;
		}
		public boolean accept(File f) {
			// An empty currtime leaves the threshold at 0. A non-numeric one prints the error and
			// also leaves 0, so any file with a positive modification time passes.
			long time = f.lastModified();
			long nowtime = 0;
			try{
			if(!currtime.equals(""))
			nowtime = Long.parseLong(currtime);
			}catch(Exception ex){ex.printStackTrace();}
			if(type == 1){
				System.out.println("文件名:"+f.getName()+"  "+"最后访问时间："+time+"  "+"本地时间："+nowtime);
			 // The two filters can overlap: view_a.sql starts with view and also contains sql, so
			 // both script getters return it.
			 if(f.isFile() && f.getName().startsWith("view") && time > nowtime)
				 return true;
			}else{
			 // lastIndexOf("sql") matches sql anywhere in the name, not only as an extension, e.g.
			 // basedata.sql or sqlnotes.txt.
			 if(f.isFile() && f.getName().lastIndexOf("sql") != -1 && time > nowtime)
			    return true;
			}
			return false;
		}
		
	}
	
}
