/*
 * Deletes whole rows or columns covering the current cell selection after a dialog asks which, or
 * clears the pane when no cells are selected but a float element is. The dialog's choice picks the
 * axis, and the selection's start and span give the range.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.RowColumnDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;
import javax.swing.JOptionPane;

/**
 * <p>
 * Title: 删除行/列
 * </p>
 */
public class DeleteAction extends UndoableAction {
	
	private static final long serialVersionUID = -5863617666018398591L;

	public DeleteAction(ReportPane reportPane) {
		super();
		setName(DesignInter.getLocText("M_Edit-Delete") + "...");
		setMnemonic('D');
		setReportPane(reportPane);
	}

	public DeleteAction() {
		this(null);
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		Report report = reportPane.getReport();
		CellSelection cs = reportPane.getCellSelection();
		if (cs != null) {

			// The dialog's parent is the window that holds this action's own pane, which may
			// differ from the reportPane argument.
			RowColumnDialog deleteDialog = RowColumnDialog.showWindow(BuildPanelTools.getWindowAncestor(getReportPane()));
			deleteDialog.setTitle(DesignInter.getLocText("Delete"));
			deleteDialog.setVisible(true);

			// Any value other than OK counts as cancel; nothing is removed and false is returned.
			int _v = deleteDialog.getReturnValue();
			if (_v != JOptionPane.OK_OPTION)
				return false;

			if (deleteDialog.isEntireRow()) {// 删除选中的行
				int fr = cs.getRow();
				// The range end is start plus span: a selection at row 4 spanning 3 rows passes 4
				// and 7.
				int lr = cs.getRow() + cs.getRowSpan();
				report.removeRowRange(fr, lr);

			} else { // 删除选中的列
				int fc = cs.getColumn();
				int lc = cs.getColumn() + cs.getColumnSpan();
				report.removeColumnRange(fc, lc);
			}

		} else if (reportPane.getSelectedFloatElement() != null) {
			reportPane.clearAll();
		}
		// True is also returned when neither branch ran, that is with no cell selection and no
		// float element.
		return true;
	}

	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
