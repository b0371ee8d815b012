/*
 * Holds the table of known JDBC driver class names and URL templates that JDBCDefPane uses. It is
 * filled once, in order, by the static initializer, and that order sets the combo box order; the
 * first entry becomes the default driver. JDBCDefPane appends a fixed suffix to each template, so
 * entries whose template ends where a database name belongs produce a ready-to-edit URL.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import java.util.LinkedList;
import java.util.List;

public class JdbcDriverUrlName {
    /**
     * A raw, public and mutable list of DriverURLName objects that callers cast. It is a
     * LinkedList, so the indexed get(i) loops in JDBCDefPane walk the list on each call; entries
     * added after a pane is built do not appear in that pane's combo.
     */
    public static final List jdbcDriverUrlNameList = new LinkedList();

    static {
        // This first entry is what JDBCDefPane selects by default, so its template is the initial
        // URL.
        jdbcDriverUrlNameList.add(new DriverURLName(
                "oracle.jdbc.driver.OracleDriver",
                "jdbc:oracle:thin:@localhost:1521:"));
        jdbcDriverUrlNameList.add(new DriverURLName(
                "sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:"));
        jdbcDriverUrlNameList.add(new DriverURLName(
                "COM.ibm.db2.jdbc.app.DB2Driver", "jdbc:db2:"));
        jdbcDriverUrlNameList
                .add(new DriverURLName(
                        "com.microsoft.jdbc.sqlserver.SQLServerDriver",
                        "jdbc:microsoft:sqlserver://localhost:1433;DatabaseName="));
        jdbcDriverUrlNameList.add(new DriverURLName(
                "org.gjt.mm.mysql.Driver", "jdbc:mysql://localhost/"));
        // This template contains a bracketed placeholder, which the user has to replace by hand.
        jdbcDriverUrlNameList.add(new DriverURLName(
                "org.hsqldb.jdbcDriver", "jdbc:hsqldb:file:[PATH_TO_DB_FILES]"));
        jdbcDriverUrlNameList.add(new DriverURLName(
                "com.sybase.jdbc2.jdbc.SybDriver",
                "jdbc:sybase:Tds:localhost:2638"));
        jdbcDriverUrlNameList.add(new DriverURLName(
                "com.inet.tds.TdsDriver", "jdbc:inetdae7:localhost:1433/"));
        jdbcDriverUrlNameList.add(new DriverURLName(
                "org.postgresql.Driver", "jdbc:postgresql://localhost:5432/"));
        jdbcDriverUrlNameList.add(new DriverURLName(
                "COM.cloudscape.JDBCDriver", "jdbc:cloudscape:/cloudscape/"));
        jdbcDriverUrlNameList.add(new DriverURLName(
                "com.internetcds.jdbc.tds.Driver",
                "jdbc:freetds:sqlserver://localhost/"));
        jdbcDriverUrlNameList
                .add(new DriverURLName(
                        "com.merant.datadirect.jdbc.sqlserver.SQLServerDriver",
                        "jdbc:sqlserver://localhost:1433/"));
    }
}
