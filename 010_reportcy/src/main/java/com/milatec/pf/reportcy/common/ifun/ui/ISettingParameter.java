/*
 * Writes the implementer's settings into the given ReportParameterBean.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.object.ReportParameterBean;

public interface ISettingParameter 
{
  public void updateToParameter(ReportParameterBean reportParameterBean);
}
