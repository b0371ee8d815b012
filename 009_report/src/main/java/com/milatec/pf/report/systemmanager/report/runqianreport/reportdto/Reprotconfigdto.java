/*
 * Holds one report's configuration: its key, code, name, remark, report text, optional template
 * text with its flag, and a list of query parameters. EditReportObjPanel fills this object from
 * its form. It stores the whole text of a loaded .raq file in repfilestr or repfilestrmodel, or an
 * error marker when the file would not parse. The accessors only read or assign the public fields.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.reportdto;

import java.io.Serializable;
import java.util.Vector;

public class Reprotconfigdto implements Serializable {

	/**
	 * Shows only the report name in brackets: a name of Sales gives [Sales], and a null name gives
	 * [null], because StringBuffer.append writes null that way.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(repname);
		sb.append("]");
		return sb.toString();
	}

	public String repname;// 报表名称
	public String reportid;// 报表主键
	public String repcode;// 报表编号
	public String repfilestrmodel;// 报表模板文件str
	public String repfilestr;// 报表文件str
	public String remark;// 报表备注
	public String selectsource;// 选择值来源sql
	/**
	 * A boolean field defaults to false, so a new dto has no template until a setter or the
	 * panel's checkbox turns it on.
	 */
	public boolean ishavetaoda;// 是否有套打标记
	/**
	 * Starts as an empty Vector rather than null, but setRepqueryparlist replaces the reference as
	 * given, so passing null leaves it null.
	 */
	public Vector repqueryparlist = new Vector();// 报表参数列表

	public Vector getRepqueryparlist() {
		return repqueryparlist;
	}

	public void setRepqueryparlist(Vector repqueryparlist) {
		this.repqueryparlist = repqueryparlist;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRepcode() {
		return repcode;
	}

	public void setRepcode(String repcode) {
		this.repcode = repcode;
	}

	public String getRepfilestr() {
		return repfilestr;
	}

	public void setRepfilestr(String repfilestr) {
		this.repfilestr = repfilestr;
	}

	public String getRepname() {
		return repname;
	}

	public void setRepname(String repname) {
		this.repname = repname;
	}

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public String getSelectsource() {
		return selectsource;
	}

	public void setSelectsource(String selectsource) {
		this.selectsource = selectsource;
	}

	public String getRepfilestrmodel() {
		return repfilestrmodel;
	}

	public void setRepfilestrmodel(String repfilestrmodel) {
		this.repfilestrmodel = repfilestrmodel;
	}

	public boolean isIshavetaoda() {
		return ishavetaoda;
	}

	public void setIshavetaoda(boolean ishavetaoda) {
		this.ishavetaoda = ishavetaoda;
	}
}
