/*
 * Splits the row at the bottom of the selection into rowCount rows of equal height, by adding
 * rowCount-1 rows and dividing the old height evenly over the original row and the added ones.
 * Group reports add rows through repeated AddRowAfterAction runs; worksheets use one
 * InsertRowAction per extra row at indexes after the last selected row. rowWidth holds a row
 * height despite its name.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.other.InsertRowAction;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.util.EventObject;

/**
 * 拆分选中单元格所在行
 */

public class SplitRowAction extends UndoableAction {

	/**
	 * A value of 1 or less is raised to 2 on the first run and kept in the field.
	 */
	protected int rowCount;
	
	public SplitRowAction(ReportPane reportPane,int count) {
        setName("拆分成2行");
        this.rowCount = count;
        setReportPane(reportPane);
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		// One past the last selected row, so selectRow-1 is the bottom selected row, whose height
		// is split.
		int selectRow = cellSelection.getRow() + cellSelection.getRowSpan();
		Report report = reportPane.getReport();
		if(report instanceof GroupReport){
			GroupReport groupReport = (GroupReport)report;
			double rowWidth = groupReport.getRowHeight(selectRow-1);
			if (rowCount <= 1) {
				rowCount = 2;
			}
			if (rowWidth>0) {
				// Example: height 40 split into 2 gives 20 per row.
				rowWidth = rowWidth/rowCount;
			}
			for (int i=0; i<rowCount-1; i++) {
				// Each run adds one row against the same pane and its current selection.
				AddRowAfterAction addRowAfterAction = new AddRowAfterAction(reportPane);
				addRowAfterAction.executeAction(null, reportPane);
			}
			
			for (int i=0; i<rowCount; i++) {
				// Heights are set from the bottom selected row downward: with row 4 selected and a
				// count of 3, rows 4, 5 and 6.
				selectRow = cellSelection.getRow() + cellSelection.getRowSpan()-1 + i;
				groupReport.setRowHeight(selectRow, rowWidth);
			}
		}else if(report instanceof WorkSheet){
			WorkSheet workSheet = (WorkSheet)report;
			double rowWidth = workSheet.getRowHeight(selectRow-1);
			if (rowCount <= 1) {
				rowCount = 2;
			}
			if (rowWidth>0) {
				rowWidth = rowWidth/rowCount;
			}
			for (int i=0; i<rowCount-1; i++) {
				InsertRowAction insertRowAction = new InsertRowAction(reportPane);
				insertRowAction.setIndex(selectRow+i);
				insertRowAction.executeAction(null, reportPane);
			}
			for (int i=0; i<rowCount; i++) {
				selectRow = cellSelection.getRow() + cellSelection.getRowSpan()-1 + i;
				workSheet.setRowHeight(selectRow, rowWidth);
			}
		}
		return true;
	}

}
