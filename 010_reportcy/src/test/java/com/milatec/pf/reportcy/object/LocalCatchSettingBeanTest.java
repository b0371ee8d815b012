package com.milatec.pf.reportcy.object;

import junit.framework.TestCase;

/**
 * Updating a setting bean from another copies every setting, print range and flags included.
 */
public class LocalCatchSettingBeanTest extends TestCase {

	public void testUpdateFromBeanCopiesPrintAndFlags() {
		LocalCatchSettingBean from = new LocalCatchSettingBean();
		from.setPrintRangeType(7);
		from.setIsUserStyle(true);
		from.setIsTotalOnDialog(true);
		from.setLoadParamQueryResult(false);
		LocalCatchSettingBean to = new LocalCatchSettingBean();
		to.updateFromBean(from);
		assertEquals(7, to.getPrintRangeType());
		assertTrue(to.getIsUserStyle());
		assertTrue(to.getIsTotalOnDialog());
		assertFalse(to.isLoadParamQueryResult());
	}
}
