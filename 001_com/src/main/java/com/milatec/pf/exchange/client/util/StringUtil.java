/*
 * Formats a ';'-separated name list as a single-quoted, comma-separated list; split delegates to
 * String.split.
 */
package com.milatec.pf.exchange.client.util;

/**
 * <p>Description: String Format methods</p>
 */

public class StringUtil {
  /**
   * formatName(格式化工作项名称)
   * @param tableName String
   * @return String
   */
  public static String formatName(String tableName) {
    if (tableName == null || "".equals(tableName)) {
      return "";
    }
    tableName = tableName.trim();
    if (tableName.indexOf("@") != -1){
      tableName = tableName.substring(0,tableName.indexOf("@"));
    }
    // A single name without ';' is returned unquoted.
    if (tableName.indexOf(";") == -1) {
      return tableName;
    }
    int iLength = tableName.length();
    if (tableName.endsWith(";")) {
      tableName = tableName.substring(0, iLength - 1);
    }

    // E.g. " a;b;@x" is trimmed to "a;b;@x", cut at '@' to "a;b;", stripped to "a;b", and returned
    // as 'a','b'.
    tableName = tableName.replaceAll(";", "','");
    tableName = "'" + tableName + "'";

    return tableName;
  }

  public static String[] split(String str, String seperater){
    return str.split(seperater);
  }
}
