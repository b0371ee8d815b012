package com.milatec.pf.reportcy.common.script;

import junit.framework.TestCase;

/**
 * A report formula becomes an SQL column expression: a function call keeps its parentheses, and
 * power, comparison and logical operators stay between their operands.
 */
public class ReportSQLColumnParseTest extends TestCase {

	public void testOperatorsAndCallsKept() throws Exception {
		assertEquals("NOW()", ReportSQLColumnParse.operator("=NOW()", null).toString());
		assertEquals("2^3", ReportSQLColumnParse.operator("=2^3", null).toString());
		assertEquals("1>2", ReportSQLColumnParse.operator("=1>2", null).toString());
	}

	public void testLogicalConnectivesKept() throws Exception {
		assertEquals("1>2 and 3<4 or 5=6", ReportSQLColumnParse.operator("=1>2&&3<4||5=6", null).toString());
	}
}
