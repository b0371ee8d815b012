/*
 * Shared constants: a config file name, JDBC driver class names, and the integer database type
 * codes that DBManager.createDBManager matches on.
 */
package com.milatec.pf.util.dao;

public interface SysInfo
{
  public static final String SYSTEM_CONFIG_FILE = "SystemConfig.xml";
  public static final String DB2_CLASS_NAME = "COM.ibm.db2.jdbc.app.DB2Driver";
  public static final String ORACLE_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";
  public static final String MSSQL_CLASS_NAME = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
  public static final String SYBASE_CLASS_NAME = "com.sybase.jdbc2.jdbc.SybDriver";
  /**
   * Only DB_DB2 and DB_ORACLE yield a manager in createDBManager.
   */
  public static final int    DB_DB2 = 1;
  public static final int    DB_ORACLE = 2;
  public static final int    DB_MSSQL = 3;
  public static final int    DB_SYBASE = 4;
  public static final String  USER_LOGON = "gLogin";
}
