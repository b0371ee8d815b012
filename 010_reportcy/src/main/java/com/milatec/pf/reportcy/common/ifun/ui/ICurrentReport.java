/*
 * Supplies the report in use, the server's original copy (which may throw), and the cell-page
 * report.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.report.Report;

/**
 * 获取当前报表的接口
 */
public interface ICurrentReport {
  public Report getCurrentReport();

  public Report getServerOriginReport() throws Exception;

  public Report getCellPageReport();
}
