package com.milatec.pf.gl.balance;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.core.sqlgen.PlusSql;
import com.milatec.pf.gl.dao.Condition;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.FPaginationDTO;

import java.util.List;

/**
 * Data access for balances, balance traces, the balance cache and monthly-close records.
 * Collaborators arrive through the three setters below.
 */
public interface IBalanceDao {

	public void setDaoSupport(DaoSupport daoSupport);

	public void setPlusSql(PlusSql plusSql);

	public void setDataRight(IDataRight iDataRight);

	/**
	 * 保存指标的cache轨迹
	 * 
	 * @param notInValues
	 */
	public void saveBalanceTracer(List notInValues);

	/**
	 * 删除账户余额的缓存记录
	 */
	public void deleteBalanceCache();

	/**
	 * 删除一条余额轨迹记录
	 * 
	 * @param vouId
	 * @param sumId
	 * @param vouType
	 */
	public void deleteBalanceTrace(String vouId, String sumId, String vouType);

	/**
	 * 缓冲余额
	 * 
	 * @param balanceDTOs
	 */
	public void saveBalanceCache(List balanceDTOs);

	/**
	 * 保存month_balance信息
	 */
	public void saveSumMonthBalanceWithCache(BusVouAccount vouAccount);

	/**
	 * 保存month_balance_detail信息
	 * 
	 * @param vouAccount
	 */
	public void saveSumMonthBalanceDetailWithCache(BusVouAccount vouAccount);

	/**
	 * 保存普通指标的余额
	 */

	public void saveCommonBalanceWithCache(BusVouAccount vouAccount);

	/**
	 * 删除余额
	 */
	public void deleteBalance(BusVouAccount account, Condition balCondition);

	/**
	 * 删除余额轨迹
	 * 
	 * @param sumIgnoreCcid
	 */
	public void deleteBalanceTracer(List sumIgnoreCcid);

	/**
	 * 执行sql
	 * 
	 * @param sql
	 */
	public void execute(String sql);

	/**
	 * 按照余额缓存表来取trace数据
	 */
	public List loadTracerByJournalCache();

	/**
	 * 判断余额里面是否有记录
	 * 
	 * @param account
	 * @param isforedit
	 * @return
	 */
	public List findBalanceIsExist(BusVouAccount account, boolean isforedit);

	public List loadMarkingMonthBalance(BusVouAccount vouAccount);

	public List loadCalculateBeforeMonthBalance(BusVouAccount vouAccount);

	public List loadCalculateAfterMonthBalance(BusVouAccount vouAccount);

	/**
	 * Takes a list of balance items and returns a list, one query for the whole batch.
	 */
	public List loadVouIdByBalance(List items);

	/**
	 * 查找balance
	 * 
	 * @param account
	 * @param pagingDTO
	 * @param condition
	 * @return
	 */
	public List findBalance(BusVouAccount account,
			FPaginationDTO pagingDTO, Condition condition);

	/**
	 * Returns one FCtrlRecordDTO for the account and condition, while both findBalance overloads
	 * return lists.
	 */
	public FCtrlRecordDTO loadBalance(BusVouAccount account,
			Condition condition);

	/**
	 * Unpaged overload: returns every match of the condition, where the other form is limited by
	 * the FPaginationDTO.
	 */
	public List findBalance(BusVouAccount account, Condition accountCondition);

	/**
	 * 根据凭证生成key值，查它下面的余额！
	 */
	public List findBalanceByJournal(BusVouType vouType,
			BusVouAccount account, String pk_gl_vouType, int year);

	/**
	 * 更新month_balance资料
	 * 
	 * @param busAcc
	 */
	public int updateSumMonthBalanceMoneyWithCache(BusVouAccount busAcc);

	/**
	 * 更新month_balance_detail资料
	 * 
	 * @param busAcc
	 */
	public int updateSumMonthBalanceDetailMoneyWithCache(BusVouAccount busAcc);

	/**
	 * 更新balance中的month_sum_id
	 */
	public int updateFromctrlidWithCache(BusVouAccount busAcc);

	/**
	 * 更新普通指标的余额
	 */
	public int updateCommonBalanceMoneyWithCache(BusVouAccount busAcc);

	/**
	 * 查找MonthlyBalance记录
	 * 
	 * @param year
	 * @return
	 */
	public List loadMonthlyBalance(int year);

	/**
	 * 获得月结数据
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public MonthlyBalanceDTO loadMonthlyBalanceDTO(int year, int month);

	/**
	 * 保存MonthlyBalance记录
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public int saveMonthlyBalanceRecord(int year, int month);

	/**
	 * 加载所有大于完结月,并且小于传入月份的月结数据.完结月为期初设置的月份或者是最后一次月结，传入月份为当天日期
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public List getNeededMonthsWhenDoMonthlyBalance(int year, int month);

	/**
	 * 调整月结数据时，用明细数据更新余额
	 * 
	 * @param account
	 * @param year
	 * @param month
	 */
	public void updateBalanceByDetail(BusVouAccount account, int year,
			int month);

	/**
	 * 清空balance表
	 * 
	 * @param account
	 */
	public void clearBalanceMoney(BusVouAccount account);

	/**
	 * 当Balance表不包含此ccid的余额数据时，放入一条月结数据的记录
	 * 
	 * @param account
	 * @param month
	 */
	public void insertBalanceNotExists(BusVouAccount account, int month);

	/**
	 * 更新Balance的月份
	 * 
	 * @param account
	 * @param toMonth
	 */
	public void updateBalanceMonth(BusVouAccount account, int toMonth);

	/**
	 * 填充缓存余额的确Key，即当vouContext=false时，和ccid相等的余额值！
	 */
	public void fillCachedBalanceKey(BusVouAccount account);

	/**
	 * 根据ccid来填充ctrlRecordsDTO的executedCcidIsEqual字段数值！
	 * 
	 * @param records
	 */
	public void fillCtrlRecordDTOKeyByCache(List records);

	/**
	 * The target table is passed per call rather than fixed, matching StreamAssociate, which also
	 * holds a stream table name.
	 */
	public void saveTransData(String streamTableName, List transRecordList);

	/**
	 * 款项类型实现，删除临时表中的数据
	 * 
	 * @param tableName
	 * @param keyName
	 */
	public void deletePayClearTmpData(String tableName, String keyName);

}
