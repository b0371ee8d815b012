/*
 * Inserts a row above the selected row of a group report, then moves the selection down one row so
 * it stays on the row the user had picked, which the insert pushed one lower. For reports whose
 * type is "RSTATIC", empty cells of the new row get the summary-header style when the row falls
 * inside the header data band. update() decides whether the action is enabled from the report pane
 * it can find and the kind of report that pane holds.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.object.IS;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 在上面添加行
 */

public class AddRowBeforeAction extends UndoableAction {
	private static final long serialVersionUID = 1921246478342938121L;

	public AddRowBeforeAction() {
		this(null);
    }
	public AddRowBeforeAction(ReportPane reportPane) {
        setReportPane(reportPane);
        setName("在上面添加行(A)");
        setMnemonic('A');
  }

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		if(report instanceof GroupReport){
			GroupReport groupReport = (GroupReport)report;
			// The index is read before the insert, so afterwards it points at the new row: with
			// row 5 selected, the new row takes index 5 and the old content moves to 6.
			int row = cellSelection.getRow();
			groupReport.addRowBefore(cellSelection.getRow());
			String type = ReportTools.getReportType(groupReport);
			// add background style
			if (type.equalsIgnoreCase("RSTATIC")) {
				int column = groupReport.getColumnCount();
				groupReport.getPageHeaderRowCount();
				int headerLastRowIndex = groupReport.getExistDataEndRowForHeander();
				int headerBeginRow = groupReport.getExistDataBeginRowForHeander();
				// The band bounds are inclusive: with header rows 2 to 4, a new row at 3 is styled
				// and one at 6 is not.
				if (row>=headerBeginRow && row<=headerLastRowIndex) {
					for (int i=0; i<column; i++) {
						CellElement cell = groupReport.getCellElement(i, row);
						if (cell!=null) {
							Object obj = cell.getValue();
							// Only cells with a null value or an empty string form are restyled,
							// so filled cells keep their own style.
							if (obj==null || obj.toString().equals("")) {
								cell.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
							}
						}
					}
				}
			}
			
			// Both the edit row and the selected row are moved, so editing and selection follow
			// the original row to its new index.
			cellSelection.setEditRow(cellSelection.getEditRow()+1);
			cellSelection.setRow(cellSelection.getRow()+1);
			return true;
		}
		// Reports other than GroupReport are left unchanged and the action reports false.
		return false;
	}
    
    public void update() {
        // The later checks can only turn the action off, never back on, so the result of this
        // shared check is the upper bound.
        ActionUtils.checkContainReportEnabled(this);
        ReportPane reportPane = null;
        // When IS.isOnlyRunInPF() is true the pane stored on this action is used; otherwise the
        // pane of the designer's current report frame, which may be absent.
        if (IS.isOnlyRunInPF()) {
            reportPane = super.getReportPane();
        } else {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            if (reportFrame != null) {
                reportPane = reportFrame.getReportPane();
            }
        }
        if (reportPane == null) {
            setEnabled(false);
            return;
        }

        Report report = reportPane.getReport();
        if (report == null || !(report instanceof GroupReport)) {
            setEnabled(false);
        }
    }
}
