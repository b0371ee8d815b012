/*
 * Implements the posting procedure as static JDBC code on the caller's connection. pfBusVou builds
 * the four-column out row and wraps post. post copies each cached bill into gl_bus_voucher and
 * passes each detail, in index_ order, to postDetail. postDetail reverses the voucher's earlier
 * posting and then updates one balance row per control type. The query and update helpers each
 * prepare, bind and close one statement, and copyRow moves cache rows into the permanent tables
 * through their shared columns.
 */
package com.milatec.pf.gl.dao;

import com.milatec.pf.util.DateHandler;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.h2.tools.SimpleResultSet;

/**
 * 数据库包 busvou 的记账过程 PF_BUSVOU(单据缓存表, 明细缓存表, 警告 out, 异常 out)，BusVouDao.sendBusVou
 * 把业务凭证写入两张缓存表后调用它(H2 中为 busvou.PF_BUSVOU 的 Java 函数，见 sql/005_pf.sql，
 * out 参数取自返回行的同序号列)。
 * <p/>
 * 每条明细(按 index_)：先冲回该凭证(vou_id)以前的记账，有效(is_valid=1)的凭证再按单据类型的业务凭证类型
 * (sys_billtype.busvou_type_id)所设的各控制类型(gl_busvou_control、gl_sum_type)记入余额表：
 * 增加额度的单据(is_busincrease=1)终审(is_end=1)记入 avi_money、未终审记入 aving_money，
 * 明细的 toctrltype/toctrlid 为主控制的余额；使用额度的单据记入 use_money，可用数
 * avi_money-use_money-minus_money 不足时拒绝，fromctrltype/fromctrlid 为主控制的余额。
 * 记账的余额写入 gl_balance_trace，明细写入 gl_bus_voucher_detail。有错时撤回本次记账并清空缓存表，
 * 错误信息由第 4 个参数返回。
 */
public class BusVouPackage {

	/**
	 * On a real call, returns one row whose WARNING is null and whose EXCEPTION is null on success
	 * or holds the error message; the warning and exception arguments are not read.
	 */
	public static ResultSet pfBusVou(Connection conn, String billTable, String detailTable,
			String warning, String exception) throws SQLException {
		SimpleResultSet out = new SimpleResultSet();
		out.addColumn("BILL_TABLE", Types.VARCHAR, 60, 0);
		out.addColumn("DETAIL_TABLE", Types.VARCHAR, 60, 0);
		out.addColumn("WARNING", Types.VARCHAR, 4000, 0);
		out.addColumn("EXCEPTION", Types.VARCHAR, 4000, 0);
		// H2 calls a Java function with a jdbc:columnlist connection only to learn its result
		// columns, so nothing is posted on that call.
		if (conn.getMetaData().getURL().startsWith("jdbc:columnlist")) {
			return out;
		}
		// A savepoint exists only inside a transaction; with autocommit on, each statement is
		// committed at once and a failure only clears the cache tables.
		Savepoint savepoint = conn.getAutoCommit() ? null : conn.setSavepoint();
		String error = null;
		try {
			post(conn, billTable, detailTable);
		} catch (IllegalStateException e) {
			error = e.getMessage();
			if (savepoint != null) {
				conn.rollback(savepoint);
			}
			// The caches are cleared after the rollback, so these deletes are kept and a later
			// call does not see this batch again.
			update(conn, "delete from " + detailTable, new Object[0]);
			update(conn, "delete from " + billTable, new Object[0]);
		}
		out.addRow(new Object[] { billTable, detailTable, null, error });
		return out;
	}

	private static void post(Connection conn, String billTable, String detailTable) throws SQLException {
		// Bills are copied first, and any gl_bus_voucher row with the same vou_id is replaced, so
		// a resent voucher overwrites its header.
		List bills = query(conn, "select vou_id from " + billTable, new Object[0]);
		for (int i = 0; i < bills.size(); i++) {
			Object vouId = ((Map) bills.get(i)).get("vou_id");
			update(conn, "delete from gl_bus_voucher where vou_id = ?", new Object[] { vouId });
			copyRow(conn, billTable, "gl_bus_voucher", "vou_id", vouId, null);
		}
		// Details are posted one at a time in index_ order; the first failure stops the rest, and
		// pfBusVou undoes the whole call.
		List details = query(conn, "select * from " + detailTable + " order by index_", new Object[0]);
		for (int i = 0; i < details.size(); i++) {
			postDetail(conn, detailTable, (Map) details.get(i));
		}
	}

