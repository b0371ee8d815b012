/*
 * The template ID, function ID and table data can only be read. The authority-filter type is a
 * plain int, and nothing here limits its range.
 */
package com.milatec.pf.reportcy.common.ifun.functionm;

import com.milatec.pf.reportcy.common.ifun.ISQLAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;

/**
 * Adds template and function IDs, table data and the authority-filter settings to ISQLAble.
 */
public abstract interface ICustomFunction extends ISQLAble
{
  /**
   * Only getters are declared for the template ID, table data and function ID, so this contract
   * gives callers no way to change them.
   */
  public abstract String getTemplateID();

  public abstract ITableData getTableData();

  public abstract String getFunctionID();

  public abstract boolean isAuthorityFilter();

  public abstract void setAuthorityFilter(boolean isAuthorityFilter);

  public abstract int getAuthorityFilterType();

  public abstract void setAuthorityFilterType(int authorityFilterType);

  /**
   * Named hasX and not isX, so JavaBeans introspection will not pair it as the getter of
   * setHasCCIDWhenAuthorityFilter.
   */
  public abstract boolean hasCCIDWhenAuthorityFilter();

  public abstract void setHasCCIDWhenAuthorityFilter(boolean hasCCIDWhenAuthorityFilter);
}
