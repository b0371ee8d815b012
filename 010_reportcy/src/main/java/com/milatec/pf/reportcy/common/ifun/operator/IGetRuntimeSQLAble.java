/*
 * Declares one call that returns a RuntimeSqlBean for the server report and may throw any
 * Exception.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.object.RuntimeSqlBean;

public abstract interface IGetRuntimeSQLAble
{
  public abstract RuntimeSqlBean getServerReportSql()
    throws Exception;
}
