package com.milatec.pf.reportcy.summary.object.cellvalue;

import junit.framework.TestCase;

/**
 * A group bean returns the display content that was set on it.
 */
public class GroupBeanImplTest extends TestCase {

	public void testDispContentReadBack() {
		GroupBeanImpl bean = new GroupBeanImpl();
		bean.setFormula(new AbstractFormula("=A1"));
		bean.setDispContent("=Sum(A1)");
		assertEquals("=Sum(A1)", bean.getDispContent());
	}
}
