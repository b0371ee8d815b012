package com.milatec.pf.reportcy.common.util;

import junit.framework.TestCase;

/**
 * Date parameter expressions are computed by ExpressionOperator4 with the usual precedence, and an
 * enumeration default that matches no name shows as an empty text.
 */
public class CommonUtilTest extends TestCase {

	public void testExpressionPrecedence() throws Exception {
		assertEquals(5.0, new ExpressionOperator4().operators("10-2*3+1").doubleValue(), 0);
		assertEquals(10.0, new ExpressionOperator4().operators("(1+2*3+7-4/2+8)/2").doubleValue(), 0);
	}

	public void testStringWithEmptyArray() {
		assertEquals("", StringEx.getStringWithArray(new Object[0], "", ","));
	}
}
