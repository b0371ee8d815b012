/*
 * Adds a group footer row for one group column, chosen when the action is built, through the base
 * class's execute path.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.fr.report.GroupReport;

public class AddGGroupFooterRowAction extends AbstractGAddRowAction
{
	private static final long serialVersionUID = 7920388428086749494L;

	//当前分组列
	private int groupColumnIndex = -1;

    public static final String NAME = "小计脚";

	/**
	 * No pane or mnemonic is set. For a column named Region, the label is "[Region] " followed by
	 * NAME.
	 */
	public AddGGroupFooterRowAction(int groupColumnIndex, String groupColumnName) 
	{
		super();
		this.groupColumnIndex = groupColumnIndex;
		this.setName("[" +groupColumnName + "] "+this.NAME);
	}
	
	public void addCellElementRow(GroupReport report) {
		// The index passed here is the one given to the constructor.
		report.addGroupFooterRow(this.groupColumnIndex);	
	}

}
