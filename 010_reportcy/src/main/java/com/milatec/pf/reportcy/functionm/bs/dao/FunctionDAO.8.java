package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import org.springframework.jdbc.core.ResultReader;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.support.nativejdbc.NativeJdbcExtractor;
import org.springframework.jdbc.support.nativejdbc.SimpleNativeJdbcExtractor;

/**
 * Oracle-specific JDBC helpers, plus the SQL text used by the function, template and report
 * screens.
 */
public class FunctionDAO {

	/**
	 * Passes four strings as one Oracle collection of type CHAR_VARRAY to the procedure
	 * mawm_text_arrain. Only the descriptor and array setup can throw SQLException. Failures
	 * inside the try are printed, not rethrown.
	 */
	public void testArrayToAdd() throws SQLException {
		Connection conn = null;
		conn = getConnection();
		String[] elements = { "300", "400", "500", "600" };
		NativeJdbcExtractor ext = null;
		// 得到 oracle jdbc connections
		ext = new SimpleNativeJdbcExtractor();
		// ArrayDescriptor and ARRAY need the underlying Oracle connection, not a pooled wrapper
		// around it.
		Connection connb = ext.getNativeConnection(conn);
		// 数组描述
		ArrayDescriptor desc = ArrayDescriptor.createDescriptor("CHAR_VARRAY", connb);
		// Each Java element must convert to the element type declared for CHAR_VARRAY in the
		// database.
		ARRAY newArray = new ARRAY(desc, connb, elements);
		ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		try {
			callableStatement = connb.prepareCall("call  mawm_text_arrain(?) ");
			// Only the Oracle statement type can take the ARRAY. Otherwise nothing is bound to the
			// placeholder, and only the statement class is logged at debug level.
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
			close(connb);
		}
	}

	/**
	 * Prints column 1 of every row as an Oracle collection. The result set must be an
	 * OracleResultSet, or the cast throws ClassCastException.
	 */
	public static void showArrayResultSet(ResultSet rs) throws SQLException {
		int line = 0;
		while (rs.next()) {
			line++;
			System.out.println(new StringBuffer().append("Row ").append(line).append(" : ").toString());

			// Get the array column
			ARRAY array = ((OracleResultSet) rs).getARRAY(1);

			// Display the array
			System.out.println(new StringBuffer().append("Array is of type ").append(array.getSQLTypeName()).toString());
			System.out.println(new StringBuffer().append("Array element is of type code ").append(array.getBaseType()).toString());
			System.out.println(new StringBuffer().append("Array is of length ").append(array.length()).toString());
			// The cast assumes numeric elements. A null element fails at intValue, and fractions
			// are cut off, so 2.7 prints as 2.
			BigDecimal[] values = (BigDecimal[]) array.getArray();
			for (int i = 0; i < values.length; i++) {
				BigDecimal value = values[i];
				System.out.println(new StringBuffer().append(">> index ").append(i).append(" = ").append(value.intValue()).toString());
			}
		}
	}

