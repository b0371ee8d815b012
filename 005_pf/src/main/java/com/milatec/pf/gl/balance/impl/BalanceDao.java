/*
 * Runs the SQL behind the balance service: it fills and clears the balance cache and trace tables,
 * queries an account's balance table with dynamic conditions and in-memory paging, and records
 * month-end closes. For accounts whose balancePeriodType is 1, it recomputes balance money from
 * monthly detail rows, adds missing balance rows and moves balances forward to a closed month; for
 * other accounts these methods do nothing. Table names come from the BusVouAccount and go into the
 * SQL text, while condition values are bound as parameters or #name# properties. It keeps no state
 * besides its injected helpers, which must be set before use.
 */
package com.milatec.pf.gl.balance.impl;

import com.milatec.pf.gl.balance.IBalanceDao;
import com.milatec.pf.gl.balance.MonthlyBalanceDTO;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.core.sqlgen.PlusSql;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.dao.Condition;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dao.IConditionItem;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 余额表(记账科目的 table_name)、余额缓存表 gl_balance_cache、余额轨迹 gl_balance_trace 及月结记录 gl_monthly_balance。
 * <p>记账科目的余额为其余额表中的记录；累计月科目(balance_period_type=1)的余额每科目每 ccid 一条(account_id 为该科目)，
 * 日期为所在月，各月的明细在 month_detail_table_name(缺省 gl_balance_month_detail)，月结时把余额移到月结的月份，
 * 明细中有而余额中没有的 ccid 补一条余额(到该月为止的明细之和)。</p>
 */
public class BalanceDao implements IBalanceDao {

	/**
	 * Column order matches the placeholder order in saveBalanceCache; balance_type is filled from
	 * the balanceType property.
	 */
	private static final String CACHE_FIELDS = "sum_id, ccid, rcid, set_month, avi_money, use_money, minus_money, is_enforce, balance_type";

	/**
	 * Used in both the multi-column update and the insert, so this order must match the sum
	 * expressions written after it in those statements.
	 */
	private static final String MONEY_FIELDS = "avi_money, use_money, minus_money, aving_money";

	private DaoSupport daoSupport = null;

	private PlusSql plusSql = null;

	/**
	 * Optional; when null, findBalance adds no data-right filter.
	 */
	private IDataRight dataRight = null;

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public void setPlusSql(PlusSql plusSql) {
		this.plusSql = plusSql;
	}

	public void setDataRight(IDataRight iDataRight) {
		this.dataRight = iDataRight;
	}

	/**
	 * Each element must supply the named properties vou_id through create_date; the whole list
	 * goes in one batch.
	 */
	public void saveBalanceTracer(List notInValues) {
		daoSupport.batchExcute("insert into gl_balance_trace (vou_id, set_year, rg_code, vou_type_id, ctrlid, ctrl_type, ctrl_side, is_primary, create_date)"
				+ " values (#vou_id#, #set_year#, #rg_code#, #vou_type_id#, #ctrlid#, #ctrl_type#, #ctrl_side#, #is_primary#, #create_date#)", notInValues);
	}

	public void deleteBalanceCache() {
		// Deletes every row of the cache table with no filter.
		daoSupport.executeUpdate("delete from gl_balance_cache");
	}

	public void saveBalanceCache(List balanceDTOs) {
		// Each element is bound by property name, so a CtrlRecordDTO fits directly.
		daoSupport.batchExcute("insert into gl_balance_cache (" + CACHE_FIELDS + ") values (#sum_id#, #ccid#, #rcid#, #set_month#,"
				+ " #avi_money#, #use_money#, #minus_money#, #is_enforce#, #balanceType#)", balanceDTOs);
	}

	/**
	 * 日志缓存表中的凭证记在各余额上的轨迹, sum_id 为所记的余额
	 */
	public List loadTracerByJournalCache() {
		// ctrlid is also returned as sum_id so BalanceService can group traces by the balance they
		// hit; only vouchers present in gl_journal_cache are loaded.
		return daoSupport.genericQuery("select t.*, t.ctrlid as sum_id from gl_balance_trace t"
				+ " where t.vou_id in (select c.vou_id from gl_journal_cache c)", HashMap.class);
	}

	public List findBalance(BusVouAccount account, FPaginationDTO pagingDTO, Condition condition) {
		// Paging is done in memory: all matching rows are read, then sliced.
		List all = findBalance(account, condition);
		// Without paging info, or with rows <= 0, the full list comes back and the paging DTO is
		// left untouched.
		if (pagingDTO == null || pagingDTO.getRows() <= 0) {
			return all;
		}
		pagingDTO.setTotalrows(all.size());
		// Ceiling division, e.g. 25 rows at 10 per page gives (25+9)/10 = 3 pages.
		pagingDTO.setPagecount((all.size() + pagingDTO.getRows() - 1) / pagingDTO.getRows());
		// Pages count from 1, and a current page of 0 or less reads as page 1; page 3 at 10 per
		// page starts at index 20.
		int from = Math.max(pagingDTO.getCurrpage() - 1, 0) * pagingDTO.getRows();
		// Both ends are clamped to the list size, so page 3 of 25 rows gives rows 20..24 and a
		// page past the end gives an empty list; the slice is copied into a new list.
		return new ArrayList(all.subList(Math.min(from, all.size()), Math.min(from + pagingDTO.getRows(), all.size())));
	}

