/*
 * Undoable insert-menu action that adds as many empty rows as the current selection spans.
 * Enablement is left to ActionUtils.checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.insert;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

public class RowsAction extends UndoableAction {
	private static final long serialVersionUID = 3735376050113128353L;

	public RowsAction() {
		this(null);
	}

	public RowsAction(ReportPane reportPane) {
		setReportPane(reportPane);
		
		this.setName(DesignInter.getLocText("M_Insert-Rows"));
		this.setMnemonic('R');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		Report report = reportPanel.getReport();
		CellSelection cellSelection = reportPanel.getCellSelection();
		// With no selection nothing is inserted, and false reports that no change was made.
		if (cellSelection != null) {
			int startRow = cellSelection.getRow();
			// Each row goes in at the same start index and pushes earlier inserts down. For a span
			// of 2 starting at row 4, two insertRow(4) calls move the old row 4 to row 6.
			for (int i = cellSelection.getRowSpan() - 1; i >= 0; i--) {
				report.insertRow(startRow);
			}
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
