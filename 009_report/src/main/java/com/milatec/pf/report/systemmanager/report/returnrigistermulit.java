/*
 * Package-private holder for two strings, reqfilestr and reqfilestrmodel, exposed both as public
 * fields and through getters and setters.
 */
package com.milatec.pf.report.systemmanager.report;

class returnrigistermulit {
	public String reqfilestr;
	public String reqfilestrmodel;

	public String getReqfilestr() {
		return reqfilestr;
	}

	public void setReqfilestr(String reqfilestr) {
		this.reqfilestr = reqfilestr;
	}

	public String getReqfilestrmodel() {
		return reqfilestrmodel;
	}

	public void setReqfilestrmodel(String reqfilestrmodel) {
		this.reqfilestrmodel = reqfilestrmodel;
	}

}
