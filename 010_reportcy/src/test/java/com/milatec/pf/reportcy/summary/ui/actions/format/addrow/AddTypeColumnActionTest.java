package com.milatec.pf.reportcy.summary.ui.actions.format.addrow;

import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.milatec.pf.reportcy.object.ReportParameterBean;

import junit.framework.TestCase;

/**
 * A column added to a static summary report whose data rows start at row 0 gets one cell that
 * spans its empty rows, starting at row 0.
 */
public class AddTypeColumnActionTest extends TestCase {

	public void testEmptyRowsFromRowZeroMergeAfter() {
		GroupReport report = report();
		AddTypeColumnAfterAction.doExcute(report, 1);
		assertMergedFromRowZero(report);
	}

	public void testEmptyRowsFromRowZeroMergeBefore() {
		GroupReport report = report();
		AddTypeColumnBeforeAction.doExcute(report, 1);
		assertMergedFromRowZero(report);
	}

	private static GroupReport report() {
		GroupReport report = new GroupReport();
		ReportParameterBean bean = new ReportParameterBean();
		bean.setReportType("RSTATIC");
		report.setXMLable(bean);
		report.addDetailRow();
		report.addDetailRow();
		report.addCellElement(new CellElement(0, 0, "a"));
		report.addCellElement(new CellElement(0, 1, "b"));
		return report;
	}

	private static void assertMergedFromRowZero(GroupReport report) {
		CellElement merged = report.getCellElement(1, 0);
		assertNotNull(merged);
		assertEquals(2, merged.getRowSpan());
		assertNull(report.getCellElement(1, 1));
	}
}
