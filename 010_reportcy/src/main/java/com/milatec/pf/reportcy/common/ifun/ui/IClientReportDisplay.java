/*
 * Client report view that is a plugin panel, is releasable and exposes a component, plus a repaint
 * that includes the query panel.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.IRelease;

public interface IClientReportDisplay extends IPluginPanel, IRelease,IGetComponent
{
  void repaintWithQueryPanel();
}
