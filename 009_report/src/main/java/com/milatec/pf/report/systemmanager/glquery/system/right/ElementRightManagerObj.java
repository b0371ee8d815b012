/*
 * Builds the data-right filter SQL for an element-backed source. It first asks RightHandle whether
 * the source table is filtered at all, then asks for the role's right type. It returns either a
 * subquery over the right-detail view or an empty string.
 */
package com.milatec.pf.report.systemmanager.glquery.system.right;

import com.milatec.pf.report.systemmanager.glquery.system.right.handle.RightHandle;

class ElementRightManagerObj extends RightManagerBase
{
  //构造函数
  public ElementRightManagerObj()
  {
  }

  public String getFielterSqlByRole(String sourceTable, String ele_code, String right_table)
  {
    String sql="";
    RightHandle engine = new RightHandle();
    //判断该元素是否需要过滤数据
    int isFilterRight=engine.queryRightFilterByElement(sourceTable);
    // Only a flag of exactly 0 skips filtering. A failed lookup returns -1 and so still goes on to
    // the right type.
    if(isFilterRight==0)
        return "";
    //如果元素需要过滤,则按照不同的过滤类型进行判断
    int RightType=engine.queryRightTypeByRole(sourceTable,role.getROLE_ID());

    // Type 1 selects the role's own rows for this source, and type 2 returns "". Type 0 and every
    // other value, including -1 from a failed call, select rows for a fixed role id.
    if(RightType==0)
          sql="select t." + ele_code + " from " + ElementRightManagerObj.SysEleRightDetailTable + " t where t.role_id='12345673456'";
    else if(RightType==2)
       sql="";
    else if(RightType==1)
          sql="select t." + ele_code + " from " + ElementRightManagerObj.SysEleRightDetailTable + " t " + " where t.role_id='" + quoteLiteral(role.getROLE_ID()) + "' and UPPER(ele_source)=UPPER('" + quoteLiteral(sourceTable) + "')";
    else sql="select t." + ele_code + " from " + ElementRightManagerObj.SysEleRightDetailTable + " t where t.role_id='12345673456'";

    return sql;
  }

  /**
   * Doubles single quotes so the value fits inside a '...' SQL literal. A null becomes the text
   * null.
   */
  private static String quoteLiteral(Object value)
  {
    return String.valueOf(value).replace("'", "''");
  }

}
