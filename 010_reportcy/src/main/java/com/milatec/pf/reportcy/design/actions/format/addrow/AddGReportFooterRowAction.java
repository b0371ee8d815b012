/*
 * Adds a report footer row to a group report through the base class's execute path, labelled with
 * TXT.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

public class AddGReportFooterRowAction extends AbstractGAddRowAction
{
	public static final String TXT ="报表脚...";
	private static final long serialVersionUID = -8537494902739543445L;

	public AddGReportFooterRowAction()
	{
		this(null);
	}

	public AddGReportFooterRowAction(ReportPane reportPane) 
	{
		super();
		this.setReportPane(reportPane);
		this.setName(this.TXT);
		// The mnemonic is lowercase t, so it does not clash with the title action's uppercase T.
		this.setMnemonic('t');

	}

	public void addCellElementRow(GroupReport report) {
		report.addReportFooterRow();	
	}


}
