/*
 * Exposes two display views, one for report pages and one for whole reports, each through its own
 * interface.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportAble;
import com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportPageAble;

public abstract interface IDisplay
{
  public abstract IDisplayReportPageAble getDisplayReportPageAble();

  public abstract IDisplayReportAble getDisplayReportAble();
}
