package com.milatec.pf.gl.core.daosupport;

import java.sql.SQLException;
import java.sql.Statement;

/*
 * $description java.sql.Statement操作回调类
 */
public interface StatementHandler {
  /**
   * <strong>重要:无参数SQL执行唯一SQL语句执行回调方法</strong>
   * @throws SQLException
   */
  public Object statementHandle(Statement stmt) throws SQLException;
}
