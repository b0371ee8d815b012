/*
 * Button action that prints the report shown in a report pane. When triggered it runs the base
 * action handling, opens a preview window for that pane, passes the pane's report to it for
 * printing and then shows the window.
 */
package com.milatec.pf.reportcy.summary.rstatic.ui.action;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.report.ui.action.ButtonAction;
import com.milatec.pf.reportcy.summary.ui.client.PreviewDialog;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.ActionEvent;

public class ReportPrintByDisplayReportAction extends ButtonAction {

	private static final long serialVersionUID = -4129003047512158918L;

	public ReportPrintByDisplayReportAction(ReportPane reportPane) {
		super();
		setName("打印当前页");		
		setReportPane(reportPane);
		setMnemonic('P');
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		ReportPane reportPane = getReportPane();
		// Without a pane there is no report to print, so a message is shown and nothing else
		// happens.
		if (reportPane == null) {
			MessageBox.showMessageDialog("无法得到操作界面,打印操作终止.",reportPane);
			return;
		}		
		
		Report report = reportPane.getReport();
		// The preview window is created for the pane and asked to print before it is shown.
		PreviewDialog dialog = PreviewDialog.showWindow(reportPane);
		dialog.print(report);
		dialog.show();
	}
	
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
