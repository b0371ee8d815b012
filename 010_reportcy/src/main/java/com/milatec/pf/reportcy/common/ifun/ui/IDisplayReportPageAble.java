package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.fr.report.ReportPage;

/**
 * 加载报表提供了displayReportPage 必须实现
 */
public interface IDisplayReportPageAble {
	/**
	 * 本地加载报表
	 * 
	 * @param reportPage
	 */
	public void displayReportPage(ReportPage reportPage);

	/**
	 * 服务器加载报表调用
	 * 
	 * @param reportPageID
	 */
	public void displayReportPage(int reportPageID) throws ReportException;
}
