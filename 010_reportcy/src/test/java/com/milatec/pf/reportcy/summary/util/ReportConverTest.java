/*
 * Reads the serialized group report RPT014 from the working directory and converts it to a summary
 * report with two header-area cells. It converts that back with ReportConver.conver and expects
 * the cell at each header cell's column and row to hold the same value.
 */
package com.milatec.pf.reportcy.summary.util;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;

import junit.framework.TestCase;

/**
 * A summary report converted into a group report has its area cells at their places, with their
 * values.
 */
public class ReportConverTest extends TestCase {

	public void testAreaCellsKeepPlaceAndValue() throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream("001_com/src/main/webapp/cptfile/RPT014.cpt"));
		GroupReport report = (GroupReport) in.readObject();
		in.close();
		ISummaryReport summary = ReportConver.converToSummary(report);
		ICellElement[] cells = summary.getHeaderArea().getCellElementArray();
		assertEquals(2, cells.length); // 单位, 用户数
		GroupReport converted = ReportConver.conver(summary);
		for (int i = 0; i < cells.length; i++) {
			// getCellElement takes the column first, then the row.
			CellElement cell = converted.getCellElement(cells[i].getColumn(), cells[i].getRow());
			assertEquals(cells[i].getValue(), cell.getValue());
		}
	}
}
