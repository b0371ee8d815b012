package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import com.milatec.pf.reportcy.common.debug.MakeLocalDataSource;
import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.base.XMLable;
import com.fr.base.core.NameObject;
import com.fr.report.Report;
import java.io.Reader;
import java.sql.Clob;
import java.util.Iterator;
import java.util.Set;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import com.milatec.pf.reportcy.common.util.UtilTools;
import com.milatec.pf.reportcy.object.Globals;
import java.util.ArrayList;
import org.springframework.dao.DataAccessException;
import com.milatec.pf.reportcy.common.util.MapList;
import com.fr.base.KeyValuePair;
import com.fr.data.source.sql.SQLColumn;
import java.sql.ResultSetMetaData;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.milatec.pf.util.Global;
import com.fr.data.source.sql.SQLTable;
import java.sql.DatabaseMetaData;
import java.util.LinkedHashMap;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.object.QueryResultMetaData;
import com.milatec.pf.reportcy.object.TableBean;
import com.milatec.pf.util.XMLData;
import java.sql.CallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.support.nativejdbc.CommonsDbcpNativeJdbcExtractor;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import java.math.BigDecimal;
import oracle.jdbc.OracleResultSet;
import org.springframework.jdbc.support.nativejdbc.NativeJdbcExtractor;
import org.springframework.jdbc.support.nativejdbc.SimpleNativeJdbcExtractor;

/**
 * Data access for report functions and their parameters: lookup, listing,
 * insert, edit and delete.
 */
public class FunctionDAO {

    /**
     * Shared by every instance. getDataSource reassigns it on each call from the local-debug or
     * server source, so a value stored through setDataSource only lasts until the next
     * getDataSource call.
     */
    public static DataSource dataSource;
    /**
     * Map from set year to DataSource, shared by every instance. It is filled lazily by
     * getDataSources or replaced by setDataSources, read with get(set_year) by the year-specific
     * methods, and iterated by deleteTemp and getJdbcTemplates.
     */
    public static Map dataSources;
    /**
     * Created on demand by getGeneralDAO unless a caller injects one first through setGeneralDAO.
     */
    private GeneralDAO generalDAO;
    private static String set_year;

    public GeneralDAO getGeneralDAO() {
        // Lazy creation: the first caller without an injected instance gets a default GeneralDAO,
        // and later calls return that same object.
        if (generalDAO == null) {
            generalDAO = new GeneralDAO();
        }
        return generalDAO;
    }

    public void setGeneralDAO(GeneralDAO generalDAO) {
        this.generalDAO = generalDAO;
    }