	/**
	 * 第一条符合条件的余额, 没有时为 null
	 */
	public FCtrlRecordDTO loadBalance(BusVouAccount account, Condition condition) {
		List list = findBalance(account, condition);
		// Rows are ordered by sum_id, so this is the matching balance with the smallest sum_id.
		return list.isEmpty() ? null : (FCtrlRecordDTO) list.get(0);
	}

	/**
	 * 科目余额表中符合条件的余额(FCtrlRecordDTO), 条件为 ConditionObj 且 allowRight 时附加当前用户的数据权限
	 */
	public List findBalance(BusVouAccount account, Condition accountCondition) {
		// Values are added in the same order as their ? markers are appended.
		List params = new ArrayList();
		// "where 1=1" lets every condition item start with its own connector.
		StringBuffer sql = new StringBuffer("select b.* from ").append(account.getTableName()).append(" b where 1=1");
		// A null condition yields all rows of the table.
		for (int i = 0; accountCondition != null && i < accountCondition.size(); i++) {
			IConditionItem item = accountCondition.get(i);
			// A custom generator supplies its whole fragment and binds no parameter here.
			if (item.getCustomerSqlGen() != null) {
				sql.append(item.getCustomerSqlGen().generateStatement(item, account));
			} else if (item.getValue() == null) {
				sql.append(" ").append(item.getConnectOper()).append(" b.").append(item.getField()).append(" is null");
			} else {
				// Connector, field and operator go into the SQL text; only the value is bound.
				sql.append(" ").append(item.getConnectOper()).append(" b.").append(item.getField()).append(" ")
						.append(item.getOperation()).append(" ?");
				params.add(item.getValue());
			}
		}
		// The data-right filter is added only when the checker is set and the condition is a
		// ConditionObj that allows rights; it uses the session's user and role and the alias b.
		if (dataRight != null && accountCondition instanceof ConditionObj && ((ConditionObj) accountCondition).isAllowRight()) {
			sql.append(dataRight.getSqlBusiRight(SessionUtil.getUserInfoContext().getUserID(),
					SessionUtil.getUserInfoContext().getRoleID(), "b"));
		}
		// Ordering by sum_id keeps paging and loadBalance stable between calls.
		return toCtrlRecords(daoSupport.genericQuery(sql.append(" order by b.sum_id").toString(), params.toArray(), HashMap.class));
	}

	/**
	 * 业务凭证类型的凭证(pk_gl_vouType 为凭证主键)记在该科目余额表上的余额
	 */
	public List findBalanceByJournal(BusVouType vouType, BusVouAccount account, String pk_gl_vouType, int year) {
		// Finds balances whose sum_id appears as ctrlid in the trace rows of this voucher type and
		// voucher; the type id is bound as text.
		return toCtrlRecords(daoSupport.genericQuery("select b.* from " + account.getTableName() + " b where b.set_year = ?"
				+ " and b.sum_id in (select t.ctrlid from gl_balance_trace t where t.vou_type_id = ? and t.vou_id = ?) order by b.sum_id",
				new Object[] { new Integer(year), String.valueOf(vouType.getVou_type_id()), pk_gl_vouType }, HashMap.class));
	}

