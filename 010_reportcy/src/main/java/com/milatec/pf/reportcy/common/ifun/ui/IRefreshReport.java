/*
 * Single callback that refreshes views from a Report and may throw any Exception.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.report.Report;

/**
 *
 * @todo 刷過報表的介面,刷新，表格，树节点等
 *
 */
public interface IRefreshReport {
	public void refreshReport(Report report) throws Exception;
}
