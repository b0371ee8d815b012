/*
 * Gives BalanceService.saveBalance the saver that writes one account's balances.
 */
package com.milatec.pf.gl.balance;

import com.milatec.pf.gl.configure.BusVouAccount;

/**
 * 按记账科目取得余额保存策略
 */
public interface BalanceSaverFactory {

	public PeriodBalanceSaver newSaverInstance(BusVouAccount account);
}
