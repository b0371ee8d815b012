/*
 * Manager panel holding a tree of report nodes addressed by IReportBasicAttr. Reports can be added
 * as new or existing, reloaded or removed, refreshed one node at a time or all at once, and nodes
 * that share a report ID can be looked up.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;

import java.util.List;

/**
 * 工作面板管理器接口
 */
public interface IFReportManager extends IPluginPanel {
  public void addReportToTree(IReportBasicAttr iReportBasicAttr, boolean isNew);

  /**
   * reload remove or refresh node
   */
  public void reloadReportTree(IReportBasicAttr basicAttr, boolean remove);

  public void removeNoSaveReportNodeByID(IReportBasicAttr IReportBasicAttr);

  public void refresh();

  public void removeNode(IReportBasicAttr iReportBasicAttr);

  public List getNodeListBySameReportID(String reportID);

  public void refreshNode(IReportBasicAttr iReportBasicAttr);
}
