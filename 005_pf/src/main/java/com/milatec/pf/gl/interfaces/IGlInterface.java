/*
 * Single-method contract that turns a voucher plus a glId into plan ledger data and returns a
 * String.
 */
package com.milatec.pf.gl.interfaces;

import com.milatec.pf.rule.FVoucherDTO;

public interface IGlInterface {

	/**
	 * 由计划报表产生的数据，生成计划台账数据，供查询统计。
	 */
	public String doCreatePlanByIncomeInterface(FVoucherDTO vo,String glId);
}
