package com.milatec.pf.reportcy.report.ui;

import com.fr.report.WorkSheet;

import junit.framework.TestCase;

/**
 * Sizes changed in the resize grid leave the report given to it as it was, so Cancel can show it again.
 */
public class ResizeReportGridImplTest extends TestCase {

	public void testEditsLeaveTheGivenReport() {
		WorkSheet report = new WorkSheet();
		report.setRowHeight(0, 20);
		ResizeReportGridImpl grid = new ResizeReportGridImpl();
		grid.setReport(report);
		grid.getReport().setRowHeight(0, 50);
		assertEquals(20.0, report.getRowHeight(0), 0.0);
	}
}
