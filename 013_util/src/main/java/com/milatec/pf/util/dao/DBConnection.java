package com.milatec.pf.util.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Encapsulate the get database name and get the connection object
 * 
 */
public class DBConnection {
	/**
	 * Constructor,Sets to private for singleton
	 * 
	 */
	private DBConnection() {
	}

	/**
	 * DBConnection object.
	 */
	private static DBConnection con = null;
	/**
	 * The flag that shows if dbAccess is created.
	 */
	private static boolean isCreate = false;
	/**
	 * DBAccess object,Used to connect to database.
	 */
	private static DBAccess dbAccess = null;
	/**
	 * DBManager object,Used to manage connection in transaction controlling.
	 */
	private static DBManager dbManager = null;

	/**
	 * Returns the Singleton instance.
	 * 
	 * 
	 * @return DBConnection The singlto instance
	 */
	public synchronized static DBConnection getInstance() {
		if (con == null)
			con = new DBConnection();
		return con;
	}

	/**
	 * Gets DBManager object,Used to manage connection in transaction controlling.
	 * 
	 * 
	 * @return DBManager DBManager object.
	 */
	public DBManager getDBManager() {
		DBManager db = null;
		if (dbManager == null) {
			con = getInstance();
			con.getConnection();
			dbManager = dbAccess.getDBManager();
			db = dbManager;
		} else
			db = dbManager;
		return db;
	}

	/**
	 * Gets the database connection.
	 * 
	 * 
	 * @return Connection Database connection
	 */
	public Connection getConnection() {
		DBAccess access = null;
		try {
			// isCreate takes connectBySConfig's result, which stays false until a connection
			// exists, so the configuration is reloaded on each call until then.
			synchronized (DBConnection.class) {
				if (!isCreate) {
					DBAccess created = new DBAccess();
					isCreate = created.connectBySConfig();
					dbManager = created.getDBManager();
					dbAccess = created;
				}
				access = dbAccess;
			}
		} catch (Exception ex) {
			System.out.println("look:" + ex.toString());
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		// Each call connects again through the shared DBAccess.
		return access.getConnection();
	}

	/**
	 * Reads a "url:user:password" value from reg_detail and opens an Oracle
	 * connection with it.
	 */
	public Connection getGovConnection() {
		String strDB = "";
		Connection con = DBConnection.getInstance().getConnection();
		Connection govConn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String password = "", user = "", url = "";

		try {
			ps = con.prepareStatement("select reg_value from reg_detail where reg_id='981004'");
			rs = ps.executeQuery();
			if (rs.next())
				strDB = rs.getString(1);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (Exception e) {
				}
			if (con != null)
				try {
					con.close();
				} catch (Exception e) {
				}
		}

		int pos;
		// An empty or missing registry value, or one with fewer than two colons, yields null.
		if (strDB == null || strDB.equals(""))
			return null;
		// The string is split from the right, so the URL part may contain colons but the password
		// may not. For example, "oracle:thin:@h:1521:db:u:p" gives user u, password p and url
		// jdbc:oracle:thin:@h:1521:db.
		pos = strDB.lastIndexOf(":");
		if (pos == -1)
			return null;
		password = strDB.substring(pos + 1);
		strDB = strDB.substring(0, pos);
		pos = strDB.lastIndexOf(":");
		if (pos == -1)
			return null;
		user = strDB.substring(pos + 1);
		url = "jdbc:" + strDB.substring(0, pos);

		try {
			Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
			govConn = DriverManager.getConnection(url, user, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// govConn is a separate connection owned by the caller, and it is null if the driver or
		// login failed.
		return govConn;
	}

	public DBAccess getDbAccess() {
		return dbAccess;
	}

	public void setDbAccess(DBAccess dbAccess) {
		this.dbAccess = dbAccess;
	}

}
