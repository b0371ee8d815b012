/*
 * Undoable insert-menu action that adds as many empty columns as the current selection spans.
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

public class ColumnsAction extends UndoableAction {
	private static final long serialVersionUID = 7370486824130662462L;

	public ColumnsAction() {
		this(null);
	}

	public ColumnsAction(ReportPane reportPane) {
		setReportPane(reportPane);

		this.setName(DesignInter.getLocText("M_Insert-Columns"));
		this.setMnemonic('C');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		Report report = reportPanel.getReport();
		CellSelection cellSelection = reportPanel.getCellSelection();
		// With no selection nothing is inserted, and false reports that no change was made.
		if (cellSelection != null) {
			int startColumn = cellSelection.getColumn();
			// Every insert goes at the same start index and pushes earlier inserts to the right.
			// For a span of 3 starting at column 2, three insertColumn(2) calls move the old
			// column 2 to column 5.
			for (int i = cellSelection.getColumnSpan() - 1; i >= 0; i--) {
				report.insertColumn(startColumn);
			}
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
