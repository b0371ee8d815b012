/*
 * Builds a temporary balance control record for one journal line and account model, either by
 * looking up a stored balance through the primary source id or by element matching. matchBalance
 * first computes the record through BalanceUtil, then relies on the subclass hooks
 * isMatchByElement and getMatchConditonObj to decide whether and how to query the balance table
 * through the DAO. A row that is found supplies sum_id, ccid and rcid. When no row is found, or
 * when element matching is chosen from the start, the record is handed to the batch processer for
 * ccid translation. Every returned record carries balance type 1.
 */
package com.milatec.pf.gl.balance.matcher;

import com.milatec.pf.dictionary.coa.impl.BatchCcidTransProcesser;
import com.milatec.pf.gl.balance.BalanceMatcher;
import com.milatec.pf.gl.balance.BalanceUtil;
import com.milatec.pf.gl.balance.CtrlRecordDTO;
import com.milatec.pf.gl.balance.IBalanceDao;
import com.milatec.pf.gl.balance.impl.BalanceService;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.je.JournalDTO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *         余额匹配策略抽象类,用于生成临时余额对象
 *         按fromctrlid匹配不到余额时转为使用要素匹配
 */
public abstract class AbstractBalanceMatcher implements BalanceMatcher {

	private Log log = LogFactory.getLog(BalanceService.class);

	// 关联平衡表的Dao
	private IBalanceDao dao = null;

	/**
	 * @param dao
	 */
	public AbstractBalanceMatcher(IBalanceDao dao) {
		super();
		this.dao = dao;
	}

	/**
	 * 获取可用的临时平衡表控制记录对象,如果不存在对应的通用类型平衡表则直接使用构造的临时ctrlrecord替代
	 */
	public CtrlRecordDTO matchBalance(JournalDTO journal, BusVouAcctmdl account,
			BatchCcidTransProcesser processer) {

		// 1.计算临时余额
		CtrlRecordDTO recordDto = BalanceUtil.caculateBalance(journal, account);
		// Starts true so that any path without a stored balance falls through to element matching;
		// only a successful DAO lookup clears it.
		boolean ccidTrans = true;

		// 判断是否使用要素匹配
		if (!isMatchByElement(journal, account)) {
			if (log.isDebugEnabled()) {
				log.debug("使用fromctrlid:" + journal.getPrimarySourceId()
						+ ", fromctrltype:" + account.getAccount_id()
						+ "匹配额度");
			}

			// 匹配余额表记录
			ConditionObj condition = getMatchConditonObj(journal, account);

			// The query runs against the account's business voucher account with the condition the
			// subclass built; a null result means no row matched.
			FCtrlRecordDTO balance = dao.loadBalance(account.getBusVouAccount(),
					condition);

			// Copying the stored row's sum_id, ccid and rcid ties the temporary record to that
			// existing balance, so the record is not queued for ccid translation.
			if (balance != null) {
				// 使用通用类型的余额
				recordDto.setSum_id(balance.getSum_id());
				recordDto.setCcid(NumberUtil.toLong(balance.getCcid()));
				recordDto.setRcid(balance.getRcid());
				ccidTrans = false;
			} else {
				if (log.isDebugEnabled()) {
					log
							.debug("使用fromctrlid:"
									+ journal.getPrimarySourceId()
									+ "在额度表中找不到对应科目余额,fromctrlid匹配失败,转为使用要素匹配.");
				}
			}
		}
		// 要素平衡使用临时余额对象
		if (ccidTrans) {
			// Here the record is only registered with the shared processer, together with the
			// target COA, the journal's source ccid and the negated isPlusAccountBalance flag;
			// this method returns before that translation takes place.
			if (log.isDebugEnabled()) {
				log.debug("使用要素匹配生成临时额度对象, 目标COA:"
						+ account.getBusVouAccount().getCoaDto()
						+ " 源ccid:" + journal.getCcid());
			}

			// 增加对需要Relation计算的对象进行统一处理
			processer.addCtrlRecordNeedTrans(account.getBusVouAccount().getCoaDto(),
					journal.getCcid(), recordDto, !account.isPlusAccountBalance());
		}
		if (log.isDebugEnabled()) {
			log.debug("生成临时额度对象");
		}

		// This is set after both branches, so callers get type 1 whether the record came from the
		// table or from element matching.
		recordDto.setBalanceType(1);
		return recordDto;
	}

	/**
	 * @param journal
	 * @param account
	 * @return 是否使用要素匹配
	 */
	public abstract boolean isMatchByElement(JournalDTO journal,
			BusVouAcctmdl account);

	/**
	 * @param journal
	 * @param account
	 * @return 用于匹配的条件集合
	 */
	public abstract ConditionObj getMatchConditonObj(JournalDTO journal,
			BusVouAcctmdl account);

}
