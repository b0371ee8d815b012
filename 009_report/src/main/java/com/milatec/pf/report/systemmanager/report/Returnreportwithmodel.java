/*
 * Holds two Report objects in one Serializable bean: one in nomoalreport and one in modelreport,
 * each with its own getter and setter.
 */
package com.milatec.pf.report.systemmanager.report;

import com.runqian.report.usermodel.Report;

import java.io.Serializable;

public class Returnreportwithmodel implements Serializable {

	public  Report nomoalreport ;
	public  Report modelreport ;
	
	public Report getModelreport() {
		return modelreport;
	}
	public void setModelreport(Report modelreport) {
		this.modelreport = modelreport;
	}
	public Report getNomoalreport() {
		return nomoalreport;
	}
	public void setNomoalreport(Report nomoalreport) {
		this.nomoalreport = nomoalreport;
	}
}
