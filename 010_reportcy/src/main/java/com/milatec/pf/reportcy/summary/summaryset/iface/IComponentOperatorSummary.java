/*
 * Declares the summary-report component operations that open the report settings dialog and the
 * page setup dialog.
 */
package com.milatec.pf.reportcy.summary.summaryset.iface;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;

public interface IComponentOperatorSummary extends IComponentOperator {
	/**
	 * 
	 * 说明：  弹出“统计报表的相关设置”窗口
	 */
	public void doShowSummaryReportSetDialog();
	/**
	 * 
	 * 说明：  弹出统计报表的页面设置
	 */
	public void doShowSummaryPageSettingDialog();
}
