package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * STable的表头。Column groups (ColumnGroup) are built by SHeaderTree; no caller hands any to this
 * header yet, so it draws the plain column headers.
 */
public class GroupableTableHeader extends JTableHeader {

	public GroupableTableHeader(TableColumnModel model) {
		super(model);
	}
}
