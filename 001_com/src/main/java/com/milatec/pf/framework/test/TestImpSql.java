/*
 * Batch-runs SQL script files against an Oracle database. main lists the files in a fixed folder
 * and sorts them, turns each file into a list of statements with getInitSqlSet, and hands that
 * list to ExceuteSqlFile over a fresh connection. getInitSqlSet picks one of four line-based
 * parsers by a numeric type. Each parser joins trimmed lines with single spaces, strips comments
 * in its own way, and cuts a statement when the joined text ends in a terminator. ExceuteSqlFile
 * runs the statements as one transaction and consumes the list from the front, while
 * excuteIgnoreError lets chosen statements fail without aborting it.
 */
package com.milatec.pf.framework.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

//导入数据库脚本的工具类
public class TestImpSql {
    public TestImpSql() {
    }

    /**
     * Runs every file in the script folder as an Oracle script (parser type 2), each over its own
     * new connection. Driver and SQL errors are printed here, so one bad file never stops the
     * loop.
     */
    public static void main(String[] args) {
        LinkedList list = new LinkedList();
        //批量执行C盘sqlscript目录下的sql文件
        String strpath = "C:\\sqlscript"; 
        // getFileList gives null when the folder is missing, and the check below then skips the
        // whole run.
        File[] filelist = getFileList(strpath);
        if (filelist != null && filelist.length > 0)
        {
          // File compares by pathname, so scripts run in name order; numbering the file names sets
          // the run order.
          Arrays.sort(filelist);
          for (int k= 0; k < filelist.length; k++){
            // The result is null when the file is missing or could not be read; ExceuteSqlFile
            // then fails on the null list inside its try, rolls back and returns false.
            list = getInitSqlSet(filelist[k].getPath(), 2);
            try
            {   
              // oracle数据库连接参数
              Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
              // Declared outside the inner try so the finally block can close whatever connection
              // was opened, even when the script fails.
              Connection conn = null;
              try
              {
                // Each file opens its own connection and transaction, so a failed file's rollback
                // leaves the commits of earlier files in place.
                String url = "jdbc:oracle:thin:@203.0.113.10:1521:testdb";
                String login = "test_platform";
                String pwd = "password";
                // oracle连接
                conn = DriverManager.getConnection(url, login, pwd);
                // 执行sql脚本
                ExceuteSqlFile(conn, list, 0);
              }
              catch (SQLException ex1)
              {
                ex1.printStackTrace();
              }
              finally
              {
                // Close failures are swallowed so the loop still moves on to the next file.
                if (conn != null)
                {
                  try
                  {
                    conn.close();
                  }
                  catch (SQLException ex2)
                  {
                  }
                }
              }
            }
            catch (ClassNotFoundException ex)
            {
              ex.printStackTrace();
            }
            catch (IllegalAccessException ex)
            {
              ex.printStackTrace();
            }
            catch (InstantiationException ex)
            {
              ex.printStackTrace();
            }
            // Printed for every file, whether or not its script ran, so the log shows how far the
            // loop got.
            System.out.println("k="+filelist[k].getPath());
          }
       }
    }

//执行sql脚本，将脚本抽取成为sql集合，依次执行
    public static boolean ExceuteSqlFile(Connection connection,
                                         LinkedList sqlList,
                                         int exceutType) throws SQLException {
        // Runs the list as a single transaction. With exceutType 1 every statement goes through
        // excuteIgnoreError; otherwise only statements starting with DROP (case-insensitive, after
        // trimming) do, and any other failure jumps to the catch, rolls back everything run so far
        // and returns false. Returns true only when the commit succeeds. SQLException is declared
        // because restoring auto-commit in the finally block can throw.
        boolean success = true;
        // Holds the statement in flight so the catch can print the one that failed; it is still
        // empty if the failure comes before the first statement.
        String sql = "";
        Statement stmt = null;
        try {
            connection.setAutoCommit(false);
            stmt = connection.createStatement();

            // 逐条取出并执行
            Iterator sqlListIt = sqlList.iterator();
            while (sqlListIt.hasNext()) {
                // removeFirst drains the caller's list: after a failure the statements not yet run
                // remain in it, and after success it is empty. hasNext stays true while elements
                // remain because the iterator's position never advances.
                sql = (String) sqlList.removeFirst();
                System.out.println(sql);
                if (exceutType == 1) {
                    excuteIgnoreError(stmt, sql);
                } else {
                    String sqlTemp = sql.trim().toUpperCase();
                    if (sqlTemp.startsWith("DROP")) {
                        if (sqlTemp.indexOf("sys_SiteGroup") >= 0) {
                            int i = 0;
                        }

                        excuteIgnoreError(stmt, sql);
                    } else {
                        // A failure here propagates to the catch and undoes the whole file.
                        stmt.executeUpdate(sql);
                    }
                }
            }
            connection.commit();
        } catch (Exception e) {
            try {
                // If rollback itself fails the result is the same false; only the printed prefix
                // differs.
                connection.rollback();
                System.out.println("Error SQL1:  " + sql);
                success = false;
            } catch (SQLException sqle) {
                System.out.println("Error SQL2:  " + sql);
                success = false;
            }
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
            connection.setAutoCommit(true);
        }
        return success;
    }