    /**
     * Returns true when REPORTCY_FUNC_MANAGER already holds a row whose func_enname equals the
     * argument exactly, and false when no row matches. A null name binds SQL NULL, which no
     * equality test matches, so it yields false.
     */
    public boolean findFunctionbyEnName(String funcEnName) throws FunctionMException {
        DataSource ds = null;
        try {
            // This guard opens many public methods here: a failure while resolving the data source
            // is logged and rethrown as FunctionMException, and a null source is rejected before
            // any connection is requested.
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }
        boolean isExist = false;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Plain equality, so the match is case sensitive; findFunctionTempletByFuncEnName, by
        // contrast, compares upper-cased names.
        StringBuffer sql = new StringBuffer("select t.func_enname from REPORTCY_FUNC_MANAGER t where t.func_enname = ?");

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            ps.setString(1, funcEnName);
            rs = ps.executeQuery();
            // Any returned row sets the flag, so duplicates of the same name still give true; the
            // loop only drains the rows.
            while (rs.next()) {
                isExist = true;
            }
        } catch (Exception e) {
            Log.logger.error("通过函数的英文名来查找库中是否己存在该函数", e);
            throw new FunctionMException(e);
        } finally {
            // Closed in reverse order of opening. Each close helper logs and swallows its own
            // SQLException, so a failing close neither hides the query's exception nor stops the
            // later closes.
            close(rs);
            close(ps);
            close(conn);
        }
        return isExist;
    }
    /**
     * Lists functions whose func_istemplet is '0' as maps keyed by lower-case column names. The
     * inner join with sys_app drops any function whose sys_id has no sys_app row.
     */
    public List findAllFunctionList() throws FunctionMException {

        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }
        List list = new LinkedList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // func_istemplet is fixed to '0' here and to '1' in findAllNativeFunctionList; the insert
        // methods write that column from FunctionBean.getIsFuncOrTemplet.
        StringBuffer sql = new StringBuffer("select a.func_id,a.func_name,a.func_enname,a.func_classfatify,a.func_remark,a.func_type,a.sys_id,b.sys_name,a.func_templete,a.func_istemplet from REPORTCY_FUNC_MANAGER a,sys_app b where a.func_istemplet='0' and a.sys_id=b.sys_id");

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            list = whileFunctionResultList(rs);
        } catch (Exception e) {
            Log.logger.error("查询 function 函数的函数列表", e);
            throw new FunctionMException(e);
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        return list;
    }
    /**
     * 显示本地报表函数
     * @return
     * @throws com.milatec.pf.reportcy.functionm.exception.FunctionMException
     */
    public List findAllNativeFunctionList() throws FunctionMException {

        // Differs from findAllFunctionList only in the func_istemplet value it selects ('1'), so
        // the two lists never share a row.
        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }
        List list = new LinkedList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer("select a.func_id,a.func_name,a.func_enname,a.func_classfatify,a.func_remark,a.func_type,a.sys_id,b.sys_name,a.func_templete,a.func_istemplet from REPORTCY_FUNC_MANAGER a,sys_app b where a.func_istemplet='1' and a.sys_id=b.sys_id");

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            list = whileFunctionResultList(rs);
        } catch (Exception e) {
            Log.logger.error("查询 function 函数的函数列表", e);
            throw new FunctionMException(e);
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        return list;
    }

    /**
     * Returns each system that owns at least one function, once, as maps with sys_id and sys_name.
     * Systems with no rows in REPORTCY_FUNC_MANAGER, and function sys_ids absent from sys_app, do
     * not appear.
     */
    public List findAllSysAppList() throws FunctionMException {

        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }
        List list = new LinkedList();


        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer("select distinct a.sys_id,b.sys_name from REPORTCY_FUNC_MANAGER a ,sys_app b where a.sys_id=b.sys_id");

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            list = whileSysAPPResultList(rs);
        } catch (Exception e) {
            Log.logger.error("查询 function 函数的函数列表", e);
            throw new FunctionMException(e);
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        return list;
    }




    /**
     * Reads REPORT_FUNC, not REPORTCY_FUNC_MANAGER, and returns FunctionBean objects with their
     * parameters loaded. whereColumnName is spliced into the SQL text as given while where is
     * bound as the single parameter, so the column name must be a valid REPORT_FUNC column chosen
     * by code; findFunctionByID passes FUNC_ID.
     */
    public List findFunctionList(String where, String whereColumnName) throws FunctionMException {
        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }
        List list = new LinkedList();

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // 加上where条件后的Sql
        StringBuffer sql = new StringBuffer("SELECT FUNC_ID,TEMPLET_ID,FUNC_EN_NAME,FUNC_CH_NAME,FUNC_KIND,FUNC_REMARK FROM REPORT_FUNC WHERE 1 = 1 ");
        // where条件之后的order by条件
        String order = " ORDER BY FUNC_ID";
        try {
            conn = getConnection();
            // A null or empty value means no filter: every REPORT_FUNC row comes back ordered by
            // FUNC_ID, and whereColumnName is ignored.
            if ((null == where) || ("".equalsIgnoreCase(where))) {
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());
            }  else if (!"".equalsIgnoreCase(where)) {
                // Example: where F1 with whereColumnName FUNC_ID gives "... WHERE 1 = 1  and
                // FUNC_ID=?  ORDER BY FUNC_ID" with F1 bound at index 1.
                sql.append(" and ").append(whereColumnName).append("=? ");
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());
                ps.setString(1, where);
            }
            rs = ps.executeQuery();
            // The connection is passed on because parameter rows are read per function on the same
            // connection. It must stay open until the helper returns, and it is closed only in the
            // finally block below.
            list = whileFunctionResultSet(rs, conn);
        } catch (Exception e) {
            Log.logger.error("查询 function 函数的函数列表", e);
            throw new FunctionMException(e);
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        return list;
    }

    /**
     * 将ResultSet中的结果放置到List
     * @param rs
     * @return
     * @throws SQLException
     */
    private List whileFunctionResultSet(ResultSet rs, Connection conn) throws SQLException {
        // Maps the six REPORT_FUNC columns by position (id, template id, English name, Chinese
        // name, kind into funcType, remark). For each row it runs one more query on the same
        // connection for the parameters matching both FUNC_ID and TEMPLET_ID, so n functions cost
        // n extra queries while the outer result set stays open.
        List list = new LinkedList();
        // Paired by position with the where array built below; queryParamsListByFuncID adds one
        // "and COLUMN=?" per pair.
        String[] whereColumnName = {"FUNC_ID","TEMPLET_ID"};
        while (rs.next()) {
            FunctionBean func = new FunctionBean();
            String funcID = rs.getString(1);

            String templetID = rs.getString(2);
            func.setFuncID(funcID);
            func.setTempletID(templetID);
            func.setFuncEName(rs.getString(3));
            func.setFuncName(rs.getString(4));
            func.setFuncType(rs.getString(5));
            func.setFuncRemark(rs.getString(6));
            // A null FUNC_ID or TEMPLET_ID is bound as SQL NULL. An equality test against NULL
            // matches no row, so such a function ends up with an empty parameter list.
            String[] where = {funcID, templetID};
            List paramLists = queryParamsListByFuncID(where, whereColumnName, conn);
            func.setParameters(paramLists);
            list.add(func);
        }
        return list;
    }
    /**
     * 将ResultSet中的结果放置到List
     * @param rs
     * @return
     * @throws SQLException
     */
    private List whileFunctionResultList(ResultSet rs) throws SQLException {
        // Copies the first nine selected columns into a HashMap per row under lower-case keys.
        // func_istemplet, the tenth column of both list queries, is not copied.
        List list = new LinkedList();
        Map map = null;
        while (rs.next()) {
            map = new HashMap();
            map.put("func_id",rs.getString(1));
            map.put("func_name",rs.getString(2));
            map.put("func_enname",rs.getString(3));
            map.put("func_classfatify",rs.getString(4));
            map.put("func_remark",rs.getString(5));
            map.put("func_type",rs.getString(6));
            map.put("sys_id",rs.getString(7));
            map.put("sys_name",rs.getString(8));
            map.put("func_templete",rs.getString(9));
            list.add(map);
        }
        return list;
    }

    /**
     * Two-column variant for findAllSysAppList: each row becomes a map with sys_id and sys_name.
     */
    private List whileSysAPPResultList(ResultSet rs) throws SQLException {
        List list = new LinkedList();
        Map map = null;
        while (rs.next()) {
            map = new HashMap();
            map.put("sys_id",rs.getString(1));
            map.put("sys_name",rs.getString(2));
            list.add(map);
        }
        return list;
    }

    /**
     * 通过函数的ID查询其参数
     * @param where
     * @param whereColumnName
     * @param conn
     * @return
     */
    private List queryParamsListByFuncID(String where, String whereColumnName, Connection conn) throws SQLException {
        // Single-column filter over REPORT_FUNC_PARAM. A null or empty value returns the shared
        // immutable Collections.EMPTY_LIST, so callers must not add to the result. Any exception
        // during the query is logged, and the rows read so far are returned instead of the
        // exception being thrown.
        if (where == null || "".equalsIgnoreCase(where)) {
            return Collections.EMPTY_LIST;
        }
        // 加上where条件后的Sql
        StringBuffer sql = new StringBuffer(SQL.SQL_PARAMETERS_FIND_ALL);
        // where条件之后的order by条件

        String order = " ORDER BY PARAM_ID";
        ResultSet rs = null;
        List list = new LinkedList();
        PreparedStatement ps = null;
        try {
            // With no column name the value is ignored and every parameter row is returned,
            // ordered by PARAM_ID.
            if ((whereColumnName == null) || ("".equalsIgnoreCase(whereColumnName))) {
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());
            } else if (whereColumnName != null && !"".equalsIgnoreCase(whereColumnName)) {
                sql.append(" and ").append(whereColumnName).append("=? ");
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());
                ps.setString(1, where);
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                // Columns 2 and 3 (FUNC_ID and TEMPLET_ID) are skipped. The other six map by
                // position, with PARAM_KIND going to dataType and FUNC_REMARK to funcRemark, the
                // same mapping as whileParameterResultSet.
                ParameterBean param = new ParameterBean();
                param.setParamId(rs.getString(1));
                param.setParamEnName(rs.getString(4));
                param.setChName( rs.getString(5) );
                param.setDataType( rs.getString(6) );
                param.setSource( rs.getString(7) );
                param.setFuncRemark( rs.getString(8) );

                list.add(param);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
            return list;
        } finally {
            close(rs);
            close(ps);
        }
        return list;
    }

    /**
     * Multi-column filter: one "and COLUMN=?" is appended per pair, up to the shorter of the two
     * arrays, and the values are bound in the same order. If either array is null no filter is
     * applied and all parameter rows come back. SQLExceptions are logged and rethrown.
     */
    private List queryParamsListByFuncID(String[] where, String[] whereColumnName, Connection conn) throws SQLException {
        // 加上where条件后的Sql
        StringBuffer sql = new StringBuffer(SQL.SQL_PARAMETERS_FIND_ALL);
        // where条件之后的order by条件

        String order = " ORDER BY PARAM_ID";
        ResultSet rs = null;
        List list = new LinkedList();
        PreparedStatement ps = null;
        try {
            if ((where == null) || (whereColumnName == null)) {
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());
            }  else if (where != null && whereColumnName != null ) {
                int columnLength = whereColumnName.length;
                int whereLength = where.length;
                // Extra entries in the longer array are ignored. With columns {FUNC_ID,
                // TEMPLET_ID, PARAM_ID} and values {F1, T1}, only FUNC_ID=? and TEMPLET_ID=? are
                // added, bound to F1 and T1.
                int size = Math.min(columnLength,whereLength);
                for (int i = 0; i < size; i++) {
                    sql.append(" and ").append(whereColumnName[i]).append("=? ");
                }
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());

                // JDBC indexes are 1-based, so value i goes to placeholder i + 1.
                for (int i = 0; i < size; i++) {
                    ps.setString(i + 1, where[i]);
                }
            }
            rs = ps.executeQuery();
            // The helper closes the result set itself. The close in finally then acts on an
            // already closed result set, which JDBC treats as a no-op.
            list = whileParameterResultSet(rs);
        } catch (SQLException ex) {
            Log.logger.error("", ex);
            throw ex;
        } finally {
            close(rs);
            close(ps);
        }
        return list;
    }

    /**
     * Returns a template's template-level parameters, those whose FUNC_ID is null or empty, sorted
     * by PARAM_EN_NAME, as an array. A null or empty templetID returns null rather than an empty
     * array; otherwise the array has one slot per row.
     */
    private ParameterBean[] queryParamsListByTempletID(String templetID, Connection conn) throws SQLException {
        ParameterBean[] beans = null;
        if (templetID== null || "".equalsIgnoreCase(templetID) ) {
            return beans;
        }
        // 加上where条件后的Sql
        StringBuffer sql = new StringBuffer(SQL.SQL_PARAMETERS_FIND_ALL);
        // insertFunctionTemplet writes its parameters with an empty FUNC_ID, which is what this
        // condition selects. Function-level parameters carry a FUNC_ID and are excluded.
        sql.append(" AND (FUNC_ID IS NULL OR FUNC_ID = '') ")
            .append("AND TEMPLET_ID = ? ").append("  ORDER BY PARAM_EN_NAME ");

        PreparedStatement ps = null;
        ResultSet rs = null;
        List list = new LinkedList();
        try {
            ps = conn.prepareStatement(sql.toString());
            ps.setString(1, templetID);

            rs = ps.executeQuery();
            list = whileParameterResultSet(rs);
            if (list != null) {
                int size = list.size();
                beans = new ParameterBean[size];
                for (int index = 0; index < size; index++) {
                    Object obj = list.get(index);
                    // whileParameterResultSet only builds ParameterBean objects, so each slot is
                    // filled; the check would leave a slot null for any other element type.
                    if (obj instanceof ParameterBean) {
                        beans[index] = (ParameterBean) obj;
                    }
                }
            }
        } catch (SQLException ex) {
            Log.logger.error("sql", ex);
            throw ex;
        } finally {
            close(rs);
            close(ps);
        }
        return beans;
    }

    /**
     * Accepts any Statement, so PreparedStatement and CallableStatement objects go through it too.
     * Null is ignored, and the null assignment only clears the local parameter, not the caller's
     * variable.
     */
    public void close(Statement stat) {
        try {
            if (stat != null) {
                stat.close();
                stat = null;
            }
        } catch (SQLException ex) {
            Log.logger.error(" ", ex);
        }
    }
    /**
     * Null-safe. A failing close is logged and swallowed, so cleanup in finally blocks never
     * throws.
     */
    public void close(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
                rs = null;
            }
        } catch (SQLException e) {
            Log.logger.error("", e);
        }
    }

    /**
     * Catches every Exception, not only SQLException, so a connection that cannot be closed is
     * logged and the caller continues.
     */
    public void close(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
            Log.logger.error("", e);
        }
    }

    /**
     * 通过函数的ID查找其本身以及其参数
     * @param functionID
     * @return
     */
    public FunctionBean findFunctionByID(String functionID) throws FunctionMException {
        // Returns the first FunctionBean that findFunctionList yields for FUNC_ID equal to the id,
        // or null when none matches. A null or empty id reaches findFunctionList as no filter, so
        // it returns the function with the smallest FUNC_ID if REPORT_FUNC has any rows.
        String whereColumnName = "FUNC_ID";
        List list = findFunctionList(functionID,whereColumnName);
        if ((list != null) && (list.size() > 0)) {
            return (FunctionBean) list.get(0);
        }
        return null;
    }

    /**
     * Writes the function row and its parameter rows in one transaction. After commit it reloads
     * the function through findFunctionByID on a separate connection. A null bean returns null
     * without touching the database.
     */
    public FunctionBean insertFunction(FunctionBean reportFunc) throws FunctionMException {
        if (reportFunc == null) {
            return null;
        }
        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }

        Connection conn = null;
        boolean autoCommit = false;
        String functionID = "";
        try {
            conn = getConnection();
            // The original auto-commit mode is saved so the rollback path can put it back before
            // the connection is closed.
            autoCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
            boolean isInsert = true;
            // The private editFunction validates the bean and inserts the REPORTCY_FUNC_MANAGER
            // row on this connection. Its return value is the FUNC_ID handed to insertParameters
            // and to the reload below.
            functionID = editFunction(reportFunc, isInsert, conn);
            List parameter = reportFunc.getParameters();
            String templetID = reportFunc.getTempletID();
            // Parameters are written on the same connection, so they commit or roll back together
            // with the function row.
            insertParameters(parameter, conn, functionID, templetID);
            conn.commit();
        } catch (Exception ex) {
            // Any failure, including FunctionMException from the helpers, rolls back both steps. A
            // failing rollback is logged, and the original exception is still rethrown wrapped in
            // FunctionMException.
            try {
                if (conn != null) {
                    conn.rollback();
                    conn.setAutoCommit(autoCommit);
                }
            } catch (SQLException ex1) {
                Log.logger.error("", ex1);
            }
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        } finally {
            close(conn);
        }
        // Runs after the connection is closed. A failure here surfaces as FunctionMException even
        // though the insert has already been committed.
        return findFunctionByID(functionID);
    }

    /**
     * 修改函数
     * @param reportFunc
     * @return
     * @throws com.milatec.pf.reportcy.functionm.exception.FunctionMException
     */
    public boolean editFunction(FunctionBean reportFunc) throws FunctionMException {
        // Public wrapper that runs the private editFunction with isInsert false in its own
        // transaction. A null bean returns false. A missing id makes the helper throw, which
        // triggers the rollback and is rethrown wrapped; true is returned only after commit.
        if (reportFunc == null) {
            return false;
        }
        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }

        Connection conn = null;
        boolean autoCommit = false;

        try {
            conn = getConnection();
            autoCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
            boolean isInsert = false;
            editFunction(reportFunc, isInsert, conn);
            conn.commit();
        } catch (Exception ex) {
            try {
                if (conn != null) {
                    conn.rollback();
                    conn.setAutoCommit(autoCommit);
                }
            } catch (SQLException ex1) {
                Log.logger.error("", ex1);
            }
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        } finally {
            close(conn);
        }
        return true;
    }

    /**
     * Shared by insertFunction and the public editFunction. isInsert only decides whether an empty
     * FuncID is rejected; in both cases the statement run is the nine-column INSERT below. The
     * caller owns the connection and its transaction, and only the statement is closed here.
     */
    private String editFunction(FunctionBean reportFunc, boolean isInsert, Connection conn) throws FunctionMException {
        if (null == reportFunc) {
            throw new FunctionMException("需要插入的iFunction对象不允许为null!");
        }
        if ((!isInsert)) {
            if ((null == reportFunc.getFuncID()) || ("".equals(reportFunc.getFuncID()))) {
                throw new FunctionMException("需要修改的functinID不能为空!");
            }
        }

        PreparedStatement ps = null;
        try {
            // Binding follows the column list: func_templete receives getTempletID, and
            // func_istemplet receives getIsFuncOrTemplet, the column the two list queries filter
            // on.
            ps = conn.prepareStatement("insert into REPORTCY_FUNC_MANAGER(func_id,func_name,func_enname,func_classfatify,func_remark,func_type,sys_id,func_templete,func_istemplet)VALUES(?,?,?,?,?,?,?,?,?)");
            ps.setString(1, reportFunc.getFuncID());
            ps.setString(2, reportFunc.getFuncName());
            ps.setString(3, reportFunc.getFuncEName());
            ps.setString(4, reportFunc.getFuncClassify());
            ps.setString(5, reportFunc.getFuncRemark());
            ps.setString(6, reportFunc.getFuncType());
            ps.setString(7, reportFunc.getSysId());
            ps.setString(8, reportFunc.getTempletID());
            ps.setString(9, reportFunc.getIsFuncOrTemplet());
            ps.executeUpdate();
        } catch (Exception ex) {
            Log.logger.error("insert into REPORTCY_FUNC_MANAGER(func_id,func_name,func_enname,func_classfatify,func_remark,func_type,sys_id,func_templete,func_istemplet)VALUES(?,?,?,?,?,?,?,?,?)", ex);
            throw new FunctionMException(ex);
        } finally {
            close(ps);
        }
        return "";
    }

    /**
     * 删除方法
     * @param functionID
     * @return
     * @throws com.milatec.pf.reportcy.functionm.exception.FunctionMException
     */
    public boolean deleteFunction(String functionID) throws FunctionMException {
        // Deletes the REPORT_FUNC row with the given id in the connection's current commit mode,
        // with no transaction handling here. Unlike deleteFunctions, it leaves the parameter rows
        // in REPORT_FUNC_PARAM alone. It returns true even when no row matched, and a null or
        // empty id throws before any database access.
        if ((null != functionID) && (!"".equals(functionID))) {
            DataSource ds = null;
            try {
                ds = getDataSource();
            } catch (Exception ex) {
                Log.logger.error("", ex);
                throw new FunctionMException(ex);
            }
            if (ds == null) {
                throw new FunctionMException("数据源dataSource为null，不正确!");
            }
            Connection conn = null;
            PreparedStatement ps = null;
            try {
                conn = getConnection();
                ps = conn.prepareStatement("DELETE FROM REPORT_FUNC WHERE FUNC_ID = ?");
                ps.setString(1, functionID);
                ps.executeUpdate();
            } catch (Exception ex) {
                Log.logger.error("DELETE FROM REPORT_FUNC WHERE FUNC_ID = ?", ex);
                throw new FunctionMException(ex);
            } finally {
                close(ps);
                close(conn);
            }
            return true;
        } else {
            throw new FunctionMException("需要修改的functinID不能为空!");
        }
    }

 

	/**
	 * 批量删除不同模板中的函数
	 * 
	 * @param functionBeans
	 * @return
	 * @throws FunctionMException
	 */

	public boolean deleteFunctions(FunctionBean[] functionBeans)
			throws FunctionMException {
		// Deletes several functions and their parameters in one transaction. Null input throws. An
		// empty array runs an empty batch, commits and returns true. A null element causes a
		// NullPointerException that rolls everything back.
		if (null == functionBeans) {
			throw new FunctionMException("需要修改的functinID不能为空!");
		}
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		boolean autoCommit = false;
		String functionID, templetID;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			ps = conn
					.prepareStatement("DELETE FROM REPORT_FUNC WHERE FUNC_ID = ?");
			functionID = "";
			templetID = "";
			for (int i = 0; i < functionBeans.length; i++) {
				FunctionBean bean = functionBeans[i];
				functionID = bean.getFuncID();
				templetID = bean.getTempletID();
				// Beans whose id StringEx.sNullTrim turns into an empty string are skipped
				// entirely, parameters included.
				if (!"".equalsIgnoreCase(StringEx.sNullTrim(functionID))) {
					ps.setString(1, functionID);
					ps.addBatch();
					// Parameters are matched on both FUNC_ID and TEMPLET_ID. A null template id
					// binds SQL NULL, which the equality never matches.
					deleteParameter(functionID, templetID, conn);
				}
			}
			// A batch failure is caught below and also undoes the parameter deletes already
			// executed.
			ps.executeBatch();
			conn.commit();
		} catch (Exception ex) {
			try {
				if (conn != null) {
					conn.rollback();
					conn.setAutoCommit(autoCommit);
				}
			} catch (SQLException ex1) {
				ex1.printStackTrace();
			}
			Log
					.logger
					.error(
							"DELETE FROM REPORT_FUNC WHERE FUNC_ID = ?",
							ex);
			throw new FunctionMException(ex);
		} finally {
			close(ps);
			close(conn);
		}
		return true;
	}

	/**
	 * 查询得到全部已经有的函数的类型(函数的分类)
	 * 
	 * @return
	 * @throws FunctionMException
	 */

	public List getAllFunctionTypes() throws FunctionMException {
		// Returns one FunctionTypeBean per distinct (func_id, func_classfatify) pair in
		// REPORTCY_FUNC_MANAGER, ordered by category. Because func_id is part of the DISTINCT, a
		// category repeats once per function: two functions in category X give two beans whose
		// classFatify is X.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "select distinct t.func_id,t.func_classfatify from REPORTCY_FUNC_MANAGER t WHERE 1 = 1 ORDER BY t.func_classfatify";
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			list = whileFunctionTypeResultSet(rs);
			// The list is turned into a message only when debug logging is on, so its toString
			// cost is skipped otherwise.
			if (Log.isDebugEnabled()) {
				String message = "得到的函数的名称是:"
						+ list;
				Log.logger.debug(message);
			}
		} catch (Exception e) {
			Log.logger.error(sql, e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}

	/**
	 * 根据结果集,得到函数的类型(分类)的列表
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private List whileFunctionTypeResultSet(ResultSet rs) throws SQLException {
		// Closes the result set itself in finally. getAllFunctionTypes closes it again, which JDBC
		// treats as a no-op.
		List list = new LinkedList();
		try {
			while (rs.next()) {
				FunctionTypeBean type = new FunctionTypeBean();
				type.setId(rs.getString(1));
				type.setClassFatify(rs.getString(2));
				list.add(type);
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		} finally {
			close(rs);
		}
		return list;
	}

	/**
	 * 插入一个函数的类型(函数的分类),目前不做任何处理,直接返回true
	 * 
	 * @param functionTypeBean
	 * @return
	 * @throws FunctionMException
	 */

	public boolean insertFunctionType(FunctionTypeBean functionTypeBean)
			throws FunctionMException {

		return true;

	}

	/**
	 * 修改一个函数的类型(函数的分类),目前不做任何处理,直接返回true
	 * 
	 * @param functionTypeBean
	 * @return
	 * @throws FunctionMException
	 */

	public boolean editFunctionType(FunctionTypeBean functionTypeBean)
			throws FunctionMException {
		return true;
	}

	/**
	 * 删除一个函数的类型(函数的分类),目前不做任何处理,直接返回true
	 * 
	 * @param functionTypeBean
	 * @return
	 * @throws FunctionMException
	 */

	public boolean deleteFunctionType(FunctionTypeBean functionTypeBean)
			throws FunctionMException {
		return true;
	}

	/**
	 * 得到所有的函数模板
	 * 
	 * @return
	 * @throws FunctionMException
	 */

	public FunctionBean[] getAllFunctionTemplets() throws FunctionMException {
		// Reads every REPORT_FUNC_TEMPLET row through getFunctionTempletsBySql and copies the list
		// into an array. whileTempletResultSet maps the six columns by position: templet_id to
		// funcID, templet_ch_name to funcName, templet_en_name to funcEName, templet_path to
		// funcClassify, templet_kind to funcType and templet_remark to funcRemark.
		List list = getFunctionTempletsBySql("select t.templet_id,t.templet_ch_name,t.templet_en_name,t.templet_path,t.templet_kind,t.templet_remark from REPORT_FUNC_TEMPLET t");
		FunctionBean[] funcArray = new FunctionBean[list.size()];
		// The array is sized from the list, so toArray fills it in place and that same array is
		// returned.
		list.toArray(funcArray);
		return funcArray;
	}

	/**
	 * 根据结果集得到模板的参数信息
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private List whileParameterResultSet(ResultSet rs) throws SQLException {
		// Reads every row as a ParameterBean using the fixed column positions of
		// SQL_PARAMETERS_FIND_ALL (1 id, 4 English name, 5 Chinese name, 6 kind, 7 source, 8
		// remark). It always closes the result set, even when reading fails.
		List list = new LinkedList();
		try {
			while (rs.next()) {
				ParameterBean func = new ParameterBean();
				func.setParamId(rs.getString(1));
				func.setParamEnName(rs.getString(4));
				func.setChName(rs.getString(5));
				func.setDataType(rs.getString(6));
				func.setSource(rs.getString(7));
				func.setFuncRemark(rs.getString(8));
				list.add(func);
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		} finally {
			close(rs);
		}
		return list;
	}

	/**
	 * 根据结果集,得到函数模板(FunctionBean)的列表
	 * 
	 * @param rs
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	private List whileTempletResultSet(ResultSet rs, Connection conn)
			throws SQLException {
		// Maps any six-column result by position into FunctionBean objects: id, name, English
		// name, classify, type, remark. Callers must order their SELECT that way, as
		// SQL_FIND_TEMPLET_ALL does.
		List list = new LinkedList();
		try {
			FunctionBean temp = null;
			while (rs.next()) {
				temp = new FunctionBean();
				temp.setFuncID(rs.getString(1));
				temp.setFuncName(rs.getString(2));
				temp.setFuncEName(rs.getString(3));
				temp.setFuncClassify(rs.getString(4));
				temp.setFuncType(rs.getString(5));
				temp.setFuncRemark(rs.getString(6));
				list.add(temp);
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		} finally {
			close(rs);
		}
		return list;
	}

	/**
	 * 通过模板名字,取得所有的模板信息
	 * 
	 * @param templetName
	 * @return
	 * @throws FunctionMException
	 */

	public List getFunctionTempletsByName(String templetName)
			throws FunctionMException {
		// Without a name it returns every REPORTCY_FUNC_MANAGER row mapped by
		// whileTempletResultSet. The selected columns are listed in the order that helper reads
		// them.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		List list = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer(
				"select t.func_id,t.func_name,t.func_enname,t.func_classfatify,func_type,t.func_remark from REPORTCY_FUNC_MANAGER t");
		try {
			conn = getConnection();
			if (null != templetName && !"".equalsIgnoreCase(templetName)) {
				sql.append(" and TEMPLET_EN_NAME link '%?%'");
				ps = conn.prepareStatement(sql.toString());
				ps.setString(1, templetName);
			} else {
				ps = conn.prepareStatement(sql.toString());
			}
			rs = ps.executeQuery();
			list = whileTempletResultSet(rs, conn);
		} catch (Exception e) {
			Log.logger.error(sql, e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}

	/**
	 * 通过传入的sql语句去查询函数模板
	 * 
	 * @param sql
	 * @return
	 * @throws FunctionMException
	 */

	public List getFunctionTempletsBySql(String sql) throws FunctionMException {
		// Runs the caller's SQL text unchanged, with no bound parameters, and maps the rows with
		// whileTempletResultSet, so the query must return six columns in that helper's order. The
		// data source is checked before the argument, so a missing source is reported even for a
		// null sql.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		if (null == sql || "".equalsIgnoreCase(sql)) {
			throw new FunctionMException(
					"未正确传入参数.进行通过sql查询模板的方法中(getFunctionTempletsBySql),参数sql为空,必须指定具体的查询REPORT_FUNC_TEMPLET表的sql语句!");
		} else {
			List list = null;
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = getConnection();
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				list = whileTempletResultSet(rs, conn);
			} catch (Exception e) {
				Log.logger.error(sql, e);
				throw new FunctionMException(e);
			} finally {
				close(rs);
				close(ps);
				close(conn);
			}
			return list;
		}
	}

	/**
	 * 根据FunctionTempletBean的id,删除模板及其参数和由它构建的函数.
	 * 
	 * @param functionTempletBean
	 * @return
	 */
	public boolean deleteFunctionTemplet(FunctionTempletBean functionTempletBean)
			throws FunctionMException {
		// Removes a template together with its parameters and the functions built from it, all on
		// one connection with auto-commit off. Either all three deletes commit or none does.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		// This check comes after the data source is resolved, so a missing data source is reported
		// first even for a null bean.
		if (null == functionTempletBean) {
			throw new FunctionMException("需要删除的iFunction对象不允许为null!");
		}
		String templetID = functionTempletBean.getTempletID();
		if (null != templetID && !"".equalsIgnoreCase(templetID)) {
			Connection conn = null;
			PreparedStatement psDelParam = null;
			PreparedStatement psDelFunc = null;
			PreparedStatement psDelTemp = null;
			boolean autoCommit = false;
			try {
				conn = getConnection();
				autoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
				// 先删除该模板的参数
				psDelParam = conn
						.prepareStatement("DELETE FROM report_func_param WHERE TEMPLET_ID =?");
				psDelParam.setString(1, templetID);
				psDelParam.executeUpdate();
				// Each statement is closed right after use. The repeated close in finally is
				// harmless because closing a closed Statement has no effect in JDBC.
				close(psDelParam);

				// 再删除由该模板构建的函数
				psDelFunc = conn
						.prepareStatement("DELETE FROM REPORT_FUNC WHERE TEMPLET_ID =?");
				psDelFunc.setString(1, templetID);
				psDelFunc.executeUpdate();
				close(psDelFunc);

				// 最后删除模板本身
				psDelTemp = conn
						.prepareStatement("DELETE FROM REPORT_FUNC_TEMPLET WHERE TEMPLET_ID =?");
				psDelTemp.setString(1, templetID);
				psDelTemp.executeUpdate();
				close(psDelTemp);
				// Reached only when all three deletes succeeded; zero matched rows in any table is
				// not treated as a failure.
				conn.commit();
			} catch (Exception e) {
				try {
					if (conn != null) {
						conn.rollback();
						conn.setAutoCommit(autoCommit);
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				Log.logger.error("", e);
				throw new FunctionMException(e);
			} finally {
				close(psDelParam);
				close(psDelFunc);
				close(psDelTemp);
				close(conn);
			}
		} else {
			// A null or empty template id throws without opening a connection.
			throw new FunctionMException("需要删除的iFunction对象中,模板id不能为\"\",无法定位!");
		}
		return true;
	}

	/**
	 * 根据FunctionTempletBean,插入模板及其参数.
	 * 
	 * @param funcTempletBean
	 * @return
	 */
	public boolean insertFunctionTemplet(FunctionTempletBean funcTempletBean)
			throws FunctionMException {
		// Stores a new template and its parameters. A fresh UUID becomes the template id on every
		// call, so calling twice with the same bean creates two templates. No commit mode is set
		// here, so the statements run in the connection's current mode, and the parameter batch
		// executes before the template row is inserted.
		if (null == funcTempletBean) {
			throw new FunctionMException("需要插入的iFunction对象不允许为null!");
		}
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			// 设置主键,该主键是一个uuid
			String templetID = UUIDRandom.generate();
			ps = conn.prepareStatement(SQL.SQL_TEMPLET_INSERT);
			Object[] par = funcTempletBean.getParameters();
			// A null parameter array becomes the immutable empty list, which gives
			// insertParameters an empty batch.
			List parameter = par == null ? Collections.EMPTY_LIST
					: StringEx.asList(par);
			// An empty function id marks these rows as template-level parameters, the rows
			// queryParamsListByTempletID selects.
			String functionID = "";
			ps.setString(1, templetID);
			ps.setString(2, funcTempletBean.getTempletEnName());
			ps.setString(3, funcTempletBean.getTempletChName());
			ps.setString(4, funcTempletBean.getTempletRemark());
			ps.setString(5, funcTempletBean.getTempletPath());
			ps.setString(6, funcTempletBean.getTempletKind());
			insertParameters(parameter, conn, functionID, templetID);
			ps.executeUpdate();
		} catch (Exception e) {
			Log.logger.error(SQL.SQL_TEMPLET_INSERT, e);
			throw new FunctionMException(e);
		} finally {
			close(ps);
			close(conn);
		}
		return true;
	}


	/**
	 * 删除指定函数和模板下的参数
	 * 
	 * @param functionID
	 * @param templetID
	 * @param conn：数据库连接对象
	 */
	private void deleteParameter(String functionID, String templetID,
			Connection conn) throws FunctionMException {
		// Runs on the caller's connection and inside its transaction; only the statement is
		// closed. Failures are wrapped in FunctionMException, so the catch block in
		// deleteFunctions rolls back.
		PreparedStatement ps = null;
		try {
			ps = conn
					.prepareStatement(" DELETE REPORT_FUNC_PARAM WHERE FUNC_ID=? AND TEMPLET_ID=?");
			ps.setString(1, functionID);
			ps.setString(2, templetID);
			ps.executeUpdate();
		} catch (Exception e) {
			Log
					.logger
					.error(
							" DELETE REPORT_FUNC_PARAM WHERE FUNC_ID=? AND TEMPLET_ID=?",
							e);
			throw new FunctionMException(e);
		} finally {
			close(ps);
		}
	}

	/**
	 * 为一个新的函数或者模板插入参数.
	 * 
	 * @param parameter
	 * @param con
	 * @param functionID
	 * @param templetID
	 * @throws FunctionMException
	 */

	public void insertParameters(List parameter, Connection con,
			String functionID, String templetID) throws FunctionMException {
		// Writes one REPORT_FUNC_PARAM row per list element that implements IParameter, each with
		// a new UUID as PARAM_ID, in a single batch on the caller's connection; other elements are
		// skipped silently. Example: [ParameterBean a, a String, IParameter b] writes two rows.
		// The data-source check here does not change which connection is used.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		// The template id goes through StringEx.sNullTrim before binding, while functionID is
		// bound unchanged.
		String tempID = StringEx.sNullTrim(templetID);
		PreparedStatement ps = null;
		try {
			ps = con
					.prepareStatement("INSERT INTO REPORT_FUNC_PARAM(PARAM_ID,FUNC_ID,TEMPLET_ID,PARAM_EN_NAME,PARAM_CH_NAME,PARAM_KIND,PARAM_SOURCE,FUNC_REMARK)VALUES(?,?,?,?,?,?,?,?)");
			// A null list fails here with a NullPointerException, which the catch below turns into
			// FunctionMException.
			int size = parameter.size();
			for (int i = 0; i < size; i++) {
				Object obj = parameter.get(i);
				if (obj instanceof IParameter) {
					IParameter par = (IParameter) obj;
					String id = UUIDRandom.generate();
					ps.setString(1, id);
					ps.setString(2, functionID);
					ps.setString(3, tempID);
					ps.setString(4, par.getName());
					ps.setString(5, par.getChName());
					ps.setString(6, par.getDataType());
					ps.setString(7, par.getSource());
					// A ParameterBean supplies its own remark. Any other IParameter has its
					// Chinese name stored in FUNC_REMARK instead.
					if (par instanceof ParameterBean) {
						ps.setString(8, ((ParameterBean) par).getFuncRemark());
					} else {
						ps.setString(8, par.getChName());
					}
					ps.addBatch();
				}

			}
			// Nothing is committed here. insertFunction commits together with the function row.
			ps.executeBatch();
		} catch (Exception e) {
			Log
					.logger
					.error(
							"INSERT INTO REPORT_FUNC_PARAM(PARAM_ID,FUNC_ID,TEMPLET_ID,PARAM_EN_NAME,PARAM_CH_NAME,PARAM_KIND,PARAM_SOURCE,FUNC_REMARK)VALUES(?,?,?,?,?,?,?,?)",
							e);
			throw new FunctionMException(e);
		} finally {
			close(ps);
		}
	}

	/**
	 * Finds the template behind a function by joining REPORT_FUNC to REPORT_FUNC_TEMPLET on
	 * TEMPLET_ID, with a case-insensitive name match, and returns the first row or null. A null or
	 * empty name returns null, but only after the data-source check has passed.
	 */
	public FunctionTempletBean findFunctionTempletByFuncEnName(String funcEnName)
			throws FunctionMException {
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		if (null == funcEnName || "".equalsIgnoreCase(funcEnName)) {
			return null;
		} else {

			StringBuffer sql = new StringBuffer();
			// whileTempletResultSet reads these six columns by position, so their order here
			// decides which bean property receives each value.
			sql
					.append("SELECT ")
					.append(
							" TMP. TEMPLET_ID, TMP.TEMPLET_EN_NAME, TMP.TEMPLET_CH_NAME,")
					.append(
							" TMP.TEMPLET_REMARK, TMP.TEMPLET_PATH, TMP.TEMPLET_KIND ")
					.append(" FROM REPORT_FUNC FUN, REPORT_FUNC_TEMPLET TMP ")
					.append(
							" WHERE FUN.TEMPLET_ID = TMP.TEMPLET_ID AND upper(FUN.FUNC_EN_NAME) =upper(?)");
			List list = null;
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = getConnection();

				ps = conn.prepareStatement(sql.toString());
				ps.setString(1, funcEnName);

				rs = ps.executeQuery();
				list = whileTempletResultSet(rs, conn);
			} catch (Exception e) {
				Log.logger.error(sql, e);
				throw new FunctionMException(e);
			} finally {
				close(rs);
				close(ps);
				close(conn);
			}

			if (null == list || list.size() == 0) {
				return null;
			}
			return (FunctionTempletBean) list.get(0);
		}

	}

	/**
	 * 获得连接对象(Connection) 如果是 平台中 将获得联接池中的连接，如果为本地测试 将获得本地的连接
	 * 
	 * @return Connection对象
	 */
	public Connection getConnection() throws SQLException {
		// Every failure, including a null data source, is rethrown as a plain SQLException
		// carrying only the message. Callers catching SQLException therefore see the original
		// cause only in the log.
		try {
			return getDataSource().getConnection();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new SQLException(ex.getMessage());
		}
	}
	
	/**
	 * Resolves the source on every call instead of caching it: the local debug source when
	 * IS.isLocalDebug() is true, otherwise the server source from ReportGlobalDataSource. The
	 * result can be null, which is why callers check it.
	 */
	public static DataSource getDataSource() throws Exception {
		if (IS.isLocalDebug()) {
			// 如果为本地测试返回 获得本地的数据源
			dataSource =  MakeLocalDataSource.getInst().getDataSource();
		} else {
			// 返回 获得服务器的数据源
			dataSource =ReportGlobalDataSource.getDataSource(); 
		}
		
		return dataSource;
	}
	
	
	/**
	 * Loaded once: the first call copies ReportGlobalDataSource.getDataSources() into the static
	 * field and later calls return the cached map. Changes on the server side are only seen after
	 * setDataSources.
	 */
	public static Map getDataSources() throws Exception {
		if (null == dataSources) {
			dataSources =  ReportGlobalDataSource.getDataSources(); 
		}
		return dataSources;
	}

	/**
	 * 设置数据源
	 * 
	 * @param dataSource
	 */
	public void setDataSource(DataSource dataSource) {
		// Writes the static field, so it affects every instance until the next getDataSource call
		// replaces it.
		FunctionDAO.dataSource = dataSource;
	}

	/**
	 * 查询得到全部已经有的函数的名称
	 * 
	 * 
	 * @return
	 * @throws FunctionMException
	 */

	public List findAllFunctionNames() throws FunctionMException {

		// Returns every REPORT_FUNC English name upper-cased, unordered and with duplicates kept.
		// Callers comparing a name against this list need to upper-case it first.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT upper(FUNC_EN_NAME) FROM REPORT_FUNC WHERE 1 = 1 ";
		try {
			conn = getConnection();

			ps = conn.prepareStatement(sql);

			rs = ps.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				list.add(name);
			}
		} catch (Exception e) {
			Log.logger.error(sql, e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}
	
	/**
	 * Maps the first two columns to ColumnBean(name, displayName). Used by findColumnsByTableName,
	 * whose query's second column is the display name taken from SYS_METADATA through DECODE.
	 */
	private class ColumnNameRowMapper implements RowMapper
	{
		/* (non-Javadoc)
		 * @see org.springframework.jdbc.core.RowMapper#mapRow(java.sql.ResultSet, int)
		 */
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			String name = rs.getString(1);
			String ch = rs.getString(2);
			return new ColumnBean(name, ch);
		}
		
	}

	/**
	 * Lists tables owned by dbUser, matched case-insensitively, as NameObject values. The first
	 * and third entries are the table name and the second is the display name from
	 * SQL_FIND_ALL_TABLES_BY_USER, ordered by display name descending.
	 */
	public List findAllTables(String dbUser) throws Exception
	{
		if (this.getDataSource() == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = getConnection();
			ps = conn.prepareStatement(SQL.SQL_FIND_ALL_TABLES_BY_USER);
			// dbUser goes through StringEx.sNull before binding.
			ps.setString(1,StringEx.sNull(dbUser));
			rs = ps.executeQuery();
			while(rs.next()) {
				String name = rs.getString(1);
				String ch = rs.getString(2);
				NameObject no = new NameObject(name,ch,name);//存着参数可参照代码 --代码的名称
				list.add(no);
			}
		}catch(Exception e){
			Log.logger.error(SQL.SQL_FIND_ALL_TABLES_BY_USER, e);
			throw new FunctionMException(e);
		}finally{
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}
	
	/**
	 * Runs SQL_FIND_COLUMNS_BY_USER_TABLENAME through a JdbcTemplate built for this call. Owner
	 * and table name are compared upper-cased, so either case works. Returns ColumnBean objects
	 * from ColumnNameRowMapper.
	 */
	public List findColumnsByTableName(String dbUser,String tableName) throws Exception
	{
		if (this.getDataSource() == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		Object[] args = new Object[]{StringEx.sNull(dbUser),StringEx.sNull(tableName)};
		return this.getJdbcTemplate().query(SQL.SQL_FIND_COLUMNS_BY_USER_TABLENAME, args, new ColumnNameRowMapper());
	}
	
	/**
	 * 取得 数据库CLOB字段的String 方法
	 * @param rs
	 * @param col
	 * @return
	 * @throws Exception
	 */
	public String getClobString(ResultSet rs, int col) throws Exception {
		
        // Reads the whole CLOB of the given 1-based column through its character stream in
        // 4096-character chunks and returns it as one string; a null stream gives null. The loop
        // ends when read returns -1 at the end of the stream.
        Clob c = rs.getClob(col);
        Reader reader = c.getCharacterStream();
        if (reader == null)
            return null;
        StringBuffer sb = new StringBuffer();
        char[] charbuf = new char[4096];
        for (int i = reader.read(charbuf); i > 0; i = reader.read(charbuf))
            sb.append(charbuf, 0, i);
        return sb.toString();
    }
	
	/**
	 * 
	 * @param reportBasicAttr 报表的基本数据
	 * @param isUpdate 是否更新数据库中的报表信息
	 * @param byteArray 报表数据文件
	 * @return IReportBasicAttr 存储到数据库中的报表详细信息
	 * @throws Exception
	 */
	public IReportBasicAttr saveReportFile(IReportBasicAttr reportBasicAttr, boolean isUpdate, byte[] byteArray) throws Exception
	{
		
		// Saves through saveReportFileNotReload, then reloads the stored row with getReportDetail.
		// It copies expandByHappen and maxCol from the argument because the REPORTCY_MANAGER
		// insert does not carry those two values. Exceptions are logged and rethrown unchanged.
		if (reportBasicAttr == null)
		{
			throw new IllegalArgumentException("报表参数对象不能为null");
		}
		try
		{
			saveReportFileNotReload(reportBasicAttr, isUpdate, byteArray);
			//查询报表数据返回成功后的要返回的数据。
			IReportBasicAttr saveEdBean = this.getReportDetail(reportBasicAttr.getReportID());
			saveEdBean.setExpandByHappen(reportBasicAttr.isExpandByHappen());
			saveEdBean.setMaxCol(reportBasicAttr.getMaxCol());
			return saveEdBean;
		}catch(Exception e){
			Log.logger.error("", e);
			throw e;
		}
			
	}

	/**
	 * 
	 * @param reportBasicAttr 报表的基本数据
	 * @param isUpdate 是否更新数据库中的报表信息
	 * @param byteArray 报表数据文件
	 * @return 保存成功返回true
	 * @throws Exception
	 */
	public boolean saveReportFileNotReload(IReportBasicAttr reportBasicAttr, boolean isUpdate, byte[] byteArray) throws Exception
	{
		// Replaces a report's stored data in one transaction. It deletes the REPORTCY_MANAGER rows
		// for the old and new ids and the extension rows for the session's set year, saves
		// extension attributes taken from the report bytes, inserts the new main row, rewrites its
		// REPORTCY_SYS links, then commits. The set year comes from the session user context
		// attribute "set_year", so a call without that context fails and rolls back.
		if (this.getDataSource() == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		// 检查参数的有效性
		if (reportBasicAttr == null) 
		{
			throw new IllegalArgumentException("报表参数对象不能为null");
		}
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean isCommit = false;
		try {
			conn = getConnection();
			isCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			//先删掉报表数据
			deleteReportByReportID(reportBasicAttr.getOldReportID(), conn);
			deleteReportByReportID(reportBasicAttr.getReportID(), conn);
			deleteReportExtendByReportID(reportBasicAttr.getReportID(),conn,
					SessionUtil.getUserInfoContext().getAttribute("set_year").toString());
			
			ps = conn.prepareStatement("insert into REPORTCY_MANAGER(REPORT_NAME,REPORT_TYPE,REPORT_SORT,ENABLE,SET_YEAR,REPORT_ID,CREATE_DATE,MODIFY_DATE)values(?,?,?,?,?,?,?,?)");
			//保存系统参数属性
			Report report =IoUtil.readReportFromByteArray(byteArray);
			if(report!=null){
				XMLable xmlAble = report.getXMLable();
				if(xmlAble instanceof IReportQuerySource) {
					IReportQuerySource ads = (IReportQuerySource) xmlAble;
					IReportBasicAttr reportQuerySourceID = ads.getReportBasicAttr();
					if(reportQuerySourceID instanceof ReportParameterBean){
						ReportParameterBean reportParameterBean = (ReportParameterBean)reportQuerySourceID;
						List parameterBeans =reportParameterBean.getExtendReportAttrsList();
						if(parameterBeans!=null){
							
							// Keyed by parameter name, so two attributes with the same name keep
							// only the later value. Values pass through StringEx.sNull before
							// storage.
							Map data = new HashMap();
							ParameterBean parameterBean = null;
							for (int i =0;i<parameterBeans.size();i++) {
								Object obj=parameterBeans.get(i);
								if(obj!=null&&obj instanceof ParameterBean){
									parameterBean = (ParameterBean) obj;
									String name = parameterBean.getName();
									String value = StringEx.sNull(parameterBean.getValue());
		                            data.put(name, value);
								}
							}
							// saveExtendAttrToDB writes the set_year column from the
							// insert_set_year field, which only the four-argument overload
							// assigns. This overload leaves the field at whatever value it already
							// holds.
							this.saveExtendAttrToDB(reportQuerySourceID.getReportID(), conn, data);
						}
					}
				}
			}
			// ps was prepared before the attribute step and is bound and executed inside
			// writeDateToDb. saveReportSysIDs then replaces the system links on the same
			// connection.
			writeDateToDb(ps,conn,reportBasicAttr,byteArray);
			saveReportSysIDs(conn,reportBasicAttr);
			conn.commit();
			return true;
		} catch (Exception e) {
			// Rollback and restoring auto-commit are tried separately, so a failing rollback does
			// not prevent the restore. The original exception is rethrown unchanged.
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					conn.setAutoCommit(isCommit);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			Log.logger.error("", e);
			throw e;
		} 
		finally 
		{
			close(rs);
			close(ps);
			close(conn);
		}
	}

	/**
	 * 删除指定报表在指定年度的扩展信息
	 * @param reportID 报表id
	 * @param conn 数据库连接
	 * @param set_year 年度
	 * @return
	 * @throws FunctionMException
	 */
	public boolean deleteReportExtendByReportID(String reportID, Connection conn, String set_year)
			throws FunctionMException {
		// Runs on the caller's connection and inside its transaction. Both values go through
		// StringEx.sNull before binding, and true is returned after the delete whatever the row
		// count.
		PreparedStatement ps = null;
		Object[] fieldValues = { StringEx.sNull(reportID), StringEx.sNull(set_year) };
		try {
			ps = DBHelper.getPreparedStatement(conn, "delete reportcy_extend where 1=1 and report_id=? and set_year=? ",
					fieldValues);
			ps.executeUpdate();
		}catch(Exception e){
			Log.logger.error("delete reportcy_extend where 1=1 and report_id=? and set_year=? "
					+ StringEx.asList(fieldValues), e);
			throw new FunctionMException(e);
		}finally{
			close(ps);
		}
		return true;
	}

	/**
	 * 删除指定年度数据源中的全部报表扩展信息，出错时只记录调试日志
	 * @param set_year 年度
	 * @return
	 * @throws FunctionMException
	 */
	public boolean deleteReportExtendByAll(String set_year) throws FunctionMException {
		// Deletes every reportcy_extend row in the data source registered for set_year and
		// commits. Any failure, including an unknown year whose lookup yields null, is only logged
		// at debug level, and the method still returns true.
		Connection conn = null;
		Statement ps = null;
		try {
			Map dataSources = FunctionDAO.getDataSources();
			if (dataSources == null) {
				throw new Exception("数据源dataSource为null，不正确!");
			}
			DataSource tempDataSource = (DataSource)dataSources.get(set_year);
			conn = tempDataSource.getConnection();
			ps = conn.createStatement();
			ps.execute("delete reportcy_extend");
			conn.commit();
		} catch (Exception e) {
			String message = e.getMessage();
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("\u5220\u9664\u5e93\u4e2d\u7684\u4e34\u65f6\u8868\u51fa\u9519\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d"
						+ message);
				Log.logger.debug(txt1.toString());
			}
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Set year written by saveExtendAttrToDB. Only the four-argument saveReportFileNotReload
	 * assigns it, just before that call. Being an instance field, it is shared by all calls on the
	 * same FunctionDAO.
	 */
	private String insert_set_year="";
	/**
	 * Replaced on every getJdbcTemplate call, so a template passed to setJdbcTemplate is
	 * overwritten the next time one is requested.
	 */
	private JdbcTemplate jdbcTemplate;
	/**
	 * Built once by getJdbcTemplates from dataSources, one template per non-null data source, and
	 * reused afterwards.
	 */
	private JdbcTemplate[] jdbcTemplates;

	/**
	 * 
	 * @param reportBasicAttr 报表的基本数据
	 * @param isUpdate 是否更新数据库中的报表信息
	 * @param byteArray 报表数据文件
	 * @param set_year 年度，用于选择数据源
	 * @return 保存成功返回true
	 * @throws Exception
	 */
	public boolean saveReportFileNotReload(IReportBasicAttr reportBasicAttr, boolean isUpdate, byte[] byteArray,String set_year) throws Exception
	{
		// Same sequence as the three-argument overload, but on the data source registered for
		// set_year. The set_year argument, not the session, chooses which extension rows are
		// deleted and written. An unknown year fails before any connection is opened.
		// getChrCodeByChrId, called while saving extension values, still opens its own connection
		// on the default data source.
		Map dataSources = FunctionDAO.getDataSources();
		DataSource tempDataSource = (DataSource)dataSources.get(set_year);
		if (tempDataSource == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		// 检查参数的有效性
		if (reportBasicAttr == null) 
		{
			throw new IllegalArgumentException("报表参数对象不能为null");
		}
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean isCommit = false;
		try {
			conn = tempDataSource.getConnection();
			isCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			//先删掉报表数据
			deleteReportByReportID(reportBasicAttr.getOldReportID(), conn);
			deleteReportByReportID(reportBasicAttr.getReportID(), conn);
			deleteReportExtendByReportID(reportBasicAttr.getReportID(),conn,set_year);
			
			ps = conn.prepareStatement("insert into REPORTCY_MANAGER(REPORT_NAME,REPORT_TYPE,REPORT_SORT,ENABLE,SET_YEAR,REPORT_ID,CREATE_DATE,MODIFY_DATE)values(?,?,?,?,?,?,?,?)");
			//保存系统参数属性
			Report report =IoUtil.readReportFromByteArray(byteArray);
			if(report!=null){
				XMLable xmlAble = report.getXMLable();
				if(xmlAble instanceof IReportQuerySource) {
					IReportQuerySource ads = (IReportQuerySource) xmlAble;
					IReportBasicAttr reportQuerySourceID = ads.getReportBasicAttr();
					if(reportQuerySourceID instanceof ReportParameterBean){
						ReportParameterBean reportParameterBean = (ReportParameterBean)reportQuerySourceID;
						List parameterBeans =reportParameterBean.getExtendReportAttrsList();
						if(parameterBeans!=null){
							
							Map data = new HashMap();
							ParameterBean parameterBean = null;
							for (int i =0;i<parameterBeans.size();i++) {
								Object obj=parameterBeans.get(i);
								if(obj!=null&&obj instanceof ParameterBean){
									parameterBean = (ParameterBean) obj;
									String name = parameterBean.getName();
									String value = StringEx.sNull(parameterBean.getValue());
		                            data.put(name, value);
								}
							}
							// Must be assigned before saveExtendAttrToDB, which reads it for every
							// row it inserts.
							this.insert_set_year = set_year;
							this.saveExtendAttrToDB(reportQuerySourceID.getReportID(), conn, data);
						}
					}
				}
			}
			writeDateToDb(ps,conn,reportBasicAttr,byteArray);
			saveReportSysIDs(conn,reportBasicAttr);
			conn.commit();
			return true;
		} catch (Exception e) {
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					conn.setAutoCommit(isCommit);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			Log.logger.error("", e);
			throw e;
		} 
		finally 
		{
			close(rs);
			close(ps);
			close(conn);
		}
	}
	
	
	/**
	 * 保存指定报表扩展信息
	 * @param reportID 报表id
	 * @param conn 数据库连接
	 * @param data 要保存的扩展参数列表(key = 参数名称，value = 参数值)
	 * @return
	 * @throws FunctionMException
	 */
	public boolean saveExtendAttrToDB(String reportID, Connection conn, Map data)
			throws FunctionMException {
		
		// Batch-inserts one reportcy_extend row per map entry on the caller's connection. The
		// stored value is the chr_code that getChrCodeByChrId finds when the entry's value is used
		// as chr_id, or the value itself when no code is found. For example, if ele_book_set maps
		// chr_id X1 to chr_code C1, the entry (unit, X1) is stored as (unit, C1), while (unit, 77)
		// with no match stays (unit, 77). A null map returns false without writing.
		if (data == null) {
			return false;
		}
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("insert into reportcy_extend (report_id,extend_code,extend_value,set_year) values (?,?,?,?)");
			String name, value;
			Set set = data.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) 
			{
				name = StringEx.sNull(it.next());
				value = StringEx.sNull(data.get(name));
				// Each lookup opens and closes a separate connection on the default data source,
				// outside the caller's transaction.
				String code = this.getChrCodeByChrId(value);
				if(code==null || "".equals(code)) {
					code = value;
				}
				Object[] fieldValues = { StringEx.sNull(reportID), name, value ,SessionUtil.getUserInfoContext().getSetYear()};
				ps.setString(1,reportID);
				ps.setString(2, name);
				ps.setString(3, code);
				// The set year comes from the insert_set_year field, not from the session value
				// placed in fieldValues above.
				ps.setString(4, this.insert_set_year);
				ps.addBatch();
			}
			// Nothing is committed here. The calling save method commits together with the rest of
			// the report.
			ps.executeBatch();
		}catch(Exception e){
			Log.logger.error("insert into reportcy_extend (report_id,extend_code,extend_value,set_year) values (?,?,?,?)", e);
			throw new FunctionMException(e);
		}finally{
			close(ps);
		}
		
		return true;
	}
	/**
	 * Counts REPORTCY_MANAGER rows with the given id through a fresh JdbcTemplate; the id passes
	 * through StringEx.sNull before binding.
	 */
	private int getReportCountByID(String reportID) throws Exception
	{
		Object[] fieldValues = new Object[]{StringEx.sNull(reportID)};
		return this.getJdbcTemplate().queryForInt("SELECT COUNT(REPORT_ID) AS COUNT FROM REPORTCY_MANAGER WHERE REPORT_ID = ?", fieldValues);
	}
	/**
	 * Returns chr_code from ele_book_set for the given chr_id. It uses the last row when several
	 * match and an empty string when none does, and it opens its own connection on the default
	 * data source.
	 */
	public String getChrCodeByChrId(String chr_id) throws Exception{
		DataSource ds = null;
		String str = "";
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		// 检查数据源
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		java.sql.Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer(
				"select t.chr_code from ele_book_set t where t.chr_id=?");
	
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, chr_id);
			for(rs = ps.executeQuery();rs.next();){
				str =rs.getString(1);		
			}
		} catch (Exception e) {
			Log.logger.error("查询 function 函数的函数列表", e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return str;
	}
	/**
	 * 更新数据到数据库中去
	 * @param ps 插入报表主表的语句
	 * @param conn
	 * @param reportParameterBean 报表的系统属性，在外面被修改。
	 * @param byteArray
	 * @throws Exception
	 */
	private void writeDateToDb(PreparedStatement ps,Connection conn,IReportBasicAttr reportParameterBean,byte[] byteArray) throws Exception
	{
		// Binds and executes the REPORTCY_MANAGER insert prepared by the caller, in column order:
		// name, type, sort, enable, set year, id, create date, modify date. A null bean writes
		// nothing.
		if(reportParameterBean==null){
			return;
		}
		// 对报表的名称和分类进行检查。
		String name = StringEx.sNullTrim(reportParameterBean.getReportName());
		int reportNameHasChLength = StringEx.getLength(name);
		// A name longer than 500, as measured by StringEx.getLength, is cut with
		// StringEx.subString to fit the column; a 600-unit name is stored as its first 500.
		if (reportNameHasChLength>500) {// 超出表定义的长度，进行截取。
			name = StringEx.subString(name,500);
		}
		String sort = StringEx.sNullTrim(reportParameterBean.getReportSort());
		int reportSortHasChLength = StringEx.getLength(sort);
		// Same rule for the sort, with a limit of 100.
		if (reportSortHasChLength>100) {// 超出表定义的长度，进行截取
			sort = StringEx.subString(sort,100);
		}
		ps.setString(1, name);
		ps.setString(2, reportParameterBean.getReportType());
		ps.setString(3, sort);
		ps.setInt(4, reportParameterBean.getEnable());
		ps.setInt(5, reportParameterBean.getSysYear());
		ps.setString(6, reportParameterBean.getReportID());
		String createData = reportParameterBean.getCreateDate();
		// 传进来的数据为空的话就自己生成
		createData = StringEx.isEmpty(createData)?DateEx.getAll_Date_String():createData;

		// Blank create and modify dates are replaced with DateEx.getAll_Date_String(), so a new
		// row always gets both values; a supplied date is stored as given.
		String modifyData = reportParameterBean.getModifyDate();
		// 传进来的数据为空的话就自己生成
		modifyData = StringEx.isEmpty(modifyData)?DateEx.getAll_Date_String():modifyData;
		ps.setString(7, createData);
		ps.setString(8, modifyData);
		ps.executeUpdate();
	}
	/**
	 * 保存CLOB字段（当前不写入任何数据）
	 * @param conn
	 * @param byteArray
	 * @param reportID
	 * @throws Exception
	 */
	private void insetClob(Connection conn,byte[] byteArray, String reportID) throws Exception {
		if (byteArray == null) {
			return;
		}
	}
	/**
	 * 在读取报表的情况下不用返回功能参数信息。
	 * @param reportID 报表的ID名称
	 * @return IReportBasicAttr对象，
	 * @throws Exception
	 */
	public IReportBasicAttr getReportDetail(String reportID) throws Exception 
	{
		// Loads one report's basic attributes, including its system ids, by id, and returns null
		// when the id is unknown. An id that StringEx.sNullTrim reduces to an empty string throws
		// IllegalArgumentException.
		if (this.getDataSource() == null) 
		{
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		
		if("".equalsIgnoreCase(StringEx.sNullTrim(reportID))){
			throw new IllegalArgumentException("读取报表数据对象的时候，reportID不能为空。");
		}
		Object[] args = new Object[]{reportID};
		// 直接读取报表数据对象信息，并返回。
		List list = this.findReportDetail("SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR FROM REPORTCY_MANAGER WHERE 1 = 1  AND REPORT_ID = ? ", args);
		IReportBasicAttr reportParameterBean = null;
		// 遍历结果
		if (list.size() > 0) {
			reportParameterBean = (IReportBasicAttr) list.get(0);
		}
		return reportParameterBean;
	}
	
	/**
	 * 查找报表的详细信息
	 * @param sql 查询语句
	 * @param args 查询的参数
	 * @return 查询到的报表详细信息
	 * @throws Exception
	 */
	public List findReportDetail(String sql, Object[] args) throws Exception 
	{
		// Runs any report query whose first eight columns match whileReportParameterBean's
		// positions, binding args through DBHelper.getPreparedStatement. Exceptions are logged
		// with the SQL and arguments and rethrown unchanged.
		if (this.getDataSource() == null) 
		{
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		if("".equalsIgnoreCase(StringEx.sNullTrim(sql))){
			throw new IllegalArgumentException("传人的sql参数不能为空。");
		}
		List list = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = DBHelper.getPreparedStatement(conn, sql, args);

			rs = ps.executeQuery();
			// 遍历结果集
			list = this.whileReportParameterBean(rs);
		} catch (Exception e) {
			Log.logger.error(sql + " args " + StringEx.asList(args), e);
			throw e;
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}

    /**
     * Reads report rows into ReportParameterBean objects and closes the result set.
     *
     * @param rs
     * @return List of ReportParameterBean
     * @throws Exception
     */
    private List whileReportParameterBean(ResultSet rs) throws Exception {

        // Builds one ReportParameterBean per row, marked as saved. For each row it also calls
        // findSysIDByReport, which queries REPORTCY_SYS through its own JdbcTemplate while this
        // result set is still open, so each report costs an extra query on a second connection.
        List list = new LinkedList();
        try {

            ReportParameterBean reportParameterBean = null;
            String reportID = "";
            String reportCode = "";
            String reportName = "";
            String reportType = "";
            String reportSort = "";
            while (rs.next()) {
                reportID = rs.getString(1);
                reportName = rs.getString(2);
                reportType = rs.getString(3);
                // 大类
                reportSort = rs.getString(4);
                // 创建日期
                String createDate = rs.getString(5);
                // 修改日期
                String modifyDate = rs.getString(6);

                // getInt returns 0 for SQL NULL, so a missing ENABLE or SET_YEAR reads as 0.
                int enable = rs.getInt(7);

                int sysYear = rs.getInt(8);

                reportParameterBean = new ReportParameterBean();

                reportParameterBean.setSavedReport(true);
                reportParameterBean.setReportID(reportID);
                reportParameterBean.setReportName(reportName);
                reportParameterBean.setReportSort(reportSort);
                reportParameterBean.setReportType(reportType);
                reportParameterBean.setCreateDate(createDate);
                reportParameterBean.setModifyDate(modifyDate);
                List sysidList = findSysIDByReport(reportID);
                reportParameterBean.setSysidList(sysidList);


                reportParameterBean.setEnable(enable);
                reportParameterBean.setSysYear(sysYear);

                list.add(reportParameterBean);
            }
        } catch (SQLException e) {
            throw e;
        } catch (Exception ex) {
            throw ex;
        } finally {
            close(rs);
        }
        return list;

    }

    /**
     * <p>
     * Description: 获取指定组的所有报表的id列表
     * </p>
     */
    public List getAllReportIdBySort(String report_sort) throws Exception {

        // Returns the ids of reports whose report_sort equals the argument exactly. A null sort
        // binds SQL NULL and matches nothing.
        if (getDataSource() == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }
        List list = new ArrayList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement("select report_id from reportcy_manager where report_sort=?");
            ps.setString(1, report_sort);
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
        } catch (Exception e) {
            // Only the exception's text is logged before the exception is rethrown as is.
            Log.logger.error(e.toString());
            throw (e);
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        return list;

    }

    /**
     * Reads REPORT_CLOB for the id and returns it as UTF-8 bytes. With no matching row the result
     * is an empty array, and with several rows the last one wins.
     */
    public byte[] getReportDataByCptFile(String reportID) throws Exception {

        if (getDataSource() == null) {
            throw new Exception("数据源dataSource为null，不正确!");
        }
        if ("".equalsIgnoreCase(StringEx.sNullTrim(reportID))) {
            throw new IllegalArgumentException("读取报表数据对象的时候，reportID不能为空。");
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String xml = "";
        try {
            conn = getConnection();
            ps = conn.prepareStatement("SELECT REPORT_CLOB FROM REPORTCY_MANAGER WHERE 1 = 1 AND REPORT_ID = ?");
            ps.setString(1, reportID);

            rs = ps.executeQuery();
            while (rs.next()) {

                xml = getClobString(rs, 1);
            }
        } catch (Exception e) {

            Log.logger.error("SELECT REPORT_CLOB FROM REPORTCY_MANAGER WHERE 1 = 1 AND REPORT_ID = ? args " + reportID,
                    e);
            throw e;
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        return xml.getBytes("utf-8");

    }

    /**
     * Lists every report through findReportDetail, ordered by MODIFY_DATE.
     */
    public List findAllReportBeans() throws Exception {
        List list = null;
        String sql = "SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR FROM REPORTCY_MANAGER WHERE 1 = 1  ORDER BY MODIFY_DATE ";
        Object[] args = null;
        list = findReportDetail(sql, args);

        return list;
    }

    /**
     * Lists reports with exactly the given sort and type, ordered by name, after passing both
     * values through StringEx.sNullTrim.
     */
    public List findReportBeansByTypeSort(String sort, String type) throws Exception {
        List list = null;
        Object[] args = { StringEx.sNullTrim(sort), StringEx.sNullTrim(type) };
        list = findReportDetail(SQL.SQL_REPORT_DETAIL_BY_SORT_TYPE, args);

        return list;
    }

    /**
     * Runs a one-column query and returns its values as strings passed through StringEx.sNullTrim.
     * Failures become FunctionMException, with the SQL logged.
     */
    private List findOneColumns(String sql) throws Exception {

        if (getDataSource() == null) {
            throw new Exception("数据源dataSource为null，不正确!");
        }
        List list = new LinkedList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            conn = getConnection();
            ps = conn.prepareStatement(sql);

            rs = ps.executeQuery();

            while (rs.next()) {
                list.add(StringEx.sNullTrim(rs.getString(1)));
            }
        } catch (Exception e) {
            Log.logger.error(sql, e);
            throw new FunctionMException(e);
        } finally {
            close(rs);
            close(ps);
            close(conn);

        }

        return list;
    }

    /**
     * A zero-length array tells toArray to allocate a String array of the right size, so the
     * result is a String[] even when the list is empty.
     */
    public String[] findAllReportTypes() throws Exception {
        List list = findOneColumns("SELECT DISTINCT REPORT_TYPE FROM REPORTCY_MANAGER ORDER BY REPORT_TYPE");
        String[] arr = new String[0];

        return (String[]) list.toArray(arr);

    }

    public String[] findAllReportSorts() throws Exception {
        List list = findOneColumns("SELECT DISTINCT REPORT_SORT FROM REPORTCY_MANAGER ORDER BY REPORT_SORT");
        String[] arr = new String[0];
        return (String[]) list.toArray(arr);

    }

    /**
     * Chooses the table source by type. Globals.TABLE_TYPE_1_QT lists the user's tables and views
     * not registered in SYS_TABLEMANAGER; any other type lists registered tables of that type. A
     * null type returns the immutable empty list, and other results go through
     * UtilTools.checkList.
     */
    public List findTablesByTableType(String dbUser, Integer type) throws FunctionMException {
        if (null == type)
            return Collections.EMPTY_LIST;

        List list = null;
        if (Globals.TABLE_TYPE_1_QT.equals(type)) {
            list = findTablesNoOwerFromSys(dbUser);
        } else {
            list = findTablesByTableTypeFromOwer(type);
        }

        return UtilTools.checkList(list);
    }


	/**
	 * Lists SYS_TABLEMANAGER entries of one TABLE_TYPE as NameObject(upper-cased code, name,
	 * Globals.TREE_DISPLAY_TYPE_TABLES), ordered by name.
	 */
	public List findTablesByTableTypeFromOwer(Integer type) throws FunctionMException {
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new FunctionMException(ex);
		}
		if (ds == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		Object[] fieldValues = { type };

		try {
			conn = getConnection();
			ps = DBHelper
					.getPreparedStatement(
							conn,
							"SELECT UPPER(TABLE_CODE),TABLE_NAME FROM SYS_TABLEMANAGER WHERE 1=1  AND TABLE_TYPE =? ORDER BY TABLE_NAME",
							fieldValues);

			rs = ps.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				String ch = rs.getString(2);
				NameObject no = new NameObject(name, ch, Globals.TREE_DISPLAY_TYPE_TABLES);
				list.add(no);
			}
		} catch (Exception e) {
			Log.logger.error(
					"SELECT UPPER(TABLE_CODE),TABLE_NAME FROM SYS_TABLEMANAGER WHERE 1=1  AND TABLE_TYPE =? ORDER BY TABLE_NAME" +
							StringEx.asList(fieldValues), e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);

		}
		return list;
	}

    /**
     * Lists the tables and views owned by the given database user that are
     * not registered in SYS_TABLEMANAGER.
     *
     * @param dbUser
     *            owner of the tables and views
     * @return List of NameObject
     */
    public List findTablesNoOwerFromSys(String dbUser) throws FunctionMException {
        // Draws on both ALL_TABLES and ALL_VIEWS. NOT EXISTS removes names already registered in
        // SYS_TABLEMANAGER, and each remaining name becomes a NameObject whose display name is the
        // name itself.
        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }
        List list = new LinkedList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        // The array captures the dbUser reference before the StringEx.sNull reassignment below, so
        // the bound value is the original argument; both placeholders receive the same owner.
        Object[] fieldValues = { dbUser, dbUser };

        try {
            conn = getConnection();
            dbUser = StringEx.sNull(dbUser);

            ps = DBHelper.getPreparedStatement(conn,
                    " SELECT NAME FROM (SELECT T.TABLE_NAME AS NAME FROM SYS.ALL_TABLES T WHERE UPPER(T.OWNER) = UPPER(?) AND NOT EXISTS (SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.TABLE_NAME) UNION ALL SELECT T.VIEW_NAME AS NAME FROM SYS.ALL_VIEWS T WHERE UPPER(OWNER) =UPPER(?) AND NOT EXISTS(SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.VIEW_NAME)) ORDER BY NAME",
                    fieldValues);
            rs = ps.executeQuery();
            while (rs.next()) {
                String name = rs.getString(1);
                NameObject no=new NameObject(name,name, Globals.TREE_DISPLAY_TYPE_TABLES);

                list.add(no);

            }
        } catch (Exception e) {

            Log.logger.error(" SELECT NAME FROM (SELECT T.TABLE_NAME AS NAME FROM SYS.ALL_TABLES T WHERE UPPER(T.OWNER) = UPPER(?) AND NOT EXISTS (SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.TABLE_NAME) UNION ALL SELECT T.VIEW_NAME AS NAME FROM SYS.ALL_VIEWS T WHERE UPPER(OWNER) =UPPER(?) AND NOT EXISTS(SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.VIEW_NAME)) ORDER BY NAME"
                   + StringEx.asList(fieldValues), e);
            throw new FunctionMException(e);
        } finally {

            close(rs);
            close(ps);
            close(conn);
        }
        return list;
    }

    /**
     * Opens its own connection, delegates to the two-argument overload and closes the connection.
     * No commit is issued here.
     */
    public boolean deleteReportByReportID(String reportID) throws FunctionMException {
        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }
        if (ds == null) {
            throw new FunctionMException("数据源dataSource为null，不正确!");
        }
        Connection conn = null;
        try {
            conn = getConnection();
            return deleteReportByReportID(reportID, conn);

        } catch (Exception e) {
            Log.logger.error("DELETE REPORTCY_MANAGER WHERE 1=1  AND REPORT_ID=? reportID=" + reportID, e);

            throw new FunctionMException(e);
        } finally {

            close(conn);
        }

    }

    /**
     * Drops the TMP_ tables of every configured data source.
     */
    public boolean deleteTemp() throws SQLException {
        // For each data source in the map, asks user_tables for names starting with TMP_, turns
        // each into a DROP TABLE ... CASCADE CONSTRAINTS statement in SQL, and executes them one
        // by one. The first failure stops the method with a SQLException naming the failing
        // statement, so data sources later in the iteration are left untouched. Otherwise it
        // returns true.
        boolean result = true;
        DataSource ds = null;
        Map dataSources = null;
        try {
            dataSources = getDataSources();
        } catch (Exception ex) {
            String message = ex.getMessage();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("删除库中的临时表创建dataSource出错－－－－－－－－－－－" + message);
                Log.logger.debug(txt1.toString());
            }
        }
        Set set = dataSources.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            ds = (DataSource) dataSources.get(it.next());
            Connection conn = null;
            ResultSet rs = null;
            Statement ps = null;
            Statement ps2 = null;
            String sql = "";
            try {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("开始删除库中的临时表－－－－－－－－－－－");
                    Log.logger.debug(txt1.toString());
                }
                conn = ds.getConnection();
                // A second Statement runs the drops, because re-executing the statement that
                // produced rs would close the result set still being iterated.
                ps2 = conn.createStatement();
                ps = conn.createStatement();
                // In LIKE the underscore matches any single character, so the pattern selects
                // every table whose name starts with TMP followed by at least one more character.
                rs = ps.executeQuery("SELECT   'drop   table   '||table_name||' CASCADE   CONSTRAINTS' as sqlstr   FROM   user_tables   WHERE   table_name like 'TMP_%' ");
                while (rs.next()) {
                    sql = rs.getString("sqlstr");
                    ps2.execute(sql);
                }

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("结束删除库中的临时表－－－－－－－－－－－");
                    Log.logger.debug(txt1.toString());
                }
            } catch (Exception e) {
                String message = e.getMessage();
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("删除库中的临时表出错－－－－－－－－－－－" + message);
                    Log.logger.debug(txt1.toString());
                }
                throw new SQLException(message + "sql=" + sql);
            } finally {

                try {
                    if (ps2 != null) {
                        ps2.close();
                    }
                    // ps2 is closed separately because DBHelper.close takes only one statement.
                    DBHelper.close(conn, ps, rs);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    /**
     * Deletes the reports whose ids are not in the given list from every data source.
     *
     * @param exitsReportIDs
     * @return
     * @throws SQLException
     */
    public boolean deleteReportWhenCptNotExists(String[] exitsReportIDs) throws SQLException {
        // Deletes, in every data source, the REPORTCY_MANAGER and REPORTCY_SYS rows whose
        // report_id is not among the given ids. Example: {A, B} gives "DELETE REPORTCY_MANAGER
        // WHERE 1=1  and report_id not in (?,?)" with A and B bound. A null or empty array adds no
        // condition, so both tables are emptied in every data source.
        StringBuffer sql = new StringBuffer();
        if (exitsReportIDs != null && exitsReportIDs.length != 0) {
            sql.append(" and report_id not in (");
            List listFields = new LinkedList();
            for (int i = 0; i < exitsReportIDs.length; i++) {
                listFields.add(exitsReportIDs[i]);
                if (i == 0) {
                    sql.append("?");
                } else {
                    sql.append(",?");
                }
            }
            sql.append(")");
        }
        StringBuffer sqlCY = new StringBuffer("DELETE REPORTCY_MANAGER WHERE 1=1 ").append(sql);
        StringBuffer sqlSys = new StringBuffer("delete REPORTCY_SYS where 1=1 ").append(sql);
        try {
            // Each update is a separate JdbcTemplate call with no transaction here, so a failure
            // on one data source leaves the earlier data sources already changed.
            JdbcTemplate[] temp = getJdbcTemplates();
            for (int i = 0; i < temp.length; i++) {
                temp[i].update(sqlCY.toString(), exitsReportIDs);
                temp[i].update(sqlSys.toString(), exitsReportIDs);
            }
        } catch (DataAccessException ex) {
            Log.logger.error("", ex);
            throw new SQLException(ex.getMessage());
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new SQLException(ex.getMessage());

        }
        return true;
    }

    /**
     * Deletes one REPORTCY_MANAGER row on the caller's connection and inside its transaction,
     * leaving the connection open for the caller. The id goes through StringEx.sNull before
     * binding.
     */
    public boolean deleteReportByReportID(String reportID, Connection conn) throws FunctionMException {

        PreparedStatement ps = null;
        Object[] fieldValues = { StringEx.sNull(reportID) };
        try {

            ps = DBHelper.getPreparedStatement(conn, "DELETE REPORTCY_MANAGER WHERE 1=1  AND REPORT_ID=?", fieldValues);
            ps.executeUpdate();
        } catch (Exception e) {
            Log.logger.error("DELETE REPORTCY_MANAGER WHERE 1=1  AND REPORT_ID=?" + StringEx.asList(fieldValues), e);
            throw new FunctionMException(e);
        } finally {
            // 注意连接池的泄露
            close(ps);
        }
        return true;

    }

    private class BeanRowMapper implements RowMapper {

        public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

            rs.getString(" ID ");
            rs.getString(" TITLE ");

            return null;
        }
    }

    /**
     * Builds a new JdbcTemplate around the current default data source on every call, so a data
     * source resolved by getDataSource is always picked up; the stored field is overwritten each
     * time.
     */
    public JdbcTemplate getJdbcTemplate() throws Exception {
        jdbcTemplate=null;
        jdbcTemplate = new JdbcTemplate(getDataSource());
        return jdbcTemplate;
    }

    /**
     * Built lazily once, one JdbcTemplate per data source in dataSources. Keys are converted with
     * toString before the lookup, so a map with non-String keys finds no value there. The array
     * has one slot per map entry but only non-null values are wrapped, so the trailing slots stay
     * null. Later changes to dataSources do not rebuild it unless setJdbcTemplates replaces it or
     * sets it to null.
     */
    public JdbcTemplate[] getJdbcTemplates() throws Exception {
        if (null == jdbcTemplates) {
            if (dataSources == null) {
                dataSources = getDataSources();
            }
            jdbcTemplates = new JdbcTemplate[dataSources.size()];
            Set set = dataSources.keySet();
            Iterator it = set.iterator();
            int count = 0;
            while (it.hasNext()) {
                String setYear = it.next().toString();
                Object obj = dataSources.get(setYear);
                if (obj != null) {
                    jdbcTemplates[count] = new JdbcTemplate((DataSource) obj);
                    count++;
                }
            }
        }
        return jdbcTemplates;
    }

    /**
     * Replaces the shared year map for every instance; templates already built by getJdbcTemplates
     * keep the old data sources.
     */
    public static void setDataSources(Map dataSources) {
        FunctionDAO.dataSources = dataSources;
    }

    public void setJdbcTemplates(JdbcTemplate[] jdbcTemplates) {
        this.jdbcTemplates = jdbcTemplates;
    }

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Groups every report by sort and then type through whileRsByQueryReportTrees, with no bound
     * parameters. Rows are ordered by sort, type, modify date and id.
     */
    public Map findReportTrees() throws Exception {

        if (getDataSource() == null) {
            throw new Exception("数据源dataSource为null，不正确!");
        }
        String sql = "SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR FROM REPORTCY_MANAGER WHERE 1 = 1  order by report_sort, report_type,modify_date , report_id ";
        String[] args = new String[0];
        return whileRsByQueryReportTrees(args, sql);

    }

	/**
	 * 获得报表的分类与类型<br>
	 * 返回值的结构为： [(sort,type),(sort,type)....]
	 * 
	 * @return
	 * @throws Exception
	 */
	public MapList findReportTree() throws Exception {
		// Adds each distinct (REPORT_SORT, REPORT_TYPE) pair, obtained with GROUP BY, to a MapList
		// as sort and type; no parameters are bound. Errors are wrapped in a plain Exception.
		MapList ml = new MapList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Object fieldValues[] = null;
		try {
			conn = this.getConnection();
			String sql = "SELECT REPORT_SORT,REPORT_TYPE FROM REPORTCY_MANAGER GROUP BY REPORT_SORT, REPORT_TYPE ";
			ps = DBHelper.getPreparedStatement(conn, sql, fieldValues);
			rs = ps.executeQuery();
			while (rs.next()) {
				String sort = rs.getString(1);
				String type = rs.getString(2);
				ml.add(sort, type);
			}
		} catch (Exception e) {
			Log.logger.error("SELECT REPORT_SORT,REPORT_TYPE FROM REPORTCY_MANAGER GROUP BY REPORT_SORT, REPORT_TYPE " + StringEx.asList(fieldValues), e);
			throw new Exception(e);
		} finally {
			this.close(rs);
			this.close(ps);
			this.close(conn);
		}
		return ml;
	}

	/**
	 * 根据字段代码查找中文名，元数据中没有的字段以代码作为中文名
	 * 
	 * @param fields
	 * @return
	 * @throws Exception
	 */
	public List findColumnsByFields(String[] fields) throws Exception {
		// Looks up display names for field codes in SYS_METADATA, with one placeholder per code.
		// Codes found come back as ColumnBean(upper code, FIELD_NAME), and codes not found are
		// appended as ColumnBean(code, code). Example: codes {A, B} with only A in SYS_METADATA,
		// named Alpha, give [(A, Alpha), (B, B)]. A null array returns the immutable empty list.
		if (fields == null)
			return Collections.EMPTY_LIST;
		int fieldsCount = fields.length;
		StringBuffer sql = new StringBuffer("SELECT distinct UPPER(FIELD_CODE), FIELD_NAME FROM SYS_METADATA T WHERE 1=1 ");
		sql.append(" AND FIELD_CODE IN (");
		final List listFields = new LinkedList();
		for (int i = 0; i < fieldsCount; i++) {
			listFields.add(fields[i]);
			if (i == 0) {
				sql.append("?");
			} else {
				sql.append(",?");
			}
		}
		sql.append(")");
		List list = this.getJdbcTemplate().query(sql.toString(), fields, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String name = rs.getString(1);
				String ch = rs.getString(2);
				ColumnBean columnBean = new ColumnBean(name, ch);
				// The returned name is upper-cased, and LinkedList.remove drops only its first
				// equal entry. An input code in another case, or a second copy of the same code,
				// stays in listFields and also gets a fallback bean.
				listFields.remove(name);
				return columnBean;
			}
		});
		if (list == null)
			list = Collections.EMPTY_LIST;
		List listRs = new ArrayList();
		listRs.addAll(list);
		int size = listFields.size();
		for (int i = 0; i < size; i++) {
			String name = StringEx.sNull(listFields.get(i));
			ColumnBean bean = new ColumnBean(name, name);
			listRs.add(bean);
		}
		return listRs;
	}

	/**
	 * 根据字段代码设置列的中文名，元数据中没有的字段以代码作为中文名
	 * 
	 * @param columnBeans
	 * @return
	 * @throws Exception
	 */
	public ColumnBean[] findColumnsByFields(ColumnBean[] columnBeans) throws Exception {
		// Same lookup for ColumnBean input, but it also writes the display names back into the
		// given beans and returns the same array. Each bean's upper-cased name is looked up among
		// the found codes; when it is missing or its name is empty, the upper-cased name itself
		// becomes the display name. Example: if the query returns AMT named Amount, a bean named
		// amt gets Amount, while an unfound name xyz gets XYZ.
		if (columnBeans == null)
			return null;
		int fieldsCount = columnBeans.length;
		StringBuffer sql = new StringBuffer("SELECT distinct UPPER(FIELD_CODE), FIELD_NAME FROM SYS_METADATA T WHERE 1=1 ");
		sql.append(" AND FIELD_CODE IN (");
		final List listFields = new LinkedList();
		for (int i = 0; i < fieldsCount; i++) {
			listFields.add(columnBeans[i].getName());
			if (i == 0) {
				sql.append("?");
			} else {
				sql.append(",?");
			}
		}
		sql.append(")");
		int size = listFields.size();
		String[] fields = new String[size];
		listFields.toArray(fields);
		final Map map = new HashMap();
		// The row mapper records each found code in the map under its upper-cased form, so the
		// final loop can match beans whatever their case.
		List list = this.getJdbcTemplate().query(sql.toString(), fields, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String name = rs.getString(1);
				String ch = rs.getString(2);
				ColumnBean columnBean = new ColumnBean(name, ch);
				listFields.remove(name);
				map.put(name, ch);
				return columnBean;
			}
		});
		if (list == null)
			list = Collections.EMPTY_LIST;
		List listRs = new ArrayList();
		listRs.addAll(list);
		int size1 = listFields.size();
		for (int i = 0; i < size1; i++) {
			String name = StringEx.sNull(listFields.get(i));
			ColumnBean bean = new ColumnBean(name, name);
			listRs.add(bean);
		}
		for (int i = 0; i < fieldsCount; i++) {
			String name = columnBeans[i].getName().toUpperCase();
			String ch = StringEx.sNull(map.get(name));
			if (StringEx.isEmpty(ch))
				ch = name;
			columnBeans[i].setDisplayName(ch);
		}
		return columnBeans;
	}

	/**
	 * Manual check that prints the REPORTCY_FUNC_MANAGER rows read through GeneralDAO.
	 */
	public static void mainGeneral(String args[]) {
		FunctionDAO dao = new FunctionDAO();
		GeneralDAO gDao = dao.getGeneralDAO();
		List list = gDao.findBySql("select t.func_id,t.func_name,t.func_enname,t.func_classfatify,func_type,t.func_remark from REPORTCY_FUNC_MANAGER t");
		System.out.println(list);

	}

	/**
	 * 
	 * 功能描述:根据传入的类型来确定是去找表名还是字段名
	 * 
	 * @param findType
	 *            查询类别：0 为字段，1 为表
	 * @return
	 * @throws Exception
	 */
	public Map findTablesOrColumnsCHFromOwer(int findType) throws Exception {
		// Returns a map from upper-cased code to display name: findType 0 reads every SYS_METADATA
		// field and 1 every SYS_TABLEMANAGER table, and any other value throws
		// IllegalArgumentException. When several rows share a code, the last row read wins.
		if (findType != 1 && findType != 0)
			throw new IllegalArgumentException("findType must be one of: Globals.FIND_TYPE_TABLES or Globals.FIND_TYPE_COLUMNS.");
		final Map c = new HashMap();
		String[] fields = null;
		String sql = findType == 0 ? "SELECT distinct UPPER(FIELD_CODE), FIELD_NAME FROM SYS_METADATA T WHERE 1=1 "
				: findType == 1 ? "SELECT UPPER(TABLE_CODE),TABLE_NAME FROM SYS_TABLEMANAGER WHERE 1=1 " : "";
		// The row mapper's return values are discarded; the map filled as a side effect is the
		// result, and fields is null, so no parameters are bound.
		this.getJdbcTemplate().query(sql, fields, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String name = rs.getString(1);
				String ch = rs.getString(2);
				c.put(name, ch);
				return name;
			}
		});
		return c;
	}

	/**
	 * Returns one SQLColumn per column of dbUser's table. Each carries the display name from
	 * SYS_METADATA, and its table name is set to the argument as given.
	 */
	public SQLColumn[] findSQLColumnByTableName(String dbUser, String tableName) throws Exception {
		if (this.getDataSource() == null)
			throw new Exception("数据源dataSource为null，不正确!");
		String args[] = new String[2];
		args[0] = StringEx.sNull(dbUser);
		args[1] = StringEx.sNull(tableName);
		List list = this.getJdbcTemplate().query(SQL.SQL_FIND_COLUMNS_BY_USER_TABLENAME, args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String name = rs.getString(1);
				String ch = rs.getString(2);
				SQLColumn column = new SQLColumn(name);
				column.setDisplayName(ch);
				column.setSQLTableName(tableName);
				return column;
			}
		});
		SQLColumn column[] = new SQLColumn[list.size()];
		list.toArray(column);
		return column;
	}

	/**
	 * Returns every SYS_APP row as KeyValuePair(id, name), ordered by id.
	 */
	public KeyValuePair[] findSysAppArray() throws Exception {
		if (this.getDataSource() == null)
			throw new Exception("数据源dataSource为null，不正确!");
		String args[] = new String[0];
		List list = this.getJdbcTemplate().query("SELECT SYS_ID, SYS_NAME FROM SYS_APP ORDER BY SYS_ID", args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String id = rs.getString(1);
				String ch = rs.getString(2);
				return new KeyValuePair(id, ch);
			}
		});
		KeyValuePair[] kv = new KeyValuePair[list.size()];
		list.toArray(kv);
		return kv;
	}

	/**
	 * 根据模板，保存所属系统
	 * 
	 * @param conn
	 * @param reportBasicAttr
	 * @throws Exception
	 */
	private void saveReportSysIDs(Connection conn, IReportBasicAttr reportBasicAttr) throws Exception {
		// Rewrites a report's REPORTCY_SYS links on the caller's connection and inside its
		// transaction. All existing links are deleted, then one row is inserted per non-blank
		// system id, so a null id array leaves the report with no links. Example: {01, blank, 02}
		// inserts two rows, and a repeated id is inserted twice.
		PreparedStatement ps = null;
		String reportID = reportBasicAttr.getReportID();
		Object fieldValues[] = new Object[1];
		fieldValues[0] = reportID;
		try {
			ps = DBHelper.getPreparedStatement(conn, "delete REPORTCY_SYS where 1=1 " + " and report_id=?", fieldValues);
			ps.executeUpdate();
		} catch (Exception e) {
			String message = e.getMessage();
			throw new Exception(message + "delete REPORTCY_SYS where 1=1 " + " and report_id=?" + "" + StringEx.asList(fieldValues), e);
		} finally {
			this.close(ps);
		}
		String[] sysArray = reportBasicAttr.getSysIDArray();
		if (null != sysArray) {
			int size = sysArray.length;
			try {
				ps = conn.prepareStatement("insert into REPORTCY_SYS (report_id,sys_id)values(?,?)");
				for (int i = 0; i < size; i++) {
					String sysid = StringEx.sNullTrim(sysArray[i]);
					if (StringEx.isEmpty(sysid))
						continue;
					ps.setString(1, reportID);
					ps.setString(2, sysid);
					// Each link is executed at once rather than batched; the caller's commit makes
					// them permanent.
					ps.executeUpdate();
				}
			} catch (Exception e) {
				String message = e.getMessage();
				throw new Exception(message + "delete REPORTCY_SYS where 1=1 " + " and report_id=?" + "" + StringEx.asList(fieldValues), e);
			} finally {
				this.close(ps);
			}
		}
	}

	/**
	 * 查找这个报表所属的分系统
	 * 
	 * @param reportID
	 * @return
	 * @throws Exception
	 */
	public List findSysIDByReport(String reportID) throws Exception {
		// Returns the sys_id values linked to a report, using the id after StringEx.sNullTrim. It
		// runs through a fresh JdbcTemplate and so uses its own connection, not a caller's
		// transaction. Data-source failures are rethrown as SQLException.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new SQLException(ex.getMessage());
		}
		if (ds == null)
			throw new SQLException("数据源dataSource为null，不正确!");
		String args[] = new String[1];
		args[0] = StringEx.sNullTrim(reportID);
		List list = this.getJdbcTemplate().query("select  sys_id from REPORTCY_SYS t where report_id=?", args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getString(1);
			}
		});
		return list;
	}

	/**
	 * Returns every SYS_YEAR row as KeyValuePair(set year, name), ordered by set year.
	 */
	public KeyValuePair[] findSysYear() throws Exception {
		if (this.getDataSource() == null)
			throw new Exception("数据源dataSource为null，不正确!");
		String args[] = new String[0];
		List list = this.getJdbcTemplate().query("SELECT SET_YEAR, YEAR_NAME FROM SYS_YEAR ORDER BY SET_YEAR", args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String year = rs.getString(1);
				String ch = rs.getString(2);
				return new KeyValuePair(year, ch);
			}
		});
		KeyValuePair[] kv = new KeyValuePair[list.size()];
		list.toArray(kv);
		return kv;
	}

	/**
	 * Returns all report ids of the default data source upper-cased, passed through
	 * UtilTools.checkList.
	 */
	public List findAllReportIDs() throws Exception {
		if (this.getDataSource() == null)
			throw new Exception("数据源dataSource为null，不正确!");
		String args[] = new String[0];
		List list = this.getJdbcTemplate().query("SELECT upper(REPORT_ID) FROM REPORTCY_MANAGER ", args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getString(1);
			}
		});
		return UtilTools.checkList(list);
	}

	/**
	 * 从附加表得到报表，进行灵活查询
	 * 
	 * @param attrName
	 * @param attrValues
	 * @return
	 * @throws Exception
	 */
	public List findAllReportIDsForAttrs(final String attrName, final String[] attrValues) throws Exception {
		// Finds report ids whose extension row has the given code and one of the given values,
		// both compared upper-cased. Example: attrName dept with values {a, b} runs "... and
		// upper(extend_code)=? and upper(extend_value) in (?,?)" with DEPT, A and B bound. Any
		// exception is logged at debug level only, and the result is then
		// UtilTools.checkList(null).
		List reports = null;
		try {
			List params = new ArrayList();
			StringBuffer sql = new StringBuffer(new StringBuffer().append("SELECT REPORT_ID ").append("FROM REPORTCY_EXTEND ").append("WHERE 1=1 ").append(" and upper(extend_code)=?").append(" and upper(extend_value) in (").toString());
			params.add(attrName.toUpperCase());
			if (attrValues != null) {
				for (int i = 0; i < attrValues.length; i++) {
					String value = attrValues[i];
					params.add(value.toUpperCase());
					sql.append("?,");
				}
				// Each value appended "?,", so the last comma is removed before the list is
				// closed.
				sql.deleteCharAt(sql.length() - 1);
				sql.append(")");
			}
			DataSource tempDataSource = getDataSource();
			if (tempDataSource == null)
				throw new Exception("数据源dataSource为null，不正确!");
			JdbcTemplate tempJdbcTemplate = new JdbcTemplate(tempDataSource);
			Object[] args = params.toArray();
			reports = tempJdbcTemplate.query(sql.toString(), args, new RowMapper() {
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getString(1);
				}
			});
		} catch (Exception e) {
			String message = e.getMessage();
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("更具扩展信息寻找reportid出错－－－－－－－－－－－" + message);
				Log.logger.debug(txt.toString());
			}
		}
		return UtilTools.checkList(reports);
	}

	/**
	 * Same query as findAllReportIDs, but on the data source registered for set_year, through a
	 * JdbcTemplate built for this call.
	 */
	public List findAllReportIDs(String set_year) throws Exception {
		Map dataSources = getDataSources();
		if (dataSources == null) {
			throw new Exception("数据源dataSource为null，不正确!");
		}
		DataSource tempDataSource = (DataSource) dataSources.get(set_year);
		// JdbcTemplate必须转换为该年度所用数据库
		JdbcTemplate tempJdbcTemplate = new JdbcTemplate(tempDataSource);
		String args[] = new String[0];
		List list = tempJdbcTemplate.query("SELECT upper(REPORT_ID) FROM REPORTCY_MANAGER ", args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getString(1);
			}
		});
		return UtilTools.checkList(list);
	}

	/**
	 * Deletes every REPORTCY_FUNC_MANAGER row in the year's data source. No commit is issued here,
	 * failures are only logged at debug level, and the method always returns null.
	 */
	public List deleteAllDataFromFunctionManager(String set_year) throws Exception {
		Connection conn = null;
		Statement ps = null;
		try {
			Map dataSources = getDataSources();
			if (dataSources == null) {
				throw new Exception("数据源dataSource为null，不正确!");
			}
			DataSource tempDataSource = (DataSource) dataSources.get(set_year);
			conn = tempDataSource.getConnection();
			ps = conn.createStatement();
			ps.execute("delete REPORTCY_FUNC_MANAGER where 1=1 ");
		} catch (Exception e) {
			String message = e.getMessage();
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("删除库中的临时表出错－－－－－－－－－－－" + message);
				Log.logger.debug(txt.toString());
			}
		} finally {
			try {
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Inserts one function row into the year's data source with the same column binding as the
	 * private editFunction. The connection is opened before the try, so a failure to connect
	 * propagates unwrapped. Returns null.
	 */
	public List insertDataToFunctionManager(String set_year, FunctionBean reportFunc) throws Exception {
		Map dataSources = getDataSources();
		if (dataSources == null) {
			throw new Exception("数据源dataSource为null，不正确!");
		}
		DataSource tempDataSource = (DataSource) dataSources.get(set_year);
		Connection conn = tempDataSource.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("insert into REPORTCY_FUNC_MANAGER(func_id,func_name,func_enname,func_classfatify,func_remark,func_type," + "sys_id,func_templete,func_istemplet" + ")" + "VALUES(?,?,?,?,?,?,?,?,?)");
			ps.setString(1, reportFunc.getFuncID());
			ps.setString(2, reportFunc.getFuncName());
			ps.setString(3, reportFunc.getFuncEName());
			ps.setString(4, reportFunc.getFuncClassify());
			ps.setString(5, reportFunc.getFuncRemark());
			ps.setString(6, reportFunc.getFuncType());

			ps.setString(7, reportFunc.getSysId());
			ps.setString(8, reportFunc.getTempletID());
			ps.setString(9, reportFunc.getIsFuncOrTemplet());
			ps.executeUpdate();
		} catch (Exception ex) {
			Log.logger.error(
					"insert into REPORTCY_FUNC_MANAGER(func_id,func_name,func_enname,func_classfatify,func_remark,func_type,sys_id,func_templete,func_istemplet)VALUES(?,?,?,?,?,?,?,?,?)",
					ex);
			throw new FunctionMException(ex);
		} finally {
			this.close(ps);
			this.close(conn);
		}
		return null;
	}

	/**
	 * 返回指定sql查询结果的列信息
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public ColumnBean[] getSqlFields(String sql) throws Exception {
		// Describes the columns a query would return without fetching rows. The query is first
		// rewritten by subSqlOperator, which runs any subqueries it finds, and by
		// hightQueryOperator, then wrapped as select * from (...) te where 1=2 so only metadata is
		// read. Failures are rethrown with the wrapped SQL appended to the message.
		Connection conn = null;
		ResultSet rs = null;
		Statement st = null;
		ColumnBean[] fields = null;
		StringBuffer sb = new StringBuffer();

		try {
			sql = subSqlOperator(sql);
			sql = hightQueryOperator(sql);
			conn = this.getDataSource().getConnection();

			// 只取结构，不取数据
			sb.append("select * from (");
			sb.append(sql);
			sb.append(") te");
			// 1=2 is never true, so the database describes the query's columns but returns no row.
			sb.append(" where 1=2");

			st = conn.createStatement();
			rs = st.executeQuery(sb.toString());
			ResultSetMetaData rsmd = rs.getMetaData();
			fields = getColumnFields(rsmd);
		} catch (Exception e) {
			String message = e.getMessage();
			throw new Exception(message + sb.toString(), e);
		} finally {
			try {
				DBHelper.close(conn, st, rs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return fields;

	}

	/**
	 * True when getSqlFields succeeds on a fresh instance; any exception is logged and gives
	 * false. Subqueries found in the SQL are executed during the check.
	 */
	public static boolean isRightSql(String sql) {
		boolean rightSql = true;
		FunctionDAO functionDAO = new FunctionDAO();
		try {
			functionDAO.getSqlFields(sql);
		} catch (Exception e) {
			rightSql = false;
			Log.logger.error("", e);
		}
		return rightSql;
	}

	/**
	 * 取得字段对象数组
	 * 
	 * @param rsmd
	 * @return
	 * @throws java.sql.SQLException
	 */
	public ColumnBean[] getColumnFields(ResultSetMetaData rsmd)
			throws SQLException {
		// Builds one ColumnBean per column holding the upper-cased name, the label as display
		// name, the Java type from DBHelper.converSQLTypeToJavaClass, the database type name and
		// the raw java.sql.Types code. Null metadata gives null.
		if (rsmd == null) {
			return null;
		}
		// 字段数量
		final int numberOfColumns = rsmd.getColumnCount();
		ColumnBean[] fields = new ColumnBean[numberOfColumns];
		for (int i = 0; i < numberOfColumns; i++) {
			fields[i] = new ColumnBean();
			// Metadata columns are 1-based while the array is 0-based, hence i + 1.
			int jdbcTypes = rsmd.getColumnType(i + 1);

			fields[i].setName(rsmd.getColumnName(i + 1).toUpperCase());
			fields[i].setDisplayName(rsmd.getColumnLabel(i + 1));
			fields[i].setType(DBHelper.converSQLTypeToJavaClass(jdbcTypes));
			fields[i].setTypeName(rsmd.getColumnTypeName(i + 1));
			// 将JDBC的数据类型放入属性中，方便以后使用。
			fields[i].setJdbcTypes(jdbcTypes);
		}
		return fields;
	}

	/**
	 * 调用DatabaseMetaData接口中的getTables()方法取得数据库中的表信息，并构造成SQLTable类实例
	 * 如果系统和用户有用户名重名情况先不管
	 * 
	 * @return
	 * @throws Exception
	 */
	public SQLTable[] findAllSQLTableArray() throws Exception {
		// Lists tables and views from DatabaseMetaData.getTables. For a product named ACCESS no
		// schema filter is used; otherwise the connection's user name is the schema pattern, and
		// if that call throws, the unfiltered call is tried. Any other failure is logged at debug
		// level and null is returned.
		Connection connection = null;

		SQLTable[] sqlTableArray = null;
		ResultSet result = null;
		try {
			connection = getDataSource().getConnection();

			List sqlTableList = new LinkedList();
			DatabaseMetaData databaseMetaData = connection.getMetaData();
			String databaseProductName = databaseMetaData
					.getDatabaseProductName();
			if ("ACCESS".equalsIgnoreCase(databaseProductName)) {
				result = databaseMetaData.getTables(null, null, "%",
						new String[] { "TABLE", "VIEW" });
			} else {
				try {
					result = databaseMetaData.getTables(null, databaseMetaData.getUserName(), "%",
							new String[] { "TABLE", "VIEW" });
				} catch (SQLException exp) {
					result = databaseMetaData.getTables(null, null, "%",
							new String[] { "TABLE", "VIEW" });
				}
			}
			while (result.next()) {
				// getTables columns 1 to 4 are catalog, schema, table name and table type, so user
				// holds the catalog.
				String user = result.getString(1);
				String schema = result.getString(2);
				String table = result.getString(3);
				String type = result.getString(4);
				// When catalog and schema are both present and differ, the schema is prefixed:
				// catalog X, schema hr and table T give HR.T. Otherwise the bare table name is
				// used.
				if ((schema!=null) && (user != null) && (!schema.equalsIgnoreCase(user))) {
					//如果用户名和架构不一致,把架构加到名字前面
					sqlTableList.add(new SQLTable(schema.toUpperCase() + "." + table, type));
				} else {
					//其他情况保持原样
					sqlTableList.add(new SQLTable(table,type));
				}
			}
			result.close();
			sqlTableArray = new SQLTable[sqlTableList.size()];
			sqlTableList.toArray(sqlTableArray);

		} catch (Exception ex) {
			Log.logger.debug("", ex);
		} finally {
			DBHelper.close(connection, null, result);
		}

		return sqlTableArray;
	}

	/**
	 * 取数据库连接用户
	 * 
	 * @return
	 */
	public static String getDbUserID() {
		// Returns the user name the default data source connects as, or null when connecting
		// fails; the error is logged.
		Connection conn = null;

		String userID = null;
		try {
			conn = getDataSource().getConnection();
			DatabaseMetaData databaseMetaData = conn.getMetaData();
			userID = databaseMetaData.getUserName();
		} catch (Exception ex) {
			Log.logger.error("getDbUserID()", ex);
		} finally {
			try {
				DBHelper.close(conn, null, null);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return userID;
	}

	/**
	 * 取出sql查询结果中的字段名
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public static String[] getSqlFieldsB(String sql) throws Exception {
		// Static variant of getSqlFields that returns only upper-cased column names and does not
		// rewrite the SQL first.
		Connection conn = null;
		ResultSet rs = null;
		Statement st = null;
		String[] fields = null;
		StringBuffer sb = new StringBuffer();
		try {
			conn = getDataSource().getConnection();

			sb.append("select * from (");
			sb.append(sql);
			sb.append(") t where 1=2");

			st = conn.createStatement();
			rs = st.executeQuery(sb.toString());
			ResultSetMetaData rsmd = rs.getMetaData();

			int numberOfColumns = rsmd.getColumnCount();
			fields = new String[numberOfColumns];
			for (int i = 0; i < numberOfColumns; i++) {
				fields[i] = rsmd.getColumnName(i + 1).toUpperCase();
			}
		} catch (Exception e) {
			String message = e.getMessage();
			throw new Exception(message + "sql=" + sb.toString(), e);
		} finally {
			try {
				DBHelper.close(conn, st, rs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return fields;
	}

	/**
	 * 取指定sql查询结果
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public List executeQuery(String sql, String[] fields) throws Exception {
		// Runs the SQL and returns one HashMap per row, holding for each name in fields the column
		// value read by that name as a string. Every name must be a column label of the result, or
		// getString throws and the call fails with the SQL appended to the message.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		List list = null;
		try {
			conn = getDataSource().getConnection();
			list = new LinkedList();

			ps = conn.prepareStatement(sql);

			rs = ps.executeQuery();

			final int length = fields.length;
			while (rs.next()) {
				Map map = new HashMap();
				for (int i = 0; i < length; i++) {
					if (Log.isDebugEnabled()) {
						StringBuffer message = new StringBuffer();
						message.append("sql:=").append(sql);
						message.append("\n").append("fields[i]:").append(
								fields[i]);
						Log.logger.debug(message.toString());
					}
					map.put(fields[i], rs.getString(fields[i]));
				}
				list.add(map);
			}
		} catch (Exception e) {
			String message = e.getMessage();
			throw new Exception(message + "sql=" + sql, e);
		} finally {
			try {
				DBHelper.close(conn, ps, rs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 取得过程
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List getDbProcedureList(String user) throws SQLException {
		// Lists stored procedures from DatabaseMetaData.getProcedures, limited to schema user
		// unless user is empty, in which case no schema filter is passed. SQLExceptions are
		// logged, and the procedures collected so far are returned.
		Connection conn = null;

		ResultSet result = null;

		List sqlProcedureList = new LinkedList();
		try {
			conn = getConnection();
			DatabaseMetaData databaseMetaData = conn.getMetaData();
			if (StringEx.isEmpty(user)) {
				result = databaseMetaData.getProcedures(null, null, null);
			} else {
				result = databaseMetaData.getProcedures(null, user, null);
			}
			int columnCount = result.getMetaData().getColumnCount();
			int i = 0;
			while (result.next()) {
				StringBuffer str = new StringBuffer();
				for (int index = 0; index < columnCount; index++) {
					str.append(result.getObject(index + 1)).append("\t");
				}
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("").append(str);
					Log.logger.debug(txt1.toString());
				}
				i++;
				// Columns 2 and 3 of getProcedures are the schema and the procedure name. When the
				// schema equals user ignoring case, it is prefixed in upper case: schema APP with
				// user app and procedure LOAD gives APP.LOAD.
				String schema = result.getString(2);
				String procedureName = result.getString(3);
				
				//过程名后面可能跟了个;标示，处理掉。
				int index= procedureName.indexOf(';');
				if(index>0){
					procedureName=procedureName.substring(0,index);
				}
				
				int type = result.getInt(8);// 1 返回为无，2 返回为有, 3
				// 不知道

				if ((schema != null)
						&& (user != null) && schema.equalsIgnoreCase(user)) {
					// 如果用户名和架构一致,把架构加到名字前面
					sqlProcedureList.add(new SQLTable(schema.toUpperCase() + "." +
									procedureName, "PROCEDURE"));
				} else {
					// 其他情况保持原样
					sqlProcedureList.add(new SQLTable(procedureName,
							"PROCEDURE"));
				}
			}
			result.close();
		} catch (SQLException ex) {
			Log.logger.error("", ex);
		} finally {
			DBHelper.close(conn, null, result);
		}
		return sqlProcedureList;
	}

	/**
	 * 取出数据库查询出来的数据，并放入一个list当中
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public Object queryForList(String sql) throws Exception {
		// Returns Spring's queryForList result, one map per row keyed by column name, for the SQL
		// as given, with no rewriting and no row limit.
		if (getDataSource() == null) {
			throw new Exception("数据源dataSource为null，不正确!");
		}
		String[] args = new String[] {};
		return getJdbcTemplate().queryForList(sql);
	}

	/**
	 * 取出数据库查询出来的数据，并放入一个list当中，最多取maxRowNum条
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public List queryForList(String sql, int maxRowNum) throws Exception {
		// Rewrites the SQL as getSqlFields does, then limits the rows. A limit of 0 returns the
		// immutable empty list, after the subqueries have already run. Example with loginmode 0:
		// select a from x with limit 10 becomes select * from (select a from x) t where 1=1  and
		// rownum <=10, and a negative limit adds no rownum condition.
		if (getDataSource() == null) {
			throw new Exception("数据源dataSource为null，不正确!");
		}
		// 先把子查询取出来，然后查询后拼装到sql
		sql = subSqlOperator(sql);
		// 交给StringEx.hightQueryOperator处理sql
		sql = hightQueryOperator(sql);
		if (maxRowNum == 0) {
			return Collections.EMPTY_LIST;
		}
		StringBuffer sbf = new StringBuffer();
		if (Global.loginmode == 0) {
			// 0:oracle,1:ms sql server.
			sbf.append("select * from (");
			sbf.append(sql);
			sbf.append(") t where 1=1 ");
			if (maxRowNum >= 0) {
				// 用户选择查询几行，就查几行。
				// 这里可以支持-1，来表示所有的数.
				sbf.append(" and rownum <=").append(maxRowNum);
			}
		} else {
			// For any other loginmode the limit is sent as a set rowcount prefix ahead of the
			// wrapped query.
			sbf.append("set rowcount ").append(maxRowNum);
			sbf.append("select * from (");
			sbf.append(sql);
			sbf.append(") t where 1=1 ");
		}
		return getJdbcTemplate().queryForList(sbf.toString());
	}

	/**
	 * 子查询相关的解析过程
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public String subSqlOperator(String sql) throws Exception {
		// 把子查询用模板的形式转换成可执行的sql
		// 取出()中的子查询

		List subSqlList = StringEx.getSqlSubQuery(sql);
		// Replaces each subquery that StringEx.getSqlSubQuery reports with the comma-joined values
		// it returns when executed now, so the final SQL holds literal values instead of the inner
		// query. The splice drops two characters before and two after the subquery text: for a
		// subquery starting at index 30 and 16 characters long, sql keeps [0, 28) and everything
		// from index 48 on.
		final int size = subSqlList.size();
		for (int i = 0; subSqlList != null && i < size; i++) {
			Object object = subSqlList.get(i);
			if (object != null) {
				StringBuffer tempSb = new StringBuffer();
				// 子查询语句
				String subSql = object.toString();
				// 该SQl语句执行后的结果列表。比如in(1,2,3,4)
				List tempSubList = getResultSetList(subSql);
				// 通过子查询语句得到的in()
				String reallySubSql = getSubSql(tempSubList);
				// 记录子查询语句在当前sql的位置
				int before = sql.indexOf(subSql);
				int end = before + subSql.length();
				// 替换子查询出来的语句前先把
				// ( xxxxxxxxxxxxxxxx ) 中()部分去掉，然后拼上查询结果
				if (before >= 0) {
					tempSb.append(sql.substring(0, before - 2));
					tempSb.append(reallySubSql);
					tempSb.append(sql.substring(end + 2, sql.length()));
				}
				sql = tempSb.toString();
			}
		}
		return sql;
	}

	/**
	 * Joins the values with commas, adding none after the last value or after a value that already
	 * ends in a comma, and drops one leading comma. Null entries are skipped, so [1, null, 3]
	 * gives 1,3. Values are not quoted.
	 */
	private String getSubSql(List subSqlList) {
		StringBuffer subSb = new StringBuffer();
		final int size = subSqlList.size();
		for (int i = 0; subSqlList != null && i < size; i++) {
			Object object = subSqlList.get(i);
			if (object != null) {
				String tempSub = object.toString();
				subSb.append(tempSub);
				if (!subSb.toString().trim().endsWith(",") && i != size - 1) {
					subSb.append(",");
				}
			}
		}
		// 如果开头是一个",",那么把","去掉
		if (subSb.toString().trim().startsWith(",")) {
			subSb.deleteCharAt(0);
		}
		return subSb.toString();
	}

	/**
	 * 交给StringEx.hightQueryOperator处理sql
	 * 
	 * @param sql
	 * @return
	 */
	public String hightQueryOperator(String sql) {
		sql = StringEx.hightQueryOperator(sql);
		return sql;
	}

	/**
	 * 执行sql语句返回sql执行后的结果集.先用于子查询的解析
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	private List getResultSetList(String sql) throws Exception {
		// Executes the SQL on its own connection and returns the first column of every row as a
		// string; subSqlOperator uses it to evaluate each subquery.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		List list = new ArrayList();
		try {
			conn = getDataSource().getConnection();

			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} catch (Exception e) {
			String message = e.getMessage();
			throw new Exception(message + "sql=" + sql, e);
		} finally {
			try {
				DBHelper.close(conn, ps, rs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Manual harness: switches Globals.CONNECTION_TYPE to 1, logs the SYS_YEAR rows at debug level
	 * and prints the execution plan of a fixed query through textExpland.
	 */
	public static void main(String[] args) throws Exception {
		FunctionDAO dao = new FunctionDAO();
		Globals.CONNECTION_TYPE = 1;

		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			Object obj = dao.queryForList("SELECT * FROM SYS_YEAR", -1);
			txt1.append(obj);
			Log.logger.debug(txt1.toString());
		}
		String sql = "select tab.en_code,tab.en_name,tab.en_id, tab.bs_code,tab.bs_name,tab.mb_id, tab.mb_code,tab.mb_name, tab.mk_code,tab.mk_name, "
				+ "tab.bis_code,tab.bis_name, tab.sm_name, tab.file_name, sum(tab.ncap) as ncap,sum(tab.snjz) as snjz,sum(tab.nzzj) as nzzj, "
				+ "sum(tab.zj) as zj,sum(tab.tj) as tj, sum(tab.ncap + tab.snjz + tab.nzzj + "
				+ "tab.zj + tab.tj) as zbhj, "
				+ "sum(tab.pay) as pay, "
				+ "sum(tab.ncap + tab.snjz + tab.nzzj + tab.zj + tab.tj - tab.pay ) as zbsy "
				+ "from ( "
				+ "select a.en_id, a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name,a.adjust_way*a.budget_money as ncap ,0 as snjz,0 as nzzj,0 as zj,0 as tj,0 as pay "
				+ "from vw_budget_voucher a ,gl_ccids g where a.budgettype_code in (131) and a.billtype_code in (180,181) and"
				+ " a.bl_code in ('016') and a.is_valid = 1 and a.is_end = 1 "
				+ " and a.ccid=g.ccid"
				+ " union all "
				+ "select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap ,a.adjust_way*a.budget_money as snjz,0 as nzzj,0 as zj,0 as tj,0 as pay "
				+ "from vw_budget_voucher a ,gl_ccids g "
				+ " where a.budgettype_code in (131) and a.billtype_code in (180,181) and "
				+ " a.bl_code in (002) and a.is_valid = 1 and a.is_end = 1 "
				+ " and a.ccid=g.ccid"
				+ " union all "
				+ "select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap , 0 as snjz,a.adjust_way*a.budget_money as nzzj,0 as zj,0 as tj,0 as pay "
				+ "from vw_budget_voucher a ,gl_ccids g "
				+ " where a.budgettype_code in (131) and a.billtype_code in (180,181) and "
				+ " a.bl_code not in (002,016) and a.is_valid = 1 and a.is_end = 1 "
				+ " and a.ccid=g.ccid"
				+ " union all "
				+ "select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap , 0 as snjz, 0 as nzzj,a.adjust_way*a.budget_money as zj,0 as tj,0 as pay "
				+ "from vw_budget_voucher a ,gl_ccids g "
				+ " where a.budgettype_code in (132) and a.billtype_code in (181) and "
				+ " a.is_valid = 1 " + " and a.ccid=g.ccid" + " union all "
				+ "select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id, "
				+ "a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name,0 as ncap , 0 as snjz, "
				+ "0 as nzzj, 0 as zj,a.adjust_way*a.budget_money as tj,0 as pay  "
				+ "from vw_budget_voucher a ,gl_ccids g "
				+ " where a.budgettype_code in (133,136) and a.billtype_code in (181) and "
				+ " a.is_valid = 1 and a.is_end = 1 and a.ccid=g.ccid"
				+ " union all "
				+ "select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, "
				+ "a.mb_name, a.mk_code, a.mk_name, a.bis_code, a.bis_name, "
				+ "decode(a.sm_name, '默认', g.sm_name, a.sm_name) as sm_name, a.file_name, 0 as ncap, "
				+ "0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  "
				+ "from vw_pay_voucher a, gl_ccids g  "
				+ "where a.pk_code <> 002 and "
				+ "decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and "
				+ "a.fromctrlid = to_char(g.ccid) and a.fromctrlid is not null "
				+ "union all "
				+ "select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, a.mb_name, "
				+ "a.mk_code, a.mk_name, a.bis_code, a.bis_name, a.sm_name, decode(a.file_name, null, g.file_name, a.file_name) as file_name, "
				+ "0 as ncap, 0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  "
				+ "from vw_pay_voucher a, vw_budget_voucher b, vw_gl_ccids g  "
				+ "where decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and "
				+ "a.pk_code = '002' and a.fromctrlid is not null and a.fromctrlid = b.toctrlid and b.ccid = g.ccid "
				+ "and b.adjust_way = 1 "
				+ "union all "
				+ "select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, a.mb_name, a.mk_code, "
				+ "a.mk_name, a.bis_code, a.bis_name, '' as sm_name, '' as file_name, 0 as ncap, "
				+ "0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  "
				+ "from vw_pay_voucher a  "
				+ "where decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and "
				+ "a.FROMCTRlID is null ) tab group by tab.en_id,tab.en_code,tab.en_name,tab.bs_code,tab.bs_name,tab.mb_id,tab.mb_code,"
				+ "tab.mb_name,tab.mk_code,tab.mk_name,tab.bis_code,tab.bis_name,tab.sm_name,tab.file_name "
				+ "order by tab.en_code,tab.bs_code";
		dao.textExpland(sql);
	}

	/**
	 * 取系统档案信息，层码等
	 * 
	 * @return
	 * @throws java.sql.SQLException
	 */
	public Map findAllSysElement() throws Exception {
		// Returns enabled SYS_ELEMENT rows as SysElementDataBean objects keyed by upper-cased
		// ELE_CODE; the LinkedHashMap keeps them in ELE_CODE order. The row mapper fills the map
		// and returns null, so Spring's list result is ignored. When several rows share a code,
		// for example one per set year, the last row read replaces the earlier ones.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw ex;
		}
		if (ds == null) {
			throw new SQLException("数据源dataSource为null，不正确!");
		}

		Map sysMap = new LinkedHashMap();
		String[] args = new String[] {};
		getJdbcTemplate()
				.query(
						"SELECT CHR_ID, SET_YEAR, ELE_SOURCE, UPPER(ELE_CODE), ELE_NAME, ENABLED,"
								+ "DISPMODE, MAX_LEVEL,ele_type FROM SYS_ELEMENT T WHERE ENABLED=1 "
								+ " order by ELE_CODE",
						args, new RowMapper() {

							public Object mapRow(ResultSet rs, int rowNum)
									throws SQLException {
								SysElementDataBean bean = new SysElementDataBean();
								bean.setChrId(rs.getString(1));
								bean.setSetYear(rs.getInt(2));
								bean.setEleSource(rs.getString(3));
								String code = rs.getString(4);
								bean.setEleCode(code);
								bean.setEleName(rs.getString(5));
								bean.setEnabled(rs.getInt(6));
								bean.setDispmode(rs.getInt(7));
								bean.setMaxLevel(rs.getInt(8));
								bean.setEleType(rs.getInt(9));
								sysMap.put(code, bean);
								return null;
							}

						});

		return sysMap;
	}

	/**
	 * Columns of one table for one owner from ALL_TAB_COLUMNS, both compared upper-cased; the
	 * table branch of updateTableBean uses it.
	 */
	private static final String tableSqlString = new StringBuffer()
			.append("select col.column_name col_name,col.data_type  data_type, col.DATA_SCALE data_scale ")
			.append(
					" from ALL_TAB_COLUMNS col where upper(col.table_name)= upper(?)")
			.append(" and upper(col.owner) = upper(?)").toString();

	/**
	 * Fills the field list of the table bean, either from the table's columns
	 * or from the columns of a user defined query.
	 * 
	 * @throws Exception
	 */
	public static void updateTableBean(final TableBean tableBean) throws Exception {
		// Fills the bean's field list from its data source string. If the string contains both the
		// lowercase words select and from, it is run as a query and its result metadata describes
		// the fields. Otherwise it is taken as a table name, and its columns are read from
		// ALL_TAB_COLUMNS for the connected user. An empty data source leaves the bean unchanged.
		if (getDataSource() == null) {
			throw new SQLException("数据源dataSource为null，不正确!");
		}
		if (tableBean == null)
			return;
		Connection conn = null;
		ResultSet rs = null;
		Statement stm = null;
		PreparedStatement ps = null;
		int numberOfColumns;
		List colList;
		List fieldList = new ArrayList();
		String dataSource = tableBean.getDataSource();
		if (StringEx.isEmpty(dataSource))
			return;
		boolean isUserDefinitionQuery = false;
		// indexOf is case sensitive: SELECT A FROM T in upper case contains neither word and is
		// treated as a table name.
		if (dataSource.indexOf("select") != -1 && dataSource.indexOf("from") != -1) {
			isUserDefinitionQuery = true;
		}
		if (!isUserDefinitionQuery) {
			try {
				conn = getDataSource().getConnection();
				ps = conn.prepareStatement(tableSqlString);
				ps.setString(1, tableBean.getDataSource());
				// getDbUserID opens a second connection while this one is open. A null user binds
				// SQL NULL and finds no column.
				ps.setString(2, getDbUserID());
				rs = ps.executeQuery();
				colList = new ArrayList();
				while (rs.next()) {
					ParameterBean parameterBean = new ParameterBean();
					String colName = rs.getString(1);
					colList.add(colName);
					String colDataType = rs.getString(2);
					parameterBean.setDataType(colDataType);
					int colDataScale = rs.getInt(3);
					// The scale is recorded only for NUMBER columns with a positive scale; other
					// columns keep the bean's default.
					if (colDataScale > 0 && "NUMBER".equalsIgnoreCase(colDataType))
						parameterBean.setDataScale(colDataScale);
					// The table path sets the name through setName, while the query path below
					// uses setParamEnName.
					parameterBean.setName(colName);
					fieldList.add(parameterBean);
				}
				tableBean.setFieldList(fieldList);
			} catch (Exception ex) {
				String message = ex.getMessage();
				throw new Exception(message + "sql=" + tableSqlString, ex);
			} finally {
				try {
					DBHelper.close(conn, ps, rs);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				conn = getDataSource().getConnection();
				stm = conn.createStatement();
				// The query runs unchanged and with no row limit, although only its metadata is
				// read.
				rs = stm.executeQuery(dataSource);
				ResultSetMetaData rsmd = rs.getMetaData();
				numberOfColumns = rsmd.getColumnCount();
				colList = new ArrayList();
				for (int i = 1; i <= numberOfColumns; i++) {
					ParameterBean parameterBean = new ParameterBean();
					String colName = rsmd.getColumnName(i);
					colList.add(colName);
					String colDataType = rsmd.getColumnTypeName(i);
					parameterBean.setDataType(colDataType);
					int colDataScale = rsmd.getScale(i);
					if (colDataScale > 0 && "NUMBER".equalsIgnoreCase(colDataType))
						parameterBean.setDataScale(colDataScale);
					parameterBean.setParamEnName(colName);
					fieldList.add(parameterBean);
				}
				tableBean.setFieldList(fieldList);
			} catch (Exception ex) {
				String message = ex.getMessage();
				throw new Exception(message + "sql=" + dataSource, ex);
			} finally {
				try {
					DBHelper.close(conn, stm, rs);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

	}

	
	/**
	 * Builds the enumeration string "code#name+code#name..." from a query.
	 * 
	 * @param sql
	 * @param code
	 * @param name
	 * @return enumerateString
	 * @throws Exception
	 */
	public String getParamEnumerate(String sql, String code, String name) throws Exception {
		// Builds code#name entries joined by '+', reading both columns by the given labels.
		// Example: rows (01, A) and (02, B) give 01#A+02#B, and no rows give an empty string.
		StringBuffer enumerateSb = new StringBuffer();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			if (sql == null || sql.equals("")) { // no query: a single "all" entry
				enumerateSb.append("全部").append("#").append("全部");
				return enumerateSb.toString();
			}
			conn = getDataSource().getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String enumerateCode = rs.getString(code);
				String enumerateName = rs.getString(name);
				enumerateSb.append(enumerateCode).append("#");
				enumerateSb.append(enumerateName).append("+");
			}
			// Removes the '+' left after the last entry.
			if (enumerateSb.toString().endsWith("+")) {
				enumerateSb.deleteCharAt(enumerateSb.length() - 1);
			}
		} catch (SQLException ex) {
			String message = ex.getMessage();
			throw new Exception(message + code + "\t" + name + "\nsql=" + sql, ex);
		} finally {
			DBHelper.close(conn, ps, rs);
		}
		return enumerateSb.toString();
	}

	public List findXMLDataListBySql(String sql, String[] args) throws Exception {
		return localConnectionFindBySql(sql, args);
	}

	/**
	 * Maps each row through getHashMapByResultset after the data-source checks, whose failures are
	 * rethrown as SQLException.
	 */
	protected List localConnectionFindBySql(String sql, String[] args) throws Exception {
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new SQLException(ex.getMessage());
		}
		if (ds == null) {
			throw new SQLException("数据源dataSource为null，不正确!");
		}
		List list = getJdbcTemplate().query(sql, args, new RowMapper() {
			public Object mapRow(ResultSet rs, int i) throws SQLException {
				return getHashMapByResultset(rs);
			}
		});
		return list;
	}

	/**
	 * Copies every column into an XMLData under its upper-cased name, walking from the last column
	 * to the first. NUMERIC columns go through getBigDecimal and String.valueOf, so an SQL NULL
	 * there becomes the text null, while other types keep a real null. A SQLException midway is
	 * logged and the partly filled map is returned.
	 */
	protected XMLData getHashMapByResultset(ResultSet rs) {
		XMLData hm = new XMLData();
		int i;
		try {
			ResultSetMetaData rsMeta = rs.getMetaData();
			i = rsMeta.getColumnCount();
			String sColumName = null, value = null;
			while (i > 0) {
				int columnType = rsMeta.getColumnType(i);
				sColumName = rsMeta.getColumnName(i).toUpperCase();
				if (columnType == java.sql.Types.NUMERIC) {
					value = String.valueOf(rs.getBigDecimal(sColumName));
				} else
					value = rs.getString(sColumName);
				hm.put(sColumName, value);
				i--;
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
		}
		return hm;
	}

	/**
	 * Groups reports of the given types by sort and type, with one placeholder per type. A null or
	 * empty type array falls back to findReportTrees and returns every report.
	 */
	public Map findReportTreesByType(String[] reportType) throws Exception {
		if (getDataSource() == null) {
			throw new Exception("数据源dataSource为null，不正确!");
		}
		String sql = null;
		Map mlSort = null;
		if (reportType != null && reportType.length > 0) {
			StringBuffer str = new StringBuffer("SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR FROM REPORTCY_MANAGER WHERE 1 = 1 ");
			str.append(" and REPORT_TYPE in(");
			for (int i = 0; i < reportType.length; i++) {
				str.append("?");
				if (reportType.length - 1 != i)
					str.append(",");
			}
			str.append(") order by report_sort, report_type,modify_date , report_id ");
			sql = str.toString();
			mlSort = whileRsByQueryReportTrees(reportType, sql);
		} else {
			return findReportTrees();
		}
		return mlSort;
	}

	/**
	 * Finds the report trees matching the given types, sorts, ids and system id.
	 * 
	 * @return Map
	 * @throws Exception
	 */
	public Map findReportTreesBySearchCriteria(String[] reportType, String[] reportSort, String[] reportId, String sysId) throws Exception {
		// Builds the report query from whichever filters are present and groups the result as
		// findReportTrees does. Parameters are collected in clause order: types, sorts, ids,
		// system id. Example: types {T1} and sysId S1 give "... and A.REPORT_TYPE in(?) and
		// B.SYS_ID = ? order by ..." with T1 and S1 bound. The outer join with REPORTCY_SYS yields
		// one row per linked system, so without a system filter a report linked to two systems is
		// added to its group twice.
		if (getDataSource() == null) {
			throw new Exception("数据源dataSource为null，不正确!");
		}
		String sql = null;
		Map mlSort = null;
		List params = new ArrayList();
		StringBuffer str = new StringBuffer(
				"SELECT A.REPORT_ID,A.REPORT_NAME,A.REPORT_TYPE,A.REPORT_SORT,A.CREATE_DATE,A.MODIFY_DATE,A.ENABLE,A.SET_YEAR FROM REPORTCY_MANAGER A, REPORTCY_SYS B WHERE A.REPORT_ID=B.REPORT_ID(+) ");
		if (reportType != null && reportType.length > 0) {
			str.append(" and A.REPORT_TYPE in(");
			for (int i = 0; i < reportType.length; i++) {
				str.append("?");
				params.add(reportType[i]);
				if (reportType.length - 1 == i) {
					str.append(")");
				} else
					str.append(",");
			}
		}
		if (reportSort != null && reportSort.length > 0) {
			str.append(" and A.REPORT_SORT in(");
			for (int i = 0; i < reportSort.length; i++) {
				str.append("?");
				params.add(reportSort[i]);
				if (reportSort.length - 1 == i) {
					str.append(")");
				} else
					str.append(",");
			}
		}
		if (reportId != null && reportId.length > 0) {
			str.append(" and A.REPORT_ID in(");
			for (int i = 0; i < reportId.length; i++) {
				str.append("?");
				params.add(reportId[i]);
				if (reportId.length - 1 == i) {
					str.append(")");
				} else
					str.append(",");
			}
		}
		if (sysId != null && !sysId.equals("")) {
			str.append(" and B.SYS_ID = ?");
			params.add(sysId);
		}
		str.append(" order by a.report_sort, a.report_type, a.modify_date, a.report_id ");
		sql = str.toString();
		mlSort = whileRsByQueryReportTrees((String[]) params.toArray(new String[0]), sql);
		return mlSort;
	}

	/**
	 * Runs the report query and groups the reports by sort and type.
	 * 
	 * @return
	 */
	private Map whileRsByQueryReportTrees(String[] args, String sql) throws Exception {
		// Runs the query and builds a LinkedHashMap from sort to a MapList that receives (type,
		// bean) pairs, keeping the query's order. An empty sort is grouped under 默认分类. The row
		// mapper fills the map and returns null, so Spring's list result is not used.
		final Map mlSort = new LinkedHashMap();
		getJdbcTemplate().query(sql, args, new RowMapper() {
			public Object mapRow(ResultSet rs, int index) throws SQLException {
				String reportID = "";
				@SuppressWarnings("unused")
				String reportCode = "";
				String reportName = "";
				String reportType = "";
				String reportSort = "";

				reportID = rs.getString(1);
				reportName = rs.getString(2);
				reportType = rs.getString(3);
				reportSort = rs.getString(4);
				String createDate = rs.getString(5);
				String modifyDate = rs.getString(6);
				int enable = rs.getInt(7);
				int sysYear = rs.getInt(8);

				ReportParameterBean reportParameterBean = new ReportParameterBean();
				reportParameterBean.setSavedReport(true);
				reportParameterBean.setReportID(reportID);
				reportParameterBean.setReportName(reportName);
				reportSort = (StringEx.isEmpty(reportSort)) ? "默认分类" : reportSort;
				reportParameterBean.setReportSort(reportSort);
				reportParameterBean.setReportType(reportType);
				reportParameterBean.setCreateDate(createDate);
				reportParameterBean.setModifyDate(modifyDate);
				List sysidList = null;
				try {
					// Each row also loads its system ids with a separate query. A failure there is
					// logged and leaves the list null instead of aborting the whole tree.
					sysidList = findSysIDByReport(reportID);
				} catch (Exception e) {
					Log.logger.error("", e);
				}
				reportParameterBean.setSysidList(sysidList);
				reportParameterBean.setEnable(enable);
				reportParameterBean.setSysYear(sysYear);

				MapList sortList = (MapList) mlSort.get(reportSort);
				if (sortList == null) {
					sortList = new MapList();
					mlSort.put(reportSort, sortList);
				}
				sortList.add(reportType, reportParameterBean);

				return null;
			}
		});
		return mlSort;
	}

	/**
	 * Builds the call statement of a stored procedure from its input parameters.
	 * 
	 * @param procName
	 * 
	 * @return
	 */
	public String generalCallProcSQL(String procName) throws ReportException {
		// Builds a call template for a stored procedure from its IN and IN OUT parameters as
		// reported by DatabaseMetaData.getProcedureColumns, after upper-casing the name and
		// splitting off a schema at the first dot. Example: PKG.P with IN parameters A and B gives
		// {call PKG.P('[?A?]','[?B?]')}, and with no IN parameters {call PKG.P()}. An empty name
		// gives an empty string.
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new ReportException(ex);
		}
		if (ds == null) {
			throw new ReportException("数据源dataSource为null，不正确!");
		}
		String name = StringEx.sNull(procName).toUpperCase();
		if (StringEx.isEmpty(name)) {
			return "";
		}
		StringBuffer strBuf = new StringBuffer();

		Connection connection = null;
		ResultSet result = null;
		try {
			connection = this.getConnection();
			strBuf.append("{call ").append(name).append("(");
			DatabaseMetaData md = connection.getMetaData();
			String schema = null;
			int idx = name.indexOf(".");
			if (idx != -1) {
				schema = name.substring(0, idx);
				name = name.substring(idx + 1);
			}
			result = md.getProcedureColumns(null, schema, name, null);
			int rsCount = 0;
			while (result.next()) {
				// In getProcedureColumns, column 5 is COLUMN_TYPE and column 4 is COLUMN_NAME.
				int columnType = ((Number) result.getObject(5)).intValue();
				// only IN and IN OUT parameters become placeholders
				if (columnType != DatabaseMetaData.procedureColumnIn && columnType != DatabaseMetaData.procedureColumnInOut) {
					continue;
				}
				String columnName = StringEx.sNull(result.getObject(4));
				String adaptName = null;
				// The first parameter opens the quoted list. Each later one first closes the
				// previous entry with ?]',' and then starts its own, and the closing ?]' is added
				// after the loop.
				if (rsCount == 0) {
					adaptName = "'[?";
				} else {
					strBuf.append("?]','");
					adaptName = "[?";
				}
				strBuf.append(adaptName).append(columnName);
				rsCount++;
			}
			if (rsCount > 0) {
				strBuf.append("?]'");
			}
			strBuf.append(")}");
		} catch (SQLException exp) {
			throw new ReportException(exp);
		} finally {
			try {
				DBHelper.close(connection, null, result);
			} catch (SQLException ex) {
				Log.logger.error("", ex);
			}
		}

		return strBuf.toString();
	}

	/**
	 * Spring 1's ResultReader, which Spring 2 no longer has: a row handler that keeps what it
	 * read.
	 */
	private interface ResultReader extends RowCallbackHandler {
		/**
		 * Returns the list the reader fills, so rows added later appear in it too.
		 */
		List getResults();
	}

	/**
	 * Spring 1's RowMapperResultReader, which Spring 2 no longer has: keeps each row as the row
	 * mapper maps it.
	 */
	private static class RowMapperResultReader implements ResultReader {
		/**
		 * Row numbers passed to the mapper are the current list size, so the first row is 0.
		 */
		private final RowMapper rowMapper;
		private final List results = new ArrayList();

		RowMapperResultReader(RowMapper rowMapper) {
			this.rowMapper = rowMapper;
		}

		public void processRow(ResultSet rs) throws SQLException {
			results.add(rowMapper.mapRow(rs, results.size()));
		}

		public List getResults() {
			return results;
		}
	}

	/**
	 * Feeds each row to a RowCallbackHandler, with an optional row cap: -1 means no cap, and a
	 * requested cap of 0 is turned into 1. With a cap of 3 it stops after the third row. It
	 * returns the handler's collected list when the handler is a ResultReader, otherwise null.
	 */
	private static class RowCallbackHandlerResultSetExtractor implements ResultSetExtractor {

		private final RowCallbackHandler rch;
		private int maxRowNum = -1;

		public RowCallbackHandlerResultSetExtractor(RowCallbackHandler rch) {
			this(rch, -1);
		}

		public RowCallbackHandlerResultSetExtractor(RowCallbackHandler rch, int maxRowNum) {
			this.rch = rch;
			if (maxRowNum == 0) {
				maxRowNum = 1;
			}
			this.maxRowNum = maxRowNum;
		}

		public Object extractData(ResultSet rs) throws SQLException {
			if (maxRowNum == 0) {
				return Collections.EMPTY_LIST;
			}
			int index = 0;
			while (rs.next()) {
				rch.processRow(rs);
				index++;
				if ((maxRowNum != -1) && (index >= maxRowNum)) {
					break;
				}
			}
			if (rch instanceof ResultReader) {
				return ((ResultReader) rch).getResults();
			} else {
				return null;
			}
		}
	}

	/**
	 * Runs a stored procedure call and returns its rows and column metadata.
	 * 
	 * @param callProcSQL
	 *            call statement
	 * @param maxRowNum
	 * @return
	 * @throws ReportException
	 */
	public QueryResultMetaData queryForListByProc(String callProcSQL, int maxRowNum) throws ReportException {
		// Calls a stored procedure and returns its rows as Spring column maps together with the
		// column descriptions. It first runs testArray, and any exception from that is only
		// logged. A call containing '?' has parameter 1 registered as an Oracle cursor out
		// parameter and its rows read from that cursor; otherwise the call's own result set is
		// used. An empty call text returns null.
		if (StringEx.isEmpty(callProcSQL)) {
			return null;
		}
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new ReportException(ex);
		}
		if (ds == null) {
			throw new ReportException("数据源dataSource为null，不正确!");
		}

		
		try {
			testArray();
		} catch (Exception e1) {
			Log.logger.error("", e1);
		}
		
		Connection conn = null;
		ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		QueryResultMetaData queryResultMetaData = new QueryResultMetaData();
		List resultList = null;
		ColumnBean[] columnBean = null;
		String sql = StringUtils.trim(callProcSQL);
		try {
			conn = this.getConnection();
			callableStatement = conn.prepareCall(sql);
			if (callProcSQL.indexOf("?") != -1) {
				// the first parameter returns a cursor
				callableStatement.registerOutParameter(1, OracleTypes.CURSOR);
				callableStatement.execute();
				resultSet = (ResultSet) callableStatement.getObject(1);

			} else {
				resultSet = callableStatement.executeQuery();
			}
			ResultSetMetaData rsmd = resultSet.getMetaData();
			columnBean = getColumnFields(rsmd);
			ColumnMapRowMapper rowMapper = new ColumnMapRowMapper();
			RowMapperResultReader rowMapperResultReader = new RowMapperResultReader(rowMapper);
			// The extractor is built without a row cap, so every row of the result set is read.
			RowCallbackHandlerResultSetExtractor rse = new RowCallbackHandlerResultSetExtractor(rowMapperResultReader);
			resultList = (List) rse.extractData(resultSet);
		} catch (SQLException e) {
			String message = e.getMessage();
			throw new ReportException(message + "\nsql=" + sql, e);
		} finally {
			try {
				DBHelper.close(conn, callableStatement, resultSet);
			} catch (SQLException ex) {
				Log.logger.error("", ex);
			}
			// Set in finally, so the fields are filled with whatever was built even when an
			// exception is propagating.
			queryResultMetaData.setResultList(resultList);
			queryResultMetaData.setColumnBean(columnBean);
		}
		return queryResultMetaData;
	}

	/**
	 * Executes a stored procedure call.
	 * 
	 * @param callProcSQL
	 * @param array
	 *            parameter values
	 * @return
	 * @throws ReportException
	 */
	public boolean executeProc(String callProcSQL, Object[] array) throws ReportException {
		// Binds each array element with setObject at position i + 1 and executes the call. Returns
		// the JDBC execute flag, true only when the first result is a result set. An empty call
		// text returns false, and a null array binds nothing.
		if (StringEx.isEmpty(callProcSQL)) {
			return false;
		}
		DataSource ds = null;
		try {
			ds = getDataSource();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new ReportException(ex);
		}
		if (ds == null) {
			throw new ReportException("数据源dataSource为null，不正确!");
		}

		Connection conn = null;
		CallableStatement callableStatement = null;
		String sql = StringUtils.trim(callProcSQL);
		try {
			conn = this.getConnection();
			callableStatement = conn.prepareCall(sql);
			if (array != null) {
				for (int i = 0; i < array.length; i++) {
					callableStatement.setObject(i + 1, array[i]);
				}
			}
			return callableStatement.execute();
		} catch (SQLException e) {
			String message = e.getMessage();
			throw new ReportException(message + "\nsql=" + sql + StringEx.asList(array), e);
		} finally {
			try {
				DBHelper.close(conn, callableStatement, null);
			} catch (SQLException ex) {
				Log.logger.error("", ex);
			}
		}
	}

	/**
	 * Drops varray_table and the num_varray type if present, ignoring any failure, and recreates
	 * both. It then inserts one row whose col1 holds the four numbers 300, 400, 500 and 600,
	 * commits, runs a select on the table, and closes the result set, statements and connection.
	 */
	public void testArray() throws SQLException {
		Connection conn = this.getConnection();
		conn.setAutoCommit(false);
		Statement stmt = conn.createStatement();
		// recreate the VARRAY type and its table
		try {
			// Both drops sit in one try, so if dropping the table fails, the type drop is skipped
			// as well.
			stmt.execute("DROP TABLE varray_table");
			stmt.execute("DROP TYPE num_varray");
		} catch (SQLException sqle) {
		}
		stmt.execute("CREATE TYPE num_varray AS VARRAY(10) OF NUMBER(12, 2)");
		stmt.execute("CREATE TABLE varray_table (col1 num_varray, col2 varchar2(100))");

		int[] elements = { 300, 400, 500, 600 };
		// ARRAY needs the native Oracle connection, not the DBCP wrapper
		CommonsDbcpNativeJdbcExtractor ext = new CommonsDbcpNativeJdbcExtractor();
		conn = ext.getNativeConnection(conn);
		ArrayDescriptor desc = ArrayDescriptor.createDescriptor("NUM_VARRAY", conn);
		ARRAY newArray = new ARRAY(desc, conn, elements);

		PreparedStatement ps = conn.prepareStatement("insert into varray_table (col1)" + "values (?)");
		// bind the array to the prepared statement
		((OraclePreparedStatement) ps).setARRAY(1, newArray);
		ps.execute();
		
		
		
		conn.commit();
		ResultSet rs = stmt.executeQuery("SELECT col1 FROM varray_table");

		rs.close();
		ps.close();
		stmt.close();
		conn.close();
	}

	/**
	 * Calls procedure mawm_text_arrain with a four-element CHAR_VARRAY built on the native
	 * connection obtained through SimpleNativeJdbcExtractor. The array is bound only when the
	 * statement is an OraclePreparedStatement; otherwise its class is logged at debug level and
	 * the call runs unbound. Exceptions from the call are printed, while those raised while
	 * building the array propagate.
	 */
	public void testArrayToAdd() throws SQLException {
		Connection conn = null;
		conn = getConnection();
		String[] elements = { "300", "400", "500", "600" };
		NativeJdbcExtractor ext = null;
		// 得到 oracle jdbc connections
		ext = new SimpleNativeJdbcExtractor();
		Connection connb = ext.getNativeConnection(conn);
		// 数组描述
		ArrayDescriptor desc = ArrayDescriptor.createDescriptor("CHAR_VARRAY", connb);
		ARRAY newArray = new ARRAY(desc, connb, elements);
		ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		try {
			callableStatement = connb.prepareCall("call  mawm_text_arrain(?) ");
			if (callableStatement instanceof OraclePreparedStatement) {
				((OraclePreparedStatement) callableStatement).setARRAY(1, newArray);

			} else {
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("callableStatement=").append(
							callableStatement.getClass().getName());
					Log.logger.debug(txt1.toString());
				}
			}
			callableStatement.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(resultSet);
			close(callableStatement);
			close(conn);
			// Both the wrapper and the native connection are passed to close.
			close(connb);
		}
	}

	/**
	 * Prints each row's first column as an Oracle ARRAY: its type name, base type code, length and
	 * elements. Elements are cast to BigDecimal, which fits NUMBER arrays such as num_varray, and
	 * printed with intValue, which drops any fraction: 300.75 prints as 300.
	 */
	public static void showArrayResultSet(ResultSet rs) throws SQLException {
		int line = 0;
		while (rs.next()) {
			line++;
			System.out.println("Row " + line + " : ");

			// Get the array column
			ARRAY array = ((OracleResultSet) rs).getARRAY(1);

			// Display the array
			System.out.println("Array is of type " + array.getSQLTypeName());
			System.out.println("Array element is of type code " + array.getBaseType());
			System.out.println("Array is of length " + array.length());
			BigDecimal[] values = (BigDecimal[]) array.getArray();
			for (int i = 0; i < values.length; i++) {
				BigDecimal value = values[i];
				System.out.println(">> index " + i + " = " + value.intValue());
			}
		}
	}

	/**
	 * Asks the database to explain the given SQL under a statement_id generated by
	 * CellElementTools, then reads that plan back from plan_table as a CONNECT BY tree and writes
	 * each line to the debug log. Failures are printed and not rethrown.
	 */
	public void textExpland(String sql) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int id = CellElementTools.generateIntID();
		StringBuffer explain = new StringBuffer();
		explain.append("explain plan set statement_id='").append(id)
				.append("' for ").append(sql);
		// step 2:out plan
		String query = "select lpad(' ', 2 * (level - 1)) || level || '.' || nvl(position, 0) || ' ' || operation || ' ' || options || ' ' || object_name || ' ' || object_type || ' ' || decode(id, 0, statement_id || 'cost=' || position) || cost || ' ' || object_node\"query plan\"  "
				+ " from plan_table "
				+ " start with id = 0 "
				+ " and statement_id =?"
				+ " connect by prior id = parent_id and statement_id = ?";
		// The same id is bound twice, once for the start row and once for the CONNECT BY
		// condition, so only this statement's plan rows are read. lpad indents each line by two
		// spaces per level below the root: level 3 gets four spaces.
		Object[] fieldValues = new Object[] {
				id + "",
				id + "" };
		try {
			conn = this.getDataSource().getConnection();

			// The EXPLAIN PLAN runs on this connection, so the plan rows are written where the
			// query below reads them.
			executeUpdateSQL(explain.toString(), conn);
			ps = DBHelper.getPreparedStatement(conn, query, fieldValues);
			rs = ps.executeQuery();

			ResultSetMetaData rsMeta = rs.getMetaData();
			int i = rsMeta.getColumnCount();
			String sColumName = null;
			String value = null;
			while (rs.next()) {
				if (Log.isDebugEnabled()) {

					StringBuffer txt1 = new StringBuffer();
					// 从最后一列往前依次取值
					for (int row = i; row > 0; row--) {
						int columnType = rsMeta.getColumnType(row);
						sColumName = rsMeta.getColumnName(row).toUpperCase();
						if (columnType == java.sql.Types.NUMERIC) {
							value = String.valueOf(rs.getBigDecimal(sColumName));
						} else {
							value = rs.getString(sColumName);
						}
						txt1.append(sColumName).append("=").append(value).append("\t");
					}
					Log.logger.debug(txt1.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBHelper.close(conn, ps, rs);
		}
	}

	/**
	 * Static convenience that opens its own connection, runs the SQL through the two-argument
	 * overload and closes the connection. It returns true whenever no exception occurs, whatever
	 * the statement produced; empty SQL returns false.
	 */
	public static boolean executeUpdateSQL(String sql) throws Exception {

		if (StringEx.isEmpty(sql))
			return false;

		Connection conn = null;

		ResultSet rs = null;

		Statement ps = null;

		boolean result = false;

		try {

			conn = getDataSource().getConnection();

			executeUpdateSQL(sql, conn);

			result = true;

		} catch (Exception e) {

			String message = e.getMessage();

			throw new Exception(message + "sql=" + sql, e);

		} finally {

			try {

				DBHelper.close(conn, ps, rs);

			} catch (SQLException e) {

				e.printStackTrace();

			}

		}

		return result;

	}

	/**
	 * Runs the SQL on the caller's connection and closes only the statement. The result is
	 * Statement.execute's flag, true when the first result is a result set, so DDL and DML return
	 * false. Empty SQL or a null connection returns false without running anything.
	 */
	public static boolean executeUpdateSQL(String sql, Connection conn)
			throws Exception {

		if (StringEx.isEmpty(sql) || conn == null)

			return false;

		ResultSet rs = null;

		Statement ps = null;

		boolean result = false;

		try {

			ps = conn.createStatement();

			result = ps.execute(sql);

		} catch (Exception e) {

			String message = e.getMessage();

			throw new Exception(message + "sql=" + sql, e);

		} finally {

			try {

				DBHelper.close(null, ps, rs);

			} catch (SQLException e) {

				e.printStackTrace();

			}

		}

		return result;

	}

	/**
	 * Holds SQL text constants. The WHERE 1=1 prefixes let code append " and ..." conditions
	 * without checking whether a first condition exists. SQL_PARAMETERS_FIND_ALL's column order is
	 * fixed, because the parameter readers take columns 1 and 4 to 8 by position.
	 */
	static class SQL {
		public final static String SQL_SYS_ELEMENTS_ALL = "SELECT CHR_ID, SET_YEAR, ELE_SOURCE, UPPER(ELE_CODE), ELE_NAME, ENABLED,DISPMODE, MAX_LEVEL,ele_type FROM SYS_ELEMENT T WHERE ENABLED=1 ";
		/**
		 * The second column, ZW, is the display name taken through DECODE from the left-joined
		 * SYS_TABLEMANAGER row, and rows sort by it descending; the one placeholder is the owner.
		 */
		public final static String SQL_FIND_ALL_TABLES_BY_USER = new StringBuffer("SELECT T.TABLE_NAME,").append("DECODE(M.TABLE_NAME, '', T.TABLE_NAME, M.TABLE_NAME) AS ZW ")
				.append(" FROM SYS.ALL_TABLES T ").append(" LEFT JOIN SYS_TABLEMANAGER M ON M.TABLE_CODE = T.TABLE_NAME ")
				.append(" WHERE UPPER(T.OWNER) = UPPER(?) ").append("ORDER BY ZW DESC ").toString();
		public final static String SQL_FINA_COLUMNS_BY_USER_TABLENAME = "SELECT COLUMN_NAME FROM SYS.ALL_TAB_COLUMNS WHERE UPPER(OWNER) = UPPER(?) AND UPPER(TABLE_NAME) =UPPER(?) ORDER BY COLUMN_NAME";
		/**
		 * Same shape for columns, with owner and table placeholders; DISTINCT removes duplicate
		 * (column, display name) pairs that the case-insensitive join to SYS_METADATA can produce.
		 */
		public final static String SQL_FIND_COLUMNS_BY_USER_TABLENAME = new StringBuffer(
				"SELECT distinct C.COLUMN_NAME,").append(" DECODE(M.FIELD_NAME, '', C.COLUMN_NAME, M.FIELD_NAME) AS ZW ")
				.append(" FROM SYS.ALL_TAB_COLUMNS C ").append(
						" LEFT JOIN SYS_METADATA M ON upper(C.COLUMN_NAME) = UPPER(M.FIELD_CODE )").append(
						" WHERE UPPER(C.OWNER) = UPPER(?) AND ").append(
						" UPPER(C.TABLE_NAME) = UPPER(?) ORDER BY ZW DESC")
				.toString();
		public final static String SQL_FIND_TEMPLET_ALL = "select t.func_id,t.func_name,t.func_enname,t.func_classfatify,func_type,t.func_remark from REPORTCY_FUNC_MANAGER t";
		public final static String SQL_FIND_ISTEMPLET_ALL = "select t.func_id,t.func_name,t.func_templete from REPORTCY_FUNC_MANAGER t where t.func_istemplet='0'";
		// 函数删除语句
		public final static String SQL_FUNCTION_DELETE = "DELETE FROM REPORT_FUNC WHERE FUNC_ID = ?";
		// 函数增加语句
		public final static String SQL_FUNCTION_INSERT = "insert into REPORTCY_FUNC_MANAGER(func_id,func_name,func_enname,func_classfatify,func_remark,func_type,sys_id,func_templete,func_istemplet)VALUES(?,?,?,?,?,?,?,?,?)";
		// 函数组查询 ：判断是否为基类
		public final static String SQL_QUERY_ALLLIST = "select a.func_id,a.func_name,a.func_enname,a.func_classfatify,a.func_remark,a.func_type,a.sys_id,b.sys_name,a.func_templete,a.func_istemplet from REPORTCY_FUNC_MANAGER a,sys_app b where a.func_istemplet='0' and a.sys_id=b.sys_id";
		// 函数组查询
		public final static String SQL_QUERY_NATIVELIST = "select a.func_id,a.func_name,a.func_enname,a.func_classfatify,a.func_remark,a.func_type,a.sys_id,b.sys_name,a.func_templete,a.func_istemplet from REPORTCY_FUNC_MANAGER a,sys_app b where a.func_istemplet='1' and a.sys_id=b.sys_id";
		// 函数组查询：有哪些子系统
		public final static String SQL_FUNCTION_SYSAPP_ALL = "select distinct a.sys_id,b.sys_name from REPORTCY_FUNC_MANAGER a ,sys_app b where a.sys_id=b.sys_id";
		// 函数查询语句
		public final static String SQL_FUNCTION_QUERY_ALL = "SELECT FUNC_ID,TEMPLET_ID,FUNC_EN_NAME," + "FUNC_CH_NAME,FUNC_KIND,FUNC_REMARK "
				+ "FROM REPORT_FUNC WHERE 1 = 1 ";
		public final static String SQL_FUNCTION_QUERY_EN_NAMES = "SELECT upper(FUNC_EN_NAME) FROM REPORT_FUNC WHERE 1 = 1 ";
		public final static String SQL_FUNCTION_TYPE_ALL = "select distinct t.func_id,t.func_classfatify from REPORTCY_FUNC_MANAGER t WHERE 1 = 1 ORDER BY t.func_classfatify";
		// 函数组修改
		public final static String SQL_FUNCTION_UPDATE = "UPDATE REPORTCY_FUNC_MANAGER SET func_name=?,func_enname=?,func_classfatify=?,func_remark=?,func_type=? WHERE func_id=?";
		// 函数组--判断英文名是否重复
		public final static String SQL_FUNCTION_ENNAME = "select t.func_enname from REPORTCY_FUNC_MANAGER t where t.func_enname = ?";
		// 函数参数查询语句
		public final static String SQL_PARAMETERS_FIND_ALL = new StringBuffer("SELECT ").append(
				"PARAM_ID,FUNC_ID,TEMPLET_ID,PARAM_EN_NAME,PARAM_CH_NAME,").append(
				" PARAM_KIND,PARAM_SOURCE,FUNC_REMARK ").append(" FROM REPORT_FUNC_PARAM WHERE 1=1 ").toString();
		// SQL 报表编号查询语句
		public final static String SQL_REPORT_ALL_REPORTIDS = "SELECT upper(REPORT_ID) FROM REPORTCY_MANAGER ";
		// SQL 扩展属性
		public final static String SQL_REPORT_ALL_REPORTIDS_FOR_ATTRS = "SELECT REPORT_ID FROM REPORTCY_EXTEND WHERE 1=1 ";
		// 清空函数和模板数据
		public final static String SQL_DELETE_ALL_DATA_FUNCTIONMANAGER = "delete REPORTCY_FUNC_MANAGER where 1=1 ";
		// 在报表维护中获取报表分类树的数据
		public final static String SQL_REPORT_QUERY_TREE = "SELECT REPORT_SORT,REPORT_TYPE FROM REPORTCY_MANAGER GROUP BY REPORT_SORT, REPORT_TYPE ";
		// 报表所属子系统
		public final static String SQL_SYS_DEL_ALL = "delete REPORTCY_SYS where 1=1 ";
		public final static String SQL_SYS_DEL = "delete REPORTCY_SYS where 1=1  and report_id=?";
		// 保存子系统
		public final static String SQL_SYS_INS = "insert into REPORTCY_SYS (report_id,sys_id)values(?,?)";
		public final static String SQL_SYS_QUERY = "SELECT SYS_ID, SYS_NAME FROM SYS_APP ORDER BY SYS_ID";
		public final static String SQL_SYS_YEAR_QUERY = "SELECT SET_YEAR, YEAR_NAME FROM SYS_YEAR ORDER BY SET_YEAR";

		/**
		 * 模板管理页面 用SQL
		 */
		// 模板记录删除时，删除函数的SQL 当删除记录时，必须把它下面的函数也要删除
		public final static String SQL_TEMPLET_DEL_1_FUNC = "DELETE FROM REPORT_FUNC WHERE TEMPLET_ID =?";
		// 一个模板删除语句
		public final static String SQL_TEMPLET_DEL_2_TEMP = "DELETE FROM REPORT_FUNC_TEMPLET WHERE TEMPLET_ID =?";
		// 模板参数删除语句
		public final static String SQL_TEMPLET_DEL_O_PARAM = "DELETE FROM report_func_param WHERE TEMPLET_ID =?";
		// 一个模板增加语句
		public final static String SQL_TEMPLET_INSERT = new StringBuffer().append(
				"INSERT INTO REPORT_FUNC_TEMPLET (").append("TEMPLET_ID,TEMPLET_EN_NAME,TEMPLET_CH_NAME,").append("TEMPLET_REMARK,TEMPLET_PATH,TEMPLET_KIND)").append(
				"VALUES(?, ?, ?, ?, ?, ?)").toString();

		// 报表维护页面 用到的SQL
		public final static String FIND_REPORT_DATA_BY_CLOB = "SELECT REPORT_CLOB FROM REPORTCY_MANAGER WHERE 1 = 1 AND REPORT_ID = ?";

		public final static String FIND_REPORT_DETAIL_ALL = "SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,"
				+ "CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR " + "FROM REPORTCY_MANAGER WHERE 1 = 1 ";

		public final static String FIND_REPORT_DETAIL = "SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,"
				+ "CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR " + "FROM REPORTCY_MANAGER WHERE 1 = 1 "
				+ " AND REPORT_ID = ? ";
		public final static String FIND_REPORT_DETAIL_ALL_JION_REPORT_SYS = "SELECT A.REPORT_ID,A.REPORT_NAME,A.REPORT_TYPE,A.REPORT_SORT,"
				+ "A.CREATE_DATE,A.MODIFY_DATE,A.ENABLE,A.SET_YEAR "
				+ "FROM REPORTCY_MANAGER A, REPORTCY_SYS B WHERE A.REPORT_ID=B.REPORT_ID(+) ";

		public final static String SQL_ALL_COLUMN_NAMES = "SELECT distinct UPPER(FIELD_CODE), FIELD_NAME "
				+ "FROM SYS_METADATA T WHERE 1=1 ";

		public final static String SQL_COLUMN_NAMES_BY_FIELDS = "SELECT distinct UPPER(FIELD_CODE), FIELD_NAME "
				+ "FROM SYS_METADATA T WHERE 1=1 " + " AND FIELD_CODE IN (";

		public final static String SQL_FIND_ALL_TABLES = "SELECT UPPER(TABLE_CODE),TABLE_NAME "
				+ "FROM SYS_TABLEMANAGER WHERE 1=1 ";
		public final static String SQL_FIND_TABLE_BY_TABLE_TYPE = "SELECT UPPER(TABLE_CODE),TABLE_NAME "
				+ "FROM SYS_TABLEMANAGER WHERE 1=1 "
				+ " AND TABLE_TYPE =? ORDER BY TABLE_NAME";
		// 根据用户查询一组表和视图，排除已经选择的表以及中间表
		public final static String SQL_FIND_TABLE_NOT_IN_OWER_ZD = " SELECT NAME FROM "
				+ "(SELECT T.TABLE_NAME AS NAME FROM SYS.ALL_TABLES T WHERE UPPER(T.OWNER) = UPPER(?) "
				+ "AND NOT EXISTS (SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.TABLE_NAME) "
				+ "UNION ALL SELECT T.VIEW_NAME AS NAME FROM SYS.ALL_VIEWS T WHERE UPPER(OWNER) =UPPER(?) AND NOT "
				+ "EXISTS(SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.VIEW_NAME)) ORDER BY NAME";

		// 根据报表编号查询记录数
		public final static String SQL_REPORT_COUNT = "SELECT COUNT(REPORT_ID) AS COUNT "
				+ "FROM REPORTCY_MANAGER WHERE REPORT_ID = ?";

		// 保存一个报表数据
		public final static String SQL_REPORT_DATA_INSERT = "insert into REPORTCY_MANAGER(REPORT_NAME,REPORT_TYPE,REPORT_SORT,ENABLE,SET_YEAR,REPORT_ID,CREATE_DATE,MODIFY_DATE)values(?,?,?,?,?,?,?,?)";

		// 更新一个报表数据
		public final static String SQL_REPORT_DATA_UPDATE = "UPDATE REPORTCY_MANAGER SET "
				+ "REPORT_NAME = ?, REPORT_TYPE = ?, REPORT_SORT = ?,ENABLE=?,SET_YEAR=? WHERE REPORT_ID = ?";
		// 删除报表数据
		public final static String SQL_REPORT_DELETE = "DELETE REPORTCY_MANAGER WHERE 1=1 ";

		public final static String SQL_REPORT_DELETE_BY_ID = "DELETE REPORTCY_MANAGER WHERE 1=1  AND REPORT_ID=?";
		// 报表 扩展字段
		public final static String SQL_REPORT_SAVE_EXTEND = "insert into reportcy_extend (report_id,extend_code,extend_value,set_year) values (?,?,?,?)";
		// 字段编码
		public final static String SQL_GET_CHR_CODE = "select t.chr_code from ele_book_set t where t.chr_id=?";
		// 扩展字段
		public final static String SQL_REPORT_DELETE_EXTEND = "delete reportcy_extend where 1=1 and report_id=? and set_year=? ";
		/**
		 * Used by findReportBeansByTypeSort, which binds sort first and then type; results are
		 * ordered by report name.
		 */
		public final static String SQL_REPORT_DETAIL_BY_SORT_TYPE = new StringBuffer(
				"SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,").append("CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR ").append(
				"FROM REPORTCY_MANAGER WHERE 1 = 1 ").append(" AND REPORT_SORT =?  AND REPORT_TYPE =? ").append(
				" ORDER BY REPORT_NAME ").toString();

		// SQL: 小类列表
		public final static String SQL_REPORT_SORTS = "SELECT DISTINCT REPORT_SORT FROM REPORTCY_MANAGER ORDER BY REPORT_SORT";
		// SQL: 大类列表
		public final static String SQL_REPORT_TYPES = "SELECT DISTINCT REPORT_TYPE FROM REPORTCY_MANAGER ORDER BY REPORT_TYPE";

		public final static String SQL_SYS_FIND = "select  sys_id from REPORTCY_SYS t where report_id=?";

		// 参数管理
		public final static String SQL_PARAMETER_DEL = " DELETE REPORT_FUNC_PARAM WHERE FUNC_ID=? AND TEMPLET_ID=?";

		public final static String SQL_PARAMETER_INSERT = "INSERT INTO REPORT_FUNC_PARAM(PARAM_ID,FUNC_ID,TEMPLET_ID,PARAM_EN_NAME,PARAM_CH_NAME,PARAM_KIND,PARAM_SOURCE,FUNC_REMARK)VALUES(?,?,?,?,?,?,?,?)";

	}
}
