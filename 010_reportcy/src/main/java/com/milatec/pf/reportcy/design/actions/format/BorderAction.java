/*
 * Defines an undoable action that edits the borders of the current selection in a modal border
 * dialog owned by the pane's window. The dialog is filled from the pane before it is shown, and
 * its result is written back to the pane only on OK. Enabled state follows only the shared report
 * check.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.dialog.BorderDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BorderAction extends UndoableAction {

	private static final long serialVersionUID = 1602891416623796410L;

	public BorderAction() {
		this.setName(Inter.getLocText("M_Format_A-Border"));
		this.setMnemonic('B');
		this.setSmallIcon(DesignUtils.getIcon("/images/m_format/border.png"));
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {

		// A missing pane yields false before any dialog is created.
		if (reportPane == null) {
			return false;
		}

		BorderDialog borderDialog = BorderDialog
				.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		borderDialog.populate(reportPane);
		borderDialog.setVisible(true);

		int returnValue = borderDialog.getReturnValue();
		// On OK, the result of the dialog's update decides whether the action
		// counts as a change.
		if (returnValue == JOptionPane.OK_OPTION) {
			return borderDialog.update(reportPane);
		}
		return false;
	}

	/**
	 * 根据选择的单元的改动更新自身
	 */
	public void update() {

		ActionUtils.checkContainReportEnabled(this);

	}
}
