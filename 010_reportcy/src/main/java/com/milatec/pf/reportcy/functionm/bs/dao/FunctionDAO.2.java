package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.debug.MakeLocalDataSource;
import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.UUIDRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public class FunctionDAO {
	/**
	 * Static, so one value is shared by every FunctionDAO instance.
	 */
	public static DataSource dataSource ;

	public static Map dataSources;

	/**
	 * 批量删除不同模板中的函数
	 * 
	 * @param functionBeans
	 * @return
	 * @throws FunctionMException
	 */

	public boolean deleteFunctions(FunctionBean[] functionBeans)
			throws FunctionMException {
		// Only a null array is rejected. An empty array still opens a connection, runs an empty
		// batch and returns true.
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
			// Auto-commit is switched off so all rows go in one transaction; the previous setting
			// is kept so the rollback path can restore it.
			conn.setAutoCommit(false);
			ps = conn
					.prepareStatement("DELETE FROM REPORT_FUNC WHERE FUNC_ID = ?");
			functionID = "";
			templetID = "";
			for (int i = 0; i < functionBeans.length; i++) {
				FunctionBean bean = (FunctionBean) functionBeans[i];
				functionID = bean.getFuncID();
				templetID = bean.getTempletID();
				// Beans whose function ID sNullTrim reduces to an empty string are skipped, so no
				// row of theirs is deleted and their parameters stay.
				if (!"".equalsIgnoreCase(StringEx.sNullTrim(functionID))) {
					ps.setString(1, functionID);
					ps.addBatch();
					// The parameter delete runs at once on the same connection, while the
					// REPORT_FUNC delete is only batched; both stay uncommitted until the commit
					// below, so a failure in either undoes both.
					deleteParameter(functionID, templetID, conn);
				}
			}
			ps.executeBatch();
			conn.commit();
		} catch (Exception ex) {
			try {
				conn.rollback();
				conn.setAutoCommit(autoCommit);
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
		// DISTINCT works on the id and class pair, so one class can appear once for each function
		// ID.
		String sql = "select distinct t.func_id,t.func_classfatify from REPORTCY_FUNC_MANAGER t WHERE 1 = 1 ORDER BY t.func_classfatify";
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			list = whileFunctionTypeResultSet(rs);
			if (Log.isDebugEnabled()) {
				String message = new StringBuffer().append("得到的函数的名称是:")
						.append(list).toString();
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
		// An empty table gives a zero-length array, never null.
		List list = getFunctionTempletsBySql("select t.func_id,t.func_name,t.func_enname,t.func_classfatify,func_type,t.func_remark from REPORTCY_FUNC_MANAGER t");
		FunctionBean[] funcArray = new FunctionBean[list.size()];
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
		// Columns are read by position: 1 and 4 to 8. Any query fed to this must keep that layout;
		// columns 2 and 3 are not read.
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
		// Columns are read by position: id, name, English name, class, type, remark, in the order
		// of the selects in this class.
		List list = new LinkedList();
		try {
			FunctionBean temp = null;
			while (rs.next()) {
				temp = new FunctionBean();
				temp.setFuncID(rs.getString(1));
				temp.setFuncName(rs.getString(2));
				temp.setFuncName(rs.getString(3));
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
		// A null or empty statement is rejected before a connection is opened.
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
		if (null == functionTempletBean) {
			throw new FunctionMException("需要删除的iFunction对象不允许为null!");
		}
		String templetID = functionTempletBean.getTempletID();
		// A null or empty template ID throws. An ID made only of spaces passes and simply matches
		// no rows.
		if (null != templetID && !"".equalsIgnoreCase(templetID)) {
			Connection conn = null;
			PreparedStatement psDelParam = null;
			PreparedStatement psDelFunc = null;
			PreparedStatement psDelTemp = null;
			boolean autoCommit = false;
			// The three deletes share one transaction, so a failure in any of them leaves the
			// parameters, the functions and the template all in place.
			try {
				conn = getConnection();
				autoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
				// 先删除该模板的参数
				psDelParam = conn
						.prepareStatement("DELETE FROM report_func_param WHERE TEMPLET_ID =?");
				psDelParam.setString(1, templetID);
				psDelParam.executeUpdate();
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
				conn.commit();
			} catch (Exception e) {
				try {
					conn.rollback();
					conn.setAutoCommit(autoCommit);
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
			List parameter = par == null ? (List) Collections.EMPTY_LIST
					: StringEx.asList(par);
			// Parameters written for a template carry an empty function ID; only the template ID
			// ties them to it.
			String functionID = "";
			ps.setString(1, templetID);
			ps.setString(2, funcTempletBean.getTempletEnName());
			ps.setString(3, funcTempletBean.getTempletChName());
			ps.setString(4, funcTempletBean.getTempletRemark());
			ps.setString(5, funcTempletBean.getTempletPath());
			ps.setString(6, funcTempletBean.getTempletKind());
			// Parameters are written under the new templetID before the template row itself is
			// inserted.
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
			// Only the statement is closed; the connection belongs to deleteFunctions, which
			// commits or rolls back.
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
		// Only the data source is checked here; all writes go through the caller's connection,
		// whose commit and closing stay with the caller. This method closes just its own
		// statement.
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
		String tempID = StringEx.sNullTrim(templetID);
		PreparedStatement ps = null;
		try {
			ps = con
					.prepareStatement("INSERT INTO REPORT_FUNC_PARAM(PARAM_ID,FUNC_ID,TEMPLET_ID,PARAM_EN_NAME,PARAM_CH_NAME,PARAM_KIND,PARAM_SOURCE,FUNC_REMARK)VALUES(?,?,?,?,?,?,?,?)");
			// The list must not be null; insertFunctionTemplet passes an empty list when the bean
			// has no parameters.
			int size = parameter.size();
			for (int i = 0; i < size; i++) {
				Object obj = parameter.get(i);
				// Entries that are not IParameter are skipped without error; a list with none of
				// them runs an empty batch.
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
					// FUNC_REMARK takes the bean's own remark only for ParameterBean; any other
					// IParameter stores its Chinese name there instead.
					if (par instanceof ParameterBean) {
						ps.setString(8, ((ParameterBean) par).getFuncRemark());
					} else {
						ps.setString(8, par.getChName());
					}
					ps.addBatch();
				}

			}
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
		// A null or empty name returns null rather than throwing, but only after the data source
		// check has passed.
		if (null == funcEnName || "".equalsIgnoreCase(funcEnName)) {
			return null;
		} else {

			StringBuffer sql = new StringBuffer();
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

			// No match gives null; with several matches only the first row is returned.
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
		// Any failure is logged here and rethrown as an SQLException that carries only the message
		// text.
		try {
			return getDataSource().getConnection();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new SQLException(ex.getMessage());
		}
	}
	
	/**
	 * The data source is looked up again on every call and written into the static field, so a
	 * value given to setDataSource lasts only until the next call here.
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
	 * The map is fetched once and cached in the static field; every later call returns that same
	 * map.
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
		// Names come back upper-cased, matching the upper() on both sides in
		// findFunctionTempletByFuncEnName, so callers can compare without regard to case.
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
}
