/*
 * Holds one header cell of the exported table: its row and column position, row and column spans,
 * display text, an inValue string, an index and a child count.
 */
package com.milatec.pf.control.excelexport;

public class HeadCellObject 
{
	/**
	 * rownum and colnum place the cell; rowSpan and colSpan give how many rows and columns it
	 * covers.
	 */
	protected int rownum;
	protected int colnum;
	protected int rowSpan;
	protected int colSpan;
	protected String dispValue;
	protected int index;
	protected int childcount=0;
	protected String inValue;
	
	public int getRownum() 
	{
		return rownum;
	}

	public void setIndex(int value) 
	{
		this.index = value;
	}

	public int getIndex() 
	{
		return index;
	}
	
	public void setRownum(int value) 
	{
		this.rownum = value;
	}
	
	public void setChildCount(int value) 
	{
		this.childcount = value;
	}
	
	public int getChildCount() 
	{
		return this.childcount;
	}
	
	public int getColnum() {
		return colnum;
	}

	public void setColnum(int value) {
		this.colnum = value;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int value) {
		this.rowSpan = value;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int value) {
		this.colSpan = value;
	}

	public String getDispValue() {
		return dispValue;
	}

	public void setDispValue(String value) {
		this.dispValue = value;
	}
	
	public String getInValue() {
		return inValue;
	}

	public void setInValue(String value) {
		this.inValue = value;
	}	
	/**
	 * The second argument is stored in colnum. index stays 0 and childcount keeps its default of 0
	 * until their setters are called.
	 */
	public HeadCellObject(int rownum,int colrun,int rowspan,int colspan,String dispValue,String iValue)
	{
		this.rownum = rownum;
		this.colnum = colrun;
		this.rowSpan = rowspan;
		this.colSpan = colspan;
		this.dispValue = dispValue;
		this.inValue = iValue;
	}
}
