/*
 * Coordinates balance posting, tracing, month-end closing and refreshing on top of IBalanceDao and
 * the list of all accounts. saveBalance stages temporary balances in the cache table, lets each
 * account's saver apply them, then stores traces and empties the cache. closeMonthEnd walks each
 * month after the last close and before the current one; for each account it fills in and moves
 * balances, then writes the month record. A static flag guarded by the class lock keeps two closes
 * from overlapping in one JVM. Query methods pass straight through to the DAO.
 */
package com.milatec.pf.gl.balance.impl;

import com.milatec.pf.gl.balance.AlreadCloseMonthEndException;
import com.milatec.pf.gl.balance.BalanceSaverFactory;
import com.milatec.pf.gl.balance.IBalanceDao;
import com.milatec.pf.gl.balance.IBalanceService;
import com.milatec.pf.gl.balance.MonthlyBalanceDTO;
import com.milatec.pf.gl.balance.RefreshBalanceHandler;
import com.milatec.pf.gl.balance.StreamAssociate;
import com.milatec.pf.gl.configure.AccountService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.core.util.PropertiesUtil;
import com.milatec.pf.gl.dao.Condition;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.exceptions.ExecutingMonthlyBalanceException;
import com.milatec.pf.gl.exceptions.IllegalBalanceException;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 余额服务：临时余额经余额缓存表由各记账科目的保存策略入账，余额轨迹、月结及余额刷新。
 */
public class BalanceService implements IBalanceService {

	private static Log log = LogFactory.getLog(BalanceService.class);

	// 是否正在月结
	private static boolean executingMonthlyBalance = false;

	/**
	 * Does all SQL work and must be set before any call.
	 */
	private IBalanceDao balanceDao = null;

	// 记账科目服务，取得所有记账科目
	private AccountService accountService = null;

	// 随 ccid 调整的流水表
	private List streamAssociates = new ArrayList();

	public void setBalanceDao(IBalanceDao balanceDao) {
		this.balanceDao = balanceDao;
	}

	public void setAccountService(AccountService accountService) {
		this.accountService = accountService;
	}

	/**
	 * Replaces the default empty list; reTraceCcidChangeBalance also uses its first element to
	 * update journals.
	 */
	public void setStreamAssociates(List streamAssociates) {
		this.streamAssociates = streamAssociates;
	}

	/**
	 * 临时余额先写入余额缓存表，各记账科目的保存策略关联缓存表校验并更新余额，最后保存余额轨迹
	 */
	public void saveBalance(List balanceList, List traceList,
			BalanceSaverFactory accountBalSaveTactic) throws IllegalBalanceException {
		// Clearing first means the cache holds only this call's balances while the savers run.
		balanceDao.deleteBalanceCache();
		balanceDao.saveBalanceCache(balanceList);
		try {
			// Every account's saver receives the whole list, in the order allBusVouAccount returns
			// the accounts.
			for (Iterator it = accountService.allBusVouAccount().iterator(); it.hasNext();) {
				BusVouAccount account = (BusVouAccount) it.next();
				if (log.isDebugEnabled()) {
					log.debug("保存余额, 额度表:" + account.getTableName());
				}
				accountBalSaveTactic.newSaverInstance(account).saveBalance(balanceList);
			}
			// Traces are stored only after all savers finish; an exception from a saver skips
			// them.
			insertBalanceTrace(traceList);
		} finally {
			// Runs on success and failure alike, so the cache is empty after every call.
			balanceDao.deleteBalanceCache();
		}
	}

	/**
	 * 各流水表及日志中仍为旧 ccid(remark)的记录改为新 ccid
	 */
	public void reTraceCcidChangeBalance(List changeCcidList) {
		// Nothing to do without changes or without stream tables.
		if (changeCcidList == null || changeCcidList.isEmpty() || streamAssociates.isEmpty()) {
			return;
		}
		// Every stream table is updated first; journals are then updated once through the first
		// associate.
		for (Iterator it = streamAssociates.iterator(); it.hasNext();) {
			((StreamAssociate) it.next()).updateTraceSurfaceCcid(changeCcidList);
		}
		((StreamAssociate) streamAssociates.get(0)).updateJournalCcid(changeCcidList);
	}

	public void insertBalanceTrace(List balanceTraceList) {
		// A null or empty list writes nothing.
		if (balanceTraceList != null && !balanceTraceList.isEmpty()) {
			balanceDao.saveBalanceTracer(balanceTraceList);
		}
	}

	/**
	 * @return 余额(sum_id) -> 该余额的轨迹列表
	 */
	public Map findBalanceTraceWithCache() {
		// Example: traces for sum_ids A, A, B give {A: [t1, t2], B: [t3]}, each list in query
		// order.
		Map traces = new HashMap();
		for (Iterator it = balanceDao.loadTracerByJournalCache().iterator(); it.hasNext();) {
			Object trace = it.next();
			// sum_id here is the trace's ctrlid, aliased in the DAO query.
			Object sumId = PropertiesUtil.getProperty(trace, "sum_id");
			List list = (List) traces.get(sumId);
			if (list == null) {
				list = new ArrayList();
				traces.put(sumId, list);
			}
			list.add(trace);
		}
		return traces;
	}

