/*
 * Prepares a summary report for execution. init takes the given report; when none is given, it
 * reads one from the XML text as UTF-8. It throws SummaryException when neither yields a report,
 * then refills userParValue with the report's parameters. Callers set the year and region as plain
 * values. getUserParValue returns the live Vector, so its contents change on the next init.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.util.ReportIO;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * 引擎执行前的准备: 得到要执行的汇总报表, 用户输入的查询条件(报表参数), 以及系统年度和地区.
 */
public class ReportInitor {

	private ISummaryReport summaryReport;

	/**
	 * Cleared and refilled on every init.
	 */
	private final Vector userParValue = new Vector();

	private String sysSetYear;

	private String sysRgion;

	public ReportInitor() {
	}

	/**
	 * 报表为 null 时由 strInXML (汇总报表的 XML) 读出; 然后取出报表的参数.
	 */
	public void init(String strInXML, ISummaryReport inputSummaryReport) throws SummaryException {
		summaryReport = inputSummaryReport;
		// The given report wins. The XML is read only when no report is passed and the text is
		// non-empty; any read failure is wrapped in a SummaryException.
		if (summaryReport == null && strInXML != null && strInXML.length() > 0) {
			try {
				summaryReport = ReportIO.generateXMLAble(new ByteArrayInputStream(strInXML.getBytes("UTF-8")), "UTF-8");
			} catch (Exception ex) {
				throw new SummaryException("读取汇总报表出错", ex);
			}
		}
		if (summaryReport == null) {
			throw new SummaryException("没有要执行的汇总报表.");
		}
		userParValue.clear();
		IParameter[] parameters = summaryReport.getParameterArray();
		// A null parameter array leaves the list empty.
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			userParValue.add(parameters[i]);
		}
	}

	public ISummaryReport getSummaryReport() {
		return summaryReport;
	}

	/**
	 * 用户输入的查询条件(IParameter).
	 */
	public Vector getUserParValue() {
		return userParValue;
	}

	public String getSysSetYear() {
		return sysSetYear;
	}

	public void setSysSetYear(String sysSetYear) {
		this.sysSetYear = sysSetYear;
	}

	public String getRgion() {
		return sysRgion;
	}

	public void setSysRgion(String sysRgion) {
		this.sysRgion = sysRgion;
	}
}
