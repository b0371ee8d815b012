/*
 * Builds a "like" or "not like" condition that matches the value anywhere in the field.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;

public class LikeSqlGenerator implements SqlGenerator {
  public boolean isNot = false;

  public LikeSqlGenerator(boolean isNotOper) {
    isNot = isNotOper;
  }

  public String generateStatement(IConditionItem item, BusVouAccount sumType) {
    StringBuffer strSQL = new StringBuffer();
    strSQL.append(" " + item.getConnectOper() + " ")
        .append(item.getField())
        .append(" " + (isNot ? "not" : "") + " like ");
    // Example: connector and, field x, value ab give " and x  like '%ab%'", where the empty "not"
    // leaves a double space.
    strSQL.append("'%").append(quoteLiteral(item.getValue())).append("%'");
    return strSQL.toString();
  }

  private static String quoteLiteral(String value) {
    return value == null ? null : value.replaceAll("'", "''");
  }
}
