package com.milatec.pf.report.systemmanager.report.runqianreport.reportdto;

import java.io.Serializable;

/**
 * One application system (sys_app) as a node of the report tree; the tree shows its name.
 */
public class Sysappnode implements Serializable {

	public String sysid;// 系统编号
	public String sysname;// 系统名称

	public String toString() {
		return sysname;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setSysname(String sysname) {
		this.sysname = sysname;
	}
}
