/*
 * Trace-back settings UI that keeps the parent's tab-based setup, but once super() returns it
 * replaces the tab array with one SummaryCellTraceBackImpl page.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportPaneSettingTab;
import com.milatec.pf.reportcy.report.ui.traceback.TraceBackSettingImpl;

/**
 * 追溯设置的UI类。
 * 继承com.milatec.pf.reportcy.report.ui.traceback.TraceBackSettingImpl，将
 * SummaryCellTraceBackImpl作为唯一的设置页加入。
 */
public class SummaryTraceBackSettingImpl extends TraceBackSettingImpl {

	private static final long serialVersionUID = -79764607894939620L;

	public SummaryTraceBackSettingImpl() {
		super();
		reportSettingTab = new IReportPaneSettingTab[1];
		reportSettingTab[0] = new SummaryCellTraceBackImpl();
	}


}
