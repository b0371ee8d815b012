package com.milatec.pf.reportcy.report.bs;

import com.fr.report.GroupReport;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;

import junit.framework.TestCase;

/**
 * Detail pages are zero-based: a last page holding a single row is still reached and collected.
 */
public class SimpleDetailServiceTest extends TestCase {

	public void testLastPageWithOneRow() {
		GroupReport report = new GroupReport();
		report.getGroupReportAttr().setPageBreakAfterDetailRepeatTimes(2);
		report.setTableData(new FZTableData(null, 0, "") {
			public boolean hasRow(int row) {
				return row >= 0 && row < 3;
			}

			public int getColumnCount() {
				return 0;
			}
		});
		SimpleDetailService service = new SimpleDetailService(report);
		assertTrue(service.hasNext(0).booleanValue());
		assertEquals(2, service.getAllSimpleDetailPage(0).size());
	}
}
