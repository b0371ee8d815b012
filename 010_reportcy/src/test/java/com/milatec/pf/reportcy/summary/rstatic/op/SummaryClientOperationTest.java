/*
 * Builds a SummaryClientOperation over a template sheet whose ReportQuerySource carries a report
 * ID, stores four pages in its report cache, and checks that the multi-file Excel export's preview
 * display assembles only a requested page range. The private action getter and the action's
 * previewDisplayImpl field are reached by reflection to get the display the operation wires in.
 */
package com.milatec.pf.reportcy.summary.rstatic.op;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.MuilteFileExportExcelOfPageToPageAction;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;

import junit.framework.TestCase;

/**
 * Export of a page range from the summary report's multi-file Excel export.
 */
public class SummaryClientOperationTest extends TestCase {

	public void testPageRangeExportHoldsThePagesAsked() throws Exception {
		WorkSheet template = new WorkSheet();
		ReportQuerySource source = new ReportQuerySource();
		ReportParameterBean attr = new ReportParameterBean();
		attr.setReportID("SummaryClientOperationTest");
		source.setReportBasicAttr(attr);
		template.setXMLable(source);
		SummaryClientOperation op = new SummaryClientOperation(template);
		// Each page i holds "page"+i in column 0, row 0, so exported cells show which cached page
		// they came from.
		for (int i = 0; i < 4; i++) {
			WorkSheet page = new WorkSheet();
			page.addCellElement(new CellElement(0, 0, "page" + i));
			op.getReportCache().save(i, page);
		}
		Method getAction = SummaryClientOperation.class.getDeclaredMethod("getMuilteFileExportExcelAction");
		getAction.setAccessible(true);
		Field display = MuilteFileExportExcelOfPageToPageAction.class.getDeclaredField("previewDisplayImpl");
		display.setAccessible(true);

		// Both pages 2 and 3 are expected, stacked down the rows: page 2 at row 0, page 3 at row
		// 1.
		Report export = ((IPreviewDisplay) display.get(getAction.invoke(op))).getExportReport(2, 3);

		assertEquals("page2", export.getCellElement(0, 0).getValue());
		assertEquals("page3", export.getCellElement(0, 1).getValue());
	}
}
