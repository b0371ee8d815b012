package com.milatec.pf.gl.balance;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.dao.Condition;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.exceptions.ExecutingMonthlyBalanceException;
import com.milatec.pf.gl.exceptions.IllegalBalanceException;
import com.milatec.pf.util.FPaginationDTO;

import java.util.List;
import java.util.Map;

/**
 * saveBalance takes its save strategy as a BalanceSaverFactory, and refreshBalance its fetch
 * strategy as a RefreshBalanceHandler, so behaviour is chosen per call. closeMonthEnd reports a
 * month-end already running or already closed through checked exceptions that callers must handle.
 */
public interface IBalanceService {

	/**
	 * 保存余额
	 * 
	 * @param balanceList
	 * @param traceList
	 * @param accountBalSaveTactic
	 * @throws IllegalBalanceException
	 */
	public void saveBalance(List balanceList, List traceList,
			BalanceSaverFactory accountBalSaveTactic)
			throws IllegalBalanceException;

	/**
	 * 当指定科目变更ccid时候，保持滚动平衡生效！
	 */
	public void reTraceCcidChangeBalance(List changeCcidList);

	/**
	 * 保存余额轨迹
	 */
	public void insertBalanceTrace(List balanceTraceList);

	/**
	 * 获取余额轨迹的缓存记录
	 * 
	 * @return
	 */
	public Map findBalanceTraceWithCache();

	/**
	 * 清除所有缓存
	 * 
	 * @throws Exception
	 */
	public void deleteBalanceCache() throws Exception;

	/**
	 * 查找SumCtrlRecord
	 * 
	 * @param vouAccount
	 * @param pagingDTO
	 * @param condition
	 */
	public List findSumCtrlRecords(BusVouAccount vouAccount,
			FPaginationDTO pagingDTO, Condition condition);

	/**
	 * 查找Balance
	 * 
	 * @param ccid
	 * @param vouAccount
	 * @param accountBalanceCondition
	 */
	public FCtrlRecordDTO loadBalance(String ccid, BusVouAccount vouAccount,
			Condition accountBalanceCondition);

	/**
	 * 查找Balance
	 * 
	 * @param vouAccount
	 * @param accountBalanceCondition
	 */
	public List findBalance(BusVouAccount vouAccount,
			Condition accountBalanceCondition);

	/**
	 * 根据凭证生成key值，查它下面的余额！
	 */
	public List findBalanceByJournal(BusVouType vouType,
			BusVouAccount account, String pk_gl_vouType, int year);

	/**
	 * 获得月结数据
	 * 
	 * @return
	 */
	public Map getMonthlyBalanceMap();

	/**
	 * 当前月份是否已经月结
	 * 
	 * @param sysMonth
	 * @return
	 */
	public boolean alreadyCloseMonthEnd(int sysMonth);

	/**
	 * 月结
	 */
	public void closeMonthEnd() throws ExecutingMonthlyBalanceException,
			AlreadCloseMonthEndException;

	/**
	 * 刷新余额
	 */
	public void refreshBalance(BusVouAccount account,
			RefreshBalanceHandler accountFetchTactic) throws Exception;

}
