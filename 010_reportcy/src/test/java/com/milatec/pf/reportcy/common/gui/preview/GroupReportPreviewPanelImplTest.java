/*
 * Two tests of the preview panel's printing. The first fills the panel's package fields directly
 * with a repeated-header bean and a temp page cache, and lays out three cells over two rows. It
 * checks that the page built for the overflowing row starts with that row's first cell. The second
 * registers a print service lookup that counts default-printer lookups, caches one blank page, and
 * walks the MultiIterator without any lookup happening.
 */
package com.milatec.pf.reportcy.common.gui.preview;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.object.PrintMoreTitleBean;

import junit.framework.TestCase;

/**
 * Printing with a page header repeated on every page.
 */
public class GroupReportPreviewPanelImplTest extends TestCase {

	public void testBlankCellOnLaterPageKeepsFirstColumnCell() throws Exception {
		GroupReportPreviewPanelImpl panel = new GroupReportPreviewPanelImpl();
		PrintMoreTitleBean bean = new PrintMoreTitleBean();
		bean.setHeaderReport(new WorkSheet());
		bean.setResolution(1);
		// Room for one 0.25 inch row once the 19 inch page number row is taken off.
		bean.setReallyHeight(19 * 25.4 + 10);
		panel.printMoreTitleBean = bean;
		// A named temp-file cache that the panel writes built pages to.
		panel.reportPageCatch = new BatchTempFile("GroupReportPreviewPanelImplTest");
		WorkSheet input = new WorkSheet();
		input.addCellElement(new CellElement(0, 0, "a0"));
		input.addCellElement(new CellElement(1, 0, "b0"));
		input.addCellElement(new CellElement(0, 1, "a1"));

		panel.createOrPrintReportPage(null, input, false);

		// Row 1 went to the second page, and is carried over; its column 1 is blank.
		assertEquals("a1", panel.lastPrintReport.getCellElement(0, 0).getValue());
	}

	public void testIteratorWithoutServiceLeavesPrintingToItsCaller() throws Exception {
		final int[] printerLookups = { 0 };
		// Registered so that any default-printer lookup is counted; it offers no printers.
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			public PrintService getDefaultPrintService() {
				printerLookups[0]++;
				return null;
			}

			public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
				return new PrintService[0];
			}

			public PrintService[] getPrintServices() {
				return new PrintService[0];
			}

			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
				return new MultiDocPrintService[0];
			}
		});
		GroupReportPreviewPanelImpl panel = new GroupReportPreviewPanelImpl();
		panel.reportPageCatch = new BatchTempFile("GroupReportPreviewPanelImplTest");
		// One cached page, so the iterator has exactly one page to give.
		panel.reportPageCatch.save(0, new WorkSheet().generateReportPageIterator().next());
		GroupReportPreviewPanelImpl.MultiIterator pages = panel.new MultiIterator();

		assertTrue(pages.hasNext());
		assertNotNull(pages.next());
		// Zero lookups: the iterator got its page without asking for a default printer.
		assertEquals(0, printerLookups[0]);
	}
}
