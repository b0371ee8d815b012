/*
 * Checks one amount, 110000000, against its expected uppercase Chinese reading from getTurnMoneys.
 */
package com.milatec.pf.util;

import junit.framework.TestCase;

/**
 * 金额大写: 亿以上的金额在万位为零时仍写出万。
 */
public class TurnMoneyTest extends TestCase {

	public void testTenThousandsUnitAboveOneHundredMillion() throws Exception {
		assertEquals("壹亿壹仟万元整", new TurnMoney("110000000").getTurnMoneys());
	}
}
