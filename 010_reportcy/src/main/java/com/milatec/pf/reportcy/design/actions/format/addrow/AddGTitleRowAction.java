/*
 * Adds a report header row to a group report through the base class's execute path, labelled with
 * TXT.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

public class AddGTitleRowAction extends AbstractGAddRowAction
{

	public static final String TXT = "报表头...";
	private static final long serialVersionUID = -3302131598966307601L;

	public AddGTitleRowAction()
	{
		this(null);
	}

	public AddGTitleRowAction(ReportPane reportPane) 
	{
		super();
		this.setReportPane(reportPane);
		// getName is overridden below, so this passes TXT to setName.
		this.setName(this.getName());
		this.setMnemonic('T');

	}

	
    /**
     * Always returns TXT, whatever setName stored.
     */
    public String getName(){
      return this.TXT;
    }
	
	public void addCellElementRow(GroupReport report) {
		report.addReportHeaderRow();
	}


}
