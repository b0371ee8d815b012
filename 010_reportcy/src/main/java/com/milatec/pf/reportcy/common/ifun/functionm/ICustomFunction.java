package com.milatec.pf.reportcy.common.ifun.functionm;

import com.milatec.pf.reportcy.common.ifun.ISQLAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;

/**
 * Adds template and function IDs and table data to ISQLAble.
 */
public abstract interface ICustomFunction extends ISQLAble
{
  public abstract String getTemplateID();

  public abstract ITableData getTableData();

  public abstract String getFunctionID();
}
