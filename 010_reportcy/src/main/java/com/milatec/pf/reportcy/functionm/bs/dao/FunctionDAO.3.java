package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.base.XMLable;
import com.fr.base.core.NameObject;
import com.fr.report.Report;

import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class FunctionDAO {
	/**
	 * This is static, so every FunctionDAO instance shares the same map, keyed by year.
	 */
	public static Map dataSources;
	
	/**
	 * Maps each result row to a ColumnBean from column 1 as the name and column 2 as the second
	 * constructor argument.
	 */
	private class ColumnNameRowMapper implements RowMapper
	{
		/* (non-Javadoc)
		 * @see org.springframework.jdbc.core.RowMapper#mapRow(java.sql.ResultSet, int)
		 */
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			// Column order follows the select list of SQL_FIND_COLUMNS_BY_USER_TABLENAME.
			String name = rs.getString(1);
			String ch = rs.getString(2);
			ColumnBean columnBean = new ColumnBean(name, ch);
			return columnBean;
		}
		
	}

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
			ps.setString(1,StringEx.sNull(dbUser));
			rs = ps.executeQuery();
			while(rs.next()) {
				String name = rs.getString(1);
				String ch = rs.getString(2);
				// The table name is passed as both the first and third NameObject argument, and
				// the second result column as the middle one.
				NameObject no = new NameObject(name,ch,name);//存着参数可参照代码 --代码的名称
				list.add(no);
			}
		}catch(Exception e){
			Log.logger.error(SQL.SQL_FIND_ALL_TABLES_BY_USER, e);
			throw new FunctionMException(e);
		}finally{
			// Resources are closed in reverse order of opening, in finally, so the connection is
			// released on both success and failure.
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}
	
	public List findColumnsByTableName(String dbUser,String tableName) throws Exception
	{
		if (this.getDataSource() == null) {
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		// A null user or table name is passed through StringEx.sNull before binding.
		Object[] args = new Object[]{StringEx.sNull(dbUser),StringEx.sNull(tableName)};
		List list = this.getJdbcTemplate().query(SQL.SQL_FIND_COLUMNS_BY_USER_TABLENAME, args, new ColumnNameRowMapper());
		return list;
	}
	
	/**
	 * 取得 数据库CLOB字段的String 方法
	 * @param rs
	 * @param col
	 * @return
	 * @throws Exception
	 */
	public String getClobString(ResultSet rs, int col) throws Exception {
		
        Clob c = rs.getClob(col);
        Reader reader = c.getCharacterStream();
        if (reader == null)
            return null;
        StringBuffer sb = new StringBuffer();
        char[] charbuf = new char[4096];
        // The buffer is read in 4096-character chunks until read returns 0 or -1. A null character
        // stream yields null rather than an empty string.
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
		PreparedStatement ps = null;
		// Both keys pass through StringEx.sNull, so a null ID or year is bound via that conversion
		// rather than as SQL null.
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
		// All reportcy_extend rows in the year's data source are deleted and committed. Errors are
		// swallowed and only logged at debug level, so this always returns true.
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

	private String insert_set_year="";
	private JdbcTemplate jdbcTemplate;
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
		Map dataSources = FunctionDAO.getDataSources();
		// The year is the key into the shared data-source map, so each year writes to its own data
		// source.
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
							// saveExtendAttrToDB binds its set_year column from this field rather
							// than from a parameter, so the field has to be assigned before that
							// call. The value then persists on the instance for later calls.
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
		
		// A null map returns false and inserts nothing. An empty map executes an empty batch and
		// returns true.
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
				// Each value is first tried as a chr_id, and its chr_code is stored in its place.
				// When no code is found, the raw value is stored. The lookup opens its own
				// connection, so it runs outside the caller's transaction.
				String code = this.getChrCodeByChrId(value);
				if(code==null || "".equals(code)) {
					code = value;
				}
				Object[] fieldValues = { StringEx.sNull(reportID), name, value ,SessionUtil.getUserInfoContext().getSetYear()};
				ps.setString(1,reportID);
				ps.setString(2, name);
				ps.setString(3, code);
				ps.setString(4, this.insert_set_year);
				ps.addBatch();
			}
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
	 * Counts rows in REPORTCY_MANAGER with this ID through the JdbcTemplate.
	 */
	private int getReportCountByID(String reportID) throws Exception
	{
		Object[] fieldValues = new Object[]{StringEx.sNull(reportID)};
		int count = this.getJdbcTemplate().queryForInt("SELECT COUNT(REPORT_ID) AS COUNT FROM REPORTCY_MANAGER WHERE REPORT_ID = ?", fieldValues);
		return count;
	}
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
			// When several rows match, the last one wins. When none match, the initial empty
			// string is returned, which the caller treats as "no code".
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
		if(reportParameterBean==null){
			return;
		}
		// 对报表的名称和分类进行检查。
		String name = StringEx.sNullTrim(reportParameterBean.getReportName());
		// Lengths are measured by StringEx.getLength and cut to 500 for the name and 100 for the
		// sort, which are the limits noted for the table columns.
		int reportNameHasChLength = StringEx.getLength(name);
		if (reportNameHasChLength>500) {// 超出表定义的长度，进行截取。
			name = StringEx.subString(name,500);
		}
		String sort = StringEx.sNullTrim(reportParameterBean.getReportSort());
		int reportSortHasChLength = StringEx.getLength(sort);
		if (reportSortHasChLength>100) {// 超出表定义的长度，进行截取
			sort = StringEx.subString(sort,100);
		}
		// Parameter indexes 1 to 8 follow the column order of the insert statement that the save
		// methods prepare.
		ps.setString(1, name);
		ps.setString(2, reportParameterBean.getReportType());
		ps.setString(3, sort);
		ps.setInt(4, reportParameterBean.getEnable());
		ps.setInt(5, reportParameterBean.getSysYear());
		ps.setString(6, reportParameterBean.getReportID());
		String createData = reportParameterBean.getCreateDate();
		// 传进来的数据为空的话就自己生成
		createData = StringEx.isEmpty(createData)?DateEx.getAll_Date_String():createData;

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
		if (this.getDataSource() == null) 
		{
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		
		// A null, empty or blank reportID is rejected before any query runs.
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
		if (this.getDataSource() == null) 
		{
			throw new FunctionMException("数据源dataSource为null，不正确!");
		}
		// A null or blank SQL is rejected. The args are bound by position through DBHelper.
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

}
