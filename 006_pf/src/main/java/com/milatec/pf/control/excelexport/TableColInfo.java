/*
 * Holds display settings for one table column as mutable bean properties, with defaults set in the
 * field declarations: empty id, alignment L, number flag 0, width 100 and not reference data. Each
 * field has only a plain getter and setter, and no value is validated here, so any range rules are
 * up to callers.
 */
package com.milatec.pf.control.excelexport;

import java.io.Serializable;

/**
 * 列信息封装类，用于列信息的存储和回取
 */
public class TableColInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = -6835531748920755473L;
    /**
	 * ID 默认为""
	 */
	private String colId = "";

	/**
	 * 对齐方式 默认为L
	 */
	private String colAlign = "L";

	/**
	 * 是否是数值 默认为0
	 */
	private int isNumber = 0;

	/**
	 * 默认为0
	 */
	private int intNum = 0;

	/**
	 * 显示宽度 默认为100
	 */
	private int dispwidth = 100;
	
	/**
	 * 格式化
	 */
	private String colFormat;
	/*
	 * 表示该列中的值是否是参照值，默认不是参照值
	 */
	private boolean isRefData = false;

	/**
	 * Leaves every field at its declared default, and colFormat, which has no default, stays null.
	 */
	public TableColInfo() {

	}

	public String getColId() {
		return colId;
	}

	public void setColId(String colId) {
		this.colId = colId;
	}

	public String getColAlign() {
		return colAlign;
	}

	public void setColAlign(String colAlign) {
		this.colAlign = colAlign;
	}

	public int getIntNum() {
		return intNum;
	}

	public void setIntNum(int intNum) {
		this.intNum = intNum;
	}

	public int getIsNumber() {
		return isNumber;
	}

	/**
	 * The flag is stored as any int, and the class does not check that it is 0 or 1.
	 */
	public void setIsNumber(int isNumber) {
		this.isNumber = isNumber;
	}

	public int getDispwidth() {
		return dispwidth;
	}

	public void setDispwidth(int dispwidth) {
		this.dispwidth = dispwidth;
	}

	public String getColFormat() {
		return colFormat;
	}

	public void setColFormat(String colFormat) {
		this.colFormat = colFormat;
	}

	/**
	 * Getter and setter follow the boolean bean naming, so the property is read as refData.
	 */
	public boolean isRefData() {
		return isRefData;
	}

	public void setRefData(boolean isRefData) {
		this.isRefData = isRefData;
	}
	
}