    //按数据库类型解析sql脚本文件，得到sql集合
    public static LinkedList getInitSqlSet(String initFile, int iDBNum) {
        // Types: 1 DB2, 2 Oracle, 3 SQL Server, 4 MySQL; any other number leaves the empty list. A
        // missing file or any exception gives null, so null means nothing readable while empty
        // means no statements or an unknown type.
        LinkedList resultSql = new LinkedList();
        try {
            File file = new File(initFile);
            if (file.exists()) {
                if (iDBNum == 1) {
                    resultSql = getInitSqlSet_db2(initFile);
                } else if (iDBNum == 2) {
                    resultSql = getInitSqlSet_oracle(initFile);
                } else if (iDBNum == 3) {
                    resultSql = getInitSqlSet_sqlserver(initFile);
                } else if (iDBNum == 4) {
                    resultSql = getInitSqlSet_mysql(initFile);
                }
            } else {
                resultSql = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultSql = null;
        }
        return resultSql;
    }

    private static LinkedList getInitSqlSet_mysql(String initFile) {
        // A statement is cut when the joined text ends with "; ", which happens when a trimmed
        // line ends with a semicolon; the semicolon and a trailing space stay. For example, lines
        // "insert into t" and "values (1);" give "insert into t values (1); ".
        LinkedList resultSql = new LinkedList();
        try {
            String ignoreFont = "#";
            String endFont = "; ";
            //特殊情况
            String exceptionIgnore = "&#x";
            String strLine = null;
            String strSql = "";
            BufferedReader in = new BufferedReader(new FileReader(initFile));
            while ((strLine = in.readLine()) != null) {
                strLine = strLine.trim();
                int index = strLine.indexOf(ignoreFont);
                // Text from the first # onward is dropped unless the line contains &#x, whose #
                // would otherwise be taken as a comment start.
                if (index >= 0 && strLine.indexOf(exceptionIgnore) < 0) {
                    strLine = strLine.substring(0, index);
                }

                strSql = strSql + strLine + " ";
                if (strSql.endsWith(endFont)) {
                    resultSql.addLast(strSql);
                    strSql = "";
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            resultSql = null;
        }
        return resultSql;
    }

    private static LinkedList getInitSqlSet_sqlserver(String initFile) {
        // A GO line becomes a lone semicolon so it ends the current statement, -- comments are
        // cut, and block comments are removed from the joined text. For example, "select 1"
        // followed by "GO" yields "select 1 ;".
        LinkedList resultSql = new LinkedList();
        try {
            String endFont = "; ";
            String strLine = null;
            String strSql = "";
            BufferedReader in = new BufferedReader(new FileReader(initFile));
            while ((strLine = in.readLine()) != null) {
                strLine = strLine.trim();
                //过滤掉GO、/* */与注释
                if (strLine.equalsIgnoreCase("GO")) {
                    strLine = ";";
                } else if (strLine.startsWith("/*") && strLine.endsWith("*/")) {
                    strLine = "";
                } else if (strLine.indexOf("--") >= 0) {
                    //去掉--之后的内容
                    strLine = strLine.substring(0, strLine.indexOf("--"));
                }

                strSql = strSql + strLine.trim() + " ";

                //过滤/**/内容
                int index1 = strSql.indexOf("/*");
                int index2 = strSql.indexOf("*/");
                if (index1 >= 0 && index2 > 0 && index1 < index2) {
                    String str1 = strSql.substring(0, index1);
                    String str2 = strSql.substring(index2 + 2);
                    strSql = str1.trim() + " " + str2.trim() + " ";
                }

                if (strSql.endsWith(endFont)) {
                    strSql = strSql.trim();
                    if (strSql.startsWith("/*")) { //快速判断
                        continue;
                    } else if (strSql.equals(endFont.trim())) {
                        strSql = "";
                        continue;
                    } else if (strSql.length() > 13 &&
                               strSql.substring(0, 13).equalsIgnoreCase("USE FounderOA")) {
                        strSql = "";
                        continue;
                    } else if (strSql.trim().toUpperCase().startsWith(
                            "CREATE FUNCTION")) {
                        strSql = strSql.substring(0, strSql.lastIndexOf(";"));
                    }
                    //排除USE语句，可根据需要加入更多的排除语句
                    resultSql.addLast(strSql);
                    strSql = "";
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            resultSql = null;
        }
        return resultSql;
    }

    private static LinkedList getInitSqlSet_oracle(String initFile) {
        // CREATE OR REPLACE blocks, whose bodies contain semicolons, end only at a line ending in
        // /, which is removed; other statements end at a line ending in ; and lose that semicolon.
        // For example, "insert into t values ('a--b'); -- note" yields "insert into t values
        // ('a--b')".
        LinkedList resultSql = new LinkedList();
        try {
            String endFont = "; ";
            String endTriggerFont = "/ ";
            String strLine = null;
            String strSql = "";
            BufferedReader in = new BufferedReader(new FileReader(initFile));
            while ((strLine = in.readLine()) != null) {
                strLine = strLine.trim();
                if (strLine.startsWith("/*") && strLine.endsWith("*/")) {
                    strLine = "";
                } else if (indexOfLineComment(strLine) >= 0) {
                    //去掉--内容
                    strLine = strLine.substring(0, indexOfLineComment(strLine));
                }

                strSql = strSql + strLine.trim() + " ";

                //判断/**/注释
                int index1 = strSql.indexOf("/*");
                int index2 = strSql.indexOf("*/");
                if (index1 >= 0 && index2 > 0 && index1 < index2) {
                    String str1 = strSql.substring(0, index1);
                    String str2 = strSql.substring(index2 + 2);
                    strSql = str1.trim() + " " + str2.trim() + " ";
                }

                // Checked on every line, so once the buffer starts with CREATE OR REPLACE the
                // semicolons inside it no longer end the statement.
                if (strSql.trim().length() > 17 &&
                    strSql.trim().substring(0, 17).equalsIgnoreCase(
                            "CREATE OR REPLACE")) {
                    if (strSql.endsWith(endTriggerFont)) {
                        strSql = strSql.trim();
                        // Drops only the final / character, so the block keeps inner semicolons
                        // such as the one after END.
                        strSql = strSql.substring(0, strSql.length() - 1);
                        resultSql.addLast(strSql);
                        strSql = "";
                    }
                } else if (strSql.endsWith(endFont)) {
                    strSql = strSql.trim();
                    // Prefix checks are case-insensitive and need the statement to be longer than
                    // the word, so "commit;" (length 7) is dropped.
                    if ((strSql.length() > 5 && strSql.substring(0, 5).equalsIgnoreCase("spool")) ||
                        (strSql.length() > 6 && strSql.substring(0, 6).equalsIgnoreCase("commit")) ||
                        (strSql.length() > 7 && strSql.substring(0, 7).equalsIgnoreCase("execute")) ||
                        (strSql.length() > 4 && strSql.substring(0, 4).equalsIgnoreCase("exit"))) {
                        strSql = "";
                        continue;
                    }
                    strSql = strSql.substring(0, strSql.length() - 1);
                    resultSql.addLast(strSql);
                    strSql = "";
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            resultSql = null;
        }
        return resultSql;
    }

    private static LinkedList getInitSqlSet_db2(String initFile) {
        // Only lines starting with -- are blanked; statements end at a line ending in ;, keep that
        // semicolon, and are echoed to standard output.
        LinkedList resultSql = new LinkedList();
        try {
            String endFont = "; ";
            String strLine = null;
            String strSql = "";
            BufferedReader in = new BufferedReader(new FileReader(initFile));
            while ((strLine = in.readLine()) != null) {
                strLine = strLine.trim();
                if (strLine.startsWith("--")) {
                    strLine = "";
                }

                strSql = strSql + strLine + " ";
                if (strSql.endsWith(endFont)) {
                    resultSql.addLast(strSql.trim());
                    System.out.println(strSql);
                    strSql = "";
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            resultSql = null;
        }
        return resultSql;
    }

    /**
     * Runs one statement and swallows any failure so the batch continues. DROP failures are
     * silent, which lets scripts drop objects that may not exist; other failures are printed with
     * the statement.
     */
    private static void excuteIgnoreError(Statement stmt, String strSql) {
        try {
            stmt.executeUpdate(strSql);
        } catch (Exception e) {
            if (!strSql.trim().toUpperCase().startsWith("DROP")) {
                System.out.println(strSql);
                System.out.println("$$$$Error:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the index of the first -- outside single quotes, or -1. Each apostrophe flips the
     * quote state, so a doubled '' flips twice and leaves it unchanged; the state starts fresh on
     * each line. In "x = 'a--b' -- c" the result is 11.
     */
    private static int indexOfLineComment(String line) {
        boolean inQuote = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\'') {
                inQuote = !inQuote;
            } else if (!inQuote && c == '-' && i + 1 < line.length() && line.charAt(i + 1) == '-') {
                return i;
            }
        }
        return -1;
    }

    //获取文件列表，文件名称与文件路径
    public static File[] getFileList(String filePath) {
        // Null for a missing path; listFiles also returns null when the path is not a directory,
        // so callers check before use.
        File[] list = null;
        File file = new File(filePath);
        if (file.exists()) {
            list = file.listFiles();
        }
        return list;
    }


}
