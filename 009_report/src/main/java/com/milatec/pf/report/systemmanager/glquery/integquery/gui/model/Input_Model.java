/*
 * Serializable request and response object exchanged with the server action through
 * ClientBase.call. Callers put a report id, link data, a feedback list or a user code on it, and
 * the returned model brings back string lists, report details and display flags.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import com.milatec.pf.report.systemmanager.reportengine.model.Model;

import java.io.Serializable;
import java.util.Vector;

public class Input_Model extends Model implements Serializable {
	private Vector stringList;
	/**
	 * The list starts empty rather than null; setStringList can later replace it with any Vector,
	 * null included.
	 */
	public Input_Model() {
		stringList = new Vector();
	}

	/**
	 * These text fields start as "", so getters on a new model return "" rather than null.
	 */
	private String repordid = "";
	private String repordNum = "";
	private String repordName = "";
	private String check_hint = "";
	private String currentLinkId = "";
	private boolean IS_disAdvance = false;

	/**
	 * Read and written through getValueOnlydisp and setValueOnlydisp, whose names do not match the
	 * field.
	 */
	private boolean IS_VALUEONLYDISP = false;
	//自定义报表集合
	public Vector vecReportLink;
	//自定义表对象
	public ReportLinkInfo reportLinkInfo;
	//专门保存报表的基本信息
	private ReportObj reportObj;
	//是否显示按钮标识
	private boolean IS_Graphana = false;
	/**
	 * Unlike the String fields above, this one starts as null.
	 */
	private String userCode; //操作此临时表的操作员
	private boolean is_checkBill;//是否是对帐报表
	public Vector vecCheckBack;//对帐反馈信息集合
	public void setValueOnlydisp(boolean value) {
		this.IS_VALUEONLYDISP = value;
	}

	public boolean getValueOnlydisp() {
		return this.IS_VALUEONLYDISP;
	}

	public void setCheck_Hint(String value) {
		check_hint = value;
	}

	public String getCheck_Hint() {
		return check_hint;
	}

	public void setRepordid(String value) {
		repordid = value;
	}

	public String getRepordid() {
		return this.repordid;
	}

	public void setRepordNum(String value) {
		repordNum = value;
	}

	public String getRepordNum() {
		return this.repordNum;
	}

	public void setRepordName(String value) {
		repordName = value;
	}

	public String getRepordName() {
		return this.repordName;
	}

	public void setCurLinkId(String value) {
		currentLinkId = value;
	}

	public String getCurLinkId() {
		return currentLinkId;
	}

	public void setStringList(Vector value) {
		// Keeps the given Vector itself, not a copy.
		stringList = value;
	}

	public Vector getStringList() {
		return stringList;
	}

	public Vector getVecReportLink() {
		return vecReportLink;
	}

	public void setVecReportLink(Vector vecReportLink) {
		this.vecReportLink = vecReportLink;
	}

	public ReportLinkInfo getReportLinkInfo() {
		return reportLinkInfo;
	}

	public void setReportLinkInfo(ReportLinkInfo reportLinkInfo) {
		this.reportLinkInfo = reportLinkInfo;
	}

	public boolean getIS_disAdvance() {
		return IS_disAdvance;
	}

	public void setIS_disAdvance(boolean IS_disAdvance) {
		this.IS_disAdvance = IS_disAdvance;
	}

	public ReportObj getReportObj() {
		return reportObj;
	}

	public void setReportObj(ReportObj reportObj) {
		this.reportObj = reportObj;
	}

	public boolean getIS_Graphana() {
		return IS_Graphana;
	}

	public void setIS_Graphana(boolean IS_Graphana) {
		this.IS_Graphana = IS_Graphana;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public boolean isIs_checkBill() {
		return is_checkBill;
	}

	public void setIs_checkBill(boolean is_checkBill) {
		this.is_checkBill = is_checkBill;
	}

	public Vector getVecCheckBack() {
		return vecCheckBack;
	}

	public void setVecCheckBack(Vector vecCheckBack) {
		this.vecCheckBack = vecCheckBack;
	}
	
	
}
