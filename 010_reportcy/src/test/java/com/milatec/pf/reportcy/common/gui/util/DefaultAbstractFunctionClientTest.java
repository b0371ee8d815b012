package com.milatec.pf.reportcy.common.gui.util;

import java.util.Stack;

import junit.framework.TestCase;

/**
 * On the client a formula function call is written out as its text, name and arguments in order.
 */
public class DefaultAbstractFunctionClientTest extends TestCase {

	public void testCallTextKeepsItsArguments() {
		Stack args = new Stack();
		args.push("2026");
		args.push("001");

		Object call = new DefaultAbstractFunctionClient("GETBAL").run(args);

		assertEquals("GETBAL(2026,001)", String.valueOf(call));
	}
}
