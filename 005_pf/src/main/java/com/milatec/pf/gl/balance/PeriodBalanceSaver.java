/*
 * Contract for saving a list of balance items and closing one month for an account id.
 */
package com.milatec.pf.gl.balance;

import java.util.List;

public interface PeriodBalanceSaver {

	public void saveBalance(List dimensionUtilitys);

	public void closeMonth(int account_id, int month);
}
