/*
 * Specialises ClientReport so its report display is built as a UserRoleRightInfoReport around the
 * given ReportCore.
 */
package com.milatec.pf.framework.systemmanager.expandimp.ui;

import com.milatec.pf.framework.systemmanager.expandimp.imp.UserRoleRightInfoReport;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ClientReport;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;

public class ClientReportChild extends ClientReport
{

	private static final long serialVersionUID = 3150824980181502118L;

	/**
	 * Each call constructs a new panel for the core it is given; nothing is cached.
	 */
	public ReportDisplayPanel getReportDisplay(ReportCore reportCore)
	{
		return new UserRoleRightInfoReport(reportCore);
	}

}
