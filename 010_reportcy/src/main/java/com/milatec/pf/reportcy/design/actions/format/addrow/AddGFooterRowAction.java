/*
 * Adds a page footer row to a group report through the base class's execute path, with the
 * mnemonic F.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

public class AddGFooterRowAction extends AbstractGAddRowAction
{

	public static final String TXT ="页脚...";
	private static final long serialVersionUID = 4202549898960883258L;

	public AddGFooterRowAction()
	{
		this(null);
	}

	public AddGFooterRowAction(ReportPane reportPane) 
	{
		super();
		this.setReportPane(reportPane);
		this.setName(this.TXT);
		this.setMnemonic('F');

	}

	
	public void addCellElementRow(GroupReport report) {
		report.addPageFooterRow();	
	}

	/**
	 * Overrides the name, so it returns TXT whatever setName stored.
	 */
	public String getName() {
		return TXT;
	}	

}
