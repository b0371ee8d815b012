/*
 * Writes report error records and client JVM property snapshots into two Oracle tables,
 * REPORTCY_EXCEPTION and REPORTCY_CLIENTPROP, through a DataSource that getDataSource resolves
 * once and then caches on the instance. Each save method opens its own connection, binds a newly
 * generated UUIDRandom id and length-capped field values into a prepared insert, and closes
 * everything through DBHelper. The error-log and main property saves first delete rows older than
 * a configurable number of days on that same connection, so pruning runs before every insert. The
 * DDL batch helper and the metadata existence check work on a connection the caller supplies. Two
 * main methods drive the saves by hand.
 */
package com.milatec.pf.reportcy.common.service.savelog.dao;

import com.milatec.pf.reportcy.common.debug.MakeLocalDataSource;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.log.SysPropertyKey;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.util.UUIDRandom;

import java.io.CharArrayReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import javax.sql.DataSource;

public class LogServiceDAO{
  /**
   * Null until the first getDataSource call, which fills it; every later call on the same instance
   * returns this cached value.
   */
  private DataSource dataSource;

  /**
   * Binds nine parameters in column order; the ninth is a date-time string that Oracle parses with
   * the to_date pattern, so the string passed must follow 'yyyy-mm-dd hh24:mi:ss'.
   */
  private static final String SQL_LOG_INSERT = "INSERT INTO REPORTCY_EXCEPTION (ID,USERID,IP,REPORTID,"
      + "MESSAGE,EXCEPTION,SYSID,TYPE,SERVERDATE)"
      + "VALUES (?,?,?,?,?,?,?,?,to_date(?,'yyyy-mm-dd hh24:mi:ss'))";
  public static final String EXCEPTION_LOG_TABLE_NAME = "REPORTCY_EXCEPTION";
  public static final String EXCEPTION_LOG_PROP_TABLE_NAME =
      "REPORTCY_CLIENTPROP";
  private static final String SQL_LOG_DEFAULT_QUERY = "SELECT ID FROM "
      + LogServiceDAO.EXCEPTION_LOG_TABLE_NAME + " T WHERE ID=1";
  /** 清除记录数的sql.最后的第几天的日期作为条件 . '?'会被替换为天数 */
  private static final String SQL_LOG_DELETE_INTERVAL_RECORDER = "DELETE "
      + LogServiceDAO.EXCEPTION_LOG_TABLE_NAME + " A"
      + " WHERE ERRORDATE < (SYSDATE - INTERVAL '?' DAY)";
  /**
   * Same form as the exception-table delete but against the property table; both rely on
   * ERRORDATE, which the DDL defaults to SYSDATE at insert time.
   */
  private static final String SQL_LOG_DELETE_INTERVAL_RECORDER_SYS_PROP =
      "DELETE "
      + LogServiceDAO.EXCEPTION_LOG_PROP_TABLE_NAME
      + " WHERE ERRORDATE < (SYSDATE - INTERVAL '?' DAY)";

  public LogServiceDAO() {}

  /**
   * 得到一个数据库连接的数据源
   * @return DataSource
   * @throws Exception
   */
  public DataSource getDataSource() throws Exception {
    // The source is chosen only on the first call; after that IS.isLocalDebug() is not consulted
    // again for this instance.
    if (null == dataSource) {
      if (IS.isLocalDebug()) {
        dataSource = MakeLocalDataSource.getInst().getDataSource();
      }
      else {
        dataSource = ReportGlobalDataSource.getDataSource();
      }
    }
    return dataSource;
  }

