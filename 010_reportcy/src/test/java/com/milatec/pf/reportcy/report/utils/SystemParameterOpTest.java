package com.milatec.pf.reportcy.report.utils;

import java.util.Calendar;

import junit.framework.TestCase;

/**
 * The month parameters wrap around the turn of the year.
 */
public class SystemParameterOpTest extends TestCase {

	/**
	 * Calendar months are zero-based, but the results are 1 to 12: January 15 gives 12 for
	 * lastMonth, and December 15 gives 1 for nextMonth.
	 */
	public void testMonthParametersWrapAtYearEnd() {
		Calendar january = Calendar.getInstance();
		january.set(2024, Calendar.JANUARY, 15);
		assertEquals(12, SystemParameterOp.updateInnerSystemParameterValue("lastMonth", january));

		Calendar december = Calendar.getInstance();
		december.set(2024, Calendar.DECEMBER, 15);
		assertEquals(1, SystemParameterOp.updateInnerSystemParameterValue("nextMonth", december));
	}
}
