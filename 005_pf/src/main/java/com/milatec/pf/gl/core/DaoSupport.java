/*
 * JDBC helper in which each query and update method takes a connection from the configured
 * ConnectionProvider, runs one statement and releases resources through close. Query rows become
 * either a Map of lower-cased column labels to string values or, through a cached BeanMapper, a
 * bean. The single-value helpers build on genericQuery or queryForStrings and keep only the first
 * row. Statements with #name# placeholders are prepared by PreparedForBeanSql, and propertyValue
 * resolves each name against a Map or bean before binding. SQLExceptions are rethrown as
 * SqlIllegalException carrying the SQL text.
 */
package com.milatec.pf.gl.core;

import com.milatec.pf.gl.core.connprovider.DataSourceConnectionProvider;
import com.milatec.pf.gl.core.daosupport.BeanMapper;
import com.milatec.pf.gl.core.daosupport.PreparedForBeanSql;
import com.milatec.pf.gl.core.daosupport.SqlIllegalException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 总账引擎的 JDBC 工具(bean sys.gl.daosupport)。
 * <p>查询结果按 resultClass 返回：Map 类型为 列名(小写)->字符串值；其它类型按列名(不分大小写)
 * 填入同名的 javabean 属性。带 #property# 的语句从传入的 javabean 或 Map 中取参数值。</p>
 * <p>连接来自 ConnectionProvider。DataSource 的连接用完即关闭(归还连接池)，会话或单一连接
 * 由其持有者负责关闭。</p>
 */
public class DaoSupport {

  /**
   * Must be set before any query or update, because the methods use it without a null check; its
   * type also decides whether close releases the connection.
   */
  private ConnectionProvider connectionProvider = null;

  public DaoSupport() {
  }

  public DaoSupport(ConnectionProvider connectionProvider) {
    this.connectionProvider = connectionProvider;
  }

  public void setConnectionProvider(ConnectionProvider connectionProvider) {
    this.connectionProvider = connectionProvider;
  }

  public ConnectionProvider getConnectionProvider() {
    return connectionProvider;
  }

  public List genericQuery(String sql, Class resultClass) {
    return genericQuery(sql, null, resultClass);
  }

