/*
 * Supplies the default matching rules for the inherited matchBalance: element matching unless the
 * journal's primary source id applies to this account, and otherwise a lookup of the balance row
 * whose sum_id equals that id.
 */
package com.milatec.pf.gl.balance.matcher;

import com.milatec.pf.gl.balance.IBalanceDao;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.je.JournalDTO;

/**
 *         余额表匹配策略,如果存在primarysourceid则按sum_id匹配余额表记录
 */
public class DefaultBalanceMatcher extends AbstractBalanceMatcher {

	/**
	 * @param dao
	 */
	public DefaultBalanceMatcher(IBalanceDao dao) {
		super(dao);
	}

	/**
	 * 使用要素匹配的条件为不存在primarysourceid 单据源分录标记为源科目分录时同步的记录
	 */
	public boolean isMatchByElement(JournalDTO journal, BusVouAcctmdl account) {
		// Element matching is chosen when any of these holds: there is no primary source id; the
		// primary-source flag is not 1 and the journal's primary source account id is empty or
		// differs from the account code; or the entry side equals the account's balance side.
		// Example: with the id present, the flag set to 1 and the sides differing, the result is
		// false and the sum_id lookup runs.
		return StringUtil.isEmpty(journal.getPrimarySourceId())
				|| ((account.getIs_primary_source() != 1) &&
				// 首条分录ctrlid也要匹配
				(StringUtil.isEmpty(journal.getPrimarySourceAccountId()) || !StringUtil
						.equals(journal.getPrimarySourceAccountId(), account
								.getBusVouAccount().getAccountCode())))
				// 分录方向与科目余额方向相同时也使用要素匹配
				|| account.getEntry_side() == account.getBusVouAccount()
						.getBalanceSide();
	}

	/**
	 * 匹配通用类型平衡表的条件为sum_id=primarysourceid
	 */
	public ConditionObj getMatchConditonObj(JournalDTO journal,
			BusVouAcctmdl account) {
		ConditionObj condition = new ConditionObj();
		condition.setQueryWithMaxCount(false);
		condition.setAllowRight(false);
		// The primary source id is non-empty here, because isMatchByElement returning false rules
		// out the empty case.
		condition.add("sum_id", "=", journal.getPrimarySourceId());
		return condition;
	}
}
