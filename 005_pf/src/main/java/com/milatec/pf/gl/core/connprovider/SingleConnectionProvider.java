/*
 * Hands out one fixed Connection, given at construction, returning the same instance on every
 * call.
 */
package com.milatec.pf.gl.core.connprovider;

import com.milatec.pf.gl.core.ConnectionProvider;

import java.sql.Connection;

public class SingleConnectionProvider implements ConnectionProvider {

  /**
   * 持有connection对象
   */
  private Connection conn = null;

  /**
   * 构造函数
   * @param conn Connection conn
   */
  public SingleConnectionProvider(Connection conn) {
    super();
    // Rejecting null here means getConnection never returns null, so callers need no check.
    if (conn == null) {
      throw new NullPointerException(
          "Connection Holder can not hold a null connection!");
    }
    this.conn = conn;
  }

  /* (non-Javadoc)
   * @see com.milatec.pf.gl.core.ConnectionProvider#getConnection()
   */
  public Connection getConnection() {
    return this.conn;
  }
}