  /**
   * @param sql String 以 ? 为参数的查询语句
   * @param params Object[] 参数值，可为 null
   * @param resultClass Class 每行结果的类型
   * @return List
   */
  public List genericQuery(String sql, Object[] params, Class resultClass) {
    // The connection is taken outside the try, so anything getConnection throws reaches the caller
    // unwrapped and close is not called.
    Connection conn = connectionProvider.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      ps = conn.prepareStatement(sql);
      // JDBC indexes start at 1, so params[0] binds the first ?; a null params array binds
      // nothing.
      for (int i = 0; params != null && i < params.length; i++) {
        setParam(ps, i + 1, params[i]);
      }
      rs = ps.executeQuery();
      List result = new ArrayList();
      // resultClass needs a public no-arg constructor, such as HashMap. Each value is read with
      // getString, so numbers and dates arrive as the driver's text for them.
      if (Map.class.isAssignableFrom(resultClass)) {
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
          Map row = (Map) resultClass.newInstance();
          for (int i = 1; i <= meta.getColumnCount(); i++) {
            // Labels are lower-cased, so "SUM_ID" becomes the key "sum_id"; when two columns share
            // a label, only the later value is kept.
            row.put(meta.getColumnLabel(i).toLowerCase(), rs.getString(i));
          }
          result.add(row);
        }
      } else {
        // Other result types go through BeanMapper, which matches columns to writable properties
        // regardless of case.
        BeanMapper mapper = BeanMapper.getBeanMapper(resultClass);
        while (rs.next()) {
          result.add(mapper.resultSetToObject(rs));
        }
      }
      return result;
    } catch (SQLException e) {
      throw new SqlIllegalException(sql, e);
    } catch (InstantiationException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } finally {
      // Runs on success and on every caught failure, after the result list has been built or
      // abandoned.
      close(rs, ps, conn);
    }
  }

  public Object genericQueryForObject(String sql, Class resultClass) {
    return genericQueryForObject(sql, null, resultClass);
  }

  /**
   * 取第一行结果，无结果时返回 null
   */
  public Object genericQueryForObject(String sql, Object[] params, Class resultClass) {
    // Every row is still fetched and mapped, but only the first one is returned.
    List list = genericQuery(sql, params, resultClass);
    return list.isEmpty() ? null : list.get(0);
  }

  /**
   * 第一列的所有值(字符串)
   */
  public List queryForStrings(String sql) {
    Connection conn = connectionProvider.getConnection();
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sql);
      List result = new ArrayList();
      while (rs.next()) {
        // Only column 1 is read; any further columns are ignored.
        result.add(rs.getString(1));
      }
      return result;
    } catch (SQLException e) {
      throw new SqlIllegalException(sql, e);
    } finally {
      close(rs, stmt, conn);
    }
  }

  /**
   * 第一行第一列的值，无结果时返回 null
   */
  public String queryForString(String sql) {
    List list = queryForStrings(sql);
    return list.isEmpty() ? null : (String) list.get(0);
  }

  /**
   * 第一行第一列的整数值，无结果或为空时返回 0
   */
  public int queryForInt(String sql) {
    String value = queryForString(sql);
    // The value is parsed as a BigDecimal, so "12.0" or " 7 " work. intValue truncates, so "12.9"
    // gives 12, and non-numeric text throws NumberFormatException.
    return value == null ? 0 : new java.math.BigDecimal(value.trim()).intValue();
  }

  /**
   * @return boolean 第一个结果为结果集时返回 true
   */
  public boolean execute(String sql) {
    Connection conn = connectionProvider.getConnection();
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      // The first result is reported but never read, even when it is a result set.
      return stmt.execute(sql);
    } catch (SQLException e) {
      throw new SqlIllegalException(sql, e);
    } finally {
      close(null, stmt, conn);
    }
  }

  /**
   * @return int 影响的行数
   */
  public int executeUpdate(String sql) {
    Connection conn = connectionProvider.getConnection();
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      return stmt.executeUpdate(sql);
    } catch (SQLException e) {
      throw new SqlIllegalException(sql, e);
    } finally {
      close(null, stmt, conn);
    }
  }

  /**
   * 执行带 #property# 参数的语句，参数值取自 paramObject(javabean 或 Map)
   * @return int 影响的行数
   */
  public int executeUpdate(String beanSql, Object paramObject) {
    // getPreparedSql is the statement actually prepared, and getPropertyNames gives one name per ?
    // in binding order, as setBeanParams indexes them.
    PreparedForBeanSql prepared = new PreparedForBeanSql(beanSql);
    Connection conn = connectionProvider.getConnection();
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(prepared.getPreparedSql());
      setBeanParams(ps, prepared.getPropertyNames(), paramObject);
      return ps.executeUpdate();
    } catch (SQLException e) {
      throw new SqlIllegalException(beanSql, e);
    } finally {
      close(null, ps, conn);
    }
  }

  /**
   * 对列表中的每个对象(javabean 或 Map)批量执行带 #property# 参数的语句
   */
  public void batchExcute(String beanSql, List paramObjects) {
    // Returning early avoids parsing the statement and taking a connection when there is nothing
    // to run.
    if (paramObjects == null || paramObjects.isEmpty()) {
      return;
    }
    PreparedForBeanSql prepared = new PreparedForBeanSql(beanSql);
    Connection conn = connectionProvider.getConnection();
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(prepared.getPreparedSql());
      Iterator it = paramObjects.iterator();
      while (it.hasNext()) {
        // Each object overwrites the previous bindings before addBatch captures them, so every
        // object shares one prepared statement.
        setBeanParams(ps, prepared.getPropertyNames(), it.next());
        ps.addBatch();
      }
      ps.executeBatch();
    } catch (SQLException e) {
      throw new SqlIllegalException(beanSql, e);
    } finally {
      close(null, ps, conn);
    }
  }

  /**
   * Parameter i+1 receives the value of propertyNames[i].
   */
  private void setBeanParams(PreparedStatement ps, String[] propertyNames, Object paramObject)
      throws SQLException {
    for (int i = 0; i < propertyNames.length; i++) {
      setParam(ps, i + 1, propertyValue(paramObject, propertyNames[i]));
    }
  }

  private static Object propertyValue(Object paramObject, String name) {
    // A Map lookup tries the exact name, then lower case, then upper case; for "vouId" a map
    // holding only "VOUID" supplies the value. A name found nowhere yields null, which is bound as
    // SQL NULL.
    if (paramObject instanceof Map) {
      Map map = (Map) paramObject;
      if (map.containsKey(name)) {
        return map.get(name);
      }
      return map.containsKey(name.toLowerCase()) ? map.get(name.toLowerCase())
          : map.get(name.toUpperCase());
    }
    try {
      // Beans are read through commons-beanutils, so dotted nested names also work; any read
      // failure becomes a SqlIllegalException.
      return PropertyUtils.getProperty(paramObject, name);
    } catch (Exception e) {
      throw new SqlIllegalException("Can not read property " + name + " of " + paramObject, e);
    }
  }

  private static void setParam(PreparedStatement ps, int index, Object value) throws SQLException {
    // Nulls are bound with type VARCHAR because the column type is not known here.
    if (value == null) {
      ps.setNull(index, Types.VARCHAR);
    } else {
      ps.setObject(index, value);
    }
  }

  private void close(ResultSet rs, Statement stmt, Connection conn) {
    try {
      if (rs != null) {
        rs.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      // Only a connection from a DataSourceConnectionProvider is closed here; with other providers
      // the connection stays open for its holder. An exception from rs.close skips the closes
      // after it.
      if (connectionProvider instanceof DataSourceConnectionProvider) {
        conn.close();
      }
    } catch (SQLException e) {
      throw new SqlIllegalException(e);
    }
  }

}
