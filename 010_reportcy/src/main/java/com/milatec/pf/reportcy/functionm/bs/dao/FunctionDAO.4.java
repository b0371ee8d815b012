package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.UtilTools;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.core.NameObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Data access for report records in REPORTCY_MANAGER and related tables. Most reads and single
 * deletes go through getDataSource(), while the bulk deletes run against every data source in the
 * map.
 */
public class FunctionDAO {

    /**
     * Static, so it is shared by every FunctionDAO. getJdbcTemplates fills it from
     * getDataSources() only while it is null, and it turns keys into strings with toString()
     * before looking them up.
     */
    public static Map dataSources = null;
    private JdbcTemplate jdbcTemplate;
    private JdbcTemplate[] jdbcTemplates;

    /**
     * Reads report rows into ReportParameterBean objects and closes the result set.
     *
     * @param rs
     * @return List of ReportParameterBean
     * @throws Exception
     */
    private List whileReportParameterBean(ResultSet rs) throws Exception {

        List list = new LinkedList();
        try {

            ReportParameterBean reportParameterBean = null;
            String reportID = "";
            String reportCode = "";
            String reportName = "";
            String reportType = "";
            String reportSort = "";
            // Columns are read by position, in the order REPORT_ID, REPORT_NAME, REPORT_TYPE,
            // REPORT_SORT, CREATE_DATE, MODIFY_DATE, ENABLE, SET_YEAR, so the SELECT feeding this
            // must list them in that order.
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

                // getInt returns 0 when the column is SQL NULL.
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
                // Runs a further lookup for each row while rs is still open.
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
            // Only the result set is closed here; its statement and connection are left to the
            // caller.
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
            Log.logger.error(e.toString());
            throw (e);
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        return list;

    }

    public byte[] getReportDataByCptFile(String reportID) throws Exception {

        if (getDataSource() == null) {
            throw new Exception("数据源dataSource为null，不正确!");
        }
        // Null and blank ids are rejected before any connection is opened.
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
            // If several rows match, the CLOB of the last one is kept.
            while (rs.next()) {

                xml = getClobString(rs, 1);
            }
        } catch (Exception e) {

            Log.logger.error(new StringBuffer().append("SELECT REPORT_CLOB FROM REPORTCY_MANAGER WHERE 1 = 1 AND REPORT_ID = ? args ").append(reportID).toString(),
                    e);
            throw e;
        } finally {
            close(rs);
            close(ps);
            close(conn);
        }
        // A report id with no row yields a zero-length array, not null.
        return xml.getBytes("utf-8");

    }

    public List findAllReportBeans() throws Exception {
        List list = null;
        String sql = "SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR FROM REPORTCY_MANAGER WHERE 1 = 1  ORDER BY MODIFY_DATE ";
        Object[] args = null;
        list = findReportDetail(sql, args);

        return list;
    }

    public List findReportBeansByTypeSort(String sort, String type) throws Exception {
        List list = null;
        Object[] args = { StringEx.sNullTrim(sort), StringEx.sNullTrim(type) };
        list = findReportDetail(SQL.SQL_REPORT_DETAIL_BY_SORT_TYPE, args);

        return list;
    }

