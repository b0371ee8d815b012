/*
 * Opens the show/hide column settings dialog for the pane's report, sized to the pane's width and
 * 460 pixels high and centered. The dialog is filled from the report before it is shown. Its
 * result is read right after setVisible(true), so this relies on the dialog blocking until it is
 * closed. Both actionPerformed and direct callers go through executeAction; actionPerformed passes
 * a null event.
 */
package com.milatec.pf.reportcy.common.gui.actions.report;

import com.milatec.pf.reportcy.common.gui.dialog.SettingSimpleDetailReportDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 设置显示和隐藏列的配置
 */
public class SettingHiddenColumnAction extends ReportAction {

	private static final long serialVersionUID = 3428057038755160863L;

	public SettingHiddenColumnAction(ReportPane reportPane) {
		this.setReportPane(reportPane);
		this.setName("设置显示和隐藏列");
		this.setMnemonic('H');// 设置快捷键
		this.setSmallIcon(DesignUtils.getIcon("/images/report/" + "header.png"));
	}

	/**
	 * Opens the show/hide column dialog for the pane's report. Dialog state is written back and
	 * the pane refreshed only when it returns OK.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		Report report = reportPane.getReport();
		SettingSimpleDetailReportDialog dialog = SettingSimpleDetailReportDialog
				.showWindow(SwingUtilities
						.getWindowAncestor(reportPane), report);
		dialog.setSize(reportPane.getWidth(), 460);
		dialog.populate(report);
		// Centering follows setSize so that the final size is used to position the dialog.
		BuildPanelTools.center(dialog);

		dialog.setVisible(true);
		int returnVal = dialog.getReturnValue();
		if (returnVal == JOptionPane.OK_OPTION) {
			// Only after OK are the dialog's settings written into the report and a data-changed
			// notice fired. Any other return skips both steps, and the method returns false.
			dialog.update(report);

			reportPane.fireReportDataChanged();
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		// Enabled by the same ActionUtils report check as the hide-column actions.
		ActionUtils.checkContainReportEnabled(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		executeAction(null, this.getReportPane());
	}

}
