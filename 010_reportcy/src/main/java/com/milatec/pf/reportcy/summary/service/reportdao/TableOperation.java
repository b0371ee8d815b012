/*
 * Wraps one JDBC Connection, supplied at construction, and runs Oracle-style SQL against it. It
 * reads column names from user_tab_cols or from result-set metadata, checks whether a column
 * exists, creates, fills, updates and drops tables, counts rows, and copies one row into a map.
 * Each method prepares its own statement and closes it with closeRsPs and again in finally. The
 * connection is never closed or committed here, so the caller owns its lifetime. Read methods wrap
 * SQL errors as SummaryException carrying only the message; write methods rethrow the
 * SQLException.
 */
package com.milatec.pf.reportcy.summary.service.reportdao;

import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.util.service.Log;

import java.io.BufferedReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import oracle.sql.CLOB;

public class TableOperation {

    /**
     * Shared by every method; this class only borrows it, so closing and committing are left to
     * the caller.
     */
    private Connection conn;

    public TableOperation(Connection conn) {
        this.conn = conn;
    }

    /**
     *
     * @param tableName String
     * @param inputColName String
     * @throws SummaryException
     * @return Vector
     */
    public Vector getTableFieldInfo(String tableName, String inputColName) throws SummaryException {
        Vector vecColNames = new Vector();
        PreparedStatement ps = null;
        ResultSet rs = null;

        // A null or empty table name gives null rather than an empty vector, so callers must check
        // for null before iterating.
        if (tableName == null || tableName.equals("")) {
            return null;
        } else {
            StringBuffer sqlFind = new StringBuffer("select COLUMN_NAME ");
            // UPPER(?) on the bound name lets mixed-case input such as "report_t" match the
            // dictionary, where Oracle stores unquoted names in upper case.
            sqlFind.append(" from user_tab_cols where table_name=UPPER(?");
            // Only columns whose names end in DISP are listed; LIKE '%DISP' matches any prefix,
            // including none.
            sqlFind.append(") and column_name like '%DISP'");
            // A blank or all-space column name counts as absent, and every DISP column is
            // returned. With "amount_disp" the extra clause narrows the result to AMOUNT_DISP,
            // which must still end in DISP.
            boolean hasColName = inputColName != null && !inputColName.trim().equals("");
            if (hasColName) {
                sqlFind.append("  and column_name=upper(?");
                sqlFind.append(")");
            }
            try {
                ps = conn.prepareStatement(sqlFind.toString());
                ps.setString(1, tableName);
                // Parameter 2 exists only when the extra clause was appended, so it is bound under
                // the same flag.
                if (hasColName) {
                    ps.setString(2, inputColName);
                }
                rs = ps.executeQuery();
                while (rs.next()) {
                    String colName = rs.getString(1).toUpperCase();
                    vecColNames.add(colName);
                }
                closeRsPs(rs, ps);
                return vecColNames;
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                // The cause is reduced to its message when wrapped.
                throw new SummaryException(sqle.getMessage());
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (ps != null) {
                        ps.close();
                    }
                } catch (Exception e) {
                    throw new SummaryException(e.getMessage());
                }
            }
        }
    }

    /**
     * 从数据库获取表的字段名称,返回一根向量,向量中字符串以"DISP"结尾
     * Notice: parameter tableName must be the table name in database,not
     * a sql statement.
     *
     * @param tableName String
     * @throws SummaryException
     * @return Vector
     */
    public Vector getTableColName(String tableName) throws SummaryException {
        Vector vecColNames = new Vector();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "";

        // Same contract as getTableFieldInfo: a null or empty name returns null.
        if (tableName == null || tableName.equals("")) {
            return null;
        } else {
            try {
                // The name is pasted directly into the SQL, so it must be a bare table name. Only
                // the metadata of the result is used; rows are never read.
                sql = "select *  from "
                        + tableName;
                ps = conn.prepareStatement(sql);
                rs = ps.executeQuery();
                ResultSetMetaData metaData = rs.getMetaData();
                int nColumns = metaData.getColumnCount();
                for (int i = 1; i <= nColumns; i++) {
                    // The suffix test runs on the upper-cased name, so "amount_disp" is kept as
                    // "AMOUNT_DISP", while "DISPLAY" is dropped.
                    if (metaData.getColumnName(i).toUpperCase().endsWith("DISP")) {
                        vecColNames.add(metaData.getColumnName(i).toUpperCase());
                    }
                }

                closeRsPs(rs, ps);
                return vecColNames;
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                throw new SummaryException(sqle.getMessage());
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (ps != null) {
                        ps.close();
                    }
                } catch (Exception e) {
                    throw new SummaryException(e.getMessage());
                }
            }
        }
    }

    /**
     * Returns true when the given table, or query text, exposes a column named fieldName, compared
     * without regard to case. It stops at the first match.
     */
    public boolean checkFields(String tableName, String fieldName) throws SummaryException {
        boolean flag = false;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "";

        // A null or empty table text returns false without touching the database.
        if (tableName == null || tableName.equals("")) {
            return flag;
        } else {
            try {
                // A space in the trimmed text is taken to mean a query, which is wrapped as an
                // inline view so the alias t applies. For example, "select a from b" becomes
                // "select *  from (select a from b) t where 1=0".
                if (tableName.trim().indexOf(" ") >= 0) {
                    sql = "select *  from ("
                            + tableName + ") t where 1=0";
                } else {
                    sql = "select *  from "
                            + tableName + " t where 1=0";
                }

                ps = conn.prepareStatement(sql);
                rs = ps.executeQuery();
                ResultSetMetaData metaData = rs.getMetaData();
                int nColumns = metaData.getColumnCount();
                for (int i = 1; i <= nColumns; i++) {
                    if (metaData.getColumnName(i).toUpperCase().equalsIgnoreCase(fieldName.toUpperCase())) {
                        flag = true;
                        break;
                    }
                }
                closeRsPs(rs, ps);
                return flag;
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                throw new SummaryException(sqle.getMessage());
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (ps != null) {
                        ps.close();
                    }
                } catch (Exception e) {
                    throw new SummaryException(e.getMessage());
                }
            }
        }
    }

    /**
     *  create a table from the given select statement.
     *
     * @param tableName String
     * @param sqlSelect String
     * @param isCache boolean
     * @throws SQLException
     */
    public void createTableAs(String tableName, String sqlSelect, boolean isCache) throws SQLException {
        // Builds "create table NAME [cache] as SELECT". For ("T1", "select * from x", true) this
        // gives "create table T1 cache as select * from x".
        StringBuffer sqlCreate = new StringBuffer();
        sqlCreate.append("create table " + tableName);
        if (isCache) {
            sqlCreate.append(" cache");
        }
        sqlCreate.append(" as " + sqlSelect);

        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sqlCreate.toString());
            // Logged before execution, so a statement that then fails still appears in the debug
            // log.
            Log.debug(sqlCreate.toString());
            ps.execute();
            closeRsPs(null, ps);
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrown unchanged, unlike the SummaryException wrapping used by the read methods.
            throw (e);
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     * insert records into the existed table.
     *
     * @param tableName String
     * @param sqlSelect String
     * @throws SQLException
     * @return boolean
     */
    public boolean insertTableAs(String tableName, String sqlSelect) throws SQLException {
        StringBuffer sqlInsert = new StringBuffer();
        // For ("T1", "select * from x") the statement is "insert into T1 NOLOGGING select * from
        // x"; sqlSelect must be a full SELECT.
        sqlInsert.append("insert into " + tableName);
        sqlInsert.append(" NOLOGGING " + sqlSelect);

        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sqlInsert.toString());
            Log.debug(sqlInsert.toString());
            // executeUpdate returns the row count, so inserting zero rows still returns true;
            // false comes only from a negative count.
            if (ps.executeUpdate() < 0) {
                closeRsPs(null, ps);
                return false;
            }
            closeRsPs(null, ps);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            throw (e);
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     *
     * @param sqlUpdate String
     * @throws SQLException
     * @return boolean
     */
    public boolean updateTable(String sqlUpdate) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sqlUpdate);
            // True only when exactly one row changed. An update touching zero or several rows
            // returns false, but any changes it made are not rolled back here.
            if (ps.executeUpdate() != 1) {
                closeRsPs(null, ps);
                return false;
            }
            closeRsPs(null, ps);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            throw (e);
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     * Reads the CLOB line by line. readLine drops line terminators, so "a\nb" becomes "ab". A null
     * CLOB gives "".
     */
    private String ClobToString(CLOB cl) {
        if (cl == null) {
            return "";
        }
        java.io.BufferedReader br = null;
        String aux;
        StringBuffer strOut = new StringBuffer();
        try {
            br = new java.io.BufferedReader(cl.getCharacterStream());
            while ((aux = br.readLine()) != null) {
                strOut.append(aux);
            }
        } catch (Exception ex) {

        }
        return strOut.toString();
    }

    /**
     * Same line-joining result as ClobToString, but it takes the standard java.sql.Clob interface
     * rather than the Oracle class.
     */
    private String ClobToStringNew(Clob cl) {
        if (cl == null) {
            return "";
        }
        java.io.BufferedReader br = null;
        String aux;
        StringBuffer strOut = new StringBuffer();
        try {
            br = new java.io.BufferedReader(cl.getCharacterStream());
            while ((aux = br.readLine()) != null) {
                strOut.append(aux);
            }
        } catch (Exception ex) {
        }
        return strOut.toString();

    }

    /**
     * drop the given table in database.
     *
     * @param tableName String
     */
    public void dropTable(String tableName) throws SummaryException {
        PreparedStatement ps = null;
        // A null or empty name is a silent no-op.
        if (tableName == null || tableName.equals("")) {
            return;
        }
        try {
            ps = conn.prepareStatement("drop table "
                    + tableName);
            ps.execute();
            closeRsPs(null, ps);
        } catch (SQLException e) {
            e.printStackTrace();
            // Failures, such as a table that does not exist, surface as SummaryException carrying
            // the driver message.
            throw new SummaryException(e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * return the count of the given table.
     *
     * @param strSql String
     * @throws SQLException
     * @return int
     */
    public int getCount(String strSql) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        // strSql follows "from", so it must be a table name or FROM-clause text. For example, "T1
        // where X=1" gives "select distinct COUNT(*) from T1 where X=1".
        String strTmp = "select distinct COUNT(*) from "
                + strSql;
        int total = 0;

        try {
            ps = conn.prepareStatement(strTmp);
            rs = ps.executeQuery();
            // The count query yields one row; total stays 0 only if none comes back.
            if (rs.next()) {
                total = rs.getInt(1);
            }
            closeRsPs(rs, ps);
            return total;
        } catch (SQLException e) {
            e.printStackTrace();
            throw (e);
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     *
     * @param rs ResultSet
     * @throws SQLException
     * @return HashMap
     */
    public HashMap getProperties(ResultSet rs) throws SQLException {
        // Reads the caller's current row, so next() must already have been called. The result set
        // is neither advanced nor closed. Keys are the column names as reported by the driver, and
        // a repeated name keeps the later column's value.
        ResultSetMetaData metaData = rs.getMetaData();
        int nColumns = metaData.getColumnCount();
        HashMap properties = new HashMap();
        for (int i = 1; i <= nColumns; i++) {
            properties.put(metaData.getColumnName(i),
                    (rs.getString(i) == null ? "" : rs.getString(i)));
        }
        return properties;
    }

    /**
     * Either argument may be null; the result set is closed before its statement.
     */
    public void closeRsPs(ResultSet rs, PreparedStatement ps) throws SQLException {
        if (rs != null) {
            rs.close();
        }
        if (ps != null) {
            ps.close();
        }
    }
}
