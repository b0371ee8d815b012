/*
 * ClientReport variant whose getReportDisplay returns a ReportDisplayPanelChild wrapping the given
 * ReportCore; every other behaviour comes from ClientReport.
 */
package com.milatec.pf.reportcy.report.ui.example;

import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ClientReport;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;

public class ClientReportChild extends ClientReport
{
	private static final long serialVersionUID = 3150824980181502118L;

	@Override
	public ReportDisplayPanel getReportDisplay(ReportCore reportCore)
	{
		return new ReportDisplayPanelChild(reportCore);
	}
}
