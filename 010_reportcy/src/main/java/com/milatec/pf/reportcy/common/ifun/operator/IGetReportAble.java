/*
 * Adds to the report attribute getters a server report lookup that takes two boolean flags.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.fr.report.Report;

public abstract interface IGetReportAble extends IGetReportAttrAble
{
  public abstract Report getServerReport(boolean paramBoolean1, boolean paramBoolean2);
}
