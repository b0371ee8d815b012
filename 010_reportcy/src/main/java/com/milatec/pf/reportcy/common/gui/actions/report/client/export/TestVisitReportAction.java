/*
 * A Swing action that copies the cells visible in the report pane's scrolled viewport into a new
 * WorkSheet, shifting them to start at the sheet's origin, and writes the sheet out through the
 * report debug writer; the copy is not returned to the caller.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;

import javax.swing.JScrollBar;

public class TestVisitReportAction extends UpdateAction {
	private static final long serialVersionUID = 9165954867767547542L;
	private IPreviewDisplay previewDisplayImpl;

	public TestVisitReportAction(ReportPane reportPane) {
		super();
		setReportPane(reportPane);
		setName("导出界面显示区域可视范围");
	}

	public TestVisitReportAction(ReportPane reportPane, IPreviewDisplay previewDisplayImpl) {
		this(reportPane);
		this.previewDisplayImpl = previewDisplayImpl;
	}

	/**
	 * Does nothing when no report pane is set; the copied sheet is discarded.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null) {
			return;
		}
		subVisitReport();
	}

	// 将当前可视区域的单元格复制到新的工作表中
	private Report subVisitReport() {
		// Scroll bar values are used directly as the first visible row and column index, and the
		// visible amounts as counts.
		JScrollBar verScrollBar = reportPane.getVerticalScrollBar();
		JScrollBar horScrollBar = reportPane.getHorizontalScrollBar();
		int startRow = verScrollBar.getValue();
		int endRow = verScrollBar.getVisibleAmount();
		int startCol = horScrollBar.getValue();
		int endCol = horScrollBar.getVisibleAmount();
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("startRow=").append(startRow).append("\t");
			txt1.append("endRow=").append(startRow + endRow).append("\t");
			txt1.append("startCol=").append(startCol).append("\t");
			txt1.append("endCol=").append(startCol + endCol).append("\t");
			Log.logger.debug(txt1.toString());
		}
		WorkSheet workSheet = new WorkSheet();
		Report report = reportPane.getReport();
		int jsq = 0;
		GroupReport groupReport = null;
		int pageIndex = 0;
		ReportTools.getForzenRowIndex(groupReport, pageIndex);
		// Three rows beyond the visible count are also copied. Cells keep their position relative
		// to the viewport's top-left corner, so cell (5, 12) with startCol 4 and startRow 10
		// becomes (1, 2).
		for (int row = startRow, newRow = 0; row < startRow + endRow + 3; row++, newRow++) {
			for (int column = startCol, newColumn = 0; column < startCol + endCol; column++, newColumn++) {
				CellElement cell = report.getCellElement(column, row);
				if (cell != null) {
					try {
						CellElement cellClone = (CellElement) cell.clone();
						cellClone = cellClone.deriveCellElement(newColumn, newRow);
						workSheet.addCellElement(cellClone, false);
						if (Log.isDebugEnabled()) {
							StringBuffer txt1 = new StringBuffer();
							txt1.append("old=").append(cell).append("\t").append("new=").append(cellClone);
							Log.logger.debug(txt1.toString());
						}
						// Column widths are taken from the first copied row only, and only for
						// columns that hold a cell in that row.
						if (jsq == 0) {
							workSheet.setColumnWidth(newColumn, report.getColumnWidth(column));
						}
					} catch (CloneNotSupportedException ex) {
						Log.logger.error("", ex);
					}
				}
			}
			// Every copied row gets its source height, even a row with no cells.
			workSheet.setRowHeight(newRow, report.getRowHeight(row));
			jsq++;
		}
		// The sheet is only written through the debug writer; the method returns null.
		ReportTools.writeReportForDubug(workSheet, "visit");
		return null;
	}
}
