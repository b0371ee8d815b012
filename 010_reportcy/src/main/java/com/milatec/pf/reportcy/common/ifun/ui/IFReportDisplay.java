/*
 * Main client report display that merges the display, current-report, refresh and two
 * component-operator contracts. It adds a flag for saving query settings locally and gives access
 * to the ReportCore.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.summary.summaryset.iface.IComponentOperatorSummary;

/**
 * 报表客户端显示编辑工具的接口
 */
public interface IFReportDisplay extends IClientReportDisplay,
  ICurrentReport,
  IRefreshReport,
  IComponentOperator,
  IComponentOperatorSummary
{
  /**
   * 用户设置了查询条件后是否需要保存到本地
   */
  public boolean isQueryOfLocalCatchSettingLoad();

  public void setQueryOfLocalCatchSettingLoad(boolean isQueryOfLocalCatchSettingLoad);
  public ReportCore getReportCore();
}
