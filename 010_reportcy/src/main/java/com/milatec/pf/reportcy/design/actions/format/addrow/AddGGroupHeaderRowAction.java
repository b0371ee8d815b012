/*
 * Adds a group header row for one group column, chosen when the action is built, through the base
 * class's execute path. A main method also prints two localized texts.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * Adds a group header row for the given group column.
 *
 */
public class AddGGroupHeaderRowAction extends AbstractGAddRowAction
{
	
	private static final long serialVersionUID = -8081477713605526800L;

	//当前分组列
	private int groupColumnIndex = -1;

    public static final String NAME = "小计眉";
	
	/**
	 * No pane or mnemonic is set. The label is the column name in brackets, a space, then NAME.
	 */
	public AddGGroupHeaderRowAction(int groupColumnIndex, String groupColumnName)
	{
		super();
		this.groupColumnIndex = groupColumnIndex;
		this.setName("[" +groupColumnName + "] "+this.NAME);
	}

	public void addCellElementRow(GroupReport report) {
		// The constructor always sets this index, so the initial -1 is replaced.
		report.addGroupHeaderRow(this.groupColumnIndex);	
	}
	
	/**
	 * A standalone entry point that prints two localized strings; the action's own behaviour does
	 * not use it.
	 */
	public static void main(String[] args) {
		String xx1 = Inter.getLocText("M_Format-Group_Header");
		String xx2 = Inter.getLocText("M_Format-Group_Footer");
		System.out.println(xx1);
		System.out.println(xx2);
	}

}
