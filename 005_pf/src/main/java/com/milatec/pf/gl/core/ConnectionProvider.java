package com.milatec.pf.gl.core;

import java.sql.Connection;

/**
 * 数据库连接提供者：DaoSupport 通过它取得 JDBC 连接。
 */
public interface ConnectionProvider {

  public Connection getConnection();

}
