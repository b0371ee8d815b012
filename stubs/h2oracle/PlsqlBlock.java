/*
 * Part of the stand-in for the Oracle database (see OuterJoinDriver): runs an anonymous PL/SQL
 * block of the plain kind the program sends, which H2 does not read:
 *   [DECLARE name type [:= expr]; ...] BEGIN statements END;
 * where a statement is  name := expr;  IF cond THEN statements [ELSE statements] END IF;
 * EXECUTE IMMEDIATE expr;  SELECT ... INTO name[, name] FROM ...;  NULL;  or any other SQL
 * statement (COMMIT included). Expressions and conditions are worked out by the database itself
 * (SELECT expr FROM dual), with the block's variables passed as parameters; the text run by
 * EXECUTE IMMEDIATE sees no variables, as in Oracle.
 */
package h2oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class PlsqlBlock {

	private final Connection conn;
	private final String s;
	private int p;
	private final Map<String, Object> vars = new HashMap<String, Object>();

	private static final Pattern BLOCK = Pattern.compile("(?i)[\\x00-\\x20]*(declare|begin)\\b");

	static boolean isBlock(String sql) {
		return BLOCK.matcher(sql).lookingAt();
	}

	/** conn is the driver's own connection, so the SQL the block runs is rewritten as any other. */
	PlsqlBlock(Connection conn, String sql) {
		this.conn = conn;
		this.s = sql;
	}

	void run() throws SQLException {
		if (word("declare")) {
			while (!peekWord("begin")) {
				String decl = upTo(';');
				p++;
				String name = decl.trim().split("\\s+")[0].toLowerCase();
				int i = find(decl, ":=", 0);
				vars.put(name, i < 0 ? null : eval(decl.substring(i + 2)));
			}
		}
		expectWord("begin");
		statements(true);
		expectWord("end");
	}

	/** Runs (or, when run is false, only reads past) the statements up to END or ELSE. */
	private void statements(boolean run) throws SQLException {
		while (true) {
			skip();
			if (p >= s.length()) throw error();
			if (peekWord("end") || peekWord("else")) return;
			if (word("if")) {
				int then = find(s, "then", p);
				if (then < 0) throw error();
				String cond = s.substring(p, then);
				p = then + 4;
				boolean yes = run && truth(cond);
				statements(yes);
				if (word("else")) statements(run && !yes);
				expectWord("end");
				expectWord("if");
				upTo(';');
				p++;
			} else if (word("execute")) {
				expectWord("immediate");
				String e = upTo(';');
				p++;
				if (run) prepare(String.valueOf(eval(e)), false).execute();
			} else {
				String st = upTo(';');
				p++;
				if (run) statement(st.trim());
			}
		}
	}

	private void statement(String st) throws SQLException {
		int set = find(st, ":=", 0);
		if (set > 0 && st.substring(0, set).trim().matches("[A-Za-z_][\\w$#]*")) {
			vars.put(st.substring(0, set).trim().toLowerCase(), eval(st.substring(set + 2)));
			return;
		}
		if (st.equalsIgnoreCase("null")) return;
		int into = st.toLowerCase().startsWith("select") ? find(st, "into", 0) : -1;
		if (into < 0) {
			prepare(st, true).execute();
			return;
		}
		int from = find(st, "from", into);
		String[] names = st.substring(into + 4, from).split(",");
		ResultSet rs = prepare(st.substring(0, into) + " " + st.substring(from), true).executeQuery();
		if (!rs.next()) throw new SQLException("no data found: " + st, "02000");
		for (int i = 0; i < names.length; i++) {
			vars.put(names[i].trim().toLowerCase(), rs.getObject(i + 1));
		}
		rs.close();
	}

	private Object eval(String expr) throws SQLException {
		ResultSet rs = prepare("select " + expr + " from dual", true).executeQuery();
		rs.next();
		return rs.getObject(1);
	}

	private boolean truth(String cond) throws SQLException {
		return ((Number) eval("case when " + cond + " then 1 else 0 end")).intValue() == 1;
	}

	/** The statement with the block's variables (outside quotes, not after a dot) as parameters. */
	private PreparedStatement prepare(String sql, boolean withVars) throws SQLException {
		StringBuilder out = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (int i = 0; i < sql.length();) {
			char c = sql.charAt(i);
			int j = i + 1;
			if (c == '\'' || c == '"') {
				while (j < sql.length() && sql.charAt(j) != c) j++;
				j = Math.min(j + 1, sql.length());
			} else if (Character.isLetter(c) || c == '_') {
				while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || "_$#".indexOf(sql.charAt(j)) >= 0)) j++;
				String name = sql.substring(i, j).toLowerCase();
				boolean qualified = out.length() > 0 && out.charAt(out.length() - 1) == '.';
				if (withVars && !qualified && vars.containsKey(name)) {
					out.append('?');
					args.add(vars.get(name));
					i = j;
					continue;
				}
			}
			out.append(sql, i, j);
			i = j;
		}
		PreparedStatement ps = conn.prepareStatement(out.toString());
		for (int i = 0; i < args.size(); i++) ps.setObject(i + 1, args.get(i));
		return ps;
	}

	/** Where the word (or ":=") starts in text from the given place, outside quotes; -1 if nowhere. */
	private static int find(String text, String w, int from) {
		for (int i = from; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'' || c == '"') {
				int end = text.indexOf(c, i + 1);
				if (end < 0) return -1;
				i = end;
			} else if (text.regionMatches(true, i, w, 0, w.length()) && (!Character.isLetter(w.charAt(0))
					|| (!ident(text, i - 1) && !ident(text, i + w.length())))) {
				return i;
			}
		}
		return -1;
	}

	private static boolean ident(String text, int i) {
		return i >= 0 && i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || "_$#".indexOf(text.charAt(i)) >= 0);
	}

	private String upTo(char end) throws SQLException {
		int i = find(s, String.valueOf(end), p);
		if (i < 0) throw error();
		String r = s.substring(p, i);
		p = i;
		return r;
	}

	private void skip() {
		while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
	}

	private boolean peekWord(String w) {
		skip();
		return s.regionMatches(true, p, w, 0, w.length()) && !ident(s, p + w.length());
	}

	private boolean word(String w) {
		if (!peekWord(w)) return false;
		p += w.length();
		return true;
	}

	private void expectWord(String w) throws SQLException {
		if (!word(w)) throw error();
	}

	private SQLException error() {
		return new SQLException("PL/SQL block not understood at " + p + ": " + s, "42000");
	}
}
