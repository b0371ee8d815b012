/*
 * Builds a fromctrlid condition for balance queries. When the balance period type is 1 it emits a
 * subquery over sumType's table. Otherwise it falls back to an equality test on the item's own
 * field.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;
import com.milatec.pf.util.Tools;

/**
 * 科目余额表辅助核算条件SQL语句生成器
 */
public class FromctrlidSqlGenerator implements SqlGenerator {

  public String generateStatement(IConditionItem item, BusVouAccount sumType) {
    // Selects the sum_id values of rows that share b.ccid with a row whose sum_id equals the
    // quoted value; the connector is fixed to "and".
    if (sumType.getBalancePeriodType() == 1) {
      StringBuffer strSQL = new StringBuffer();
      strSQL.append(" and fromctrlid ")
              .append(" in ")
              .append("(select sum_id from ")
              .append(sumType.getTableName())
              .append("" + Tools.addDbLink())
              .append(" where " + "exists (select 1 from ")
              .append(sumType.getTableName())
              .append("" + Tools.addDbLink())
              .append(" where ")
              .append("b.ccid=ccid and sum_id = ")
              .append("'")
              .append(quoteLiteral(item.getValue()))
              .append("'))");

      return strSQL.toString();
    } else {
      return new LogicSqlGenerator("=").generateStatement(item, sumType);
    }
  }

  /**
   * Doubles single quotes so that a'b becomes a''b; null stays null.
   */
  private static String quoteLiteral(String value) {
    return value == null ? null : value.replaceAll("'", "''");
  }
}