    /**
     * Runs the SQL with no bound parameters and collects the first column of each row. Any failure
     * reaches the caller as FunctionMException.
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

    public String[] findAllReportTypes() throws Exception {
        // DISTINCT and ORDER BY in the SQL give sorted unique values. toArray with a zero-length
        // array allocates a String[] of the right size.
        List list = findOneColumns("SELECT DISTINCT REPORT_TYPE FROM REPORTCY_MANAGER ORDER BY REPORT_TYPE");
        String[] arr = new String[0];

        return (String[]) list.toArray(arr);

    }

    public String[] findAllReportSorts() throws Exception {
        List list = findOneColumns("SELECT DISTINCT REPORT_SORT FROM REPORTCY_MANAGER ORDER BY REPORT_SORT");
        String[] arr = new String[0];
        return (String[]) list.toArray(arr);

    }

    public List findTablesByTableType(String dbUser, Integer type) throws FunctionMException {
        // A null type returns the shared immutable empty list.
        if (null == type)
            return Collections.EMPTY_LIST;

        List list = null;
        // Only TABLE_TYPE_1_QT lists unregistered tables of dbUser. Every other type lists
        // registered tables of that type.
        if (Globals.TABLE_TYPE_1_QT.equals(type)) {
            list = findTablesNoOwerFromSys(dbUser);
        } else {
            list = findTablesByTableTypeFromOwer(type);
        }

        return UtilTools.checkList(list);
    }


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
				// The upper-cased TABLE_CODE becomes the name and TABLE_NAME the display text.
				NameObject no = new NameObject(name, ch, Globals.TREE_DISPLAY_TYPE_TABLES);
				list.add(no);
			}
		} catch (Exception e) {
			Log.logger.error(
					new StringBuffer().append(
							"SELECT UPPER(TABLE_CODE),TABLE_NAME FROM SYS_TABLEMANAGER WHERE 1=1  AND TABLE_TYPE =? ORDER BY TABLE_NAME").append(
							StringEx.asList(fieldValues)).toString(), e);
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

        // The array is filled before dbUser is reassigned below, so the query binds the value as
        // it was passed in. The same value fills both placeholders.
        Object[] fieldValues = { dbUser, dbUser };

        try {
            conn = getConnection();
            dbUser = StringEx.sNull(dbUser);

            // The owner is matched case-insensitively. The check against SYS_TABLEMANAGER compares
            // TABLE_CODE exactly, case included.
            ps = DBHelper.getPreparedStatement(conn,
                    " SELECT NAME FROM (SELECT T.TABLE_NAME AS NAME FROM SYS.ALL_TABLES T WHERE UPPER(T.OWNER) = UPPER(?) AND NOT EXISTS (SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.TABLE_NAME) UNION ALL SELECT T.VIEW_NAME AS NAME FROM SYS.ALL_VIEWS T WHERE UPPER(OWNER) =UPPER(?) AND NOT EXISTS(SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.VIEW_NAME)) ORDER BY NAME",
                    fieldValues);
            rs = ps.executeQuery();
            while (rs.next()) {
                String name = rs.getString(1);
                // These objects have no separate display name, so the table or view name fills
                // both fields.
                NameObject no=new NameObject(name,name, Globals.TREE_DISPLAY_TYPE_TABLES);

                list.add(no);

            }
        } catch (Exception e) {

            Log.logger.error(new StringBuffer().append(
                    " SELECT NAME FROM (SELECT T.TABLE_NAME AS NAME FROM SYS.ALL_TABLES T WHERE UPPER(T.OWNER) = UPPER(?) AND NOT EXISTS (SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.TABLE_NAME) UNION ALL SELECT T.VIEW_NAME AS NAME FROM SYS.ALL_VIEWS T WHERE UPPER(OWNER) =UPPER(?) AND NOT EXISTS(SELECT M.TABLE_CODE FROM SYS_TABLEMANAGER M WHERE M.TABLE_CODE = T.VIEW_NAME)) ORDER BY NAME").
                   append(StringEx.asList(fieldValues)).toString(), e);
            throw new FunctionMException(e);
        } finally {

            close(rs);
            close(ps);
            close(conn);
        }
        return list;
    }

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
            // The result is returned before the finally block closes the connection this method
            // opened.
            return deleteReportByReportID(reportID, conn);

        } catch (Exception e) {
            Log.logger.error(new StringBuffer().append("DELETE REPORTCY_MANAGER WHERE 1=1  AND REPORT_ID=? reportID=").append(reportID).toString(), e);

            throw new FunctionMException(e);
        } finally {

            close(conn);
        }

    }

    /**
     * Drops the TMP_ tables of every configured data source.
     */
    public boolean deleteTemp() throws SQLException {
        boolean result = true;
        DataSource ds = null;
        // This local map hides the static field, so the static map is neither read nor filled
        // here. If getDataSources() fails, the error is only logged at debug level and the map
        // stays null.
        Map dataSources = null;
        try {
            dataSources = getDataSources();
        } catch (Exception ex) {
            String message = ex.getMessage();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(new StringBuffer().append("删除库中的临时表创建dataSource出错－－－－－－－－－－－").append(message).toString());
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
            // A second Statement runs the DROPs because re-executing the statement that owns rs
            // would close rs while the loop is still reading it.
            Statement ps2 = null;
            String sql = "";
            try {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("开始删除库中的临时表－－－－－－－－－－－");
                    Log.logger.debug(txt1.toString());
                }
                conn = ds.getConnection();
                ps2 = conn.createStatement();
                ps = conn.createStatement();
                // Builds one DROP per table owned by the connecting user. In LIKE, '_' matches any
                // single character, so 'TMPX1' matches as well as 'TMP_A'. CASCADE CONSTRAINTS
                // also removes foreign keys in other tables that point at the dropped table.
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
                    txt1.append(new StringBuffer().append("删除库中的临时表出错－－－－－－－－－－－").append(message).toString());
                    Log.logger.debug(txt1.toString());
                }
                // The first failure stops the whole loop. Tables already dropped, in this data
                // source or in earlier ones, stay dropped.
                throw new SQLException(new StringBuffer().append(message).append("sql=").append(sql).toString());
            } finally {

                // ps2 is closed by hand because DBHelper.close only receives one statement.
                try {
                    if (ps2 != null) {
                        ps2.close();
                    }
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
        StringBuffer sql = new StringBuffer();
        // Adds one placeholder per id; for {"a","b","c"} the filter is " and report_id not in
        // (?,?,?)". For a null or empty array no filter is added, so both deletes remove every row
        // in every data source.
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
            JdbcTemplate[] temp = getJdbcTemplates();
            // Each data source gets the REPORTCY_MANAGER delete first, then the REPORTCY_SYS
            // delete. If one data source fails, the deletes already run on earlier ones are not
            // undone here.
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
     * The caller owns conn. Only the statement is closed here, so the connection can go on being
     * used after the delete.
     */
    public boolean deleteReportByReportID(String reportID, Connection conn) throws FunctionMException {

        PreparedStatement ps = null;
        Object[] fieldValues = { StringEx.sNull(reportID) };
        try {

            ps = DBHelper.getPreparedStatement(conn, "DELETE REPORTCY_MANAGER WHERE 1=1  AND REPORT_ID=?", fieldValues);
            ps.executeUpdate();
        } catch (Exception e) {
            Log.logger.error(new StringBuffer().append("DELETE REPORTCY_MANAGER WHERE 1=1  AND REPORT_ID=?").append(StringEx.asList(fieldValues)).toString(), e);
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
     * Makes a new template over the current data source on every call. This replaces any template
     * given to setJdbcTemplate.
     */
    public JdbcTemplate getJdbcTemplate() throws Exception {
        jdbcTemplate=null;
        jdbcTemplate = new JdbcTemplate(getDataSource());
        return jdbcTemplate;
    }

    /**
     * Built once and cached in the instance. The array is sized to the whole map, but entries with
     * null values are skipped. A map of three keys with one null value gives a length-3 array
     * whose last slot is null.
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
     * Replacing the map does not rebuild the jdbcTemplates an instance has already cached.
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

    public Map findReportTrees() throws Exception {

        if (getDataSource() == null) {
            throw new Exception("数据源dataSource为null，不正确!");
        }
        // Sorted by sort, then type, then modify date, then id.
        String sql = "SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR FROM REPORTCY_MANAGER WHERE 1 = 1  order by report_sort, report_type,modify_date , report_id ";
        String[] args = new String[0];
        Map mlSort = whileRsByQueryReportTrees(args, sql);
        return mlSort;

    }

}