	/**
	 * Runs EXPLAIN PLAN for the given statement under a fresh statement id, then logs the plan
	 * rows at debug level. The statement is appended verbatim, so it must be one bare SQL
	 * statement. Errors are printed, not rethrown.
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
		String query = "select lpad('', 2 * (level - 1)) || level || '.' || nvl(position, 0) || ' ' || operation || ' ' || options || ' ' || object_name || ' ' || object_type || ' ' || decode(id, 0, statement_id || 'cost=' || position) || cost || ' ' || object_node\"query plan\"  "
				+ " from plan_table "
				+ " start with id = 0 "
				+ " and statement_id =?"
				+ " connect by prior id = parent_id and statement_id = ?";
		// Both placeholders take the same id. The tree walk filters on it at the root and at every
		// step, so plans of other statements stored in plan_table do not mix in.
		Object[] fieldValues = new Object[] {
				new StringBuffer().append(id).append("").toString(),
				new StringBuffer().append(id).append("").toString() };
		try {
			conn = this.getDataSource().getConnection();

			// EXPLAIN PLAN fills plan_table in this session. The query runs on the same
			// connection, so it sees those rows without a commit.
			executeUpdateSQL(explain.toString(), conn);
			ps = DBHelper.getPreparedStatement(conn, query, fieldValues);
			rs = ps.executeQuery();

			ResultSetMetaData rsMeta = rs.getMetaData();
			int i = rsMeta.getColumnCount();
			String sColumName = null;
			String value = null;
			// Rows are read even when debug is off; they are then ignored.
			while (rs.next()) {
				if (Log.isDebugEnabled()) {

					StringBuffer txt1 = new StringBuffer();
					// 从最后一列往前依次取值
					for (int row = i; row > 0; row--) {
						int columnType = rsMeta.getColumnType(row);
						sColumName = rsMeta.getColumnName(row).toUpperCase();
						// NUMERIC columns are read as BigDecimal. A null value is logged as the
						// text "null".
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
	 * Feeds each row to the handler and stops after maxRowNum rows; -1 means no limit. It returns
	 * the handler's results when the handler is a ResultReader, otherwise null.
	 */
	private static class RowCallbackHandlerResultSetExtractor implements
			ResultSetExtractor {

		private final RowCallbackHandler rch;
		private int maxRowNum = -1;

		public RowCallbackHandlerResultSetExtractor(RowCallbackHandler rch) {

			this(rch, -1);

		}

		public RowCallbackHandlerResultSetExtractor(RowCallbackHandler rch,

				int maxRowNum) {

			this.rch = rch;

			// A limit of 0 becomes 1, so a request for zero rows still reads one row.
			if (maxRowNum == 0) {

				maxRowNum = 1;

			}

			this.maxRowNum = maxRowNum;

		}

		public Object extractData(ResultSet rs) throws SQLException {

			// Cannot be true through the constructors, because 0 is replaced with 1 there.
			if (this.maxRowNum == 0) {

				return Collections.EMPTY_LIST;

			}

			int index = 0;

			while (rs.next()) {

				this.rch.processRow(rs);

				index++;

				// The check runs after processing, so any negative limit other than -1 stops after
				// one row. For example, -5 gives index 1 >= -5.
				if (this.maxRowNum != -1 && index >= this.maxRowNum) {

					break;

				}

			}

			if (rch instanceof ResultReader) {

				return ((ResultReader) rch).getResults();

			}

			return null;

		}

	}

	/**
	 * Empty sql returns false without opening a connection. The connection comes from the data
	 * source and is closed here. Close errors are printed, not thrown.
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

			// True only means no exception was raised. The boolean returned by the inner call is
			// ignored.
			result = true;

		} catch (Exception e) {

			// The inner call has already appended "sql=" once, so a failing statement S yields a
			// message like "Xsql=Ssql=S".
			String message = e.getMessage();

			throw new Exception(new StringBuffer().append(message).append("sql=").append(sql).toString(), e);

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
	 * Returns Statement.execute's value, which is true only when the first result is a ResultSet.
	 * Updates and DDL return false even when they succeed.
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

			throw new Exception(new StringBuffer().append(message).append("sql=").append(sql).toString(), e);

		} finally {

			try {

				// Passing null leaves the caller's connection open; only the statement is closed.
				DBHelper.close(null, ps, rs);

			} catch (SQLException e) {

				e.printStackTrace();

			}

		}

		return result;

	}

	/**
	 * Statements ending in "WHERE 1 = 1" or "WHERE 1=1" let callers append " AND ..." conditions
	 * without checking whether a condition came first.
	 */
	static class SQL {
		public final static String SQL_SYS_ELEMENTS_ALL = "SELECT CHR_ID, SET_YEAR, ELE_SOURCE, UPPER(ELE_CODE), ELE_NAME, ENABLED,DISPMODE, MAX_LEVEL,ele_type FROM SYS_ELEMENT T WHERE ENABLED=1 ";
		public final static String SQL_FIND_ALL_TABLES_BY_USER = new StringBuffer("SELECT T.TABLE_NAME,").append("DECODE(M.TABLE_NAME, '', T.TABLE_NAME, M.TABLE_NAME) AS ZW ")
				.append(" FROM SYS.ALL_TABLES T ").append(" LEFT JOIN SYS_TABLEMANAGER M ON M.TABLE_CODE = T.TABLE_NAME ")
				.append(" WHERE UPPER(T.OWNER) = UPPER(?) ").append("ORDER BY ZW DESC ").toString();
		public final static String SQL_FINA_COLUMNS_BY_USER_TABLENAME = "SELECT COLUMN_NAME FROM SYS.ALL_TAB_COLUMNS WHERE UPPER(OWNER) = UPPER(?) AND UPPER(TABLE_NAME) =UPPER(?) ORDER BY COLUMN_NAME";
		public final static String SQL_FIND_COLUMNS_BY_USER_TABLENAME = new StringBuffer(
				"SELECT distinct C.COLUMN_NAME,").append(" DECODE(M.FIELD_NAME, '', C.COLUMN_NAME, M.FIELD_NAME) AS ZW ")
				.append(" FROM SYS.ALL_TAB_COLUMNS C ").append(
						" LEFT JOIN SYS_METADATA M ON upper(C.COLUMN_NAME) = UPPER(M.FIELD_CODE )").append(
						" WHERE UPPER(C.OWNER) = UPPER(?) AND ").append(
						" UPPER(C.TABLE_NAME) = UPPER(?) ORDER BY ZW DESC")
				.toString();
		public final static String SQL_FIND_TEMPLET_ALL = "select t.func_id,t.func_name,t.func_enname,t.func_classfatify,func_type,t.func_remark from REPORTCY_FUNC_MANAGER t";
		/**
		 * func_istemplet '0' selects the same rows as SQL_QUERY_ALLLIST; '1' is used by
		 * SQL_QUERY_NATIVELIST.
		 */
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
		/**
		 * Names are upper-cased so callers can compare them without regard to case.
		 */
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
		/**
		 * Removes the subsystem links of one report only; SQL_SYS_DEL_ALL clears all of them.
		 */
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
		/**
		 * The (+) outer join keeps reports that have no REPORTCY_SYS row. A report with several
		 * subsystem rows comes back once per row.
		 */
		public final static String FIND_REPORT_DETAIL_ALL_JION_REPORT_SYS = "SELECT A.REPORT_ID,A.REPORT_NAME,A.REPORT_TYPE,A.REPORT_SORT,"
				+ "A.CREATE_DATE,A.MODIFY_DATE,A.ENABLE,A.SET_YEAR "
				+ "FROM REPORTCY_MANAGER A, REPORTCY_SYS B WHERE A.REPORT_ID=B.REPORT_ID(+) ";

