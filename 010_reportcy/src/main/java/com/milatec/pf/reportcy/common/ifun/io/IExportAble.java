/*
 * Declares exporting to Excel, getting the report to export and naming that report. The first two
 * may throw any Exception.
 */
package com.milatec.pf.reportcy.common.ifun.io;

import com.fr.report.Report;

public abstract interface IExportAble
{
  public abstract void exportExcel()
    throws Exception;

  public abstract Report getExportReport()
    throws Exception;

  public abstract String getReportName();
}
