package com.milatec.pf.report.systemmanager.glquery.system.right;

class NotElementRightManagerObj extends RightManagerBase
{
  /**
   * 构造函数
   */
  public NotElementRightManagerObj()
  {
  }
  /**
   * Ignores sourceTable and filters right_table by role id and year.
   */
  public String getFielterSqlByRole(String sourceTable, String ele_code, String right_table)
  {
    // role must be set before this runs, since getROLE_ID is called on it.
    return new StringBuffer("select t.").append(ele_code).append(" from ").append(right_table).append(" t where t.role_id='").append(quoteLiteral(role.getROLE_ID())).append("' and t.set_year='").append(quoteLiteral(set_year)).append("'").toString();
  }

  private static String quoteLiteral(Object value)
  {
    return String.valueOf(value).replace("'", "''");
  }
}
