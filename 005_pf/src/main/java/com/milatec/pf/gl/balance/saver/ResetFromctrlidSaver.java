/*
 * Wraps another period balance saver and forwards the four steps it overrides to it. After the
 * wrapped cache-based update, it sets fromctrlid on this account's cached balance rows from the
 * month detail table.
 */
package com.milatec.pf.gl.balance.saver;

import java.util.List;

/**
 * 包装一个余额保存策略：余额保存后再按临时额度表重置流水的 fromctrlid
 */
public class ResetFromctrlidSaver extends AbstractPeriodBalanceSaver {

	private AbstractPeriodBalanceSaver saver = null;

	public ResetFromctrlidSaver(AbstractPeriodBalanceSaver saver) {
		// The wrapper shares the wrapped saver's service, account and DAO, so getDao and
		// getAccount refer to the same account.
		super(saver.getCoaService(), saver.getAccount(), saver.getDao());
		this.saver = saver;
	}

	public void doSupplementZeroBalance() {
		saver.doSupplementZeroBalance();
	}

	public void doValidBalance(List ctrlList) {
		saver.doValidBalance(ctrlList);
	}

	public void doUpdateBalanceWithCache() {
		saver.doUpdateBalanceWithCache();
		// Runs after the wrapped saver's update; for non-accumulated accounts the DAO changes
		// nothing.
		getDao().updateFromctrlidWithCache(getAccount());
	}

	public void closeMonth(int account_id, int month) {
		saver.closeMonth(account_id, month);
	}
}
