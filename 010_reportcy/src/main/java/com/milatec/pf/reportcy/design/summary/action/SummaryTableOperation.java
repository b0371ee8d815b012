/*
 * Reads the result columns of a SQL query without running it. A connection from ReportcyDAO
 * prepares the statement, and the statement's metadata gives each column label, upper-cased,
 * mapped to its database type name in column order. The statement and the connection are closed on
 * every path, and any failure is rethrown as a SummaryException that carries the SQL.
 */
package com.milatec.pf.reportcy.design.summary.action;

import com.milatec.pf.reportcy.report.dao.ReportcyDAO;
import com.milatec.pf.reportcy.summary.exception.SummaryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据源查询的结构.
 */
public class SummaryTableOperation {

	private SummaryTableOperation() {
	}

	/**
	 * 查询语句结果的各列: 列名(大写) 到 列的数据库类型名, 按列的顺序. 语句只准备, 不执行.
	 */
	public static Map getTableColMap(String sql) throws SummaryException {
		Map map = new LinkedHashMap();
		// Null or blank SQL returns the empty map without opening a connection.
		if (sql == null || sql.trim().length() == 0) {
			return map;
		}
		Connection connection = null;
		try {
			connection = new ReportcyDAO().createConnection();
			PreparedStatement statement = connection.prepareStatement(sql);
			try {
				ResultSetMetaData metaData = statement.getMetaData();
				// JDBC lets getMetaData return null when the driver cannot describe a statement
				// before it runs; the map then stays empty.
				for (int i = 1; metaData != null && i <= metaData.getColumnCount(); i++) {
					// Labels that differ only in case, such as "id" and "ID", share one key, and
					// the later column's type replaces the earlier one.
					map.put(metaData.getColumnLabel(i).toUpperCase(), metaData.getColumnTypeName(i));
				}
			} finally {
				statement.close();
			}
		} catch (Exception ex) {
			throw new SummaryException("取得查询的列出错:" + sql, ex);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception ex) {
					// the connection is already unusable
				}
			}
		}
		return map;
	}
}
