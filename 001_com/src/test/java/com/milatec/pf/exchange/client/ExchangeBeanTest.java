package com.milatec.pf.exchange.client;

import junit.framework.TestCase;

/**
 * The exchange center's answers are read between their upper-case tags.
 */
public class ExchangeBeanTest extends TestCase {

	/**
	 * An answer without the asked tag gives "", which the callers turn into their error code.
	 */
	public void testAnswerWithoutTheTagGivesEmptyText() {
		assertEquals("ok", ExchangeBean.getExchangeResult("<RESULT>ok</RESULT>", "result"));
		assertEquals("", ExchangeBean.getExchangeResult("<html>Service Unavailable</html>", "RESULT"));
	}
}
