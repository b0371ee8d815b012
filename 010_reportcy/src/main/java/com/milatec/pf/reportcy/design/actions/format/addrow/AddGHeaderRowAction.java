/*
 * Adds a page header row to a group report through the base class's execute path, with the
 * mnemonic H.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

public class AddGHeaderRowAction extends AbstractGAddRowAction
{

	public static final String TXT ="页眉...";
	private static final long serialVersionUID = -5375974153292433052L;

	public AddGHeaderRowAction()
	{
		this(null);
	}

	public AddGHeaderRowAction(ReportPane reportPane) 
	{
		super();
		this.setReportPane(reportPane);
		this.setName(this.TXT);
		this.setMnemonic('H');

	}


	public void addCellElementRow(GroupReport report) {
		report.addPageHeaderRow();
	}
	
	/**
	 * Overrides the name, so it returns TXT whatever setName stored.
	 */
	public String getName(){
		return this.TXT;
	}	

}
