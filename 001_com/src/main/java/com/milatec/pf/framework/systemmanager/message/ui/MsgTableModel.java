/*
 * Table model for message rows whose column count is fixed when it is built, not taken from its
 * columns. Rows sit in the inherited data list. Rows held as Object[] are read by index, and other
 * rows fall back to FTableModel. setColumnList turns column descriptors into FTableColumnItems,
 * with an optional "isCheck" column placed first.
 */
package com.milatec.pf.framework.systemmanager.message.ui;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTableColumnItem;
import com.milatec.pf.control.table.FTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgTableModel extends FTableModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * setColumnList never changes this count, so it must be kept in step with the columns that are
	 * added.
	 */
	private int cols;

	public MsgTableModel(int cols) {
		
		this.cols = cols;
		
	}
	
	public MsgTableModel(Object[][] msgData, int cols) {
		
		// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList that can grow
		// and shrink.
		this.setData(new ArrayList(Arrays.asList(msgData)), false);
		
		this.cols = cols;
		
	}
	
	public MsgTableModel(List msgData, int cols, boolean isCheck) {
		
		this.setData(msgData, isCheck);
		
		this.cols = cols;
		
	}

	public int getColumnCount() {
		return cols;
	}
	
	public int getRowCount() {
		return getData().size();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		Object row = getData().get(rowIndex);
		if ( row instanceof Object[] ) {
			// For row {"a","b"}, column 1 returns "b".
			return ((Object[]) row)[columnIndex];
		}
		return super.getValueAt(rowIndex, columnIndex);
		
	}
	
	public void setColumnList(FBaseTableColumn[] cols, boolean isCheck) {
		
		// With the check column first, descriptor i ends up at column index i+1.
		if ( isCheck ) {
			FTableColumnItem item = new FTableColumnItem();
			item.setId("isCheck");
			super.addColumn(item);
		}
		
		for ( int i = 0; i < cols.length; i ++ ) {
			FTableColumnItem item = new FTableColumnItem();
			item.setId(cols[i].getId());
			item.setTitle(cols[i].getTitle());
			item.setEditable(cols[i].isEditable());
			super.addColumn(item);
		}
		
	}
}
