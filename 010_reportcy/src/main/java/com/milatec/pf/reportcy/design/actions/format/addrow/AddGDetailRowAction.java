/*
 * Adds a detail row to a group report through the base class's execute path, with the label TXT
 * and the mnemonic D.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

public class AddGDetailRowAction extends AbstractGAddRowAction
{
	/**
	 * A public constant that is used as the menu label.
	 */
	public static final String TXT ="主体...";
	private static final long serialVersionUID = -4194640903596572980L;

	public AddGDetailRowAction()
	{
		this(null);
	}

	public AddGDetailRowAction(ReportPane reportPane)
	{
		super();
		this.setReportPane(reportPane);
		this.setName(this.TXT);
		this.setMnemonic('D');
	}


	public void addCellElementRow(GroupReport report) {
		// Called only after the base class has checked the report type.
		report.addDetailRow();		
	}
}
