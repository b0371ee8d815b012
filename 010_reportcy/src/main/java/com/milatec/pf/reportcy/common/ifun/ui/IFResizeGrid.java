/*
 * Row and column sizing panel. It holds a Report, applies row heights and column widths to a given
 * current report, and links back to an IFReportDisplay.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.report.Report;

/** 行列设置的接口客户端用
 *
 */
public interface IFResizeGrid extends IPluginPanel, IRefreshReport {
  /**设置报表
   *
   * @param pReport Report
   */
  public void setReport(Report pReport);

  public Report getReport();

  public void updateDesignReportRowHeight(Report currentReport);
  public void updateDesignReportColumnWidth(Report currentReport);

  public void setIFReportDisplay(IFReportDisplay ifReportDisplay);
}
