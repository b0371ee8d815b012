/*
 * Part of the stand-in for the Oracle database (see OuterJoinDriver): Oracle's CLOB locators, as the
 * program writes them. EMPTY_CLOB() gives an empty CLOB (not NULL, which H2's Oracle mode makes of
 * ''), and a CLOB read by a one-table SELECT ... FOR UPDATE is written through its
 * getCharacterOutputStream (the CLOB of the program's application server,
 * weblogic.jdbc.common.OracleClob): the text written replaces the value from its start, and is
 * stored in the row when the writer is closed.
 */
package h2oracle;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Pattern;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.ForMode;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;

public class LobLocator {

	private static final String ROWID = "_ROWID_";

	private static final Pattern FOR_UPDATE = Pattern.compile("(?is)\\s*select\\b.*\\bfor\\s+update\\b");

	/** Defines EMPTY_CLOB() on a connection H2 opened. */
	static void define(Connection h2) throws SQLException {
		h2.createStatement().execute("CREATE ALIAS IF NOT EXISTS EMPTY_CLOB FOR 'h2oracle.LobLocator.emptyClob'");
	}

	public static Clob emptyClob(Connection conn) throws SQLException {
		return conn.createClob();
	}

	/** The table a one-table SELECT ... FOR UPDATE reads, or null for any other statement. */
	static String forUpdateTable(String sql) {
		if (!FOR_UPDATE.matcher(sql).lookingAt()) return null;
		try {
			PlainSelect ps = (PlainSelect) CCJSqlParserUtil.parse(sql);
			if (ps.getForMode() != ForMode.UPDATE || !(ps.getFromItem() instanceof Table) || ps.getJoins() != null) return null;
			return ((Table) ps.getFromItem()).getFullyQualifiedName();
		} catch (Exception e) {
			return null;
		}
	}

	/** The SELECT ... FOR UPDATE with the row id read last, so that the row can be written. */
	static String withRowid(String sql) throws SQLException {
		try {
			PlainSelect ps = (PlainSelect) CCJSqlParserUtil.parse(sql);
			ps.addSelectItem(new Column(ROWID));
			return ps.toString();
		} catch (Exception e) {
			throw new SQLException("not a SELECT ... FOR UPDATE: " + sql, e);
		}
	}

	/** rs (of withRowid's SQL) with its CLOBs writable. */
	static ResultSet resultSet(final ResultSet rs, final String sql) {
		final String table = forUpdateTable(sql);
		return (ResultSet) Proxy.newProxyInstance(LobLocator.class.getClassLoader(), new Class[] { ResultSet.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						try {
							Object r = m.invoke(rs, args);
							if (!m.getName().equals("getClob") || r == null) return r;
							String column = column(sql, rs, args[0] instanceof String ? rs.findColumn((String) args[0]) : ((Integer) args[0]).intValue());
							Object rowid = rs.getObject(rs.getMetaData().getColumnCount());
							return clob((Clob) r, rs.getStatement().getConnection(), table, column, rowid);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	/**
	 * The column of sql's select item at index (from 1): H2 in Oracle mode names an aliased column (as
	 * Hibernate reads them) by its alias.
	 */
	private static String column(String sql, ResultSet rs, int index) throws Exception {
		List<SelectItem<?>> items = ((PlainSelect) CCJSqlParserUtil.parse(sql)).getSelectItems();
		if (index <= items.size() && items.get(index - 1).getAlias() != null && items.get(index - 1).getExpression() instanceof Column)
			return ((Column) items.get(index - 1).getExpression()).getColumnName();
		return rs.getMetaData().getColumnName(index);
	}

	private static Clob clob(final Clob value, final Connection conn, final String table, final String column, final Object rowid)
			throws SQLException {
		final String old = value.getSubString(1, (int) value.length());
		return (Clob) Proxy.newProxyInstance(LobLocator.class.getClassLoader(),
				new Class[] { Clob.class, weblogic.jdbc.common.OracleClob.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("getCharacterOutputStream")) return writer();
						try {
							return m.invoke(value, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}

					private StringWriter writer() {
						return new StringWriter() {
							public void close() throws IOException {
								String text = toString();
								try {
									PreparedStatement ps = conn.prepareStatement("UPDATE " + table + " SET " + column + " = ? WHERE " + ROWID + " = ?");
									ps.setString(1, old.length() > text.length() ? text + old.substring(text.length()) : text);
									ps.setObject(2, rowid);
									ps.executeUpdate();
									ps.close();
								} catch (SQLException e) {
									throw new IOException(e);
								}
							}
						};
					}
				});
	}
}
