package com.milatec.pf.reportcy.object;

import junit.framework.TestCase;

/**
 * Going back to the first page clears the previous-page flag.
 */
public class PaginationBeanTest extends TestCase {

	public void testBackToFirstPage() {
		PaginationBean bean = new PaginationBean();
		bean.setTotalPageCount(3);
		bean.setPageIndex(2);
		bean.setPageIndex(0);
		assertFalse(bean.isHasPrevious());
	}
}
