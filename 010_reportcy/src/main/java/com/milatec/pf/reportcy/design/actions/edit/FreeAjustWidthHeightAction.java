/*
 * Turns a multi-cell selection into one cell whose value is a nested worksheet holding the
 * selected cells, resized to match, and starts editing it. update() limits the action to panes
 * whose report is a WorkSheet.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.IS;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportUtils;

import java.util.EventObject;
import java.util.Iterator;

/**
 * <p>
 * Title: 自由调整宽/高
 * </p>
 */
public class FreeAjustWidthHeightAction extends UndoableAction {

	private static final long serialVersionUID = 1463892312104938436L;

	public FreeAjustWidthHeightAction(ReportPane reportPane) {
		super();
		setName(DesignInter.getLocText("M_Edit-Free_Ajust_Size"));
		setMnemonic('S');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/freeAjustSize.png"));
		setReportPane(reportPane);
	}

	public FreeAjustWidthHeightAction() {
		this(null);
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {

		CellSelection cs = reportPane.getCellSelection();

		// A missing selection or a single cell is refused with false, and the report is left
		// untouched.
		if (cs == null || (cs.getColumnSpan() == 1 && cs.getRowSpan() == 1))
			return false;

		WorkSheet tmpWorkSheet = new WorkSheet();

		// 用空单元格填满选区大小的临时表
		for (int i = 0; i < cs.getColumnSpan(); i++) {
			for (int j = 0; j < cs.getRowSpan(); j++) {
				tmpWorkSheet.addCellElement(new CellElement(i, j, ""));
			}
		}

		Report report = reportPane.getReport();

		// 把选区内的单元格移到临时表中
		Iterator cells = report.cellIterator();
		while (cells.hasNext()) {
			CellElement cell = (CellElement) cells.next();

			// Each report cell's position and span are tested against the selection's; cells that
			// pass are removed from the report and rebased.
			if (ReportUtils.contains(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan(), cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan())) {
				report.removeCellElement(cell);

				int col = cell.getColumn() - cs.getColumn();
				int row = cell.getRow() - cs.getRow();
				// Rebases to the selection origin: with the selection at column 2, row 3, a cell
				// at column 4, row 4 becomes column 2, row 1 in the nested sheet.
				cell = cell.deriveCellElement(col, row);

				tmpWorkSheet.addCellElement(cell);
			}
		}

		for (int i = 0; i < cs.getColumnSpan(); i++) {
			// Nested column i takes the width of report column i plus the selection's first
			// column, so the nested sheet keeps the original sizes.
			tmpWorkSheet.setColumnWidth(i, report.getColumnWidth(i + cs.getColumn()));
		}
		for (int i = 0; i < cs.getRowSpan(); i++) {
			tmpWorkSheet.setRowHeight(i, report.getRowHeight(i + cs.getRow()));
		}

		CellElement ce = new CellElement(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan(), tmpWorkSheet);
		report.addCellElement(ce, false);

		// Editing begins at the selection's top-left, where the nested cell now sits.
		reportPane.getGrid().startCellEditingAt(cs.getColumn(), cs.getRow());

		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);

		ReportPane reportPane = null;
		// When IS.isOnlyRunInPF() is true the pane comes from this action, otherwise from the
		// designer frame's report frame. With no designer frame the method returns and keeps the
		// state set by the check above.
		if (IS.isOnlyRunInPF()) {
			reportPane = super.getReportPane();
		} else {
			DesignerFrame f = DesignerContext.getDesignerFrame();
			if (f == null) {
				return;
			}
			JReportInternalFrame rep = DesignerHelper.getReportFrame(f);
			if (rep != null) {
				reportPane = rep.getReportPane();
			}
		}

		if (reportPane == null) {
			setEnabled(false);
			return;
		}

		Report report = reportPane.getReport();
		if (report == null || !(report instanceof WorkSheet)) {
			setEnabled(false);
		}
	}
}
