/*
 * Declares the lookups an export needs over menu data: subsystem ids and names, menus, modules,
 * module statuses, operation buttons, actions, views with their details and attributes, and
 * several tree lists. Every method returns an untyped List, so callers must know the element type
 * from the implementation. The systemId and flag strings choose what is returned.
 */
package com.milatec.pf.framework.systemmanager.menuexp.ibs;

import java.util.List;

/**
 * An interface and its methods are implicitly abstract, so the abstract keywords here change
 * nothing.
 */
public abstract interface IExportManager
{
  public abstract List getSubSystemIdandName();
  
  public abstract List getTreeModelList(String systemId, String flag);
  
  public abstract List getAllSysMenu(String systemId);
  
  public abstract List getCurrentMenuModule(String systemId, String flag);
  
  public abstract List getCurrentModuleStatus(String systemId, String flag);
  
  public abstract List getCurrentStatusOperateButton(String systemId, String flag1, String flag2);
  
  public abstract List getCurrentOperateButtonAction(String systemId, String flag);
  
  public abstract List getCurrentModuleView(String systemId, String flag);
  
  /**
   * These flag-only lookups parallel the getCurrent calls above, which also take a systemId.
   */
  public abstract List getMenuModule(String flag);
  
  public abstract List getModuleStatus(String flag);
  
  public abstract List getStatusOperateButton(String flag);
  
  public abstract List getOperateButtonAction(String flag);
  
  public abstract List getModuleView(String flag);
  
  public abstract List getMenuTreeList(String flag1, String flag2);
  
  public abstract List getAllView(String systemId);
  
  public abstract List getViewDetail(String systemId);
  
  /**
   * The two attribute lookups are the only methods that take no arguments.
   */
  public abstract List getViewDetailAttribute();
  
  public abstract List getViewAttribute();
  
  public abstract List getViewTreeList(String systemId, String flag);
  
  public abstract List getAllTreeList(String systemId, String flag);
  
  public abstract List getSingleQueryMenu(String systemId, String flag);
  
  public abstract List getSingleMenuModule(String systemId, String flag1, String flag2);
  
  public abstract List getSingleModuleStatus(String systemId, String flag1, String flag2);
  
  public abstract List getSingleButton(String systemId, String flag1, String flag2, String flag3);
  
  public abstract List getSingleView(String systemId);
  
  public abstract List getSingleViewDetail(String systemId);
  
  public abstract List getSingleModuleDetail(String systemId);
  
  public abstract List getActionTreeList(String systemId, String flag1);
  
  public abstract List getSingleModuleView(String systemId, String flag1, String flag2);
}