	/**
	 * Each row map is copied into a new FCtrlRecordDTO, keeping row order.
	 */
	private static List toCtrlRecords(List rows) {
		List records = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			FCtrlRecordDTO record = new FCtrlRecordDTO();
			record.copy((Map) rows.get(i));
			records.add(record);
		}
		return records;
	}

	/**
	 * 累计月科目: 缓存中的余额记下其所在月明细的 sum_id(fromctrlid)
	 */
	public int updateFromctrlidWithCache(BusVouAccount busAcc) {
		// Only accumulated-month accounts (type 1) are handled; others report 0 rows updated.
		if (busAcc.getBalancePeriodType() != 1) {
			return 0;
		}
		// fromctrlid becomes the largest detail sum_id for the same account, ccid, year and month,
		// or null when no such detail row exists; only this account's rows whose sum_id is in
		// gl_balance_cache change.
		return daoSupport.executeUpdate("update " + busAcc.getTableName() + " b set fromctrlid = (select max(d.sum_id) from "
				+ monthDetailTable(busAcc) + " d where d.account_id = b.account_id and d.ccid = b.ccid and d.set_year = b.set_year"
				+ " and d.set_month = b.set_month) where b.account_id = #accountId# and b.sum_id in (select c.sum_id from gl_balance_cache c)", busAcc);
	}

	public List loadMonthlyBalance(int year) {
		// Months come back in ascending order.
		return daoSupport.genericQuery("select set_year, set_month, create_date from gl_monthly_balance where set_year = ? order by set_month",
				new Object[] { new Integer(year) }, MonthlyBalanceDTO.class);
	}

	public MonthlyBalanceDTO loadMonthlyBalanceDTO(int year, int month) {
		// BalanceService treats a null result as the month not yet closed.
		return (MonthlyBalanceDTO) daoSupport.genericQueryForObject("select set_year, set_month, create_date from gl_monthly_balance"
				+ " where set_year = ? and set_month = ?", new Object[] { new Integer(year), new Integer(month) }, MonthlyBalanceDTO.class);
	}

	/**
	 * The create date is the current time from DateHandler.getLastVerTime().
	 */
	public int saveMonthlyBalanceRecord(int year, int month) {
		Map record = new HashMap();
		record.put("set_year", new Integer(year));
		record.put("set_month", new Integer(month));
		record.put("create_date", DateHandler.getLastVerTime());
		return daoSupport.executeUpdate("insert into gl_monthly_balance (set_year, set_month, create_date) values (#set_year#, #set_month#, #create_date#)", record);
	}

	/**
	 * 本年最后一次月结(没有时为年初)之后、month 之前的各月
	 */
	public List getNeededMonthsWhenDoMonthlyBalance(int year, int month) {
		// nvl turns "no close this year" into 0, so the count then starts at month 1.
		Map last = (Map) daoSupport.genericQueryForObject("select nvl(max(set_month), 0) as set_month from gl_monthly_balance where set_year = ?",
				new Object[] { new Integer(year) }, HashMap.class);
		List months = new ArrayList();
		// Example: last close in month 3 and month 6 gives [4, 5]; the given month is never
		// included, and a last close at or after month - 1 gives an empty list. The value is read
		// as a String before parsing.
		for (int m = Integer.parseInt((String) last.get("set_month")) + 1; m < month; m++) {
			months.add(new Integer(m));
		}
		return months;
	}

	/**
	 * 累计月科目: 余额按明细重算为本年到 month 为止的明细之和
	 */
	public void updateBalanceByDetail(BusVouAccount account, int year, int month) {
		// Non-accumulated accounts keep their balances untouched.
		if (account.getBalancePeriodType() != 1) {
			return;
		}
		// Each of this account's rows in the year gets the sums of its ccid's detail rows up to
		// month, with nvl giving 0 when none exist. Example: avi details 100, 50 and 30 in months
		// 1 to 3 with month 2 give avi_money 150.
		daoSupport.executeUpdate("update " + account.getTableName() + " b set (" + MONEY_FIELDS + ") = (select nvl(sum(d.avi_money), 0),"
				+ " nvl(sum(d.use_money), 0), nvl(sum(d.minus_money), 0), nvl(sum(d.aving_money), 0) from " + monthDetailTable(account)
				+ " d where d.account_id = b.account_id and d.ccid = b.ccid and d.set_year = b.set_year and d.set_month <= #month#)"
				+ " where b.account_id = #account_id# and b.set_year = #year#", values(account, year, month));
	}

	/**
	 * 累计月科目的余额金额清零
	 */
	public void clearBalanceMoney(BusVouAccount account) {
		// Non-accumulated accounts are left alone.
		if (account.getBalancePeriodType() != 1) {
			return;
		}
		// Clears every row of this account in all years, bound by the accountId property.
		daoSupport.executeUpdate("update " + account.getTableName() + " set avi_money = 0, use_money = 0, minus_money = 0, aving_money = 0"
				+ " where account_id = #accountId#", account);
	}

	/**
	 * 累计月科目: 明细中有、余额中没有的 ccid 补一条 month 月的余额(本年到该月为止的明细之和)
	 */
	public void insertBalanceNotExists(BusVouAccount account, int month) {
		if (account.getBalancePeriodType() != 1) {
			return;
		}
		String table = account.getTableName();
		// Adds one row per ccid that has detail rows up to month but no balance row this year:
		// sum_id is the smallest detail sum_id, rcid and rg_code the largest, money the sums,
		// bal_version 0. The year is the current one, not a parameter. Example: ccid 7 with
		// details in months 2 and 4 and month 3 gets one row holding month 2's amounts; a ccid
		// with details only after month gets none.
		daoSupport.executeUpdate("insert into " + table + " (sum_id, account_id, ccid, rcid, rg_code, set_year, set_month, " + MONEY_FIELDS
				+ ", bal_version, create_date, latest_op_date) select min(d.sum_id), d.account_id, d.ccid, max(d.rcid), max(d.rg_code), d.set_year, #month#,"
				+ " sum(d.avi_money), sum(d.use_money), sum(d.minus_money), sum(d.aving_money), 0, #now#, #now# from " + monthDetailTable(account)
				+ " d where d.account_id = #account_id# and d.set_year = #year# and d.set_month <= #month#"
				+ " and not exists (select 1 from " + table + " b where b.account_id = d.account_id and b.ccid = d.ccid and b.set_year = d.set_year)"
				+ " group by d.account_id, d.ccid, d.set_year", values(account, DateHandler.getCurrentYear(), month));
	}

	/**
	 * 累计月科目的余额移到 toMonth 月
	 */
	public void updateBalanceMonth(BusVouAccount account, int toMonth) {
		if (account.getBalancePeriodType() != 1) {
			return;
		}
		// Rows dated before toMonth in the current year move to toMonth, and rows at or after it
		// stay; with toMonth 5 a month-3 row moves to 5.
		daoSupport.executeUpdate("update " + account.getTableName() + " set set_month = #month#, latest_op_date = #now#"
				+ " where account_id = #account_id# and set_year = #year# and set_month < #month#", values(account, DateHandler.getCurrentYear(), toMonth));
	}

	/**
	 * The keys account_id, year, month and now are the #name# parameters used by the month-detail
	 * statements.
	 */
	private static Map values(BusVouAccount account, int year, int month) {
		Map values = new HashMap();
		values.put("account_id", account.getAccountId());
		values.put("year", new Integer(year));
		values.put("month", new Integer(month));
		values.put("now", DateHandler.getLastVerTime());
		return values;
	}

	private static String monthDetailTable(BusVouAccount account) {
		// An empty detail table name falls back to gl_balance_month_detail.
		return StringUtil.isEmpty(account.getMonthDetailTableName()) ? "gl_balance_month_detail" : account.getMonthDetailTableName();
	}

	public void execute(String sql) {
		throw unused("execute");
	}

	public void saveSumMonthBalanceWithCache(BusVouAccount vouAccount) {
		throw unused("saveSumMonthBalanceWithCache");
	}

	public void saveSumMonthBalanceDetailWithCache(BusVouAccount vouAccount) {
		throw unused("saveSumMonthBalanceDetailWithCache");
	}

	public void saveCommonBalanceWithCache(BusVouAccount vouAccount) {
		throw unused("saveCommonBalanceWithCache");
	}

	public void deleteBalance(BusVouAccount account, Condition balCondition) {
		throw unused("deleteBalance");
	}

	public void deleteBalanceTracer(List sumIgnoreCcid) {
		throw unused("deleteBalanceTracer");
	}

	public void deleteBalanceTrace(String vouId, String sumId, String vouType) {
		throw unused("deleteBalanceTrace");
	}

	public List findBalanceIsExist(BusVouAccount account, boolean isforedit) {
		throw unused("findBalanceIsExist");
	}

	public List loadMarkingMonthBalance(BusVouAccount vouAccount) {
		throw unused("loadMarkingMonthBalance");
	}

	public List loadCalculateBeforeMonthBalance(BusVouAccount vouAccount) {
		throw unused("loadCalculateBeforeMonthBalance");
	}

	public List loadCalculateAfterMonthBalance(BusVouAccount vouAccount) {
		throw unused("loadCalculateAfterMonthBalance");
	}

	public List loadVouIdByBalance(List items) {
		throw unused("loadVouIdByBalance");
	}

	public int updateSumMonthBalanceMoneyWithCache(BusVouAccount busAcc) {
		throw unused("updateSumMonthBalanceMoneyWithCache");
	}

	public int updateSumMonthBalanceDetailMoneyWithCache(BusVouAccount busAcc) {
		throw unused("updateSumMonthBalanceDetailMoneyWithCache");
	}

	public int updateCommonBalanceMoneyWithCache(BusVouAccount busAcc) {
		throw unused("updateCommonBalanceMoneyWithCache");
	}

	public void fillCachedBalanceKey(BusVouAccount account) {
		throw unused("fillCachedBalanceKey");
	}

	public void fillCtrlRecordDTOKeyByCache(List records) {
		throw unused("fillCtrlRecordDTOKeyByCache");
	}

	public void saveTransData(String streamTableName, List transRecordList) {
		throw unused("saveTransData");
	}

	public void deletePayClearTmpData(String tableName, String keyName) {
		throw unused("deletePayClearTmpData");
	}

	/**
	 * 以下各项没有调用者(余额保存策略、流水转移与款项清理在本版本中没有实现类)
	 */
	private static UnsupportedOperationException unused(String member) {
		return new UnsupportedOperationException("IBalanceDao." + member + " has no caller in this version");
	}
}
