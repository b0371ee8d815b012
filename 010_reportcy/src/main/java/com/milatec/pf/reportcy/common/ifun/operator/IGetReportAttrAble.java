/*
 * Declares three read-only accessors: the report ID, the current Report and the report type.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.fr.report.Report;

public abstract interface IGetReportAttrAble
{
  public abstract String getReportId();

  public abstract Report getNowReport();

  public abstract String getReportType();
}
