/*
 * Declares one accessor for the current com.fr Report, with no checked exceptions.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.fr.report.Report;

public abstract interface IGetTempleateReport
{
  public abstract Report getNowReport();
}
