/*
 * Routes every DataSource call to the data source registered for the session's login year, found
 * on each call through SessionUtil.getLoginYear(). If the year is null or has no entry, the
 * default data source is used. Because each call looks up the year again, settings such as the log
 * writer or login timeout apply only to that year's source.
 */
package com.milatec.pf.util.datasource;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * 按年度分库的数据源：连接取自当前登录年度的数据源（dataSources 中以年度串为键），
 * 没有该年度的数据源时用默认数据源。
 */
public class MultiDataSource implements DataSource {

	/**
	 * Keys are year strings and values are DataSource objects. Lookups cast the value, so a
	 * non-DataSource value throws ClassCastException.
	 */
	private Map dataSources = new HashMap();
	private DataSource defaultDataSource;

	public Map getDataSources() {
		return dataSources;
	}

	public void setDataSources(Map dataSources) {
		this.dataSources = dataSources;
	}

	public DataSource getDefaultDataSource() {
		return defaultDataSource;
	}

	public void setDefaultDataSource(DataSource defaultDataSource) {
		this.defaultDataSource = defaultDataSource;
	}

	/**
	 * 取得某年度的数据源，没有时返回默认数据源
	 */
	public DataSource getDataSourceWithYear(int year) {
		// The int year is turned into text to match the string keys. If that year has no entry,
		// the default is returned, which may be null.
		DataSource ds = (DataSource) dataSources.get(String.valueOf(year));
		return ds != null ? ds : defaultDataSource;
	}

	/**
	 * 测试能否连接数据库，不能时抛出异常
	 */
	public static void testConnection(String url, String driver, String user, String password) throws Exception {
		// Loads the driver class, then opens a connection and closes it at once. A missing driver
		// or a refused login propagates as the exception.
		Class.forName(driver);
		DriverManager.getConnection(url, user, password).close();
	}

	private DataSource current() {
		String year = SessionUtil.getLoginYear();
		// A null year skips the map lookup. If both the lookup and the default give null, callers
		// get a NullPointerException.
		DataSource ds = year == null ? null : (DataSource) dataSources.get(year);
		return ds != null ? ds : defaultDataSource;
	}

	public Connection getConnection() throws SQLException {
		return current().getConnection();
	}

	public Connection getConnection(String username, String password) throws SQLException {
		return current().getConnection(username, password);
	}

	public PrintWriter getLogWriter() throws SQLException {
		return current().getLogWriter();
	}

	public void setLogWriter(PrintWriter out) throws SQLException {
		current().setLogWriter(out);
	}

	public void setLoginTimeout(int seconds) throws SQLException {
		current().setLoginTimeout(seconds);
	}

	public int getLoginTimeout() throws SQLException {
		return current().getLoginTimeout();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// This method always throws, so callers that ask for a parent logger must handle the
		// exception.
		throw new SQLFeatureNotSupportedException();
	}

	public Object unwrap(Class iface) throws SQLException {
		// Returns this object when it implements the interface itself; otherwise it asks the
		// current year's source.
		if (iface.isInstance(this))
			return this;
		return current().unwrap(iface);
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		return iface.isInstance(this) || current().isWrapperFor(iface);
	}
}
