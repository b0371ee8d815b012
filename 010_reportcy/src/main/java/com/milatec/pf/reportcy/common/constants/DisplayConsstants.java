/*
 * Display mode codes: 0 pages through the report, 1 shows one document per page.
 */
package com.milatec.pf.reportcy.common.constants;

public class DisplayConsstants {
    /**
     * 方式_分页(分页方式)
     */
    public final static int PAGE_TO_PAGE_0 = 0;
    /**
     * 方式_分单据(单页方式)
     */
    public final static int ONE_PAGE_1 = 1;
}
