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

/**
 * Data access for report functions and their parameters: lookup, listing,
 * insert, edit and delete.
 */
public class FunctionDAO {

    /**
     * Static, so every FunctionDAO instance shares the same data source settings.
     */
    public static DataSource dataSource;
    public static Map dataSources;
    private GeneralDAO generalDAO;
    private static String set_year;

    public GeneralDAO getGeneralDAO() {
        // Created lazily on first use when none was injected through setGeneralDAO.
        if (generalDAO == null) {
            generalDAO = new GeneralDAO();
        }
        return generalDAO;
    }

    public void setGeneralDAO(GeneralDAO generalDAO) {
        this.generalDAO = generalDAO;
    }

    public boolean findFunctionbyEnName(String funcEnName) throws FunctionMException {
        DataSource ds = null;
        try {
            // The data source is fetched only to check that it is not null. The connection itself
            // comes from getConnection.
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
        StringBuffer sql = new StringBuffer("select t.func_enname from REPORTCY_FUNC_MANAGER t where t.func_enname = ?");

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            ps.setString(1, funcEnName);
            rs = ps.executeQuery();
            // Any matching row sets the flag, so duplicate English names still give true.
            while (rs.next()) {
                isExist = true;
            }
        } catch (Exception e) {
            Log.logger.error("通过函数的英文名来查找库中是否己存在该函数", e);
            throw new FunctionMException(e);
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        return isExist;
    }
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
        // func_istemplet = '0' selects ordinary functions. The inner join with sys_app leaves out
        // any function whose sys_id has no sys_app row.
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
        // Same query as findAllFunctionList, but with func_istemplet = '1'.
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
        // distinct lists each system once, however many functions it owns.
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
            // The base query ends in "WHERE 1 = 1", so the optional filter can always start with "
            // and". A null or empty value means no filter: every REPORT_FUNC row is returned,
            // ordered by FUNC_ID.
            if ((null == where) || ("".equalsIgnoreCase(where))) {
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());
            }  else if (!"".equalsIgnoreCase(where)) {
                // Only the value is bound. whereColumnName goes into the SQL text as it is, so it
                // must be a column of REPORT_FUNC.
                sql.append(" and ").append(whereColumnName).append("=? ");
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());
                ps.setString(1, where);
            }
            rs = ps.executeQuery();
            // The open connection is passed on so each function's parameters are read before the
            // finally block closes it. Each row costs one extra query.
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
        List list = new LinkedList();
        // The order must match the where array built per row: FUNC_ID first, then TEMPLET_ID. Both
        // are bound together, so a parameter must match both the function and its template.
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
        // Returns the shared immutable Collections.EMPTY_LIST, so callers must not add to the
        // result.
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
            // An empty column name means no filter, even though a value was given: all parameters
            // are returned.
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
                ParameterBean param = new ParameterBean();
                param.setParamId(rs.getString(1));
                // Column positions 1 and 4 to 8 follow the select list of SQL_PARAMETERS_FIND_ALL;
                // positions 2 and 3 are not read.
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

    private List queryParamsListByFuncID(String[] where, String[] whereColumnName, Connection conn) throws SQLException {
        // 加上where条件后的Sql
        StringBuffer sql = new StringBuffer(SQL.SQL_PARAMETERS_FIND_ALL);
        // where条件之后的order by条件

        String order = " ORDER BY PARAM_ID";
        ResultSet rs = null;
        List list = new LinkedList();
        PreparedStatement ps = null;
        try {
            // If either array is null, no filter is added and all parameters are returned.
            if ((where == null) || (whereColumnName == null)) {
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());
            }  else if (where != null && whereColumnName != null ) {
                int columnLength = whereColumnName.length;
                int whereLength = where.length;
                // Only matching pairs are used. With columns {"FUNC_ID","TEMPLET_ID"} and values
                // {"F1"}, size is 1, so only "and FUNC_ID=?" is added and one value is bound.
                int size = Math.min(columnLength,whereLength);
                for (int i = 0; i < size; i++) {
                    sql.append(" and ").append(whereColumnName[i]).append("=? ");
                }
                sql.append(order);
                ps = conn.prepareStatement(sql.toString());

                // JDBC placeholders are 1-based and follow the order in which the clauses were
                // appended.
                for (int i = 0; i < size; i++) {
                    ps.setString(i + 1, where[i]);
                }
            }
            rs = ps.executeQuery();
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

    private ParameterBean[] queryParamsListByTempletID(String templetID, Connection conn) throws SQLException {
        ParameterBean[] beans = null;
        // Returns null, not an empty array, for a null or empty templetID. Callers must check for
        // null.
        if (templetID== null || "".equalsIgnoreCase(templetID) ) {
            return beans;
        }
        // 加上where条件后的Sql
        StringBuffer sql = new StringBuffer(SQL.SQL_PARAMETERS_FIND_ALL);
        // Only parameters that belong to the template itself are selected, i.e. rows whose FUNC_ID
        // is null or empty.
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
                    // An entry that is not a ParameterBean leaves a null slot, so the array length
                    // always equals the list size.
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
     * Close failures are logged, not rethrown, so they never replace an exception already in
     * flight. Setting the parameter to null has no effect on the caller's reference.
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
     * Catches every Exception, not only SQLException, for the same reason.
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
        // A null or empty functionID takes the unfiltered path of findFunctionList, so the first
        // function by FUNC_ID is returned. Returns null when no row matches.
        String whereColumnName = "FUNC_ID";
        List list = findFunctionList(functionID,whereColumnName);
        if ((list != null) && (list.size() > 0)) {
            return (FunctionBean) list.get(0);
        }
        return null;
    }

    public FunctionBean insertFunction(FunctionBean reportFunc) throws FunctionMException {
        // A null bean returns null without touching the database.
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
        // The original auto-commit mode is saved so the failure path can restore it after
        // rollback.
        boolean autoCommit = false;
        String functionID = "";
        try {
            conn = getConnection();
            autoCommit = conn.getAutoCommit();
            // The function row and its parameter rows are written in one transaction. If
            // insertParameters fails, the function row is rolled back as well.
            conn.setAutoCommit(false);
            boolean isInsert = true;
            functionID = editFunction(reportFunc, isInsert, conn);
            List parameter = reportFunc.getParameters();
            String templetID = reportFunc.getTempletID();
            insertParameters(parameter, conn, functionID, templetID);
            conn.commit();
        } catch (Exception ex) {
            // Errors from rollback or from restoring auto-commit are only logged. The original
            // exception is the one wrapped and rethrown.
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
        // Runs after commit on a fresh connection, so it sees the committed rows.
        return findFunctionByID(functionID);
    }

    /**
     * 修改函数
     * @param reportFunc
     * @return
     * @throws com.milatec.pf.reportcy.functionm.exception.FunctionMException
     */
    public boolean editFunction(FunctionBean reportFunc) throws FunctionMException {
        // A null bean returns false without touching the database.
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

    private String editFunction(FunctionBean reportFunc, boolean isInsert, Connection conn) throws FunctionMException {
        if (null == reportFunc) {
            throw new FunctionMException("需要插入的iFunction对象不允许为null!");
        }
        // An edit needs a non-empty function ID. An insert may pass an empty one.
        if ((!isInsert)) {
            if ((null == reportFunc.getFuncID()) || ("".equals(reportFunc.getFuncID()))) {
                throw new FunctionMException("需要修改的functinID不能为空!");
            }
        }

        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement("insert into REPORTCY_FUNC_MANAGER(func_id,func_name,func_enname,func_classfatify,func_remark,func_type,sys_id,func_templete,func_istemplet)VALUES(?,?,?,?,?,?,?,?,?)");
            // Bind order must follow the column list. func_templete takes the template ID, and
            // func_istemplet takes the flag that the listing queries filter on.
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
        // A null or empty ID throws instead of returning false. The delete runs in the
        // connection's default commit mode and returns true even if no row matched.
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

 }
