/*
 * Default table model sized at construction whose cells all refuse editing, for every row and
 * column.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import javax.swing.table.DefaultTableModel;

public class RowHeadTableModel
    extends DefaultTableModel
{
	public RowHeadTableModel(int row,int col)
	{
		super(row,col);
	}
  public boolean isCellEditable(int nRow, int nCol)
  {
    return false;
  }
}
