/*
 * Declares looking up a value by name and checking whether a name can be looked up. Both methods
 * throw ReportException.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.exception.ReportException;

public abstract interface IGetValueAble
{
  public abstract Object getValueByName(String paramString)
    throws ReportException;

  public abstract boolean isGetValueAble(String paramString)
    throws ReportException;
}
