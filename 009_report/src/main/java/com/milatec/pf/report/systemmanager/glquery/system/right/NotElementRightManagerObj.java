/*
 * Returns a subquery that selects ele_code from the given right table, limited to the role's id
 * and the manager's set year, with quotes doubled in both values.
 */
package com.milatec.pf.report.systemmanager.glquery.system.right;

class NotElementRightManagerObj extends RightManagerBase
{
  /**
   * 构造函数
   */
  public NotElementRightManagerObj()
  {
  }
  public String getFielterSqlByRole(String sourceTable, String ele_code, String right_table)
  {
    return "select t." + ele_code + " from " + right_table + " t where t.role_id='" + quoteLiteral(role.getROLE_ID()) + "' and t.set_year='" + quoteLiteral(set_year) + "'";
  }

  private static String quoteLiteral(Object value)
  {
    return String.valueOf(value).replace("'", "''");
  }
}
