package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.fr.report.Report;

/**
 * 加载报表提供了displayReport 必须实现
 */
public interface IDisplayReportAble {
	/**
	 * 本地加载报表
	 * 
	 * @param report
	 */
	public void displayReport(Report report);

	/**
	 * 服务器加载报表调用
	 * 
	 * @param reportID
	 */
	public void displayReport(int reportID) throws ReportException;
}
