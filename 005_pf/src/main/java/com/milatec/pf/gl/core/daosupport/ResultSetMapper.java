/*
 * Maps each row of a JDBC result set to one object through the subclass's handleRow and collects
 * the objects in row order; init is an empty hook.
 */
package com.milatec.pf.gl.core.daosupport;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/*
 * $description 抽象JDBC结果集到元素数据的映射抽象类
 */
public abstract class ResultSetMapper {
  /**
   * An empty result set gives an empty list, and any SQLException is rethrown wrapped in a
   * RuntimeException.
   */
  public List handlerResultSet(ResultSet rs) {
    List resultList = new LinkedList();

    try {
      while (rs.next()) {
        resultList.add(handleRow(rs));
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }

    return resultList;
  }

  public void init(ResultSet rs) {
  }

  /**
   * 分析结果集合中的每一个对象
   *
   * @param rs - 数据库结果集
   * @return 带有数据库结果集信息的对象
   * @throws java.sql.SQLException
   */
  public abstract Object handleRow(ResultSet rs) throws SQLException;
}
