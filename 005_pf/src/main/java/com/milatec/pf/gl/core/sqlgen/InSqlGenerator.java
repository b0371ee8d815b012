/*
 * Builds an "in" or "not in" condition from a comma-separated value, with each token quoted as its
 * own string literal.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;

import java.util.StringTokenizer;

public class InSqlGenerator implements SqlGenerator{
  public boolean isNot=false;

  public InSqlGenerator(boolean isNotOper) {
    isNot=isNotOper;
  }

  public String generateStatement(IConditionItem item, BusVouAccount sumType) {
    StringBuffer strSQL = new StringBuffer();
    strSQL.append(" " + item.getConnectOper() + " ")
        .append(item.getField())
        .append(" " + (isNot ? "not" : "") + " in ");
    strSQL.append("(");
    // Tokens are not trimmed and empty tokens are skipped, so "a, b,,c" gives ('a',' b','c').
    StringTokenizer sz = new StringTokenizer(item.getValue(), ",");
    while (sz.hasMoreTokens()) {
      strSQL.append("'").append(quoteLiteral(sz.nextToken())).append("'").append(",");
    }
    // Each token is written with a trailing comma, and this removes the last character.
    strSQL.deleteCharAt(strSQL.length() - 1);
    strSQL.append(")");
    return strSQL.toString();
  }

  /**
   * Doubles single quotes in a token.
   */
  private static String quoteLiteral(String value) {
    return value == null ? null : value.replaceAll("'", "''");
  }
}
