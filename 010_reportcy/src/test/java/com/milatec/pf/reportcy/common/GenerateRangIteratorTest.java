/*
 * Drives the iterator over a stub page source of seven pages, numbered 0 to 6, and collects every
 * page it returns. The progress stub records only the maximum it is given.
 */
package com.milatec.pf.reportcy.common;

import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.fr.report.Report;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Export and print walk the report's pages through GenerateRangIterator: reverse printing of the
 * even pages of a 7-page report (the export's mode 0) gives pages 6, 4, 2, 0, and the progress
 * maximum counts those 4 pages.
 */
public class GenerateRangIteratorTest extends TestCase {

	/**
	 * The progress stub's setMaximum writes this value, and the last assertion reads it.
	 */
	private int maximum;

	public void testReverseEvenPagesOfSevenPages() {
		IGetObjectAble pages = new IGetObjectAble() {
			public Object getResultObj(int index) {
				// Each page object is its own index, so the printed list reads as page numbers.
				// Indexes out of range give null.
				return index >= 0 && index < 7 ? Integer.valueOf(index) : null;
			}
			public int getTotalResult() {
				return 7;
			}
			public Report getNowReport() {
				return null;
			}
		};
		IStepsValueAble progress = new IStepsValueAble() {
			public void setMaximum(int value) {
				maximum = value;
			}
			public void updateStepsValues(ProgressStepsValueState state) {}
			public void completed() {}
			public void cancel() {}
			public boolean isCanceled() {
				return false;
			}
			public int getStepsValue() {
				return 0;
			}
		};
		PrinterRuntimeBean bean = new PrinterRuntimeBean();
		// These three settings select the reverse even-page run that the assertions expect.
		bean.setPrintRangeType(0);
		bean.setPrintRangeSubSetType(1);
		bean.setReversePrint(true);

		GenerateRangIterator it = new GenerateRangIterator(GenerateRangIterator.GENERATE_INDEX_0_BY_NEXT, pages, bean, progress);
		List printed = new ArrayList();
		while (it.hasNext()) {
			printed.add(it.next());
		}

		assertEquals("[6, 4, 2, 0]", printed.toString());
		// The maximum counts the 4 selected pages, not the 7 in the source.
		assertEquals(4, maximum);
	}
}