  /** 测试插入中文汉字的测试 */
  public static void main_InsertChinese(String args[]) {
    // Builds a 2000-character string of one repeated CJK character and pushes it through
    // saveinsertToDbChinese into the EXCEPTION column; any failure is only printed.
    LogServiceDAO dao = new LogServiceDAO();
    String txt = "";
    StringBuffer sbf = new StringBuffer();
    int i;
    for (i = 0; i < 2000; i++) {
      sbf.append("中");
    }
    try {
      txt = sbf.toString();
      dao.saveinsertToDbChinese(txt);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 测试程序代码
   * @param args String[]
   * @throws Exception
   */
  public static void main(String args[]) throws Exception {
    // Collects the JVM's system properties into the column-keyed map that SysPropertyKey.keyMap
    // returns and stores them with an empty IP; the connection taken here is closed in the finally
    // block.
    LogServiceDAO dao = new LogServiceDAO();
    Connection con = dao.getDataSource().getConnection();
    try {
      Map userMap = SysPropertyKey.keyMap(System.getProperties());
      String ip = "";
      dao.saveClientProperty(ip, userMap);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      DBHelper.close(con, null, null);
    }
  }

  /**
   * Eleven statements, run one per batch entry by autoCreateErrorTable: the CREATE TABLE first,
   * then the table comment and one comment per column, which all need the table to exist already.
   * TYPE is NUMBER(1), so saveLogException can store only one-digit values there.
   */
  private static final String[] SQL_LOG_CREATE_TABLE_EXCEPTION =
      new String[] {
      "create table REPORTCY_EXCEPTION("
      + "ID VARCHAR2(38) not null,"
      + "ERRORDATE DATE default sysdate,"
      + "USERID VARCHAR2(38),"
      + "IP VARCHAR2(38),"
      + "REPORTID VARCHAR2(38),"
      + "MESSAGE VARCHAR2(4000),"
      + "   EXCEPTION VARCHAR2(4000),"
      + "SYSID VARCHAR2(38),"
      + "TYPE NUMBER(1),"
      + "constraint PK_REPORTCY_EXCEPTION primary key (ID))",
      "comment on table REPORTCY_EXCEPTION is'报表中,记录错误的异常信息'",

      "comment on column REPORTCY_EXCEPTION.ID is'GUID方式生成,"
      + "UUIDRandom.generate()' ",

      "comment on column REPORTCY_EXCEPTION.ERRORDATE is'数据库端的日志记录时间,"
      + "不是事件的实际产生时间' ",

      "comment on column REPORTCY_EXCEPTION.USERID is'出错时的操作用户ID' ",

      "comment on column REPORTCY_EXCEPTION.IP is'出错电脑的IP地址' ",

      "comment on column REPORTCY_EXCEPTION.REPORTID is'出错时操作的报表ID' ",

      "comment on column REPORTCY_EXCEPTION.MESSAGE is'错误描述信息,包含辅助信息' ",

      "comment on column REPORTCY_EXCEPTION.EXCEPTION is'异常信息'  ",

      "comment on column REPORTCY_EXCEPTION.SYSID is'出错时,"
      + "当前登录的业务子系统' ",

      "comment on column REPORTCY_EXCEPTION.TYPE is'错误类型,"
      + "0客户端错误,1服务器端错误' "};

  /**
   * Only the three class and library path columns are 4000 wide; every other property column is
   * 200 wide and is cut to 200 characters by saveClientProperty.
   */
  private static final String[] SQL_LOG_CREATE_TABLE_SYS_PROP =
      new String[] {
      "CREATE TABLE REPORTCY_CLIENTPROP ("
      + " ID VARCHAR2(38) NOT NULL,"
      + " ERRORDATE DATE DEFAULT SYSDATE,"
      + " IP VARCHAR2(38),"

      + " JAVA_RUNTIME_NAME VARCHAR2(200),"
      + " SUN_BOOT_LIBRARY_PATH VARCHAR2(200),"
      + " JAVA_VM_VERSION VARCHAR2(200),"
      + " JAVA_VM_VENDOR VARCHAR2(200),"
      + " JAVA_VENDOR_URL VARCHAR2(200),"
      + " PATH_SEPARATOR VARCHAR2(200),"
      + " JAVA_VM_NAME VARCHAR2(200),"
      + " FILE_ENCODING_PKG VARCHAR2(200),"
      + " USER_COUNTRY VARCHAR2(200),"
      + " SUN_OS_PATCH_LEVEL VARCHAR2(200),"
      + " JAVA_VM_SPECIFICATION_NAME VARCHAR2(200),"
      + " USER_DIR VARCHAR2(200),"
      + " JAVA_RUNTIME_VERSION VARCHAR2(200),"
      + " JAVA_AWT_GRAPHICSENV VARCHAR2(200),"
      + " JAVA_ENDORSED_DIRS VARCHAR2(200),"
      + " OS_ARCH VARCHAR2(200),"
      + " JAVA_IO_TMPDIR VARCHAR2(200),"
      + " LINE_SEPARATOR VARCHAR2(200),"
      + " JAVA_VM_SPECIFICATION_VENDOR VARCHAR2(200),"
      + " USER_VARIANT VARCHAR2(200),"
      + " OS_NAME VARCHAR2(200),"
      + " SUN_JAVA2D_FONTPATH VARCHAR2(200),"
      + " JAVA_SPECIFICATION_NAME VARCHAR2(200),"
      + " JAVA_CLASS_VERSION VARCHAR2(200),"
      + " UTIL_PREFERENCESFACTORY VARCHAR2(200),"
      + " OS_VERSION VARCHAR2(200),"
      + " USER_HOME VARCHAR2(200),"
      + " USER_TIMEZONE VARCHAR2(200),"
      + " JAVA_AWT_PRINTERJOB VARCHAR2(200),"
      + " FILE_ENCODING VARCHAR2(200),"
      + " JAVA_SPECIFICATION_VERSION VARCHAR2(200),"
      + " USER_NAME VARCHAR2(200),"
      + " JAVA_VM_SPECIFICATION_VERSION VARCHAR2(200),"
      + " JAVA_HOME VARCHAR2(200),"
      + " SUN_ARCH_DATA_MODEL VARCHAR2(200),"
      + " USER_LANGUAGE VARCHAR2(200),"
      + " JAVA_SPECIFICATION_VENDOR VARCHAR2(200),"
      + " AWT_TOOLKIT VARCHAR2(200),"
      + " JAVA_VM_INFO VARCHAR2(200),"
      + " JAVA_VERSION VARCHAR2(200),"
      + " JAVA_EXT_DIRS VARCHAR2(200),"
      + " JAVA_VENDOR VARCHAR2(200),"
      + " FILE_SEPARATOR VARCHAR2(200),"
      + " JAVA_VENDOR_URL_BUG VARCHAR2(200),"
      + " SUN_IO_UNICODE_ENCODING VARCHAR2(200),"
      + " SUN_CPU_ENDIAN VARCHAR2(200),"
      + " SUN_CPU_ISALIST VARCHAR2(200),"

      + " SUN_BOOT_CLASS_PATH VARCHAR2(4000),"
      + " JAVA_CLASS_PATH VARCHAR2(4000),"
      + " JAVA_LIBRARY_PATH VARCHAR2(4000),"
      + " CONSTRAINT PK_REPORTCY_CLIENTPROP1 PRIMARY KEY (ID))"
      + " ",
      "comment on table REPORTCY_CLIENTPROP "
      + "is '客户端的属性信息System.getProperties()中记录的值.'"};

  /**
   * 批量执行建表的sql脚本.
   * @param connection Connection
   * @param sql String[]
   * @return boolean 总是返回true,执行sql出现异常时也是true
   */
  private synchronized boolean autoCreateErrorTable(Connection connection,
      String sql[]) throws SQLException {
    // Checked before createStatement so a null connection fails with a clear message instead of a
    // NullPointerException inside the batch.
    if (connection == null) {
      throw new IllegalArgumentException("对不起,connection对象不允许为空.");
    }
    Statement ps = null;
    ResultSet rs = null;
    try {
      // Every string in sql is added as one batch entry, so the whole array goes to the database
      // in a single executeBatch call and the entries run in array order.
      ps = connection.createStatement();
      /*组批sql脚本及执行*/
      for (int i = 0; i < sql.length; i++) {
        ps.addBatch(sql[i]);
      }
      // rowcount holds one update count per batch entry; for DDL statements these are normally
      // zero, and they are only used for the debug log line.
      int rowcount[] = ps.executeBatch();
      /*正常执行了,返回信息*/
      if (Log.isDebugEnabled()) {
        StringBuffer txt = new StringBuffer();
        txt.append("执行了创建sql的脚本,返回值是rowcount=").append(StringEx.asList(rowcount));
        Log.logger.debug(txt.toString());
      }
    }
    catch (SQLException e) {
      // A failed batch is swallowed here and the method still returns true, so callers cannot tell
      // from the result whether the table was created.
      DBHelper.close(null, ps, rs);
      return true;
    }
    finally {
      DBHelper.close(null, ps, rs);
    }
    return true;
  }

  /**
   * 清楚错误表中的过期历史数据 .
   * @param connection Connection
   * @return boolean
   */
  private boolean checkAndClearErrorTable(Connection connection) throws SQLException {
    // Delegates to clearOldData with the exception-table delete; the result of the delete is not
    // passed on, and this method returns false in every case.
    clearOldData(connection, SQL_LOG_DELETE_INTERVAL_RECORDER);
    return false;
  }

  /** 将属性表,清除过期数据 */
  private boolean checkAndClearPropertyTable(Connection connection) throws SQLException {
    // Runs the property-table delete on the caller's connection before an insert, so expired
    // property rows go away on every save.
    clearOldData(connection, SQL_LOG_DELETE_INTERVAL_RECORDER_SYS_PROP);
    return false;
  }

  /**
   * 删除老化的数据,以当前的系统时间算起
   * @return boolean
   */
  public static boolean clearOldData(Connection connection, String baseSql) throws SQLException {
    /* 删除确定日期之前的天数,默认7天,以当前日期算起向前进行数据的清除 */
    int day = PropertiesManager.getInt(
        "LOG_SERVICES_DELETE_THE_INTERVAL_BEFORE_THE_DATE_OF_RECORD", 7);
    // The day count comes from the LOG_SERVICES_DELETE_THE_INTERVAL_BEFORE_THE_DATE_OF_RECORD
    // property, falling back to 7 when it is not set.
    return clearDataByDate(connection, baseSql, day);
  }

  /**
   * 以日期为条件,进行数据的清除
   * @return boolean
   */
  public static boolean clearDataByDate(Connection connection,
                                        String baseSql,
                                        int day) throws SQLException {
    // Returns false without touching the database when there is no connection or no SQL text; true
    // means the delete ran without an exception, not that rows were removed.
    if (connection == null) {
      return false;
    }
    if (StringEx.isEmpty(baseSql)) {
      return false;
    }
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      // The day count is pasted into the SQL text, not bound as a parameter: with day 7 the base
      // text becomes "... WHERE ERRORDATE < (SYSDATE - INTERVAL '7' DAY)", and the prepared
      // statement then has no placeholders to set.
      String sql = StringEx.replace(baseSql, "?", day + "");
      ps = connection.prepareStatement(sql);
      ps.executeUpdate();
    }
    catch (SQLException e) {
      DBHelper.close(null, ps, rs);
      // The statement is closed before the exception propagates, and closed again in finally; the
      // connection stays open because the caller owns it.
      throw e;
    }
    finally {
      DBHelper.close(null, ps, rs);
    }
    return true;
  }

  /**
   * Static flags shared by every instance; isTableExists writes its latest result into
   * tableExceptionExists whichever table name it was asked about.
   */
  private static boolean tableExceptionExists = false;
  private static boolean tablePropExists = false;

  boolean isTableExistsb(Connection connection,
                         String tableName,
                         int tableOrColumn,
                         String columnNamePattern) throws SQLException {
    // Package-level entry point to the private isTableExists, with the same arguments and
    // exceptions.
    return isTableExists(connection, tableName, tableOrColumn, columnNamePattern);
  }

  /**
   * Selector values for isTableExists: 0 asks getTables for the table, 1 asks getColumns for a
   * column of it; any other value makes that method throw IllegalArgumentException.
   */
  public static final int CHECK_EXISTS_TABLE_0 = 0;
  public static final int CHECK_EXISTS_COLUMN_1 = 1;

  /**
   * 是否存在目的表 .
   * @param connection Connection
   * @param tableName String
   * @param tableOrColumn int
   * @param columnNamePattern String
   * @return boolean
   * @throws SQLException
   */
  private boolean isTableExists(Connection connection,
                                String tableName,
                                int tableOrColumn,
                                String columnNamePattern) throws
      SQLException {
    // Both checks run before any metadata call, so a null connection or table name fails fast with
    // IllegalArgumentException.
    if (connection == null) {
      throw new IllegalArgumentException("对不起,connection对象不允许为空.");
    }
    if (tableName == null) {
      throw new IllegalArgumentException("对不起,表名称对象不允许为空.");
    }
    /* 通过数据库元数据,检查当前用户模式下的表或列是否存在 */
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      DatabaseMetaData databaseMetaData = connection.getMetaData();
      String catalog = null;
      // The table name is passed as a JDBC metadata pattern, where '_' and '%' act as wildcards,
      // so REPORTCY_EXCEPTION matches any single character at each underscore position.
      String tableNamePattern = tableName;
      String types[] = null;
      // Using the connection's user name as the schema pattern limits the lookup to the login
      // user's own schema; the null catalog and null types array accept any catalog and table
      // type.
      String schemaPattern = databaseMetaData.getUserName();
      if (tableOrColumn == CHECK_EXISTS_TABLE_0) {
        //测试表是否存在,用getTables方法
        rs = databaseMetaData.getTables(catalog, schemaPattern, tableNamePattern,
                                        types);
      }
      else if (tableOrColumn == CHECK_EXISTS_COLUMN_1) {
        // columnNamePattern is only used on this path; for a table check it is ignored.
        rs = databaseMetaData.getColumns(catalog, schemaPattern, tableNamePattern,
                                         columnNamePattern);
      }
      else {
        throw new IllegalArgumentException("错误的检查类型."
                                           + "当前传人的是:("
                                           + tableOrColumn
                                           + ")");
      }
      /*有数据,表存在;没有数据,表不存在*/
      boolean isExists = rs.next();
      tableExceptionExists = isExists;
      return isExists;
    }
    catch (SQLException e) {
      DBHelper.close(null, ps, rs);
      throw e;
    }
    finally {
      DBHelper.close(null, ps, rs);
    }
  }