	public void deleteBalanceCache() throws Exception {
		balanceDao.deleteBalanceCache();
	}

	public List findSumCtrlRecords(BusVouAccount vouAccount,
			FPaginationDTO pagingDTO, Condition condition) {
		// Paging is done in memory by the DAO.
		return balanceDao.findBalance(vouAccount, pagingDTO, condition);
	}

	public FCtrlRecordDTO loadBalance(String ccid, BusVouAccount vouAccount,
			Condition accountBalanceCondition) {
		// The caller's items are copied into a fresh ConditionObj, so adding the ccid test does
		// not change the caller's condition.
		ConditionObj condition = new ConditionObj();
		for (int i = 0; accountBalanceCondition != null && i < accountBalanceCondition.size(); i++) {
			condition.getCondition().add(accountBalanceCondition.get(i));
		}
		// ccid is bound as given, as a String.
		condition.add("ccid", "=", ccid);
		// Returns the matching balance with the smallest sum_id, or null.
		return balanceDao.loadBalance(vouAccount, condition);
	}

	public List findBalance(BusVouAccount vouAccount,
			Condition accountBalanceCondition) {
		return balanceDao.findBalance(vouAccount, accountBalanceCondition);
	}

	public List findBalanceByJournal(BusVouType vouType,
			BusVouAccount account, String pk_gl_vouType, int year) {
		return balanceDao.findBalanceByJournal(vouType, account, pk_gl_vouType, year);
	}

	/**
	 * @return 月份(Integer) -> 本年该月的月结记录
	 */
	public Map getMonthlyBalanceMap() {
		// Covers only the current year; keys are Integer months.
		Map monthly = new HashMap();
		for (Iterator it = balanceDao.loadMonthlyBalance(DateHandler.getCurrentYear()).iterator(); it.hasNext();) {
			MonthlyBalanceDTO dto = (MonthlyBalanceDTO) it.next();
			monthly.put(new Integer(dto.getSet_month()), dto);
		}
		return monthly;
	}

	public boolean alreadyCloseMonthEnd(int sysMonth) {
		// Checks the given month of the current year.
		return balanceDao.loadMonthlyBalanceDTO(DateHandler.getCurrentYear(), sysMonth) != null;
	}

	/**
	 * 对上次完结月之后、本月之前的每个月：各记账科目补入缺少的余额记录并把余额移到该月，再记下月结记录
	 */
	public void closeMonthEnd() throws ExecutingMonthlyBalanceException,
			AlreadCloseMonthEndException {
		// Read once, before the lock, so a close that straddles a month boundary keeps one year
		// and month.
		int year = DateHandler.getCurrentYear();
		int month = DateHandler.getCurrentMonth();
		// Check and set happen under one class lock, so two calls in this JVM cannot both start;
		// the flag is static to match.
		synchronized (BalanceService.class) {
			if (executingMonthlyBalance) {
				throw new ExecutingMonthlyBalanceException("正在月结,请稍后再试!");
			}
			// A record for the current month blocks the close.
			if (alreadyCloseMonthEnd(month)) {
				throw new AlreadCloseMonthEndException(year + "年" + month + "月已经月结!");
			}
			executingMonthlyBalance = true;
		}
		try {
			// Months after the last close and before the current month; the current month itself
			// is not closed.
			List months = balanceDao.getNeededMonthsWhenDoMonthlyBalance(year, month);
			List accounts = accountService.allBusVouAccount();
			for (int i = 0; i < months.size(); i++) {
				int closeMonth = NumberUtil.toInt(months.get(i).toString());
				for (Iterator it = accounts.iterator(); it.hasNext();) {
					BusVouAccount account = (BusVouAccount) it.next();
					// Missing rows are inserted first, already dated closeMonth, and then older
					// rows move to closeMonth; both do nothing for non-accumulated accounts.
					balanceDao.insertBalanceNotExists(account, closeMonth);
					balanceDao.updateBalanceMonth(account, closeMonth);
				}
				// Written per month after all accounts, so a failure leaves earlier months
				// recorded and this one not.
				balanceDao.saveMonthlyBalanceRecord(year, closeMonth);
				log.info(year + "年" + closeMonth + "月月结完成");
			}
		} finally {
			synchronized (BalanceService.class) {
				// Reset in finally so that a failure does not block later closes.
				executingMonthlyBalance = false;
			}
		}
	}

	/**
	 * 清空科目余额后按本月明细重新计算
	 */
	public void refreshBalance(BusVouAccount account,
			RefreshBalanceHandler accountFetchTactic) throws Exception {
		// Clears all of this account's rows, then rewrites the current year's rows from detail
		// sums up to the current month; both steps are skipped for non-accumulated accounts.
		balanceDao.clearBalanceMoney(account);
		balanceDao.updateBalanceByDetail(account, DateHandler.getCurrentYear(), DateHandler.getCurrentMonth());
	}
}
