/*
 * Stand-in for the Oracle database's old outer-join syntax. The program's SQL joins tables with
 * "(+)", which H2 (the database that stands in for Oracle here) does not read. This JDBC driver takes
 * URLs "jdbc:h2oracle:...", opens "jdbc:h2:..." and hands H2 each statement with its "(+)" joins
 * written as LEFT JOINs; SQL without "(+)" passes unchanged. Likewise an INSERT's table alias is
 * dropped, "{call name}" (a procedure without arguments) gets its "()", a GROUP BY GROUPING SETS is
 * handed over as a UNION ALL of one GROUP BY per set, an anonymous PL/SQL block is run by
 * PlsqlBlock, CLOBs are written as Oracle's (LobLocator) and H2's errors are thrown as plain SQLExceptions.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.logging.Logger;

import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.OldOracleJoinBinaryExpression;
import net.sf.jsqlparser.expression.operators.relational.SupportsOldOracleJoinSyntax;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.GroupByElement;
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
		Connection c = h2.connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
		LobLocator.define(c);
		return (Connection) wrap(c, Connection.class, null, null);
	}

	/**
	 * Passes every call on; the SQL of prepare..., execute..., addBatch and nativeSQL is rewritten first.
	 * A statement's execute and executeUpdate run a PL/SQL block on its connection (conn). The rows of
	 * a one-table SELECT ... FOR UPDATE (lobSql, of a statement prepared with it) hold writable CLOBs.
	 */
	private static Object wrap(final Object target, Class type, final Connection conn, final String lobSql) {
		return Proxy.newProxyInstance(OuterJoinDriver.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				String name = m.getName();
				if (conn != null && (name.equals("execute") || name.equals("executeUpdate")) && args != null
						&& args[0] instanceof String && PlsqlBlock.isBlock((String) args[0])) {
					new PlsqlBlock(conn, (String) args[0]).run();
					return name.equals("execute") ? (Object) Boolean.FALSE : (Object) Integer.valueOf(0);
				}
				String lob = null;
				if (args != null && args.length > 0 && args[0] instanceof String && (name.startsWith("prepare")
						|| name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL"))) {
					args[0] = rewrite((String) args[0]);
					if (name.equals("prepareStatement") || name.equals("executeQuery")) lob = LobLocator.forUpdateTable((String) args[0]);
					if (lob != null) args[0] = lob = LobLocator.withRowid((String) args[0]);
				}
				try {
					Object r = m.invoke(target, args);
					if (name.equals("createStatement")) return wrap(r, java.sql.Statement.class, (Connection) proxy, null);
					if (name.equals("prepareStatement")) return wrap(r, PreparedStatement.class, (Connection) proxy, lob);
					if (name.equals("prepareCall")) return wrap(r, java.sql.CallableStatement.class, (Connection) proxy, null);
					if (name.equals("executeQuery") && (lob != null || lobSql != null)) {
						return LobLocator.resultSet((ResultSet) r, lob != null ? lob : lobSql);
					}
					return r;
				} catch (InvocationTargetException e) {
					throw plain(e.getCause());
				}
			}
		});
	}

	/**
	 * An error of H2's as Oracle's driver gives it: a plain SQLException with H2's message, state and
	 * code. H2's own classes carry a String field "stackTrace", which a remote client reads into
	 * Throwable's, so the client could not read the error the server sends.
	 */
	private static Throwable plain(Throwable t) {
		if (!(t instanceof org.h2.jdbc.JdbcException)) return t;
		SQLException e = (SQLException) t;
		SQLException p = new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode());
		p.setStackTrace(e.getStackTrace());
		return p;
	}

	/** The statement as H2 reads it (see the top); "(+)" joins are unchanged when the statement does not parse. */
	public static String rewrite(String sql) {
		sql = INSERT_ALIAS.matcher(sql).replaceFirst("$1");
		sql = CALL_NO_ARGS.matcher(sql).replaceFirst("$1()$2");
		if (GROUPING_SETS.matcher(sql).find()) sql = groupingSets(sql);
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

	/** "INSERT INTO t alias SELECT/VALUES/(...)": the alias, which H2 does not read. */
	private static final Pattern INSERT_ALIAS = Pattern.compile(
			"(?is)^(\\s*insert\\s+into\\s+[\\w.$#]+)\\s+(?!(?:select|with|values|default)\\b)[a-z_][\\w$#]*(?=\\s*(?:\\(|select\\b|with\\b|values\\b))");

	/** "{call name}": H2 calls a function only with its parentheses. */
	private static final Pattern CALL_NO_ARGS = Pattern.compile("(?is)^(\\s*\\{\\s*call\\s+[\\w.$#]+)(\\s*\\}\\s*)$");

	private static final Pattern GROUPING_SETS = Pattern.compile("(?i)grouping\\s+sets");

	/** The statement with each sub-select grouped by GROUPING SETS as a UNION ALL; unchanged if it does not parse. */
	private static String groupingSets(String sql) {
		try {
			net.sf.jsqlparser.statement.Statement st = CCJSqlParserUtil.parse(sql);
			Select s = st instanceof Select ? (Select) st : st instanceof CreateTable ? ((CreateTable) st).getSelect()
					: st instanceof Insert ? ((Insert) st).getSelect() : null;
			if (s == null) return sql;
			String top = sets(s);
			return top != null && s == st ? top : st.toString();
		} catch (Exception e) {
			return sql;
		}
	}

	/**
	 * Rewrites the sub-selects of s in place; returns s itself as a UNION ALL when it groups by sets,
	 * else null. In the branch for one set, GROUPING(x) is 0 or 1 and a grouped column outside the
	 * set is NULL. The ORDER BY of a select so rewritten is dropped (it sorts a sub-select only).
	 */
	private static String sets(Select s) throws Exception {
		if (s instanceof ParenthesedSelect) {
			ParenthesedSelect ps = (ParenthesedSelect) s;
			String u = sets(ps.getSelect());
			if (u != null) ps.setSelect((Select) CCJSqlParserUtil.parse(u));
		} else if (s instanceof SetOperationList) {
			for (Select x : ((SetOperationList) s).getSelects()) sets(x);
		} else if (s instanceof PlainSelect) {
			PlainSelect ps = (PlainSelect) s;
			List<FromItem> items = new ArrayList<FromItem>();
			items.add(ps.getFromItem());
			if (ps.getJoins() != null) for (Join j : ps.getJoins()) items.add(j.getRightItem());
			for (FromItem item : items) if (item instanceof Select) sets((Select) item);
			GroupByElement g = ps.getGroupBy();
			if (g == null || g.getGroupingSets() == null || g.getGroupingSets().isEmpty()) return null;
			List<String> all = new ArrayList<String>();
			for (ExpressionList<Expression> set : g.getGroupingSets()) for (Expression e : set) all.add(e.toString());
			List<String> branches = new ArrayList<String>();
			String selectList = ps.getSelectItems().toString();
			selectList = selectList.substring(1, selectList.length() - 1);
			ps.setOrderByElements(null);
			for (ExpressionList<Expression> set : g.getGroupingSets()) {
				List<String> in = new ArrayList<String>();
				for (Expression e : set) in.add(e.toString().toLowerCase());
				String list = selectList;
				for (String col : all) {
					String c = Pattern.quote(col);
					list = list.replaceAll("(?i)\\bgrouping\\s*\\(\\s*" + c + "\\s*\\)", in.contains(col.toLowerCase()) ? "0" : "1");
					if (!in.contains(col.toLowerCase())) list = list.replaceAll("(?i)(?<![\\w.$#])" + c + "(?![\\w$#])", "NULL");
				}
				ps.setSelectItems(((PlainSelect) CCJSqlParserUtil.parse("select " + list + " from dual")).getSelectItems());
				GroupByElement one = new GroupByElement();
				one.setGroupByExpressions(set);
				ps.setGroupByElement(set.isEmpty() ? null : one);
				branches.add(ps.toString());
			}
			return String.join(" UNION ALL ", branches);
		}
		return null;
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
