/*
 * Splits the column at the right edge of the selection into columnCount columns of equal width. It
 * inserts columnCount-1 new columns, then divides the old width evenly over the original column
 * and the new ones. Group reports get all new columns from one AddTypeColumnAfterAction call;
 * worksheets get one InsertColumnAction per extra column.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.other.InsertColumnAction;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddTypeColumnAfterAction;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.util.EventObject;

/**
 * 拆分选中单元格所在列
 */

public class SplitColumnAction extends UndoableAction {

	/**
	 * A value of 1 or less is raised to 2 on the first run, and the raised value stays in the
	 * field for later runs.
	 */
	protected int columnCount;
	public SplitColumnAction(ReportPane reportPane,int count) {
        setName("拆分成2列");
        this.columnCount = count;
        setReportPane(reportPane);
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		// One past the last selected column, so selectColumn-1 is the rightmost selected column,
		// whose width is split.
		int selectColumn = cellSelection.getColumn() + cellSelection.getColumnSpan();
		Report report = reportPane.getReport();
		if(report instanceof GroupReport){
			GroupReport groupReport = (GroupReport)report;
			double colWidth = groupReport.getColumnWidth(selectColumn-1);
			if (columnCount <= 1) {
				columnCount = 2;
			}
			if (colWidth>0) {
				// Example: width 90 split into 3 gives 30 per column; a zero or negative width is
				// applied unchanged.
				colWidth = colWidth/columnCount;
			}
			AddTypeColumnAfterAction addTypeColumnAfterAction = new AddTypeColumnAfterAction(reportPane,columnCount-1);
			addTypeColumnAfterAction.executeAction(null, reportPane);
			for (int i=0; i<columnCount; i++) {
				// Widths run from the rightmost selected column onward: with column 2 selected,
				// span 1 and a count of 3, columns 2, 3 and 4 get the share.
				selectColumn = cellSelection.getColumn() + cellSelection.getColumnSpan()-1 + i;
				groupReport.setColumnWidth(selectColumn, colWidth);
			}
		}else if(report instanceof WorkSheet){
			WorkSheet workSheet = (WorkSheet)report;
			double colWidth = workSheet.getColumnWidth(selectColumn-1);
			if (columnCount <= 1) {
				columnCount = 2;
			}
			if (colWidth>0) {
				colWidth = colWidth/columnCount;
			}
			for (int i=0; i<columnCount-1; i++) {
				InsertColumnAction insertcolumnAction = new InsertColumnAction(reportPane);
				// Each insert index follows the last selected column, so the new columns sit
				// directly to its right.
				insertcolumnAction.setIndex(selectColumn+i);
				insertcolumnAction.executeAction(null, reportPane);
			}
			for (int i=0; i<columnCount; i++) {
				selectColumn = cellSelection.getColumn() + cellSelection.getColumnSpan()-1 + i;
				workSheet.setColumnWidth(selectColumn, colWidth);
			}
		}
		return true;
	}
}
