/*
 * Declares fetching one com.fr ReportPage by int index, which fails with ReportException.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.fr.report.ReportPage;

public abstract interface IGetPageAble
{
  public abstract ReportPage getReportPage(int paramInt)
    throws ReportException;
}