  /**
   * 测试插入大字段
   * @param txt String
   */
  private void saveinsertToDbChinese(String txt) throws Exception {
    // Prunes old exception rows first, then inserts a row with only ID and EXCEPTION set, sending
    // the text as a character stream of txt.length() characters.
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      DataSource ds = getDataSource();
      conn = ds.getConnection();
      checkAndClearErrorTable(conn);
      String id = UUIDRandom.generate();
      String sql = "INSERT "
          + "INTO REPORTCY_EXCEPTION ("
          + "ID, "
          + "EXCEPTION )"
          + "VALUES ( ?,?)";

      ps = conn.prepareStatement(sql);
      ps.setString(1, id);
      CharArrayReader reader = new CharArrayReader(txt.toCharArray());
      // Length is the char count of txt, the same length the CharArrayReader will deliver, so the
      // driver reads the whole text.
      ps.setCharacterStream(2, reader, txt.length());

      ps.executeUpdate();
    }
    catch (Exception e) {
      e.printStackTrace();
      DBHelper.close(conn, ps, rs);
      throw e;
    }
    finally {
      DBHelper.close(conn, ps, rs);
    }
  }

  /**
   * 保存客户端的属性信息到REPORTCY_CLIENTPROP表
   * @param ip String
   * @param clientPropMap Map
   * @return boolean
   */
  public boolean saveClientProperty(String ip,
                                    Map clientPropMap) throws Exception {
    // A null map means nothing to store and returns false; an unavailable data source is treated
    // as an error instead.
    if (null == clientPropMap) {
      return false;
    }
    DataSource ds = getDataSource();
    if (ds == null) {
      throw new Exception("数据源对象不允许为null.");
    }
    StringBuffer strColumn = new StringBuffer();
    // The first six columns are fixed: id, ip, the three long path columns and SERVERDATE; the
    // matching placeholders below keep the same order, with SERVERDATE parsed by to_date.
    strColumn.append(
        "insert into REPORTCY_CLIENTPROP(id,ip,sun_boot_class_path,java_class_path,java_library_path,SERVERDATE");
    StringBuffer strWenHao = new StringBuffer();
    strWenHao.append(" )values(?,?,?,?,?,to_date(?,'yyyy-mm-dd hh24:mi:ss')");
    // Adds one column and one "?" for each property key that is not in listBigDateColumn. For
    // example, with three keys of which one is listed, two columns and ",?,?" are appended and
    // later bound at indexes 7 and 8.
    Iterator it = SysPropertyKey.columnPropKey.keySet().iterator();
    while (it.hasNext()) {
      Object column = it.next();
      if (SysPropertyKey.listBigDateColumn.contains(column)) {
        continue;
      }
      strColumn.append(",").append(column);
      strWenHao.append(",?");
    }
    // Closes the VALUES list only after the loop, so the placeholder count follows the number of
    // columns added.
    strWenHao.append(")");
    String sql = strColumn.append(strWenHao).toString();
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CharArrayReader readerSun_boot_class_path = null;
    CharArrayReader readerJava_class_path = null;
    CharArrayReader readerJava_library_path = null;
    // index is advanced by each bind in the same order the columns were appended, so the position
    // of every value depends on that order being kept.
    int index = 1;
    try {
      conn = ds.getConnection();
      // Expired property rows are deleted on the same connection just before this insert.
      checkAndClearPropertyTable(conn);
      String id = UUIDRandom.generate();
      ps = conn.prepareStatement(sql);
      ps.setString(index++, id);
      ps.setString(index++, ip);
      /*主要是解决这三个大字段,属性差不多对于的个个都很大*/
      String sun_boot_class_path = StringEx.subString(StringEx.sNull(clientPropMap.
          get("sun_boot_class_path")), 4000);
      readerSun_boot_class_path = new CharArrayReader(sun_boot_class_path.
          toCharArray());
      ps.setCharacterStream(index++, readerSun_boot_class_path,
                            sun_boot_class_path.length());
      //java_class_path
      String java_class_path =
          StringEx.subString(StringEx.sNull(clientPropMap.get("java_class_path")),
                             4000);
      readerJava_class_path = new CharArrayReader(java_class_path.toCharArray());
      ps.setCharacterStream(index++, readerJava_class_path,
                            java_class_path.length());
      //java_library_path
      String java_library_path = StringEx.subString(StringEx.sNull(clientPropMap.
          get("java_library_path")), 4000);
      readerJava_library_path = new CharArrayReader(java_library_path.
          toCharArray());
      ps.setCharacterStream(index++, readerJava_library_path,
                            java_library_path.length());
      //服务器时间
      ps.setString(index++, DateEx.GetDateTime());

      // Walks the same key set with the same skip rule as the column-building loop, so the nth
      // value bound here lands on the nth column appended there.
      it = SysPropertyKey.columnPropKey.keySet().iterator();
      while (it.hasNext()) {
        Object column = it.next();
        if (SysPropertyKey.listBigDateColumn.contains(column)) {
          continue;
        }
        String txt = null;
        // Values are looked up by the column key and cut to 200 characters, matching the
        // VARCHAR2(200) width of these columns.
        txt = StringEx.subString(StringEx.sNull(clientPropMap.get(column)), 200);
        ps.setString(index++, txt);
      }
      ps.executeUpdate();
    }
    catch (Exception e) {
      e.printStackTrace();
      DBHelper.close(conn, ps, rs);
      throw e;
    }finally{
          DBHelper.close(conn, ps, rs);
    	  // The readers are closed after the connection and statement, once the driver has
    	  // finished reading them.
    	  if(readerSun_boot_class_path!=null){
    		  readerSun_boot_class_path.close();
    	  }
    	  if(readerJava_class_path!=null){
    		  readerJava_class_path.close();
    	  }
    	  if(readerJava_library_path!=null){
    		  readerJava_library_path.close();
    	  }
    }
    return true;
  }

  public boolean saveClientPropertyB(String ip,
                                       Map clientPropMap) throws Exception {
      // Same null handling as saveClientProperty, but no old-data pruning is done before this
      // insert.
      if (null == clientPropMap) {
        return false;
      }
      DataSource ds = getDataSource();
      if (ds == null) {
        throw new Exception("数据源对象不允许为null.");
      }
      StringBuffer strColumn = new StringBuffer();
      // Fixed five-column insert into reportcy_clientprop1 with no date column; the placeholder
      // count matches the five-element array built below.
      strColumn.append(
          "insert into reportcy_clientprop1(id,ip,sun_boot_class_path,java_class_path,java_library_path");
      strColumn.append(")values(?,?,?,?,?)");
      String sql = strColumn.toString();
      Connection conn = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      CharArrayReader readerSun_boot_class_path = null;
      CharArrayReader readerJava_class_path = null;
      CharArrayReader readerJava_library_path = null;
      String id = UUIDRandom.generate();
      byte[] sun_boot_byte = null;
        String sun_boot_class_path = StringEx.subString(StringEx.sNull(
            clientPropMap.
            get("sun_boot_class_path")), 4000);
        readerSun_boot_class_path = new CharArrayReader(sun_boot_class_path.
            toCharArray());
        // getBytes() with no argument encodes with the platform default charset, so the stored
        // bytes depend on the JVM that runs this.
        sun_boot_byte=sun_boot_class_path.getBytes();
        // Order must follow the column list: id, ip, then the three path columns;
        // DBHelper.getPreparedStatement does the binding from this array.
        Object array[] = new Object[]{
            id,
            ip,
            sun_boot_byte,
            "你好这里是中文".getBytes(),
            "你好这里是中文".getBytes()
        };
    try {
      conn = ds.getConnection();
      ps = DBHelper.getPreparedStatement(conn, sql, array);
      ps.executeUpdate();
    }
    catch (Exception e) {
      e.printStackTrace();
      DBHelper.close(conn, ps, rs);
      throw e;
    }finally{
          DBHelper.close(conn, ps, rs);
        // Only readers that were created are closed; null ones are skipped.
        if(readerSun_boot_class_path!=null){
            readerSun_boot_class_path.close();
        }
        if(readerJava_class_path!=null){
            readerJava_class_path.close();
        }
        if(readerJava_library_path!=null){
            readerJava_library_path.close();
        }
    }
    return true;
  }

  /**
   * 插入一条带空clob字段的属性记录
   * @param prop String
   * @throws Exception
   * @return boolean
   */
  public boolean saveClientProperty_Clob(String prop) throws Exception {
    // The second value comes from Oracle's empty_clob(), so the only bound parameter is the id.
    String sql = "insert into reportcy_clientprop(id,prop)values(?,empty_clob())";
    if (null == prop) {
      return false;
    }
    DataSource ds = getDataSource();
    if (ds == null) {
      throw new Exception("数据源对象不允许为null.");
    }
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CharArrayReader readerException = null;
    CharArrayReader readerMessage = null;
    // The connection's original auto-commit setting is saved so the finally block can restore it
    // before the connection is closed.
    boolean autoCommit =false;
    try {
      conn = ds.getConnection();
      autoCommit=conn.getAutoCommit();
      // Auto-commit is switched off so the insert is committed explicitly, or rolled back on
      // failure.
      conn.setAutoCommit(false);
      String id = UUIDRandom.generate();
      ps = conn.prepareStatement(sql);
      ps.setString(1, id);
      ps.executeUpdate();
      conn.commit();
    }
    catch (Exception e) {
      e.printStackTrace();
      if (conn != null) {
        try {
          // A failed rollback is only printed, so the original exception is still the one
          // rethrown.
          conn.rollback();
        }
        catch (SQLException ex) {
          ex.printStackTrace();
        }
      }
      throw e;
    }finally{
        if (conn != null) {
          try {
            // Restored before DBHelper.close so the connection is closed with the caller's
            // original auto-commit setting.
            conn.setAutoCommit(autoCommit);
          }
          catch (SQLException ex) {
            ex.printStackTrace();
          }
        }
    	  DBHelper.close(conn, ps, rs);
    	  if(readerMessage!=null){
    		  readerMessage.close();
    	  }
    	  if(readerException!=null){
    		  readerException.close();
    	  }
    }
    return true;
  }

  public boolean saveLogException(LogExceptionBean logExceptionBean) throws
      Exception {
    // A null bean is not an error and returns false; a missing data source throws.
    if (null == logExceptionBean) {
      return false;
    }
    DataSource ds = getDataSource();
    if (ds == null) {
      throw new Exception("数据源对象不允许为null.");
    }
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CharArrayReader readerException = null;
    CharArrayReader readerMessage = null;
    try {
      conn = ds.getConnection();
      /*向数据库写数据前,先清除过期数据*/
      checkAndClearErrorTable(conn);
      String id = UUIDRandom.generate();
      ps = conn.prepareStatement(SQL_LOG_INSERT);
      //USERID VARCHAR2(38),
      String userid = StringEx.subString(logExceptionBean.getUserID(), 38);
      ps.setString(1, id);
      ps.setString(2, userid);
      //IP VARCHAR2(38),
      String ip = StringEx.subString(logExceptionBean.getIp(), 38);
      ps.setString(3, ip);
      //REPORTID VARCHAR2(38),
      String reportid = StringEx.subString(logExceptionBean.getReportID(), 38);
      ps.setString(4, reportid);
      //MESSAGE VARCHAR2(4000)
      String message = StringEx.subString(logExceptionBean.getMessage(), 4000);
      // MESSAGE and EXCEPTION are cut to 4000 characters and sent as character streams whose
      // length is the cut string's length.
      readerMessage = new CharArrayReader(message.toCharArray());
      ps.setCharacterStream(5, readerMessage, message.length());
      //EXCEPTION VARCHAR2(4000),
      String exception = StringEx.subString(logExceptionBean.getException(),
                                            4000);
      readerException = new CharArrayReader(exception.toCharArray());
      ps.setCharacterStream(6, readerException, exception.length());
      //SYSID VARCHAR2(38),
      String sysid = StringEx.subString(logExceptionBean.getSysID(), 38);
      ps.setString(7, sysid);
      //TYPE NUMBER(1),
      ps.setInt(8, logExceptionBean.getType());
      // Fills the to_date parameter of SQL_LOG_INSERT with the string from DateEx.GetDateTime().
      ps.setString(9, DateEx.GetDateTime());
      ps.executeUpdate();
    }
    catch (Exception e) {
      DBHelper.close(conn, ps, rs);
      throw e;
    }
    finally {
      DBHelper.close(conn, ps, rs);
	  // Readers are closed after the statement and connection have been released through DBHelper.
	  if(readerMessage!=null){
		  readerMessage.close();
	  }
	  if(readerException!=null){
		  readerException.close();
	  }
    }
    return true;
  }
}