		public final static String SQL_ALL_COLUMN_NAMES = "SELECT distinct UPPER(FIELD_CODE), FIELD_NAME "
				+ "FROM SYS_METADATA T WHERE 1=1 ";

		/**
		 * Ends with an open "IN (". The caller must append the value list and the closing
		 * parenthesis.
		 */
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

		/**
		 * Deletes only the REPORTCY_MANAGER row. Subsystem and extend rows are removed by their
		 * own statements.
		 */
		public final static String SQL_REPORT_DELETE_BY_ID = "DELETE REPORTCY_MANAGER WHERE 1=1  AND REPORT_ID=?";
		// 报表 扩展字段
		public final static String SQL_REPORT_SAVE_EXTEND = "insert into reportcy_extend (report_id,extend_code,extend_value,set_year) values (?,?,?,?)";
		// 字段编码
		public final static String SQL_GET_CHR_CODE = "select t.chr_code from ele_book_set t where t.chr_id=?";
		// 扩展字段
		public final static String SQL_REPORT_DELETE_EXTEND = "delete reportcy_extend where 1=1 and report_id=? and set_year=? ";
		/**
		 * Binds sort first, then type.
		 */
		public final static String SQL_REPORT_DETAIL_BY_SORT_TYPE = new StringBuffer(
				"SELECT REPORT_ID,REPORT_NAME,REPORT_TYPE,REPORT_SORT,").append("CREATE_DATE, MODIFY_DATE,ENABLE,SET_YEAR ").append(
				"FROM REPORTCY_MANAGER WHERE 1 = 1 ").append(" AND REPORT_SORT =?  AND REPORT_TYPE =? ").append(
				" ORDER BY REPORT_NAME ").toString();

		// SQL: 小类列表
		public final static String SQL_REPORT_SORTS = "SELECT DISTINCT REPORT_SORT FROM REPORTCY_MANAGER ORDER BY REPORT_SORT";
		// SQL: 大类列表
		public final static String SQL_REPORT_TYPES = "SELECT DISTINCT REPORT_TYPE FROM REPORTCY_MANAGER ORDER BY REPORT_TYPE";

		/**
		 * Returns one row per subsystem linked to the report.
		 */
		public final static String SQL_SYS_FIND = "select  sys_id from REPORTCY_SYS t where report_id=?";

		// 参数管理
		public final static String SQL_PARAMETER_DEL = " DELETE REPORT_FUNC_PARAM WHERE FUNC_ID=? AND TEMPLET_ID=?";

		/**
		 * Parameters bind in column order: PARAM_ID, FUNC_ID, TEMPLET_ID, English name, Chinese
		 * name, kind, source, remark.
		 */
		public final static String SQL_PARAMETER_INSERT = "INSERT INTO REPORT_FUNC_PARAM(PARAM_ID,FUNC_ID,TEMPLET_ID,PARAM_EN_NAME,PARAM_CH_NAME,PARAM_KIND,PARAM_SOURCE,FUNC_REMARK)VALUES(?,?,?,?,?,?,?,?)";

	}
}
