/*
 * Serializable holder of settings for one expansion, with only getters and setters. Strings start
 * empty, numbers at 0, style at null and each list as its own empty ArrayList. A fresh instance
 * therefore returns null only from getStyle. Setters store exactly what they are given, null
 * included.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.fr.base.Style;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpasionInfo implements Serializable {
	/**
	 * A fixed serialVersionUID stops the JVM from deriving one from the class shape, so adding
	 * members does not by itself make older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6034112003762916237L;
	private String cellId = "";
	private String addSql = "";
	private int beginlevel = 0;
	private int endlevel = 0;
	private int rowsite = 0;
	private int colsite = 0;
	private int rowexp = 0;
	private int colexp = 0;
	private int explength = 0;
	private int icol = 0;
	private int irow = 0;
	/**
	 * Writing an instance succeeds only if the style and every list element are serializable;
	 * otherwise it throws NotSerializableException.
	 */
	private Style style = null;
	private List dataList = new ArrayList();
	private int bottomLength = 0;
	private String sourceid = "";
	private String sourcecolid = "";
	private List lList = new ArrayList();
	private List rList = new ArrayList();
	private List upList = new ArrayList();
	/**
	 * 扩展中有子扩展时，扩展块的跨度
	 */
	private int spanLength = 0;
	private List calcCellList = new ArrayList();

	/**
	 * 是否存在子扩展
	 */
	private boolean hsaSubExpandCell = false;

	/**
	 * List getters hand out the live list, so a caller's changes to it are seen by this object.
	 */
	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		// List setters store the reference, not a copy, so the caller and this object share one
		// list.
		this.dataList = dataList;
	}

	public int getExplength() {
		return explength;
	}

	public void setExplength(int explength) {
		this.explength = explength;
	}

	public String getAddSql() {
		return addSql;
	}

	public void setAddSql(String addSql) {
		this.addSql = addSql;
	}

	public int getColexp() {
		return colexp;
	}

	public void setColexp(int colexp) {
		this.colexp = colexp;
	}

	public int getColsite() {
		return colsite;
	}

	public void setColsite(int colsite) {
		this.colsite = colsite;
	}

	public int getRowexp() {
		return rowexp;
	}

	public void setRowexp(int rowexp) {
		this.rowexp = rowexp;
	}

	public int getRowsite() {
		return rowsite;
	}

	public void setRowsite(int rowsite) {
		this.rowsite = rowsite;
	}

	public int getEndlevel() {
		return endlevel;
	}

	public void setEndlevel(int endlevel) {
		this.endlevel = endlevel;
	}

	public int getBeginlevel() {
		return beginlevel;
	}

	public void setBeginlevel(int beginlevel) {
		this.beginlevel = beginlevel;
	}

	public int getIcol() {
		return icol;
	}

	public void setIcol(int icol) {
		this.icol = icol;
	}

	public int getIrow() {
		return irow;
	}

	public void setIrow(int irow) {
		this.irow = irow;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public int getBottomLength() {
		return bottomLength;
	}

	public void setBottomLength(int bottomLength) {
		this.bottomLength = bottomLength;
	}

	public String getSourcecolid() {
		return sourcecolid;
	}

	public void setSourcecolid(String sourcecolid) {
		this.sourcecolid = sourcecolid;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public boolean isHsaSubExpandCell() {
		return hsaSubExpandCell;
	}

	public void setHsaSubExpandCell(boolean hsaSubExpandCell) {
		this.hsaSubExpandCell = hsaSubExpandCell;
	}

	public List getLList() {
		return lList;
	}

	public void setLList(List list) {
		lList = list;
	}

	public List getRList() {
		return rList;
	}

	public void setRList(List list) {
		rList = list;
	}

	public List getUpList() {
		return upList;
	}

	public void setUpList(List upList) {
		this.upList = upList;
	}

	public String getCellId() {
		return cellId;
	}

	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	public int getSpanLength() {
		return spanLength;
	}

	public void setSpanLength(int spanLength) {
		this.spanLength = spanLength;
	}

	public List getCalcCellList() {
		return calcCellList;
	}

	public void setCalcCellList(List calcCellList) {
		this.calcCellList = calcCellList;
	}

}
