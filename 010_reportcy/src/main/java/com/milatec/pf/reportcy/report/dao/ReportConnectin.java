/*
 * JDBC Connection wrapper that forwards every call to the connection it was built with, adding one
 * duty: when close is first called after a listener was set, it tells that listener one used
 * connection is gone. The count is tied to the isCounted flag, which
 * setOnlineUsersConnectionListener raises and close lowers, so a counted connection leaves the
 * count once however often it is closed. Statements and other objects are created by the wrapped
 * connection, not by this wrapper.
 */
package com.milatec.pf.reportcy.report.dao;

import com.milatec.pf.reportcy.report.ibs.IOnlineUsersConnectionListener;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;

/**
 * 报表用的数据库连接: 把调用交给原连接; 关闭时通知在线用户连接数的监听者少了一个连接.
 */
public class ReportConnectin implements Connection {

	/**
	 * The real connection; never reassigned, and every Connection method except close only
	 * forwards to it.
	 */
	private final Connection connection;

	/**
	 * Notified on the counted close; may be null, in which case isCounted is false and it is never
	 * called.
	 */
	private IOnlineUsersConnectionListener onlineUsersConnectionListener;

	/**
	 * True while this connection still owes the listener one decrement; starts false so an
	 * unregistered connection never touches the count.
	 */
	private boolean isCounted = false;

