/*
 * Serializable holder for a page number, a Vector and a flag string; pageNum starts at 0 and the
 * other two at null, and every setter stores the given value unchanged.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;
import java.util.Vector;

public class OnePageCheckObj implements Serializable {
	private int pageNum;
	private Vector vecCheck ;
	private String allSelectFlag;
	public OnePageCheckObj() {
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public void setVecCheck(Vector vecCheck) {
		this.vecCheck = vecCheck;
	}
	public Vector getVecCheck() {
		return vecCheck;
	}
	public String getAllSelectFlag() {
		return allSelectFlag;
	}
	public void setAllSelectFlag(String allSelectFlag) {
		this.allSelectFlag = allSelectFlag;
	}
}
