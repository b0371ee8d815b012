package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.QueryResultMetaData;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TableBean;
import com.milatec.pf.util.XMLData;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.ResultReader;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultReader;
import org.springframework.jdbc.support.nativejdbc.CommonsDbcpNativeJdbcExtractor;

/**
 * Database access for report tables, report trees and stored procedure calls.
 */
public class FunctionDAO {

	private final static String tableSqlString = new StringBuffer("select col.column_name col_name,col.data_type  data_type, col.DATA_SCALE data_scale ").append(" from ALL_TAB_COLUMNS col where upper(col.table_name)= upper(?) and upper(col.owner) = upper(?)").toString();

	/**
	 * Fills the field list of the table bean, either from the table's columns
	 * or from the columns of a user defined query.
	 * 
	 * @throws Exception
	 */
	public static void updateTableBean(final TableBean tableBean) throws Exception {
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
		if (dataSource.indexOf("select") != -1 && dataSource.indexOf("from") != -1) {
			isUserDefinitionQuery = true;
		}
		if (!isUserDefinitionQuery) {
			try {
				conn = getDataSource().getConnection();
				ps = conn.prepareStatement(tableSqlString);
				ps.setString(1, tableBean.getDataSource());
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
					if (colDataScale > 0 && "NUMBER".equalsIgnoreCase(colDataType))
						parameterBean.setDataScale(colDataScale);
					parameterBean.setName(colName);
					fieldList.add(parameterBean);
				}
				tableBean.setFieldList(fieldList);
			} catch (Exception ex) {
				String message = ex.getMessage();
				throw new Exception(new StringBuffer().append(message).append("sql=").append(tableSqlString).toString(), ex);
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
				throw new Exception(new StringBuffer().append(message).append("sql=").append(dataSource).toString(), ex);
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
			if (enumerateSb.toString().endsWith("+")) {
				enumerateSb.deleteCharAt(enumerateSb.length() - 1);
			}
		} catch (SQLException ex) {
			String message = ex.getMessage();
			throw new Exception(new StringBuffer().append(message).append(code).append("\t").append(name).append("\nsql=").append(sql).toString(), ex);
		} finally {
			DBHelper.close(conn, ps, rs);
		}
		return enumerateSb.toString();
	}

	public List findXMLDataListBySql(String sql, String[] args) throws Exception {
		return localConnectionFindBySql(sql, args);
	}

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
				if (columnType == 2) {// NUMERIC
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
				int columnType = ((Number) result.getObject(5)).intValue();
				// only IN and IN OUT parameters become placeholders
				if (columnType != DatabaseMetaData.procedureColumnIn && columnType != DatabaseMetaData.procedureColumnInOut) {
					continue;
				}
				String columnName = StringEx.sNull(result.getObject(4));
				String adaptName = null;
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
			RowCallbackHandlerResultSetExtractor rse = new RowCallbackHandlerResultSetExtractor(rowMapperResultReader);
			resultList = (List) rse.extractData(resultSet);
		} catch (SQLException e) {
			String message = e.getMessage();
			throw new ReportException(new StringBuffer().append(message).append("\nsql=").append(sql).toString(), e);
		} finally {
			try {
				DBHelper.close(conn, callableStatement, resultSet);
			} catch (SQLException ex) {
				Log.logger.error("", ex);
			}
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
			throw new ReportException(new StringBuffer().append(message).append("\nsql=").append(sql).append(StringEx.asList(array)).toString(), e);
		} finally {
			try {
				DBHelper.close(conn, callableStatement, null);
			} catch (SQLException ex) {
				Log.logger.error("", ex);
			}
		}
	}

	public void testArray() throws SQLException {
		Connection conn = this.getConnection();
		conn.setAutoCommit(false);
		Statement stmt = conn.createStatement();
		// recreate the VARRAY type and its table
		try {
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
}
