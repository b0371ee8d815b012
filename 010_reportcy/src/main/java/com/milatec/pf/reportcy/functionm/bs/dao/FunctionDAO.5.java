package com.milatec.pf.reportcy.functionm.bs.dao;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.UtilTools;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.fr.base.KeyValuePair;
import com.fr.data.source.sql.SQLColumn;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class FunctionDAO {
	public static Map dataSources = null;

	/**
	 * 获得报表的分类与类型<br>
	 * 返回值的结构为： [(sort,type),(sort,type)....]
	 * 
	 * @return
	 * @throws Exception
	 */
	public MapList findReportTree() throws Exception {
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
			Log.logger.error(new StringBuffer().append("SELECT REPORT_SORT,REPORT_TYPE FROM REPORTCY_MANAGER GROUP BY REPORT_SORT, REPORT_TYPE ").append(StringEx.asList(fieldValues)).toString(), e);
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

	private class ColumnNameRowMapper implements RowMapper {
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			String name = rs.getString(1);
			String ch = rs.getString(2);
			ColumnBean columnBean = new ColumnBean(name, ch);
			return columnBean;
		}
	}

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
		if (findType != 1 && findType != 0)
			throw new IllegalArgumentException("findType must be one of: Globals.FIND_TYPE_TABLES or Globals.FIND_TYPE_COLUMNS.");
		final Map c = new HashMap();
		String[] fields = null;
		String sql = findType == 0 ? "SELECT distinct UPPER(FIELD_CODE), FIELD_NAME FROM SYS_METADATA T WHERE 1=1 "
				: findType == 1 ? "SELECT UPPER(TABLE_CODE),TABLE_NAME FROM SYS_TABLEMANAGER WHERE 1=1 " : "";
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

	public KeyValuePair[] findSysAppArray() throws Exception {
		if (this.getDataSource() == null)
			throw new Exception("数据源dataSource为null，不正确!");
		String args[] = new String[0];
		List list = this.getJdbcTemplate().query("SELECT SYS_ID, SYS_NAME FROM SYS_APP ORDER BY SYS_ID", args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String id = rs.getString(1);
				String ch = rs.getString(2);
				KeyValuePair column = new KeyValuePair(id, ch);
				return column;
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
		PreparedStatement ps = null;
		String reportID = reportBasicAttr.getReportID();
		Object fieldValues[] = new Object[1];
		fieldValues[0] = reportID;
		try {
			ps = DBHelper.getPreparedStatement(conn, "delete REPORTCY_SYS where 1=1 " + " and report_id=?", fieldValues);
			ps.executeUpdate();
		} catch (Exception e) {
			String message = e.getMessage();
			throw new Exception(new StringBuffer().append(message).append("delete REPORTCY_SYS where 1=1 ").append(" and report_id=?").append("").append(StringEx.asList(fieldValues)).toString(), e);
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
					ps.executeUpdate();
				}
			} catch (Exception e) {
				String message = e.getMessage();
				throw new Exception(new StringBuffer().append(message).append("delete REPORTCY_SYS where 1=1 ").append(" and report_id=?").append("").append(StringEx.asList(fieldValues)).toString(), e);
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
				String id = rs.getString(1);
				return id;
			}
		});
		return list;
	}

	public KeyValuePair[] findSysYear() throws Exception {
		if (this.getDataSource() == null)
			throw new Exception("数据源dataSource为null，不正确!");
		String args[] = new String[0];
		List list = this.getJdbcTemplate().query("SELECT SET_YEAR, YEAR_NAME FROM SYS_YEAR ORDER BY SET_YEAR", args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String year = rs.getString(1);
				String ch = rs.getString(2);
				KeyValuePair column = new KeyValuePair(year, ch);
				return column;
			}
		});
		KeyValuePair[] kv = new KeyValuePair[list.size()];
		list.toArray(kv);
		return kv;
	}

	public List findAllReportIDs() throws Exception {
		if (this.getDataSource() == null)
			throw new Exception("数据源dataSource为null，不正确!");
		String args[] = new String[0];
		List list = this.getJdbcTemplate().query("SELECT upper(REPORT_ID) FROM REPORTCY_MANAGER ", args, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String id = rs.getString(1);
				return id;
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
					String id = rs.getString(1);
					return id;
				}
			});
		} catch (Exception e) {
			String message = e.getMessage();
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append(new StringBuffer().append("更具扩展信息寻找reportid出错－－－－－－－－－－－").append(message).toString());
				Log.logger.debug(txt.toString());
			}
		}
		return UtilTools.checkList(reports);
	}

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
				String id = rs.getString(1);
				return id;
			}
		});
		return UtilTools.checkList(list);
	}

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
				txt.append(new StringBuffer().append("删除库中的临时表出错－－－－－－－－－－－").append(message).toString());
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
			sb.append(" where 1=2");

			st = conn.createStatement();
			rs = st.executeQuery(sb.toString());
			ResultSetMetaData rsmd = rs.getMetaData();
			fields = getColumnFields(rsmd);
		} catch (Exception e) {
			String message = e.getMessage();
			throw new Exception(new StringBuffer().append(message).append(sb.toString()).toString(), e);
		} finally {
			try {
				DBHelper.close(conn, st, rs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return fields;

	}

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

}