	public ReportConnectin(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Registering a non-null listener arms one decrement; passing null disarms it. Calling it
	 * again after close re-arms it, so a second close would decrement again; calling it twice
	 * before close still yields a single decrement, to the last listener set.
	 */
	public void setOnlineUsersConnectionListener(IOnlineUsersConnectionListener listener) {
		this.onlineUsersConnectionListener = listener;
		this.isCounted = listener != null;
	}

	/**
	 * 关闭原连接; 第一次关闭时连接数减一.
	 */
	public void close() throws SQLException {
		// The decrement sits in finally so the count drops even when the underlying close throws;
		// the exception still propagates to the caller.
		try {
			connection.close();
		} finally {
			// Clearing the flag before notifying makes repeated close calls, for example close on
			// an already closed connection, decrement only once.
			if (isCounted) {
				isCounted = false;
				onlineUsersConnectionListener.removeOneUsedConnection();
			}
		}
	}

	/**
	 * abort goes straight to the wrapped connection and does not touch isCounted or the listener;
	 * only close adjusts the count.
	 */
	public void abort(java.util.concurrent.Executor a0) throws SQLException {
		connection.abort(a0);
	}

	public void clearWarnings() throws SQLException {
		connection.clearWarnings();
	}

	public void commit() throws SQLException {
		connection.commit();
	}

	public Array createArrayOf(String a0, Object[] a1) throws SQLException {
		return connection.createArrayOf(a0, a1);
	}

	public Blob createBlob() throws SQLException {
		return connection.createBlob();
	}

	public Clob createClob() throws SQLException {
		return connection.createClob();
	}

	public NClob createNClob() throws SQLException {
		return connection.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return connection.createSQLXML();
	}

	/**
	 * Statements are created by the wrapped connection, so nothing made from them passes back
	 * through this wrapper.
	 */
	public Statement createStatement() throws SQLException {
		return connection.createStatement();
	}

	public Statement createStatement(int a0, int a1, int a2) throws SQLException {
		return connection.createStatement(a0, a1, a2);
	}

	public Statement createStatement(int a0, int a1) throws SQLException {
		return connection.createStatement(a0, a1);
	}

	public Struct createStruct(String a0, Object[] a1) throws SQLException {
		return connection.createStruct(a0, a1);
	}

	public boolean getAutoCommit() throws SQLException {
		return connection.getAutoCommit();
	}

	public String getCatalog() throws SQLException {
		return connection.getCatalog();
	}

	public Properties getClientInfo() throws SQLException {
		return connection.getClientInfo();
	}

	public String getClientInfo(String a0) throws SQLException {
		return connection.getClientInfo(a0);
	}

	public int getHoldability() throws SQLException {
		return connection.getHoldability();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return connection.getMetaData();
	}

	public int getNetworkTimeout() throws SQLException {
		return connection.getNetworkTimeout();
	}

	public String getSchema() throws SQLException {
		return connection.getSchema();
	}

	public int getTransactionIsolation() throws SQLException {
		return connection.getTransactionIsolation();
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return connection.getTypeMap();
	}

	public SQLWarning getWarnings() throws SQLException {
		return connection.getWarnings();
	}

	public boolean isClosed() throws SQLException {
		return connection.isClosed();
	}

	public boolean isReadOnly() throws SQLException {
		return connection.isReadOnly();
	}

	public boolean isValid(int a0) throws SQLException {
		return connection.isValid(a0);
	}

	/**
	 * Answered by the wrapped connection alone; this wrapper adds no types of its own to the
	 * check.
	 */
	public boolean isWrapperFor(Class<?> a0) throws SQLException {
		return connection.isWrapperFor(a0);
	}

	public String nativeSQL(String a0) throws SQLException {
		return connection.nativeSQL(a0);
	}

	public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException {
		return connection.prepareCall(a0, a1, a2, a3);
	}

	public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException {
		return connection.prepareCall(a0, a1, a2);
	}

	public CallableStatement prepareCall(String a0) throws SQLException {
		return connection.prepareCall(a0);
	}

	public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException {
		return connection.prepareStatement(a0, a1);
	}

	public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException {
		return connection.prepareStatement(a0, a1);
	}

	public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException {
		return connection.prepareStatement(a0, a1, a2, a3);
	}

	public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException {
		return connection.prepareStatement(a0, a1, a2);
	}

	public PreparedStatement prepareStatement(String a0, int a1) throws SQLException {
		return connection.prepareStatement(a0, a1);
	}

	public PreparedStatement prepareStatement(String a0) throws SQLException {
		return connection.prepareStatement(a0);
	}

	public void releaseSavepoint(Savepoint a0) throws SQLException {
		connection.releaseSavepoint(a0);
	}

	public void rollback() throws SQLException {
		connection.rollback();
	}

	public void rollback(Savepoint a0) throws SQLException {
		connection.rollback(a0);
	}

	public void setAutoCommit(boolean a0) throws SQLException {
		connection.setAutoCommit(a0);
	}

	public void setCatalog(String a0) throws SQLException {
		connection.setCatalog(a0);
	}

	/**
	 * Declared to throw SQLClientInfoException, matching the narrower exception the Connection
	 * interface gives the two setClientInfo methods.
	 */
	public void setClientInfo(String a0, String a1) throws SQLClientInfoException {
		connection.setClientInfo(a0, a1);
	}

	public void setClientInfo(Properties a0) throws SQLClientInfoException {
		connection.setClientInfo(a0);
	}

	public void setHoldability(int a0) throws SQLException {
		connection.setHoldability(a0);
	}

	public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws SQLException {
		connection.setNetworkTimeout(a0, a1);
	}

	public void setReadOnly(boolean a0) throws SQLException {
		connection.setReadOnly(a0);
	}

	public Savepoint setSavepoint() throws SQLException {
		return connection.setSavepoint();
	}

	public Savepoint setSavepoint(String a0) throws SQLException {
		return connection.setSavepoint(a0);
	}

	public void setSchema(String a0) throws SQLException {
		connection.setSchema(a0);
	}

	public void setTransactionIsolation(int a0) throws SQLException {
		connection.setTransactionIsolation(a0);
	}

	public void setTypeMap(Map<String, Class<?>> a0) throws SQLException {
		connection.setTypeMap(a0);
	}

	/**
	 * Likewise delegated, so the result comes from the wrapped connection's own types and
	 * wrappers.
	 */
	public <T> T unwrap(Class<T> a0) throws SQLException {
		return connection.unwrap(a0);
	}
}
