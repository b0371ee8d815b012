/*
 * Runs SQL built by string concatenation against one JDBC connection passed in at construction. It
 * is used mainly to create, fill, query and drop working tables for report generation. Query
 * methods turn each result row into a HashMap of column name to string through getProperties, so
 * callers get arrays of maps instead of live result sets. Each method opens its own statement,
 * closes it before returning, and after printing any SQLException throws it again. The connection
 * itself is never closed here, and createDBConnection returns a separate new connection that the
 * caller must manage.
 */
package com.milatec.pf.report.service.reportengine.reportdao;

import java.io.BufferedReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.sql.CLOB;

/**
 * 操作表的工具类
 */
public class TableOperation {
    /**
     * Every method uses this connection, and it is assigned only in the constructor, so the caller
     * owns its lifetime, its commit mode and its closing.
     */
    private Connection conn;
    public TableOperation(Connection conn) {
        this.conn = conn;
    }

    /**
     * 创建指定的查询表
     * @param tableName
     * @param sqlSelect
     * @param isCache
     * @throws SQLException
     */
    public void createTableAs(String tableName, String sqlSelect, boolean isCache) throws SQLException {
        StringBuffer sqlCreate = new StringBuffer();
        // For tableName "T1", isCache true and sqlSelect "select * from A" this builds "create
        // table T1 cache as select * from A"; with isCache false the cache keyword is left out.
        // Both strings go in as raw SQL text, so each must already be a valid fragment.
        sqlCreate.append("create table " + tableName);
        if(isCache == true){
            sqlCreate.append(" cache");
        }
        sqlCreate.append(" as " + sqlSelect);

        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sqlCreate.toString());
            System.out.println(sqlCreate.toString());
            ps.execute();
            this.closeRsPs(null, ps);
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        }
        finally{
            if(ps != null) ps.close();
        }
    }

    /**
     * 已有的表，追加该表的数据
     * @param tableName
     * @param sqlSelect
     * @return
     * @throws SQLException
     */
    public boolean insertTableAs(String tableName, String sqlSelect) throws SQLException {
        StringBuffer sqlInsert = new StringBuffer();
        sqlInsert.append("insert into " + tableName);
        // The statement becomes "insert into T NOLOGGING " followed by sqlSelect, so sqlSelect
        // must be a complete query whose columns match those of T.
        sqlInsert.append(" NOLOGGING " + sqlSelect);

        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sqlInsert.toString());
            System.out.println(sqlInsert.toString());
            // A row count of zero still returns true; only a negative count gives false.
            if(ps.executeUpdate() < 0) {
                this.closeRsPs(null, ps);
                return false;
            }
            this.closeRsPs(null, ps);
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(ps != null) ps.close();
        }
        return true;
    }

    /**
     * 修改指定的表
     * @param sqlUpdate
     * @return
     * @throws SQLException
     */
    public boolean updateTable(String sqlUpdate) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sqlUpdate);
            // Succeeds only when exactly one row is affected. An update that touches 0 or 3 rows
            // returns false, but the statement has already run, and this method does not undo what
            // it changed.
            if(ps.executeUpdate() != 1) {
                this.closeRsPs(null, ps);
                return false;
            }
            this.closeRsPs(null, ps);
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(ps != null) ps.close();
        }
        return true;
    }

    /**
     * 查询临时表中指定的列
     * @param tableName
     * @param tableAlias
     * @param dispName
     * @param addSql
     * @return
     * @throws SQLException
     */
    public HashMap[] findTableByName(String tableName, String tableAlias, String dispName, String addSql) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        StringBuffer sqlFind = new StringBuffer();
        sqlFind.append("select " + dispName);
        sqlFind.append(" from " + tableName + " " + tableAlias);
        // addSql is appended with no separator, so it must begin with a space. For example,
        // tableName "T1", alias "a", dispName "a.c1, a.c2" and addSql " where a.c1='x'" give
        // "select a.c1, a.c2 from T1 a where a.c1='x'"; a null or empty addSql adds nothing.
        if(addSql != null && !addSql.equals("")){
            sqlFind.append(addSql);
        }
        HashMap mapDisp = new HashMap();
        ArrayList tmpList = new ArrayList();
        try {
            ps = conn.prepareStatement(sqlFind.toString());
            rs = ps.executeQuery();
            
          
            // Each row becomes its own map, and a query with no rows yields a zero-length array
            // rather than null.
            while(rs.next()) {
                mapDisp = this.getProperties(rs);
                tmpList.add(mapDisp);
            }
            
            this.closeRsPs(rs, ps);

            // Copies the rows into a typed array so callers get HashMap[] instead of the raw list.
            int nLen = tmpList.size();
            HashMap[] resultDisp = new HashMap[nLen];
            for(int i=0; i<nLen; i++) {
                resultDisp[i] = (HashMap) tmpList.get(i);
            }
            return resultDisp;
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(rs != null) rs.close();
            if(ps != null) ps.close();
        }
    }

    /**
     * 查询指定表，返回最后一行 link_str 列的内容
     */
    public String findFieldByName(String tableName, String tableAlias, String dispName, String addSql) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;
        String tmp = "";
        StringBuffer sqlFind = new StringBuffer();
        // Builds the query the same way as findTableByName, including the rule that addSql needs a
        // leading space, but runs it through a plain Statement.
        sqlFind.append("select " + dispName);
        sqlFind.append(" from " + tableName + " " + tableAlias);
        if(addSql != null && !addSql.equals("")){
            sqlFind.append(addSql);
        }
        try {
        	 stmt = conn.createStatement();
            rs = stmt.executeQuery(sqlFind.toString());
            // dispName must select a column named link_str. Every row overwrites tmp, so the
            // result is the CLOB text of the last row returned, or "" when there are no rows or
            // that value is null.
            while(rs.next()) {

              tmp = ClobToStringNew(rs.getClob("link_str"));

            }
            this.closeRsPs(rs, null);
            stmt.close();
            return tmp;
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(rs != null) rs.close();
            if(stmt != null) stmt.close();
        }
    }
    
     /** 
     * 将CLOB转成String 
     * @param Clobdata 
     * @return 
     */ 
    

    private String ClobToString(CLOB Clobdata) {
    
    // Takes the Oracle-specific CLOB type and reads it line by line with readLine, which drops
    // line terminators, so "a\nb" comes back as "ab". Any read error is ignored and the text
    // gathered so far is returned.
    if(Clobdata == null) {
    
    return"";
    
    }
    
    StringBuffer strOut = new StringBuffer(); 

    BufferedReader br = null;
    
    try { 
    
    br =  new BufferedReader(Clobdata.getCharacterStream());
    
    String aux;
    
    while ((aux = br.readLine()) != null) {
    
    strOut.append(aux);
    }
    }catch(Exception e) {
    
    
    }
    
    return strOut.toString();
    
    } 
    
    
    // 将标准 JDBC 的 Clob 转成String，读取失败时返回已读取的部分
    private String ClobToStringNew(Clob Clobdata) { 
    	
        if(Clobdata == null) {
        
        return"";
        
        }
        
        StringBuffer strOut = new StringBuffer(); 

        BufferedReader br = null;
        
        try { 
        
        br =  new BufferedReader(Clobdata.getCharacterStream());
        
        // Reads in 4096-character blocks and appends only the n characters actually filled, so
        // line breaks are kept. A 10000-character value takes reads of 4096, 4096 and 1808 before
        // read returns -1.
        char[] aux = new char[4096];
        int n;
        
        while ((n = br.read(aux)) != -1) {
        
        strOut.append(aux, 0, n);
        }
        }catch(Exception e) {
        
        
        }
        
        finally {
        // The reader is closed even after a failure, and an error while closing is ignored so the
        // partial text is still returned.
        if (br != null) try { br.close(); } catch (Exception e) { }
        }
        return strOut.toString();
        
        } 

    /**
     * 模糊查询一个表
     * @param tableName
     * @param dispName
     * @param addSql
     * @return
     * @throws SQLException
     */
    public HashMap[] findTableByFuzzyName(String tableName, String dispName, String addSql) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        StringBuffer sqlFind = new StringBuffer();
        sqlFind.append("select " + dispName);
        // Works like findTableByName but with no table alias, so column references in dispName and
        // addSql must use the table name or no qualifier. addSql still needs its own leading
        // space.
        sqlFind.append(" from " + tableName);
        if(addSql != null && !addSql.equals("")){
            sqlFind.append(addSql);
        }

        try {
            ps = conn.prepareStatement(sqlFind.toString());
            rs = ps.executeQuery();

            HashMap mapDisp = new HashMap();
            ArrayList tmpList = new ArrayList();
            while(rs.next()) {
                mapDisp = this.getProperties(rs);
                tmpList.add(mapDisp);
            }
            this.closeRsPs(rs, ps);

            int nLen = tmpList.size();
            HashMap[] resultDisp = new HashMap[nLen];
            for(int i=0; i<nLen; i++) {
                resultDisp[i] = (HashMap) tmpList.get(i);
            }
            return resultDisp;
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(rs != null) rs.close();
            if(ps != null) ps.close();
        }
    }

    /**
     * 登入报表查询数据库
     * @param dbName
     * @param dbUser
     * @param dbPwd
     * @param dbHost
     * @param dbHostPort
     * @return
     * @throws Exception
     */
    public Connection createDBConnection(String dbName, String dbUser, String dbPwd, String dbHost, String dbHostPort) throws Exception {
    	Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
        // Loads the driver class first so DriverManager can find it, then builds a thin URL in
        // host:port:SID form. For example, dbHost "h", dbHostPort "1521" and dbName "db" give
        // "jdbc:oracle:thin:@h:1521:db".
        String url = "jdbc:oracle:thin:@" + dbHost + ":" + dbHostPort + ":" + dbName;
       
        return DriverManager.getConnection(url, dbUser, dbPwd);
    }

    /**
     * 获取指定表中的所有字段信息
     * @param tableName
     * @return
     * @throws SQLException
     */
    public HashMap getTableFieldInfo(String tableName) throws SQLException {
        // A null or empty name returns null, while a table with no rows in user_tab_cols returns
        // an empty map.
        if(tableName == null || tableName.equals("")){
            return null;
        }
        PreparedStatement ps = null;
        ResultSet rs = null;

        StringBuffer sqlFind = new StringBuffer("select COLUMN_NAME, ");
        //表中字段名 + 字段类型 + 字段长度
        sqlFind.append("COLUMN_NAME || ' ' || DATA_TYPE || '(' || DATA_LENGTH ||')' as FIELD_INFO ");
        // user_tab_cols lists only the connected user's own tables, and UPPER(?) lets a name given
        // as "t1" match T1.
        sqlFind.append(" from user_tab_cols where table_name=UPPER(?)");
        try {
            ps = conn.prepareStatement(sqlFind.toString());
            ps.setString(1, tableName);
            rs = ps.executeQuery();

            HashMap resultMap = new HashMap();

            // The key is the upper-cased column name, and the value joins name, type and
            // DATA_LENGTH, as in "NAME VARCHAR2(20)".
            while(rs.next()) {
                String colName = rs.getString(1).toUpperCase();
                String fieldInfo = rs.getString(2);
                resultMap.put(colName, fieldInfo);
            }
            this.closeRsPs(rs, ps);

            return resultMap;
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(rs != null) rs.close();
            if(ps != null) ps.close();
        }
    }

    /**
     * 删除指定的临时表
     * @param tableName
     * @throws SQLException
     */
    public void dropTable(String tableName) throws SQLException {
        if(tableName == null || tableName.equals("")){
            return;
        }
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement("drop table " + tableName);
            ps.execute();
            this.closeRsPs(null, ps);
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        } finally{
            if(ps != null) ps.close();
        }
    }

    /**
     * 批量删除指定的临时表
     * @param mapTableName
     * @throws SQLException
     */
    public void dropTables(HashMap[] mapTableName) throws SQLException {
        // A null array throws NullPointerException, and each map must hold a TABLE_NAME entry or
        // toString throws. Tables are dropped in array order, and the first failure stops the rest
        // while the earlier drops stay done.
        if(mapTableName.length > 0){
            for(int i=0; i<mapTableName.length; i++) {
                this.dropTable(mapTableName[i].get("TABLE_NAME").toString());
            }
        }
    }

    /**
     * 获取指定的记录总数
     * @param strSql
     * @return
     * @throws SQLException
     */
    public int getCount(String strSql) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        // strSql is everything after FROM, so "T1 where c1='x'" gives "select distinct COUNT(*)
        // from T1 where c1='x'". COUNT(*) returns a single row, so distinct does not change the
        // value.
        String strTmp = "select distinct COUNT(*) from " + strSql;
        try {
            ps = conn.prepareStatement(strTmp);
            rs = ps.executeQuery();
            int total = 0;
            // If no row comes back the method returns 0.
            if(rs.next()) {
                total = rs.getInt(1);
            }
            this.closeRsPs(rs, ps);
            return total;
        } catch(SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(rs != null) rs.close();
            if(ps != null) ps.close();
        }
    }

    /**
     * 功能：获取指定的数据集
     * @param rs
     * @return
     * @throws SQLException
     */
    public HashMap getProperties(ResultSet rs) throws SQLException {
        // Reads only the row that rs is currently on, so the caller must have called next() first.
        ResultSetMetaData metaData = rs.getMetaData();
        int nColumns = metaData.getColumnCount();
        HashMap properties = new HashMap();
        for (int i = 1; i <= nColumns; i++){
            // SQL NULL becomes "", so callers cannot tell NULL apart from an empty string. When
            // two selected columns report the same name, such as a.id and b.id, the later one
            // overwrites the earlier in the map.
            properties.put(metaData.getColumnName(i), (rs.getString(i) == null) ? "" : rs.getString(i));
        }
        return properties;
    }

    /**
     * 关闭指定的查询记录集和执行对象
     * @param rs
     * @param ps
     * @throws SQLException
     */
    public void closeRsPs(ResultSet rs, PreparedStatement ps) throws SQLException {
        // Either argument may be null, and the result set is closed before its statement.
        if(rs != null){
            rs.close();
        }
        if(ps != null){
            ps.close();
        }
    }
}
