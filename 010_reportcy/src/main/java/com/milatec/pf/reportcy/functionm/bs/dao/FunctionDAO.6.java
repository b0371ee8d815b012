package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.milatec.pf.util.Global;
import com.fr.data.source.sql.SQLTable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import org.springframework.jdbc.core.RowMapper;

public class FunctionDAO {

	/**
	 * 取得字段对象数组
	 * 
	 * @param rsmd
	 * @return
	 * @throws java.sql.SQLException
	 */
	public ColumnBean[] getColumnFields(ResultSetMetaData rsmd)
			throws SQLException {
		if (rsmd == null) {
			return null;
		}
		// 字段数量
		final int numberOfColumns = rsmd.getColumnCount();
		ColumnBean[] fields = new ColumnBean[numberOfColumns];
		for (int i = 0; i < numberOfColumns; i++) {
			fields[i] = new ColumnBean();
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
				String user = result.getString(1);
				String schema = result.getString(2);
				String table = result.getString(3);
				String type = result.getString(4);
				if ((schema!=null) && (user != null) && (!schema.equalsIgnoreCase(user))) {
					//如果用户名和架构不一致,把架构加到名字前面
					sqlTableList.add(new SQLTable(new StringBuffer().append(
							schema.toUpperCase()).append(".").append(table)
							.toString(), type));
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
					sqlProcedureList.add(new SQLTable(new StringBuffer()
							.append(schema.toUpperCase()).append(".").append(
									procedureName).toString(), "PROCEDURE"));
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
		if (getDataSource() == null) {
			throw new Exception("数据源dataSource为null，不正确!");
		}
		String[] args = new String[] {};
		Object obj = getJdbcTemplate().queryForList(sql);
		return obj;
	}

	/**
	 * 取出数据库查询出来的数据，并放入一个list当中，最多取maxRowNum条
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public List queryForList(String sql, int maxRowNum) throws Exception {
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
			sbf.append("set rowcount ").append(maxRowNum);
			sbf.append("select * from (");
			sbf.append(sql);
			sbf.append(") t where 1=1 ");
		}
		List list = getJdbcTemplate().queryForList(sbf.toString());
		return list;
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

	private static final String tableSqlString = new StringBuffer()
			.append("select col.column_name col_name,col.data_type  data_type, col.DATA_SCALE data_scale ")
			.append(
					" from ALL_TAB_COLUMNS col where upper(col.table_name)= upper(?)")
			.append(" and upper(col.owner) = upper(?)").toString();

}
