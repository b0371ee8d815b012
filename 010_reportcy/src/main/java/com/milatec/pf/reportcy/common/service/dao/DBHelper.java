/*
 * Static JDBC helpers that prepare a statement, bind an Object array to its parameters, release
 * result set, statement and connection, map a java.sql.Types code to a Java class, and format
 * connection-pool counts for debug logging. Both prepare methods hand binding to
 * putPreparedStmtValues, which picks a setter from each value's runtime type. A returned statement
 * belongs to the caller, who should pass it, with its connection and any result set, to close when
 * done.
 */
package com.milatec.pf.reportcy.common.service.dao;

import com.milatec.pf.reportcy.common.util.Log;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

public final class DBHelper {


	/**
	 * Prepares the query on the given connection and binds the field values.
	 */
	public static PreparedStatement getPreparedStatement(Connection conn,
			String query, Object[] fieldValues) throws SQLException {
		PreparedStatement ps = null;
		ps = conn.prepareStatement(query);
		putPreparedStmtValues(ps, fieldValues);

		return ps;
	}

	/**
	 * Binds values the same way as getPreparedStatement, but the cursor is scroll-insensitive and
	 * read-only, so a caller can move with last() or absolute() and go back, for example to count
	 * rows before reading them; changes made by others after execution are not seen.
	 */
	public static PreparedStatement getScrollableStatement(
			Connection conn, String query, Object[] fieldValues)
			throws SQLException {

		PreparedStatement ps = null;
		ps = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		putPreparedStmtValues(ps, fieldValues);

		return ps;
	}

	/**
	 * closes all Database objects.
	 */
	public static void close(Connection conn, Statement ps, ResultSet rs)
			throws SQLException {
		// Each object is closed in its own try block, so a failure on one still lets the others
		// close; closing result set, then statement, then connection releases dependents before
		// their owner, and any error is discarded.
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
		} catch (Exception ex) {
		}

		try {
			if (ps != null) {
				ps.close();
				ps = null;
			}
		} catch (Exception ex) {
		}

		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Any type not listed, including CHAR, falls back to String.
	 */
	public static Class converSQLTypeToJavaClass(int sqlTypes) {
		Class clazz = null;
		// Mirrors the setters chosen in putPreparedStmtValues; for example Types.BIGINT gives
		// Long.class, while Types.NUMERIC, not listed, gives String.class.
		switch (sqlTypes) {
		case java.sql.Types.INTEGER:
			clazz = Integer.class;
			break;
		case java.sql.Types.TIMESTAMP:
			clazz = Timestamp.class;
			break;
		case java.sql.Types.DATE:
			clazz = Date.class;
			break;
		case java.sql.Types.VARBINARY:
			clazz = byte[].class;
			break;
		case java.sql.Types.TINYINT:
			clazz = Byte.class;
			break;
		case java.sql.Types.FLOAT:
			clazz = Float.class;
			break;
		case java.sql.Types.DOUBLE:
			clazz = Double.class;
			break;
		case java.sql.Types.BIGINT:
			clazz = Long.class;
			break;
		case java.sql.Types.VARCHAR:
			clazz = String.class;
			break;
		default:
			clazz = String.class;
			break;
		}
		return clazz;
	}

	/**
	 * Binds fieldValues[i] to parameter i + 1 because JDBC parameters start at 1. A null array
	 * binds nothing, and a null element matches no instanceof test, so it is bound as a VARCHAR
	 * null; for example {5, "abc", null} gives setInt(1, 5), setString(2, "abc"), setNull(3,
	 * VARCHAR).
	 */
	public static void putPreparedStmtValues(PreparedStatement ps,
			Object[] fieldValues) throws SQLException {
		if (fieldValues == null) {
			return;
		}

		Object value = null;
		int size;
		try {
			size = fieldValues.length;
			for (int i = 0; i < size; ++i) {
				value = fieldValues[i];
				if (value instanceof Integer) {
					if (value != null) {
						ps.setInt(i + 1, ((Integer) value).intValue());
					} else {
						ps.setNull(i + 1, Types.INTEGER);
					}
				} else if (value instanceof java.sql.Timestamp) {
					if (value != null) {
						java.sql.Timestamp time = (java.sql.Timestamp) value;
						ps.setTimestamp(i + 1, time);
					} else {
						ps.setNull(i + 1, Types.TIMESTAMP);
					}
				} else if (value instanceof java.sql.Date) {
					if (value != null) {
						ps.setDate(i + 1, (java.sql.Date) value);
					} else {
						ps.setNull(i + 1, Types.DATE);
					}
				} else if (value instanceof byte[]) {
					if (value != null) {
						ps.setBytes(i + 1, (byte[]) value);
					} else {
						ps.setNull(i + 1, Types.VARBINARY);
					}
				} else if (value instanceof Float) {
					if (value != null) {
						ps.setFloat(i + 1, ((Float) value).floatValue());
					} else {
						ps.setNull(i + 1, Types.FLOAT);
					}
				} else if (value instanceof Long) {
					if (value != null) {
						ps.setLong(i + 1, ((Long) value).longValue());
					} else {
						ps.setNull(i + 1, Types.BIGINT);
					}
				} else if (value instanceof Double) {
					if (value != null) {
						ps.setDouble(i + 1, ((Double) value).doubleValue());
					} else {
						ps.setNull(i + 1, Types.DOUBLE);
					}
				} else if (value instanceof java.util.Date) {
					if (value != null) {
						java.util.Date oldValue = (java.util.Date) value;
						java.sql.Date nowValue = new java.sql.Date(oldValue
								.getTime());
						ps.setDate(i + 1, nowValue);
					} else {
						ps.setNull(i + 1, Types.DATE);
					}
				} else if (value instanceof Byte) {
					if (value != null) {
						ps.setByte(i + 1, (Byte) value);
					} else {
						ps.setNull(i + 1, Types.TINYINT);
					}
				} else if (value != null) {
					ps.setString(i + 1, value.toString());
				} else {
					ps.setNull(i + 1, Types.VARCHAR);
				}
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		}
	}

	/**
	 * Returns an empty string unless debug logging is on and the source is a DBCP BasicDataSource;
	 * in that case it returns the pool's max active, max idle, active and idle counts, separated
	 * by tabs.
	 */
	public static String displayDataSource(DataSource datasource) {
		if (!Log.isDebugEnabled()) {
			return "";
		}

		if (datasource instanceof BasicDataSource) {
			BasicDataSource ds = (BasicDataSource) datasource;

			StringBuffer txt1 = new StringBuffer();
			txt1.append("@@@@ds.getMaxActive()=" + ds.getMaxActive() + "\t");
			txt1.append("ds.getMaxIdle()=" + ds.getMaxIdle() + "\t");
			txt1.append("ds.getNumActive()=" + ds.getNumActive() + "\t");
			txt1.append("ds.getNumIdle()=" + ds.getNumIdle() + "\t");
			return txt1.toString();
		}

		return "";
	}

}
