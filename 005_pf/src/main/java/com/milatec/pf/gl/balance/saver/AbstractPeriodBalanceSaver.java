/*
 * Saves a batch of period balances in three ordered steps that subclasses implement: supplement
 * zero balances so the rows to be counted exist, validate the batch against the balance table,
 * then update amounts from the temporary cache. saveBalance fixes that order, and the COA service,
 * account and DAO set at construction are shared by all three steps. throwsIllegalBalanceException
 * serves validation: it pairs temporary records with invalid stored rows and reports the first
 * disallowed one with its unit, function classification and usable amounts.
 */
package com.milatec.pf.gl.balance.saver;

import com.milatec.pf.dictionary.coa.CoaService;
import com.milatec.pf.gl.balance.BalanceUtil;
import com.milatec.pf.gl.balance.CtrlRecordDTO;
import com.milatec.pf.gl.balance.IBalanceDao;
import com.milatec.pf.gl.balance.PeriodBalanceSaver;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.exceptions.IllegalBalanceException;
import com.milatec.pf.util.FBaseDTO;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *         保存余额表的抽象策略实现
 * 
 */
public abstract class AbstractPeriodBalanceSaver implements PeriodBalanceSaver {

	protected static Log log = LogFactory
			.getLog(AbstractPeriodBalanceSaver.class);

	// COA类型服务
	protected CoaService coaService = null;

	// 业务凭证科目
	protected BusVouAccount account = null;

	// 余额表Dao
	protected IBalanceDao dao = null;

	/**
	 * @return Returns the dao.
	 */
	protected IBalanceDao getDao() {
		return dao;
	}

	/**
	 * @return Returns the account.
	 */
	protected BusVouAccount getAccount() {
		return account;
	}

	/**
	 * @return Returns the coaService.
	 */
	protected CoaService getCoaService() {
		return coaService;
	}

	/**
	 * 
	 * 实例化
	 */
	public AbstractPeriodBalanceSaver() {

	}

	/**
	 * 
	 * 实例化
	 */
	public AbstractPeriodBalanceSaver(CoaService coaService,
			BusVouAccount account, IBalanceDao dao) {
		this.coaService = coaService;
		this.account = account;
		this.dao = dao;
	}

	/**
	 * The list is passed only to validation; zero rows are added first so that the records being
	 * counted exist before they are checked and updated.
	 */
	public void saveBalance(List balances) {

		if (log.isDebugEnabled()) {
			log.debug("新增0额度, 额度表:" + account.getTableName());
		}
		// 1.新增0额度
		this.doSupplementZeroBalance();

		if (log.isDebugEnabled()) {
			log.debug("关联额度表校验额度合法性,保证avi_money-use_money-minus_money>=0."
					+ "特殊情况下,当入账后余额变大,会强制入账");
		}
		// 2.关联平衡表校验额度
		this.doValidBalance(balances);

		if (log.isDebugEnabled()) {
			log.debug("关联临时额度表更新额度金额");
		}
		// 3.关联临时额度表更新额度金额
		this.doUpdateBalanceWithCache();

	}

	/**
	 * @param tempCtrlList
	 * @param invalidList
	 */
	protected void throwsIllegalBalanceException(List tempCtrlList,
			List invalidList, String propertyName) {
		// 筛选不合法的记录
		for (Iterator it = tempCtrlList.iterator(); it.hasNext();) {
			// Each temporary record is compared against the invalid rows until
			// BalanceUtil.checkBalanceEquals pairs it with one.
			CtrlRecordDTO tempBalance = (CtrlRecordDTO) it.next();

			for (int j = 0; j < invalidList.size(); j++) {
				CtrlRecordDTO existsBalance = (CtrlRecordDTO) invalidList
						.get(j);

				// 找到数据库不合法中的内容
				if (BalanceUtil.checkBalanceEquals(tempBalance, existsBalance)) {
					// 非强制入账且余额减少时视为非法
					if (tempBalance.getIs_enforce() != 1
							&& tempBalance.isBalanceWillDecrease()) {
						// This is reached only for a record that is not enforced (is_enforce other
						// than 1) and whose balance will decrease; the stored ccid is resolved to
						// name the unit and function classification in the message.
						FBaseDTO ccidInfo = coaService.getCCIDInfo(account
								.getCoaDto(), existsBalance.getCcid());

						StringBuffer sb = new StringBuffer();
						if (StringUtil.isEmpty(ccidInfo.getEn_code())
								|| StringUtil.isEmpty(ccidInfo.getEn_name())) {
							sb.append("预算单位为空");
						} else {
							sb.append("预算单位为").append(ccidInfo.getEn_code())
									.append(ccidInfo.getEn_name());
						}

						sb.append(",功能分类为").append(ccidInfo.getBs_code())
								.append(ccidInfo.getBs_name()).append(
										"的" + account + "科目余额可用数:");
						// The usable amount is avi_money minus use_money minus minus_money. For
						// example, a stored 100-30-20=50 and a temporary 0-80-0=-80 give the text
						// 50+(-80)=-30.
						BigDecimal existsCanUse = existsBalance.getAvi_money()
								.add(existsBalance.getUse_money().negate())
								.add(existsBalance.getMinus_money().negate());

						BigDecimal tempCanUse = tempBalance.getAvi_money().add(
								tempBalance.getUse_money().negate()).add(
								tempBalance.getMinus_money().negate());

						sb.append(existsCanUse).append("+(").append(tempCanUse)
								.append(")=").append(
										existsCanUse.add(tempCanUse)).append(
										"非法!");
						throw new IllegalBalanceException(sb.toString());
					} else {
						// An excused row is removed from the caller's list in place; the break
						// ends the inner scan right away, so the index shift caused by the removal
						// is never walked over.
						invalidList.remove(j);
						break;
					}
				}
			}
		}

		// 仍有未匹配的非法记录
		if (invalidList.size() > 0) {
			// The rows left at this point matched no temporary record, and they still abort the
			// save with a generic error.
			throw new RuntimeException("额度保存异常，记账失败！");
		}
	}

	/**
	 * 保存0值余额,保证需统计的余额记录存在
	 */
	public abstract void doSupplementZeroBalance();

	/**
	 * 使用数据库表关联校验额度数据合法性
	 * 
	 * @param ctrlList
	 */
	public abstract void doValidBalance(List ctrlList);

	/**
	 * 更新余额表金额
	 */
	public abstract void doUpdateBalanceWithCache();

}
