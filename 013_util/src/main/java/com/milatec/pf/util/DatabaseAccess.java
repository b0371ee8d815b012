/*
 * Reads a table's columns and builds insert statements from them. getFieldMap queries the table
 * for zero rows through the server's generalDAO and reads column names and JDBC types from the
 * result metadata. getFieldString joins those names, and getInsetSql takes such a map plus one row
 * of values to produce a single insert.
 */
package com.milatec.pf.util;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * 表结构工具（服务端，经 generalDAO 访问数据库）
 */
public class DatabaseAccess {

	/**
	 * 表的字段：小写字段名 -> 字段类型（java.sql.Types），按表中顺序
	 */
	public static Map getFieldMap(final String table) {
		GeneralDAO dao = (GeneralDAO) SessionUtil.getServerBean("generalDAO");
		return (Map) dao.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Statement st = session.connection().createStatement();
				try {
					// where 1=0 returns no rows, so only the metadata is fetched.
					ResultSetMetaData meta = st.executeQuery("select * from " + table + " where 1=0").getMetaData();
					// LinkedHashMap keeps the table's column order, which getFieldString and the
					// insert column list both follow.
					Map fields = new LinkedHashMap();
					for (int i = 1; i <= meta.getColumnCount(); i++)
						fields.put(meta.getColumnName(i).toLowerCase(), new Integer(meta.getColumnType(i)));
					return fields;
				} finally {
					// Closing the statement also closes its result set.
					st.close();
				}
			}
		});
	}

	/**
	 * 表的字段名，以逗号分隔
	 */
	public static String getFieldString(String table) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = getFieldMap(table).keySet().iterator(); it.hasNext();)
			sb.append(sb.length() == 0 ? "" : ",").append(it.next());
		return sb.toString();
	}

	/**
	 * 生成插入语句：取values中有值（键不分大小写）的表字段，数值字段的数字不加引号
	 */
	public static String getInsetSql(String table, Map fieldMap, Map values) {
		// Value keys are lowercased to match the lowercase field names; if two keys differ only in
		// case, the one iterated later wins.
		Map lower = new java.util.HashMap();
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			lower.put(String.valueOf(e.getKey()).toLowerCase(), e.getValue());
		}
		StringBuffer cols = new StringBuffer();
		StringBuffer vals = new StringBuffer();
		for (Iterator it = fieldMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object value = lower.get(e.getKey());
			// Columns with no value, or with a null value, are left out of the insert entirely.
			if (value == null)
				continue;
			int type = ((Integer) e.getValue()).intValue();
			boolean number = type == Types.NUMERIC || type == Types.DECIMAL || type == Types.INTEGER
					|| type == Types.BIGINT || type == Types.SMALLINT || type == Types.DOUBLE || type == Types.FLOAT;
			String v = value.toString();
			cols.append(cols.length() == 0 ? "" : ",").append(e.getKey());
			vals.append(vals.length() == 0 ? "" : ",").append(
					number && v.matches("-?[0-9]+(\\.[0-9]+)?") ? v : "'" + v.replaceAll("'", "''") + "'");
		}
		// With no matching values both lists are empty, giving insert into t () values ().
		return "insert into " + table + " (" + cols + ") values (" + vals + ")";
	}
}