	/**
	 * Posts one cached detail. The bill type is checked before reversing. The old posting is
	 * reversed before is_valid is tested, so an invalid detail only removes its earlier posting.
	 * Balances are updated before the detail row is copied.
	 */
	private static void postDetail(Connection conn, String detailTable, Map row) throws SQLException {
		String vouId = (String) row.get("vou_id");
		if (vouId == null || vouId.length() == 0) {
			throw new IllegalStateException("业务明细主键不存在,无法入账!");
		}
		int year = toInt(row.get("set_year"));
		// billtype_id takes precedence over billtype_code; the one value is matched against both
		// columns for the detail's year, and the first matching type is used.
		String billType = row.get("billtype_id") != null ? (String) row.get("billtype_id") : (String) row.get("billtype_code");
		List types = query(conn, "select billtype_id, busvou_type_id, is_busincrease from sys_billtype where (billtype_id = ? or billtype_code = ?) and set_year = ?",
				new Object[] { billType, billType, new Integer(year) });
		if (types.isEmpty()) {
			throw new IllegalStateException("未找到" + vouId + "的单据类型" + billType + ",无法入账!");
		}
		Map type = (Map) types.get(0);
		reverse(conn, vouId);
		if (toInt(row.get("is_valid")) != 1) {
			return;
		}
		if (row.get("vou_money") == null) {
			throw new IllegalStateException("未指定" + vouId + "的金额信息,无法入账!");
		}
		if (row.get("ccid") == null) {
			throw new IllegalStateException("未指定" + vouId + "的各要素信息,无法入账!");
		}
		String vouTypeId = (String) type.get("busvou_type_id");
		List controls = query(conn, "select c.is_primarycontrol, s.sum_type_id, s.table_name, s.sum_date_type from gl_busvou_control c, gl_sum_type s"
				+ " where c.vou_type_id = ? and c.set_year = ? and s.sum_type_id = c.sum_type_id order by c.is_primarycontrol desc",
				new Object[] { vouTypeId, new Integer(year) });
		if (controls.isEmpty()) {
			throw new IllegalStateException("单据类型" + billType + "的业务凭证类型未设置控制类型,无法入账!");
		}
		// When sys_billtype leaves is_busincrease null, the detail's flag is used; any value other
		// than 1 means a use of quota.
		boolean increase = toInt(type.get("is_busincrease") != null ? type.get("is_busincrease") : row.get("is_busincrease")) == 1;
		// vou_money is parsed from its text, so any numeric column type converts exactly.
		BigDecimal money = new BigDecimal(row.get("vou_money").toString());
		String ccid = (String) row.get("ccid");
		int month = toInt(row.get("set_month"));
		// Controls arrive primary first; each control touches a single balance row in its own
		// table.
		for (int i = 0; i < controls.size(); i++) {
			Map control = (Map) controls.get(i);
			String table = (String) control.get("table_name");
			String sumTypeId = (String) control.get("sum_type_id");
			String dateType = (String) control.get("sum_date_type");
			// For example, month 12 with date type 3 gives period 13 of the same year.
			int key = monthKey(dateType, month);
			String sumId = findBalance(conn, table, sumTypeId, ccid, year, key);
			if (sumId == null) {
				// A missing balance row is created with zero amounts and an id made of "B" plus
				// the 32 hex digits of a random UUID.
				sumId = "B" + java.util.UUID.randomUUID().toString().replaceAll("-", "");
				// account_id is the smallest account among the voucher type's templates flagged
				// primary target for increases or primary source for uses; the year is bound
				// twice, once for the subquery and once for set_year.
				update(conn, "insert into " + table + " (sum_id, sum_type_id, account_id, ccid, rcid, set_year, set_month, avi_money, use_money, minus_money, aving_money, bal_version, create_date, latest_op_date)"
						+ " values (?, ?, (select min(account_id) from gl_busvou_acctmdl where vou_type_id = ? and set_year = ? and " + (increase ? "is_primary_target" : "is_primary_source") + " = 1), ?, ?, ?, ?, 0, 0, 0, 0, 0, ?, ?)",
						new Object[] { sumId, sumTypeId, vouTypeId, new Integer(year), ccid, row.get("rcid"), new Integer(year), new Integer(key), DateHandler.getLastVerTime(), DateHandler.getLastVerTime() });
			}
			// Finalised increases (is_end=1) go to avi_money and all others to aving_money, so an
			// unfinalised 100 adds to aving_money and does not enter the available amount.
			if (increase) {
				update(conn, "update " + table + " set " + (toInt(row.get("is_end")) == 1 ? "avi_money = avi_money" : "aving_money = aving_money")
						+ " + ? where sum_id = ?", new Object[] { money, sumId });
			} else {
				update(conn, "update " + table + " set use_money = use_money + ? where sum_id = ?", new Object[] { money, sumId });
				// The check runs after use_money is raised, so the available amount already
				// includes this use: avi 100, use 30, minus 0 and money 80 give -10, which is
				// rejected with 70 reported as available.
				BigDecimal canUse = canUse(conn, table, sumTypeId, dateType, ccid, year, key, sumId);
				// Zero or negative amounts are never rejected.
				if (money.signum() > 0 && canUse.signum() < 0) {
					throw new IllegalStateException(vouId + "的可用余额" + canUse.add(money) + "不足" + money + ",无法入账!");
				}
			}
			// Only the first control counts as primary, and only when it is flagged; the
			// descending order puts a flagged one first.
			boolean primary = toInt(control.get("is_primarycontrol")) == 1 && i == 0;
			// ctrl_side 0 marks an increase and 1 a use, and reverse relies on this to pick the
			// column to subtract from.
			update(conn, "insert into gl_balance_trace (vou_id, set_year, vou_type_id, ctrlid, ctrl_type, ctrl_side, is_primary, create_date) values (?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { vouId, new Integer(year), vouTypeId, sumId, sumTypeId, new Integer(increase ? 0 : 1), new Integer(primary ? 1 : 0), DateHandler.getLastVerTime() });
			if (primary) {
				// The primary balance is written back to the cache detail, so the copyRow below
				// carries it into gl_bus_voucher_detail.
				update(conn, "update " + detailTable + " set " + (increase ? "toctrltype = ?, toctrlid = ?" : "fromctrltype = ?, fromctrlid = ?")
						+ " where index_ = ?", new Object[] { sumTypeId, sumId, row.get("index_") });
			}
		}
		// vou_type_id and billtype_id are set from the resolved type instead of being taken from
		// the cache row.
		Map extra = new HashMap();
		extra.put("vou_type_id", vouTypeId);
		extra.put("billtype_id", type.get("billtype_id"));
		copyRow(conn, detailTable, "gl_bus_voucher_detail", "index_", row.get("index_"), extra);
	}

	/**
	 * 冲回凭证以前的记账: 按余额轨迹减去原金额, 冲回增加额度后可用数不得为负
	 */
	private static void reverse(Connection conn, String vouId) throws SQLException {
		// No earlier detail means the voucher was never posted and there is nothing to reverse.
		List old = query(conn, "select vou_money, is_end from gl_bus_voucher_detail where vou_id = ?", new Object[] { vouId });
		if (old.isEmpty()) {
			return;
		}
		Map detail = (Map) old.get(0);
		// The amount and is_end of the first old detail row are applied to every traced balance.
		BigDecimal money = new BigDecimal(detail.get("vou_money").toString());
		List traces = query(conn, "select t.ctrlid, t.ctrl_side, s.sum_type_id, s.table_name, s.sum_date_type, t.set_year from gl_balance_trace t, gl_sum_type s"
				+ " where t.vou_id = ? and s.sum_type_id = t.ctrl_type", new Object[] { vouId });
		for (int i = 0; i < traces.size(); i++) {
			Map trace = (Map) traces.get(i);
			String table = (String) trace.get("table_name");
			String sumId = (String) trace.get("ctrlid");
			// Use-side traces only lower use_money, and no availability check is made for them.
			if (toInt(trace.get("ctrl_side")) == 1) {
				update(conn, "update " + table + " set use_money = use_money - ? where sum_id = ?", new Object[] { money, sumId });
				continue;
			}
			// The column follows the old detail's is_end, so a voucher first posted unfinalised
			// and then resent finalised leaves aving_money and is added to avi_money.
			update(conn, "update " + table + " set " + (toInt(detail.get("is_end")) == 1 ? "avi_money = avi_money" : "aving_money = aving_money")
					+ " - ? where sum_id = ?", new Object[] { money, sumId });
			// The balance row's own ccid and set_month feed the check because the trace stores
			// neither.
			Map balance = (Map) query(conn, "select ccid, set_month from " + table + " where sum_id = ?", new Object[] { sumId }).get(0);
			// Removing an increase must not overdraw the balance: avi 100 with 60 used, reversing
			// 50, leaves -10 and fails.
			if (money.signum() > 0 && canUse(conn, table, (String) trace.get("sum_type_id"), (String) trace.get("sum_date_type"),
					(String) balance.get("ccid"), toInt(trace.get("set_year")), toInt(balance.get("set_month")), sumId).signum() < 0) {
				throw new IllegalStateException(vouId + "增加的额度已被使用,不能修改或作废!");
			}
		}
		// Traces and the old detail are deleted only after every balance is reversed, so a
		// rejection leaves them for the savepoint rollback.
		update(conn, "delete from gl_balance_trace where vou_id = ?", new Object[] { vouId });
		update(conn, "delete from gl_bus_voucher_detail where vou_id = ?", new Object[] { vouId });
	}

	/**
	 * 余额所在期间: 1 按月累计、2 按月存于凭证月, 3 存于凭证的下一月, 其他按年存于 0 月
	 */
	private static int monthKey(String sumDateType, int month) {
		if ("3".equals(sumDateType)) {
			return month + 1;
		}
		return "1".equals(sumDateType) || "2".equals(sumDateType) ? month : 0;
	}

	private static String findBalance(Connection conn, String table, String sumTypeId, String ccid, int year, int month) throws SQLException {
		List rows = query(conn, "select sum_id from " + table + " where sum_type_id = ? and ccid = ? and set_year = ? and set_month = ?",
				new Object[] { sumTypeId, ccid, new Integer(year), new Integer(month) });
		return rows.isEmpty() ? null : (String) ((Map) rows.get(0)).get("sum_id");
	}

	/**
	 * 可用数: 按月累计的余额为本月及以前各月之和
	 */
	private static BigDecimal canUse(Connection conn, String table, String sumTypeId, String sumDateType, String ccid,
			int year, int month, String sumId) throws SQLException {
		// For type 1 the available amount is the sum over this and every earlier month of the
		// year, so months 1 to 3 holding 50, -20 and 10 give 40 for month 3. Other types read only
		// row sumId, and nvl gives 0 when no rows match.
		List rows = "1".equals(sumDateType)
				? query(conn, "select nvl(sum(avi_money - use_money - minus_money), 0) as can_use from " + table
						+ " where sum_type_id = ? and ccid = ? and set_year = ? and set_month <= ?",
						new Object[] { sumTypeId, ccid, new Integer(year), new Integer(month) })
				: query(conn, "select avi_money - use_money - minus_money as can_use from " + table + " where sum_id = ?", new Object[] { sumId });
		// Only the first row is read; the single-row query targets the balance row just found or
		// created.
		return new BigDecimal(((Map) rows.get(0)).get("can_use").toString());
	}

	/**
	 * 把缓存表的一行复制到正式表(两表共有的列, extra 中的列取给定值)
	 */
	private static void copyRow(Connection conn, String from, String to, String keyColumn, Object key, Map extra) throws SQLException {
		// Keeps the target's columns that also exist in the source, in target order; both lists
		// are lower-cased by columns, so the match ignores case.
		Set columns = new LinkedHashSet(columns(conn, to));
		columns.retainAll(columns(conn, from));
		List values = new ArrayList();
		StringBuffer cols = new StringBuffer();
		StringBuffer select = new StringBuffer();
		for (java.util.Iterator it = columns.iterator(); it.hasNext();) {
			String column = (String) it.next();
			// Extra columns are skipped here and appended later as bound values, so the given
			// value replaces the cache's one.
			if (extra != null && extra.containsKey(column)) {
				continue;
			}
			cols.append(cols.length() == 0 ? "" : ", ").append(column);
			select.append(select.length() == 0 ? "" : ", ").append(column);
		}
		// When the target has detail_id and the source lacks it, detail_id is filled from the
		// source's vou_id.
		if (columns(conn, to).contains("detail_id") && !columns.contains("detail_id")) {
			cols.append(", detail_id");
			select.append(", vou_id");
		}
		// Each extra value becomes a ? in the select list, with values kept in placeholder order
		// and the key added last for the where clause.
		for (java.util.Iterator it = extra == null ? new ArrayList().iterator() : extra.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			cols.append(", ").append(e.getKey());
			select.append(", ?");
			values.add(e.getValue());
		}
		values.add(key);
		// The insert-select copies every source row with that key, such as the single detail with
		// index_ 7 together with its vou_type_id and billtype_id.
		update(conn, "insert into " + to + " (" + cols + ") select " + select + " from " + from + " where " + keyColumn + " = ?", values.toArray());
	}

	private static List columns(Connection conn, String table) throws SQLException {
		// where 1 = 0 returns no rows but still yields the column metadata.
		PreparedStatement ps = conn.prepareStatement("select * from " + table + " where 1 = 0");
		try {
			ResultSetMetaData meta = ps.executeQuery().getMetaData();
			List list = new ArrayList();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				list.add(meta.getColumnName(i).toLowerCase());
			}
			return list;
		} finally {
			ps.close();
		}
	}

	private static List query(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			List rows = new ArrayList();
			while (rs.next()) {
				Map row = new HashMap();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// Keys are lower-cased labels and values keep their JDBC types, unlike
					// DaoSupport's Map rows, which hold strings.
					row.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		} finally {
			ps.close();
		}
	}

	private static int update(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private static int toInt(Object value) {
		// Null counts as 0 and text is trimmed, so " 1 " gives 1, but "1.0" throws
		// NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.toString().trim());
	}
}
