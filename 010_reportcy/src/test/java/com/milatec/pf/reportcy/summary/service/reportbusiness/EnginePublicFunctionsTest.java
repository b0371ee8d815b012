/*
 * "M1" is a prefix of "M10", and the expected SQL replaces each ID with nvl of its own column and
 * 0. M10 must not become M1 plus a trailing 0. isHaveMeasure rewrites the buffer in place and
 * reports a match.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.object.cellvalue.MeasureAttr;

import junit.framework.TestCase;

/**
 * A calculate formula over measures M1 and M10 becomes SQL over their own columns.
 */
public class EnginePublicFunctionsTest extends TestCase {

	public void testMeasureIdThatPrefixesAnotherKeepsTheLongerOne() throws Exception {
		MeasureAttr m1 = new MeasureAttr();
		m1.setMeasureID("M1");
		m1.setToSelect1("t.a");
		MeasureAttr m10 = new MeasureAttr();
		m10.setMeasureID("M10");
		m10.setToSelect1("t.b");
		StringBuffer formula = new StringBuffer("=M1+M10");

		assertTrue(EnginePublicFunctions.isHaveMeasure(new IMeasureAttr[] { m1, m10 }, formula));
		assertEquals("=nvl(t.a,0)+nvl(t.b,0)", formula.toString());
	}
}
