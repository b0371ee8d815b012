/*
 * Hides the selected columns of the pane's report by setting each one's width to 0 and then
 * notifying the pane that its data changed. For a selection starting at column 3 with columnSpan
 * 2, columns 3 and 4 get width 0.
 */
package com.milatec.pf.reportcy.common.gui.actions.report;

import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.util.EventObject;

public class HiddenColumnAction extends ReportAction {

	private static final long serialVersionUID = 5183858755005751216L;

	public HiddenColumnAction(ReportPane reportPane) {

		this.setReportPane(reportPane);

		this.setName("隐藏列");

		this.setMnemonic('H');// 设置快捷键

		this.setSmallIcon(DesignUtils.getIcon("/images/report/" + "header.png"));

	}

	public void actionPerformed(ActionEvent e) {
		executeAction(null, this.getReportPane());

	}

	/**
	 * Returns true after hiding, or false without changing anything when the pane has no
	 * selection. The event argument is not read.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection != null) {
			double columnWidth = 0;
			for (int column = cellSelection.getColumn(); column < cellSelection
					.getColumn()
					+ cellSelection.getColumnSpan(); column++) {
				report.setColumnWidth(column, columnWidth);
			}
			reportPane.fireReportDataChanged();
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		// The enabled state is decided by ActionUtils.checkContainReportEnabled.
		ActionUtils.checkContainReportEnabled(this);
	}

}
