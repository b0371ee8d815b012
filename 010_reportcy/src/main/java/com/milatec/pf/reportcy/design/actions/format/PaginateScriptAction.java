/*
 * Defines an undoable action that edits the report's pagination script in a dialog filled with the
 * report and its current script. On OK, the dialog's script is stored only when the report is an
 * AbstractReport, yet OK returns true for any report. Enabled state follows only the shared report
 * check.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.dialog.ScriptDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.AbstractReport;
import com.fr.report.Report;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class PaginateScriptAction extends UndoableAction {

	private static final long serialVersionUID = -4439708960506466451L;

	public PaginateScriptAction() {
		this(null);
	}

	public PaginateScriptAction(ReportPane reportPane) {
		this.setName(DesignInter.getLocText("M_Format-Execute_Script") + "...");
		this.setMnemonic('P');
		this.setReportPane(reportPane);
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel) {

		Report report = reportPanel.getReport();

		// The owner window comes from the action's own pane, while the report comes from the pane
		// passed in.
		ScriptDialog scriptDialog = ScriptDialog
				.showWindow(BuildPanelTools.getWindowAncestor(getReportPane()));
		scriptDialog.populate(report, report.getPaginateScript());
		scriptDialog.setVisible(true);

		int ps = scriptDialog.getReturnValue();
		if (ps == JOptionPane.OK_OPTION) {

			String script = scriptDialog.update();

			if (report instanceof AbstractReport) {
				report.setPaginateScript(script);
			}	
			
			return true;
		} else {
			return false;
		}

	}

	public void update() {

		ActionUtils.checkContainReportEnabled(this);

	}
}
