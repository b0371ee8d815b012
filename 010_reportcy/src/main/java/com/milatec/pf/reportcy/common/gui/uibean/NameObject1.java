/*
 * Extends the library NameObject with report layout data: row and column spans that default to 1,
 * a cell style, a cell element and a column width. It also carries detail cells, either as a List
 * or as an IntKeyObject array, and getDetailIntKeyObject turns a pending list into the array once
 * and then drops the list. resetToDefaultValueFromDefaultValue copies spans from any IReportSpan,
 * so one object can seed another.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportSpan;
import com.milatec.pf.reportcy.common.util.MapList;
import com.fr.base.Style;
import com.fr.base.core.NameObject;
import com.fr.report.CellElement;

import java.util.List;

/**
 * 包含列跨度的基本名称对象
 */
public class NameObject1 extends NameObject implements IReportSpan {
	
    int rowSpan = 1;                // 行跨度
    
    int columnSpan = 1;             // 列跨度
    
    Style style;					// 单元格风格

    CellElement cellElement = null;

    double columnWidth;
    
	public int getColumnSpan() {
		return columnSpan;
	}
	
	/**
	 * 重写toString
	 */
	public String toString(){
	    // Appends the spans to the base text, for example "(colSpan=2,rowSpan=1)".
	    return super.toString()
	    + "(colSpan="
	    + columnSpan
	    + ",rowSpan="
	    + rowSpan
	    + ")";
	}
	
	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}
	
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}
	
	/**
	 * @param name 名称
	 * @param displayName
	 *            显式名称
	 */
	public NameObject1(String name, String displayName, Object object) {
		super(name, displayName, object);
	}   
	
	/**
	 * @param name the name of the object
     * @param object the value of the object
	 */
	public NameObject1 (String name, Object object){
		super(name, object);
	}
	
	
	private List detailIntKeyObjectList = null;
	private MapList columnIntkeyObjectMapList = null;
	/**
	 * 详细项列表
	 */
    private IntKeyObject[] detailIntKeyObject;

    public IntKeyObject[] getDetailIntKeyObject(){
    	// A list set through setDetailIntKeyObjectList takes priority: it is copied into the array
    	// and then cleared. Later calls return the cached array, and getDetailIntKeyObjectList
    	// returns null until a new list is set.
    	if (detailIntKeyObjectList != null){
    		detailIntKeyObject = new IntKeyObject[detailIntKeyObjectList.size()];
    		detailIntKeyObjectList.toArray(detailIntKeyObject);
    		detailIntKeyObjectList = null;
    	}
    	return detailIntKeyObject;
    }
    
    public void setDetailIntKeyObject(IntKeyObject[] detailIntKeyObject){
    	this.detailIntKeyObject = detailIntKeyObject;
    }
    
    public List getDetailIntKeyObjectList(){
    	return detailIntKeyObjectList;
    }
    
    public void setDetailIntKeyObjectList(List detailIntKeyObjectList){
    	this.detailIntKeyObjectList = detailIntKeyObjectList;
    }
	
	public void resetToDefaultValue(){
		// Only the column span is reset to 1; row span, style and width keep their values.
		columnSpan = 1;
	}

	public void resetToDefaultValueFromDefaultValue(Object defaultValue){
		if (defaultValue == null){
			return;
		}
		// A null value or one that is not an IReportSpan leaves the spans unchanged.
		if (defaultValue instanceof IReportSpan){
			IReportSpan sp = (IReportSpan)defaultValue;
			setColumnSpan(sp.getColumnSpan());
			setRowSpan(sp.getRowSpan());
		}
	}

	/**
	 * @return the columnIntkeyObjectMapList
	 */
	public MapList getColumnIntkeyObjectMapList() {
		return columnIntkeyObjectMapList;
	}

	/**
	 * @param columnIntkeyObjectMapList the columnIntkeyObjectMapList to set
	 */
	public void setColumnIntkeyObjectMapList(MapList columnIntkeyObjectMapList) {
		this.columnIntkeyObjectMapList = columnIntkeyObjectMapList;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public double getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(double columnWidth) {
		this.columnWidth = columnWidth;
	}

	public CellElement getCellElement() {
		return cellElement;
	}

	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}

}
