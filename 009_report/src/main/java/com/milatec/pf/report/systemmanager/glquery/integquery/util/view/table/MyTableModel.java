/*
 * Table model that stores rows as given (Vector, String[] or any object) next to a parallel Vector
 * of Boolean check flags, one per row. In check-box mode two virtual columns come first, a 1-based
 * row number and the row's check flag, and caller column indexes are shifted by two. It also
 * creates and owns the header renderers and the cell editor that JSelectTable installs.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.table;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class MyTableModel extends AbstractTableModel {

	/**
	 * Used only for rows that are neither Vector nor String[]. Its declared fields, in the order
	 * getDeclaredFields returns them, are the columns.
	 */
	private Class objectType;
	private boolean firstIsCheckBox = true;
	private FirstHeaderRenderer firstHeaderRenderer = null;
	private HeaderRenderer headerRenderer = null;
	private CellEditorer cellEditorer = null;
	// These vectors hold the columnNames, rows and selection flags
	private Vector columnNames = new Vector();
	private Vector rows = new Vector();
	/**
	 * Parallel to rows: index i holds the Boolean check flag of row i. addOneRow and clearRows
	 * keep the two vectors the same size.
	 */
	private Vector selected = new Vector();

	public MyTableModel(boolean firstIsCheckBox) {
		this.firstIsCheckBox = firstIsCheckBox;
		// Only check-box mode creates a FirstHeaderRenderer; in the other mode
		// getFirstHeaderRenderer returns null.
		if (firstIsCheckBox) {
			firstHeaderRenderer = new FirstHeaderRenderer(this);
			headerRenderer = new HeaderRenderer(this);
			cellEditorer = new CellEditorer(this);
		}else{
		    headerRenderer = new HeaderRenderer(this);
			cellEditorer = new CellEditorer(this);
		}
	}

	/**
	 * Every new row starts unchecked.
	 */
	public void addOneRow(Object o) {
		selected.add(new Boolean(false));
		rows.add(o);
	}


	public FirstHeaderRenderer getFirstHeaderRenderer() {
		return firstHeaderRenderer;
	}

	public HeaderRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public CellEditorer getCellEditorer() {
		return cellEditorer;
	}

	public void clearRows() {
		rows.clear();
		selected.clear();
	}

	public boolean firstIsCheckBox() {
		return firstIsCheckBox;
	}

	public int getColumnCount() {
		if (firstIsCheckBox) {
			// Adds two leading columns. For example, names [Name, Code] give 4 columns: number,
			// check, Name, Code.
			return columnNames.size() + 2;
		}
		else{
		    return columnNames.size();
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * In check-box mode the index shifts by two; for example, col 3 reads columnNames index 1.
	 */
	public String getColumnName(int col) {
		if (firstIsCheckBox) {
			if (col == 0)
				return "编号";
			else if (col == 1)
				return "选择";
			else
				col = col - 2;
		}
		return columnNames.get(col).toString();
	}

	public Object getValueAt(int row, int col) {
		if (firstIsCheckBox) {
			if (col == 0) {
				// The row number is 1-based, so model row 0 shows 1.
				if (selected.size() > row)
					return new Integer(row + 1);
				else
					return null;
			} else if (col == 1) {
				if (selected.size() > row)
					return selected.get(row);
				else
					return null;
			}
			else
				col = col - 2;
		}
		// A row or column out of range falls through to null.
		if (rows.size() > row) {
		Object o= rows.get(row);
		if(o instanceof Vector){
		 Vector rowData = (Vector)o;
		 if (rowData.size() > col)
					return rowData.get(col);
		}else if(o instanceof String[]){
  		  String[] rowData = (String[])o;
  		 if (rowData.length > col)
					return rowData[col];
		}else{
		// a plain object row: read the column from the declared fields of objectType
			try {
				// The exceptions caught below are printed, and the method then returns null.
				return objectType.getDeclaredFields()[col].get(o);
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (SecurityException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		}

		return null;
	}

	/**
	 * Only the check-flag column can be edited.
	 */
	public boolean isCellEditable(int row, int col) {
		if (firstIsCheckBox && col == 1)
			return true;
		else
			return false;
	}

	public void setValueAt(Object value, int row, int col) {
		// Writes outside the check column, or past the last row, are ignored.
		if (firstIsCheckBox && col == 1 && selected.size() > row)
			selected.set(row, value);
	}

	/**
	 * Replaces every flag and sets the header check box to match. It does nothing without
	 * check-box columns.
	 */
	public void setAllSelected(boolean isSelected) {
		if (firstIsCheckBox) {
			for (int i = 0; i < selected.size(); i++)
				selected.set(i, new Boolean(isSelected));
			firstHeaderRenderer.setSelected(isSelected);
		}
	}

	/**
	 * Keeps the caller's Vector itself, so later changes made by the caller change the column
	 * names.
	 */
	public void setColumnNames(Vector columnNames) {
		this.columnNames = columnNames;
	}


	public void addOneRow(Vector row) {
		selected.add(new Boolean(false));
		rows.add(row);
	}

	public Class getColumnClass(int col) {
		// The column class comes from the first row's value. For example, the check column yields
		// Boolean. With no rows or a null value, the class falls back to String.
		if (!rows.isEmpty()) {
			Object v = getValueAt(0, col);
			if (v != null)
				return v.getClass();
		}
		return(new String().getClass());
	}

	/**
	 * First checked row as a Vector; other row types are copied column by column. Returns an
	 * empty Vector when no row is checked.
	 */
	public Vector getSelectedRow()
	{
		for(int i=0; i<selected.size(); i++){
			Boolean isSelect = (Boolean)selected.get(i);
			if(isSelect.booleanValue()){
				Object o = rows.get(i);
				if(o instanceof Vector)
					return (Vector)o;
				Vector rowData = new Vector();
				// getValueAt expects table column numbers, so the data index is shifted past the
				// two leading columns in check-box mode.
				int offset = firstIsCheckBox ? 2 : 0;
				for(int c=0; c<columnNames.size(); c++)
					rowData.add(getValueAt(i, c + offset));
				return rowData;
		    }
		}
		return new Vector();
	}

	public Vector getSelectedRows()
	{
		Vector selectedRows = new Vector();
		// Returns the stored row objects themselves, in model order, not copies.
		for(int i=0; i<selected.size(); i++){
			Boolean isSelect = (Boolean)selected.get(i);
			if(isSelect.booleanValue()){
				selectedRows.add(rows.get(i));
		    }
		}
		return selectedRows;
	}

	public Vector getRows() {
		// Returns the live rows Vector, not a copy.
		return rows;
	}
	
	public Class getObjectType() {
		return objectType;
	}

	public void setObjectType(Class objectType) {
		this.objectType = objectType;
	}

}
