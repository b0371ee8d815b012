/*
 * Stand-in for the Oracle database's old outer-join syntax. The program's SQL joins tables with
 * "(+)", which H2 (the database that stands in for Oracle here) does not read. This JDBC driver takes
 * URLs "jdbc:h2oracle:...", opens "jdbc:h2:..." and hands H2 each statement with its "(+)" joins
 * written as LEFT JOINs; SQL without "(+)" passes unchanged.
 */
package h2oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.OldOracleJoinBinaryExpression;
import net.sf.jsqlparser.expression.operators.relational.SupportsOldOracleJoinSyntax;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SetOperationList;

public class OuterJoinDriver implements Driver {

	private static final String PREFIX = "jdbc:h2oracle:";

	static {
		try {
			DriverManager.registerDriver(new OuterJoinDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final Driver h2 = new org.h2.Driver();

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		return (Connection) wrap(h2.connect("jdbc:h2:" + url.substring(PREFIX.length()), info), Connection.class);
	}

	/** Passes every call on; the SQL of prepare..., execute..., addBatch and nativeSQL is rewritten first. */
	private static Object wrap(final Object target, Class type) {
		return Proxy.newProxyInstance(OuterJoinDriver.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				String name = m.getName();
				if (args != null && args.length > 0 && args[0] instanceof String && (name.startsWith("prepare")
						|| name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL"))) {
					args[0] = rewrite((String) args[0]);
				}
				try {
					Object r = m.invoke(target, args);
					return name.equals("createStatement") ? wrap(r, java.sql.Statement.class) : r;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}

	/** The statement with its "(+)" joins as LEFT JOINs; unchanged when it has none or does not parse. */
	public static String rewrite(String sql) {
		if (sql.indexOf("(+)") < 0) return sql;
		try {
			net.sf.jsqlparser.statement.Statement st = CCJSqlParserUtil.parse(sql);
			if (!(st instanceof Select)) return sql;
			select((Select) st);
			return st.toString();
		} catch (Exception e) {
			return sql;
		}
	}

	private static void select(Select s) {
		if (s instanceof PlainSelect) {
			plain((PlainSelect) s);
		} else if (s instanceof SetOperationList) {
			for (Select x : ((SetOperationList) s).getSelects()) select(x);
		} else if (s instanceof ParenthesedSelect) {
			select(((ParenthesedSelect) s).getSelect());
		}
	}

	private static void plain(PlainSelect ps) {
		List<FromItem> items = new ArrayList<FromItem>();
		items.add(ps.getFromItem());
		if (ps.getJoins() != null) {
			for (Join j : ps.getJoins()) {
				if (!j.isSimple()) return;
				items.add(j.getRightItem());
			}
		}
		for (FromItem item : items) {
			if (item instanceof Select) select((Select) item);
		}
		List<Expression> conds = new ArrayList<Expression>();
		split(ps.getWhere(), conds);
		Map<FromItem, Expression> outer = new LinkedHashMap<FromItem, Expression>();
		Expression rest = null;
		for (Expression e : conds) {
			FromItem optional = null;
			if (e instanceof BinaryExpression) {
				BinaryExpression b = (BinaryExpression) e;
				int side = b instanceof OldOracleJoinBinaryExpression ? ((OldOracleJoinBinaryExpression) b).getOldOracleJoinSyntax() : 0;
				Expression marked = side == SupportsOldOracleJoinSyntax.ORACLE_JOIN_RIGHT ? b.getLeftExpression()
						: side == SupportsOldOracleJoinSyntax.ORACLE_JOIN_LEFT ? b.getRightExpression() : null;
				for (Expression x : new Expression[] { b.getLeftExpression(), b.getRightExpression() }) {
					if (x instanceof Column && ((Column) x).getOldOracleJoinSyntax() != 0) marked = x;
				}
				if (marked instanceof Column) optional = find(items, ((Column) marked).getTable());
				if (optional != null) {
					if (side != 0) ((OldOracleJoinBinaryExpression) b).setOldOracleJoinSyntax(SupportsOldOracleJoinSyntax.NO_ORACLE_JOIN);
					((Column) marked).setOldOracleJoinSyntax(SupportsOldOracleJoinSyntax.NO_ORACLE_JOIN);
				}
			}
			if (optional == null) rest = and(rest, e);
			else outer.put(optional, and(outer.get(optional), e));
		}
		if (outer.isEmpty()) return;
		List<FromItem> inner = new ArrayList<FromItem>(items);
		inner.removeAll(outer.keySet());
		if (inner.isEmpty()) return;
		List<Join> joins = new ArrayList<Join>();
		for (FromItem item : inner.subList(1, inner.size())) {
			Join j = new Join();
			j.setCross(true);
			j.setRightItem(item);
			joins.add(j);
		}
		for (Map.Entry<FromItem, Expression> o : outer.entrySet()) {
			Join j = new Join();
			j.setLeft(true);
			j.setRightItem(o.getKey());
			j.addOnExpression(o.getValue());
			joins.add(j);
		}
		ps.setFromItem(inner.get(0));
		ps.setJoins(joins);
		ps.setWhere(rest);
	}

	private static void split(Expression e, List<Expression> into) {
		if (e instanceof AndExpression) {
			split(((AndExpression) e).getLeftExpression(), into);
			split(((AndExpression) e).getRightExpression(), into);
		} else if (e != null) {
			into.add(e);
		}
	}

	private static Expression and(Expression a, Expression b) {
		return a == null ? b : new AndExpression(a, b);
	}

	/** The FROM item a column's qualifier names, by alias or table name. */
	private static FromItem find(List<FromItem> items, Table qualifier) {
		if (qualifier == null || qualifier.getName() == null) return null;
		for (FromItem item : items) {
			String name = item.getAlias() != null ? item.getAlias().getName()
					: item instanceof Table ? ((Table) item).getName() : null;
			if (qualifier.getName().equalsIgnoreCase(name)) return item;
		}
		return null;
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return h2.getPropertyInfo(url, info);
	}

	public int getMajorVersion() {
		return h2.getMajorVersion();
	}

	public int getMinorVersion() {
		return h2.getMinorVersion();
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
