/*
 * Records, for one grouping column of a report, the column index and name plus the rows where that
 * group's header and footer sections start. The row lists are int arrays that start null and grow
 * one entry at a time through addHeaderRowIndex and addFooterRowIndex. toString prints the index
 * and both row lists for tracing.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.StringEx;

public class GroupColumnIndexRows {
	
    /**
     * Stays -1 until setGroupColumnIndex is called.
     */
    private int groupColumnIndex = -1;// 分组列
    
    private String groupColumnName;
    
	private int[] headerRowIndex = null;// 分组列的表头起始行
	
	private int[] footerRowIndex = null;// 分组列的表尾起始行
	
	/**
	 * @return groupColumnIndex
	 */
	public int getGroupColumnIndex() {
		return groupColumnIndex;
	}

	/**
	 * @param groupColumnIndex 要设置的 groupColumnIndex
	 */
	public void setGroupColumnIndex(int groupColumnIndex) {
		this.groupColumnIndex = groupColumnIndex;
	}

	/**
	 * @return headerRowIndex
	 */
	public int[] getHeaderRowIndex() {
		return headerRowIndex;
	}

	/**
	 * @param rowIndex 要设置的 headerRowIndex
	 */
	public void setHeaderRowIndex(int[] rowIndex) {
		this.headerRowIndex = rowIndex;
	}
	
	public void addHeaderRowIndex(int rowIndex){
		this.headerRowIndex = addOneToArray(this.headerRowIndex, rowIndex);
	}
	
	public void addFooterRowIndex(int rowIndex){
		this.footerRowIndex = addOneToArray(footerRowIndex, rowIndex);
	}
	
	private int[] addOneToArray(int[] array, int one){
		// Each add replaces the field with whatever array ArrayUtils.add returns, rather than
		// writing into the old array.
		array = ArrayUtils.add(array, one);
		return array;
	}
	
	public String toString(){
		StringBuffer str = new StringBuffer();
		
		str.append("groupColumnIndex=")
			.append(groupColumnIndex)
			.append("\t")
			.append("headerRowIndex=")
			.append(StringEx.asList(headerRowIndex))
			.append("\t")
			.append("footerRowIndex=")
			.append(StringEx.asList(footerRowIndex));
		return str.toString();
	}

	/**
	 * @return footerRowIndex
	 */
	public int[] getFooterRowIndex() {
		return footerRowIndex;
	}

	/**
	 * @param footerRowIndex 要设置的 footerRowIndex
	 */
	public void setFooterRowIndex(int[] footerRowIndex) {
		this.footerRowIndex = footerRowIndex;
	}

	/**
	 * @return groupColumnName
	 */
	public String getGroupColumnName() {
		return groupColumnName;
	}

	/**
	 * @param groupColumnName 要设置的 groupColumnName
	 */
	public void setGroupColumnName(String groupColumnName) {
		this.groupColumnName = groupColumnName;
	}
}
