/*
 * Edits a cell whose value is a nested report, showing that report in an embedded read-only
 * ReportPane. getCellEditorComponent remembers the grid and cell and loads the cell's report into
 * the pane. getCellEditorValue then writes that report back into the cell and rebuilds the host
 * report itself, returning null.
 */
package com.milatec.pf.reportcy.common.gui.editor;

import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportHelper;

import java.awt.Component;
import java.awt.Point;

public class ReportWindowCellEditor extends AbstractCellEditor {

	private ReportPane reportPane = null;
	private Grid grid;
	private CellElement cellElement;
	/**
	 * One pane is created here and reused by every edit. It is read-only, fixed in size and has no
	 * scroll bars.
	 */
	public ReportWindowCellEditor() {
		reportPane = new ReportPane();
		reportPane.setEditable(false);
		reportPane.setRowEndless(false);
		reportPane.setColumnEndless(false);
		reportPane.setVerticalScrollBarVisible(false);
		reportPane.setHorizontalScrollBarVisible(false);
	}

	public Object getCellEditorValue() throws Exception {
		if (reportPane == null) {
			return null;
		} else {
			// 结束编辑状态
			CellSelection oldCellSelection = grid.getReportPane()
					.getCellSelection();
			Report report = grid.getReportPane().getReport();

			// The cell value is set directly and the cell is re-added to the host report, so the
			// null return carries no value.
			cellElement.setValue(reportPane.getReport());
			report.addCellElement(cellElement);
			grid.getReportPane().setReport(
					ReportHelper
							.removeSubReportToGenerate((WorkSheet) report));
			// Setting the report may move the selection, so the selection saved before is put
			// back.
			grid.getReportPane().setCellSelection(oldCellSelection);
			return null;
		}
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		this.grid = grid;
		this.cellElement = cellElement;

		Object value = cellElement.getValue();
		// A missing or non-Report value opens as a new, empty WorkSheet.
		if (value == null || !(value instanceof Report))
			value = new WorkSheet();

		reportPane.setReport((Report) value);

		// Both offsets are negative: minus the preferred width of the pane's grid row and minus
		// the preferred height of its grid column.
		setLocationOnCellElement(new Point(-(int)reportPane.getGridRow().getPreferredSize().getWidth(),-(int)reportPane.getGridColumn().getPreferredSize().getHeight()));
		return reportPane;
	}
}
