package com.milatec.pf.util.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for database operations; holds a connection obtained from DBConnection.
 */
public class DatabaseDAO {
	public Connection con = null;

	/**
	 * The connection is taken once, at construction. After close() it is null.
	 */
	public DatabaseDAO() {
		//得到配置文件中所配置数据的连接参数
		DBConnection dbConnection = DBConnection.getInstance();
		this.con = dbConnection.getConnection();
	}

	public Connection getConnection() {
		return con;
	}

	
	/**
	 * Reads only the current row, so the caller must already have positioned rs, e.g. with next().
	 * Keys are lower-cased column names, and a later duplicate name overwrites an earlier one. SQL
	 * NULL is stored as " ".
	 */
	public static Map getProperties(ResultSet rs) throws SQLException {
		// create properties - get ResultSetMetaData
		ResultSetMetaData metaData = rs.getMetaData();

		// Get number of columns for each row
		int ncolumns = metaData.getColumnCount();

		// create and load properties from ResultSet metadata
		HashMap properties = new HashMap();
		for (int i = 1; i <= ncolumns; i++)
			// 组成hashMap
			properties.put(java2sqlName(metaData.getColumnName(i)),((rs.getString(i)==null)?" ":rs.getString(i)));
		return properties;
	}

	/**
     * Make lower case
     * @param name String
     * @return String
     */
	protected static String java2sqlName(String name) {
    	return (name==null)?"":name.toLowerCase();
    }


    /**
     * Make lower case
     * @param name String
     * @return String
     */
	protected static String sql2javaName(String name) {
		return (name==null)?"":name.toLowerCase();
	}

	/**
     * close connection to database
     */
    protected void close() {
		// Errors on close are ignored. con is cleared either way, so a second call does nothing.
		if (con != null)
		    try {
			con.close();
		} catch (Exception ex) {
		}
		con = null;
    }

}
