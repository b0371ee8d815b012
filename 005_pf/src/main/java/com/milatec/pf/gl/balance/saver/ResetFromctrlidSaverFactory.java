/*
 * Wraps another saver factory so that each saver it creates comes back inside a
 * ResetFromctrlidSaver; any saver that does not extend AbstractPeriodBalanceSaver raises a runtime
 * exception instead.
 */
package com.milatec.pf.gl.balance.saver;

import com.milatec.pf.gl.balance.BalanceSaverFactory;
import com.milatec.pf.gl.balance.PeriodBalanceSaver;
import com.milatec.pf.gl.configure.BusVouAccount;

public class ResetFromctrlidSaverFactory implements BalanceSaverFactory {
	private BalanceSaverFactory delegate = null;

	public ResetFromctrlidSaverFactory(BalanceSaverFactory balanceFactory) {
		delegate = balanceFactory;
	}

	public PeriodBalanceSaver newSaverInstance(BusVouAccount account) {
		PeriodBalanceSaver saver = delegate.newSaverInstance(account);
		// The delegate picks the concrete saver for the account, and this cast is what allows the
		// wrapper to be built.
		if (saver instanceof AbstractPeriodBalanceSaver) {
			return new ResetFromctrlidSaver((AbstractPeriodBalanceSaver) saver);
		}
		throw new RuntimeException(
				"BalanceSaverFactory can not get instance of AbstractBalanceSaver!");
	}
}
