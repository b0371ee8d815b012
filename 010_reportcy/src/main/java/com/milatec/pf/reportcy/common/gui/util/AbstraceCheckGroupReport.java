/*
 * Checks a report template by calling, in order, hooks for the report header, page header, group
 * header, detail, group footer, page footer and report footer, then checkHeight. Every hook here
 * is empty, so checkValid returns normally. A subclass makes a hook fail by throwing
 * ReportCheckValidException, and the first hook that throws skips all the hooks after it.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.ifun.ICheck;

/**
 * <p>Title: </p>
 * <p>Description: 检查报表模板的合法性</p>
 */
class AbstraceCheckGroupReport implements ICheck{
	public void checkValid() throws ReportCheckValidException {
		checkReportHeader();
		checkPageHeader();
		checkGroupReportHeader();
		checkDetail(); 
		checkGroupReportFooter();
		checkPageFooter();
		checkReportFooter();
		checkHeight();

	}
	protected void checkHeight() throws ReportCheckValidException{
		
	}

	public void checkReportFooter() throws ReportCheckValidException {
		
	}

	public void checkReportHeader() throws ReportCheckValidException {

	}

	public void checkPageHeader() throws ReportCheckValidException {

	}

	public void checkPageFooter() throws ReportCheckValidException {

	}

	public void checkDetail() throws ReportCheckValidException {

	}

	public void checkGroupReportHeader() throws ReportCheckValidException {

	}

	public void checkGroupReportFooter() throws ReportCheckValidException {

	}

}
