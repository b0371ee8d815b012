/*
 * Adds a toolbar action that opens the report settings dialog for the current report pane. The
 * dialog is filled from the pane, and on OK its values are written back and the report is flagged
 * as changed.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.design;

import com.milatec.pf.reportcy.common.gui.dialog.ReportSettingDialog;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SettingReportForDesignAction extends UndoableAction {

	private static final long serialVersionUID = 6511600093331758509L;

	public SettingReportForDesignAction(ReportPane rPane) {
		super();
		this.setName("设计端 报表相关设置");
		this.setSmallIcon(DesignUtils.getIcon("/images/report/down.png"));
		this.setReportPane(rPane);
	}

	public SettingReportForDesignAction() {
		// The report pane starts as null here and must be set before the action runs.
		this(null);
	}

	public static void main(String[] args) {

	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		ReportSettingDialog dialog = ReportSettingDialog.showWindow(SwingUtilities.windowForComponent(reportPane));
		// The dialog is populated before it is shown, so it opens with the pane's current
		// settings.
		dialog.populate(reportPane);
		dialog.show();
		// OK means the dialog was confirmed
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(reportPane);
			// This runs only after the dialog's values are written back, so the change flag
			// matches the new settings.
			ReportTools.updateReportDataChange(reportPane, true);
			return true;
		}
		// Any result other than OK leaves the pane untouched and reports no change.
		return false;
	}

}
