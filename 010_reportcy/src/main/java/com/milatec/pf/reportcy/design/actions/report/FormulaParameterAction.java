/*
 * Edits the report's formula parameters in a dialog. It loads the current parameters, shows the
 * dialog, and on OK replaces them with the dialog's result. update() sets the enabled state
 * through ActionUtils.checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.report;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.dialog.FormulaParameterDialog;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FormulaParameterAction extends UndoableAction {

	private static final long serialVersionUID = -2204323540300229618L;

	public FormulaParameterAction() {
		this.setName(Inter.getLocText("M_Report-Formula_Parameter")
				+ "...");
		this.setMnemonic('P');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// Without a pane there is no report to edit, so the action reports failure.
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// The dialog's owner is the pane's window; the second argument is a text key passed to
		// showWindow.
		FormulaParameterDialog formulaParameterDialog = FormulaParameterDialog
				.showWindow(
						SwingUtilities.getWindowAncestor(reportPane),
						"ParameterD-Formula_Parameter");
		formulaParameterDialog.populate(report.getFormulaParameters());
		formulaParameterDialog.setVisible(true);

		int returnValue = formulaParameterDialog.getReturnValue();
		// Only OK writes the dialog's result back; any other value keeps the existing
		// parameters.
		if (returnValue == JOptionPane.OK_OPTION) {
			report.setFormulaParameters(formulaParameterDialog
					.update());
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
