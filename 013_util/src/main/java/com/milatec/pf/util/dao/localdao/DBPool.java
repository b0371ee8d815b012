/*
 * Hands out JDBC connections to the local database set in Global, through a lazily built singleton
 * that wraps an inner pool. getInstance creates the singleton and calls initize, which opens
 * maxCon connections up front. getConnection takes one from the available list and moves it to the
 * used list, and freeConnection moves one back. Both lists belong to the inner ConnectionPool,
 * which the outer class rebuilds when pool is null or both lists are empty.
 */
package com.milatec.pf.util.dao.localdao;

import com.milatec.pf.util.Global;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class can get Connection to local database by at least using
 * getInstance() Method.
 */

public class DBPool {

	private static String localDbDriver = Global.localDbDriver;
	private static String localDbUrl = Global.localDbUrl;
	private static DBPool instance = null;

	/**
	 * Number of connections that each run of the inner pool's init opens.
	 */
	private static int maxCon = 3;// 最大连接数

	static int Conncount = 0;

	Connection con = null;
	long ConnectTime = 0;
	private ConnectionPool pool = null;

	/**
	 * Synchronized on the class, so concurrent first calls build and initialise only one instance.
	 */
	public static synchronized DBPool getInstance() {
		if (instance == null) {
			instance = new DBPool();
			instance.initize();
		}
		return instance;
	}

	/**
	 * If loading the driver or opening a connection fails, the error is printed and pool keeps its
	 * previous value (null on the first call), so getConnection tries initialisation again later.
	 */
	public void initize() {

		try {
			pool = new ConnectionPool(localDbDriver, localDbUrl, maxCon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized Connection getConnection() {
		Connection con = null;

		try {
			if (instance == null) {
				instance = getInstance();
			}
			// The pool is rebuilt when it was never created, or when it tracks no connections in
			// either list.
			if ((pool != null && pool.availableConnections.size() <= 0 && pool.usedConnections.size() <= 0) || (pool == null)) {
				try {
					initize();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// If initialisation failed again, pool is still null here; the resulting exception is
			// printed and con stays null.
			con = pool.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (pool != null)
			System.out.println("本地库当前有" + pool.returnUsed() + "个已用的连接！");
		try {
			// setAutoCommit also acts as a probe: if it throws, including when con is null, a
			// fresh connection is opened straight from the driver and returned without entering
			// either list.
			con.setAutoCommit(true);
		} catch (Exception e) {
			try {
				con = pool.createConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return con;
	}

	public void freeConnection(Connection con) {
		if (pool != null)
			pool.freeConnection(con);
	}

	/**
	 * Keeps two synchronized lists: connections ready to hand out and connections already handed
	 * out.
	 */
	class ConnectionPool {
		private String url;
		private String driver;
		private int maxCon;
		private List availableConnections;
		private List usedConnections;

		public ConnectionPool(String driver, String url, int maxCon) throws SQLException, ClassNotFoundException {
			this.url = url;
			this.driver = driver;
			this.availableConnections = Collections.synchronizedList(new ArrayList());
			this.usedConnections = Collections.synchronizedList(new ArrayList());
			this.maxCon = maxCon;
			try {
				this.init();
			} catch (SQLException e) {
				// The pool is not built, so the connections opened before the failure are closed.
				for (int i = 0; i < availableConnections.size(); i++) {
					try {
						((Connection) availableConnections.get(i)).close();
					} catch (SQLException ex) {
					}
				}
				// The failure is rethrown, so the outer initize never assigns a half-built pool.
				throw e;
			}
		}

		public int returnAvailable() {
			return this.availableConnections.size();
		}

		public int returnUsed() {
			return this.usedConnections.size();
		}

		/**
		 * Loads the driver class, then appends maxCon new connections to the available list.
		 * getConnection also calls this when the list runs dry, so each call grows the pool by
		 * maxCon.
		 */
		protected void init() throws SQLException, ClassNotFoundException {
			try {
				Class.forName(driver);
				for (int i = 0; i < maxCon; i++) {
					Connection con = createConnection();
					availableConnections.add(con);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				throw e;
			}
		}

		protected Connection createConnection() throws SQLException {
			return DriverManager.getConnection(url);
		}

		/**
		 * The head of the available list is replaced by a new connection when it is null or
		 * reports closed, and is then recorded as used.
		 */
		public synchronized Connection getConnection() throws SQLException {
			Connection con = null;
			if (availableConnections.size() > 0) {
				con = (Connection) availableConnections.get(0);
				availableConnections.remove(0);
				if (con == null)
					con = createConnection();
				try {
					if (con.isClosed()) {
						con = null;
						con = createConnection();
					}
				} catch (SQLException ex) {
					// If isClosed itself throws, the error is printed and the original connection
					// is still handed out.
					ex.printStackTrace();
				}
				usedConnections.add(con);
			} else {
				try {
					// With none available, init opens maxCon more and the recursive call takes
					// one. For example, with maxCon 3 and 3 in use, this leaves 2 available and 4
					// used.
					this.init();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				con = this.getConnection();
			}
			return con;
		}

		public synchronized void freeConnection(Connection con) {
			// The used list shrinks by one entry from its end per call, so returnUsed drops by one
			// for each connection returned.
			usedConnections.remove(usedConnections.size() - 1);
			availableConnections.add(con);
			this.notifyAll();
			System.out.println("本地库当前有" + DBPool.this.pool.returnAvailable() + "个空闲的连接");
		}
	}

}
