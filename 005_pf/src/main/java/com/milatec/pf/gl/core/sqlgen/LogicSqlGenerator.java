/*
 * Builds a binary comparison condition: connector, field, the operator fixed at construction, and
 * then the quoted value.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;

public class LogicSqlGenerator implements SqlGenerator {
  private String logicOper = "=";

  public LogicSqlGenerator(String logicOp){
    logicOper=logicOp;
  }

  public String generateStatement(IConditionItem item, BusVouAccount voa) {
    StringBuffer strSQL = new StringBuffer();
    strSQL.append(" " + item.getConnectOper() + " ")
        .append(item.getField())
        .append(" " + logicOper + " ")
        .append("'" + quoteLiteral(item.getValue()) + "'");
    return strSQL.toString();
  }

  private static String quoteLiteral(String value) {
    return value == null ? null : value.replaceAll("'", "''");
  }
}
