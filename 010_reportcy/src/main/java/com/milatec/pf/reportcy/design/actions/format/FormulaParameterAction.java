/*
 * Defines an undoable action that edits the report's formula parameters in a dialog titled by a
 * localization key. The dialog starts from the report's current parameters, and OK counts as a
 * change even when nothing was altered. It has no icon, and its name ends with an ellipsis.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.dialog.FormulaParameterDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class FormulaParameterAction extends UndoableAction {

	private static final long serialVersionUID = 1241346255687860696L;

	public FormulaParameterAction(ReportPane reportPane) {
		this.setName(DesignInter.getLocText("M_Format-Formula_Parameter") +
				"...");
		this.setMnemonic('P');
		this.setReportPane(reportPane);

	}

	public FormulaParameterAction() {
		this(null);
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel) {

		Report report = reportPanel.getReport();

		// The owner window comes from the action's own pane, while the report being edited comes
		// from the pane passed in.
		FormulaParameterDialog formulaDialog = FormulaParameterDialog
				.showWindow(BuildPanelTools.getWindowAncestor(getReportPane()),
						"ParameterD-Formula_Parameter");
		formulaDialog.populate(report.getFormulaParameters());
		formulaDialog.setVisible(true);

		int pv = formulaDialog.getReturnValue();
		// On OK, the dialog's whole parameter set replaces the report's.
		if (pv == JOptionPane.OK_OPTION) {

			report.setFormulaParameters(formulaDialog.update());
			return true;
		} else {
			return false;
		}

	}

	public void update() {

		// Enabled state follows only the shared report check.
		ActionUtils.checkContainReportEnabled(this);

	}

}
