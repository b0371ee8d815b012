/*
 * Reads and changes rows of the REPORTCY_FUNC_MANAGER function table, joined with sys_app for
 * system names, plus one lookup in reportcy_manager, over plain JDBC. Each public data method
 * resolves a DataSource through the static getDataSource and opens its own connection. It builds
 * SQL from the FuncSql constants plus optional "and column = ?" filters, whose values go into a
 * list that setParams binds in order. The private while... helpers then map rows by column
 * position into HashMaps, FunctionTypeBean or FunctionBean objects. Connections, statements and
 * result sets are closed in finally blocks through the close overloads, and SQL or lookup failures
 * are logged and rethrown as FunctionMException.
 */
package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.debug.MakeLocalDataSource;
import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.fr.report.Report;

import java.io.File;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * DAO whose query methods keep no per-call state in fields; the only state shared between calls is
 * the static dataSource field, which getDataSource rewrites on every call.
 */
public class FunctionAllDAO {
	/**
	 * Lazily created by getGeneralDAO when no instance was set through setGeneralDAO.
	 */
	private GeneralDAO generalDAO;

	/**
	 * SQL text constants. Queries ending in "where 1=1" or a fixed condition let callers append "
	 * and column = ?" clauses without checking whether a WHERE clause already exists.
	 */
	static class FuncSql {
		//<>===========function
		//查询全部的不带报表模板的函数信息列表
		public static final String SQL_QUERY_ALLLIST = "select a.func_id,a.func_name,a.func_enname,a.func_classfatify,a.func_remark,a.func_type,a.sys_id,b.sys_name,a.func_templete,a.func_istemplet "
				+ "from REPORTCY_FUNC_MANAGER a,sys_app b where a.func_istemplet='0' and a.sys_id=b.sys_id";
		
		/**
		 * Has no condition beyond 1=1, so it removes every function row; used by
		 * deleteAllFunction.
		 */
		public static final String SQL_DELETE_ALL__FUNCTIONMANAGER = "delete REPORTCY_FUNC_MANAGER where 1=1 ";
		
		//查询固有函数的信息列表
		public static final String SQL_QUERY_NATIVELIST = "select a.func_id,a.func_name,a.func_enname,a.func_classfatify,a.func_remark,a.func_type,a.sys_id,b.sys_name,a.func_templete,a.func_istemplet "
				+ "from REPORTCY_FUNC_MANAGER a,sys_app b where a.func_istemplet='1' and a.sys_id=b.sys_id ";

		//查询平台和系统的对应
		public static final String SQL_FUNCTION_SYSAPP_ALL = "select distinct a.sys_id,b.sys_name from REPORTCY_FUNC_MANAGER a ,sys_app b where a.sys_id=b.sys_id";
		//查询所有的函数功能的分类
		public static final String SQL_FUNCTION_CLASSFATIFY_ALL = "select t.func_id, t.func_classfatify from REPORTCY_FUNC_MANAGER t WHERE 1 = 1 ";
		
		/**
		 * The func_id column is commented out inside the SQL, so this returns a single column of
		 * distinct categories, which whileFunctionTypeResultSet reads as column 1.
		 */
		public static final String SQL_FUNCTION_CLASSFATIFY_BYSYSID = "select distinct /**t.func_id,*/ t.func_classfatify from REPORTCY_FUNC_MANAGER t WHERE 1 = 1 ";
		//通过函数的英文名在数据库中查找
		public static final String SQL_FUNCTION_ENNAME = "select t.func_enname from REPORTCY_FUNC_MANAGER t where t.func_enname = ?";
		
		//在数据库中给function表添加一条数据
		public static final String SQL_FUNCTION_INSERT = "insert into REPORTCY_FUNC_MANAGER(func_id,func_name,func_enname,func_classfatify,func_remark,func_type,sys_id,func_templete,func_istemplet)VALUES(?,?,?,?,?,?,?,?,?)";
		
		//查询全部的带报表模板的函数信息列表
		public static final String SQL_FIND_TEMPLET_ALL = "select t.func_id,t.func_name,t.func_enname,t.func_classfatify,func_type,t.func_remark,t.func_templete from REPORTCY_FUNC_MANAGER t where t.func_istemplet='0'";
		
		//根据templetId删除自定义模板函数
		public static final String SQL_DEL_BY_TEMPLETID = "delete  from REPORTCY_FUNC_MANAGER t where t.func_templete=?";
		//根据templetId判断模板是否存在,存在多个重复模板时返回true,否则返回false
		public static final String SQL_IS_EXISTS_TEMPLETE = "select *  from REPORTCY_FUNC_MANAGER t where t.func_templete=?";
		//根据functionEName从数据库删除指定的函数
		public static final String SQL_DEL_BY_ENAME = "delete  from REPORTCY_FUNC_MANAGER t where t.func_enname=?";
		//=========================================================================================
		//========自定义函数的查询
		//==========================================================================================
		//从数据库中根据function classfatify分类来获取同一类的函数信息
		public static final String SQL_FUNCTION_CLASSFATIFY = "select t.func_id, t.func_name, t.func_enname, t.func_istemplet, func_type,t.func_templete from REPORTCY_FUNC_MANAGER t where t.func_classfatify=?";
		
		//根据分类获取函数模板信息
		public static final String SQL_FUNC_TEMPLET_CLASSFATIFY = "select t.func_id,t.func_enname,t.func_templete,t.func_istemplet from REPORTCY_FUNC_MANAGER t where 1=1 ";
		
		/**
		 * Finds rows with func_istemplet='0' that share a func_templete value with any row whose
		 * upper-cased English name equals the bound parameter; the parameter itself is not
		 * upper-cased, so callers must pass it in upper case for letters to match.
		 */
		public static final String SQL_FUNC_NATIVE_ENAME = "select c.func_id ,c.func_templete,c.func_enname  from REPORTCY_FUNC_MANAGER c "
				+" where c.func_istemplet='0' and c.func_templete in (select a.func_templete from REPORTCY_FUNC_MANAGER a where upper(a.func_enname)=?)"; 
		//根据模板id查找对应函数ID
		public static final String SQL_FUNCID_QUERYBYTEMPLETID = "select t.func_enname from REPORTCY_FUNC_MANAGER t where t.func_istemplet='0' and t.func_templete=?";

	}
	
	
	
	/**
	 * Static and public, so every instance and any outside code share it; getDataSource overwrites
	 * it on each call instead of caching it.
	 */
	public static DataSource dataSource;//数据源
    
    /**
     * <p>
     *     dataSources中存放实际的数据源
     * </p>
     */
    public static Map dataSources;

	/**
	 * 查询全部的不带模板的函数信息列表
	 */
	
	public List findAllFunctionList(String sysId,String classFatify) throws FunctionMException {
		// Each public data method starts this way: a failure while resolving the DataSource is
		// logged and wrapped, and a null source is rejected before any connection is opened.
		DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");

		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List params = new ArrayList();
		
		// Filters are appended only for non-null, non-empty arguments, and each placeholder's
		// value is added to params in the same order so setParams binds it to the right position.
		// Example: sysId "S1" with classFatify "" adds one clause and one parameter.
		StringBuffer sb=new StringBuffer();
			sb.append(FuncSql.SQL_QUERY_ALLLIST);
			if(sysId!=null&&!sysId.equals(""))
			{
				sb.append(" and a.sys_id =?");
				params.add(sysId);
				
			}
			if(classFatify!=null&&!classFatify.equals(""))
			{
				sb.append("  and a.func_classfatify=?");
				params.add(classFatify);
			}
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sb.toString());
			setParams(ps, params);
			// whileFunctionResultList turns each row into a map keyed by column name; an empty
			// result gives an empty list.
			rs = ps.executeQuery();
			// 生成对象
			list = whileFunctionResultList(rs);
		} catch (Exception e) {
			Log.logger.error("查询 function 函数的函数列表", e);
			throw new FunctionMException(e);
		} finally {
			// Closed in reverse order of opening; each close overload accepts null, so a failure
			// before these were assigned still reaches this block without a NullPointerException.
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}
	
	/**
	 * Runs the unconditional delete under the connection's current auto-commit setting; there is
	 * no explicit commit here, so whether the delete persists depends on that setting.
	 */
	public void deleteAllFunction()throws FunctionMException
	{
		DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(FuncSql.SQL_DELETE_ALL__FUNCTIONMANAGER);
			
			
			ps.executeUpdate();
		} catch (Exception e) {
			Log.logger.error("查询 function 函数的函数列表", e);
			throw new FunctionMException(e);
		} finally {
			close(ps);
			close(conn);
		}
	}
	
	/**
	 * Loads every row with func_istemplet='0' through getFunctionTempletsBySql and copies the list
	 * into an array of the same size; an empty table gives a zero-length array.
	 */
	public FunctionBean[] getAllFunctionBeanList()throws FunctionMException
	{
		 List list=this.getFunctionTempletsBySql(FuncSql.SQL_FIND_TEMPLET_ALL);
		 FunctionBean[] fun=new FunctionBean[list.size()];
		 list.toArray(fun);
		 return fun;
	}
	

	/**
	 * 查询全部的不带模板的固有函数信息列表
	 */
	
	public List findAllNativeFunctionList(String sysId,String classFatify) throws FunctionMException {
		DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");
		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List params = new ArrayList();
		// Same filter building as findAllFunctionList, but the base query keeps only rows with
		// func_istemplet='1'.
		StringBuffer sql=new StringBuffer(FuncSql.SQL_QUERY_NATIVELIST);
		if(sysId!=null&&!sysId.equals(""))
		{
			sql.append(" and a.sys_id=?");
			params.add(sysId);
		}
		if(classFatify!=null&&!classFatify.equals(""))
		{
			
			sql.append(" and a.func_classfatify=?");
			params.add(classFatify);
			
		}
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			setParams(ps, params);
			rs = ps.executeQuery();
			// 生成对象
			list = whileFunctionResultList(rs);
		} catch (Exception e) {
			// Logs the built SQL text, which holds placeholders only, not the bound values.
			Log.logger.error(sql.toString(), e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}
	
	
	

	/**
	 * 查询出系统和平台的对应关系
	 * @return List
	 * @throws FunctionMException
	 */
	
	public List findAllSysAppList() throws FunctionMException {
		DataSource ds = null;
	        try {
	            ds = getDataSource();
	        } catch(Exception ex) {
	            Log.logger.error("", ex);
	            throw new FunctionMException(ex);
	        }
	
	        if(ds == null)
	            throw new FunctionMException("数据源dataSource为null，不正确!");
		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Returns one map per distinct (sys_id, sys_name) pair that has at least one function row,
		// because the inner join drops systems without functions.
		StringBuffer sql=new StringBuffer(FuncSql.SQL_FUNCTION_SYSAPP_ALL);

		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			// 生成对象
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
	 * 删除自定义模板函数
	 * @param templetId
	 * @return
	 * @throws FunctionMException
	 */
	
	public boolean deleteTempletById(String templetId) throws FunctionMException {
		DataSource ds = null;
	        try {
	            ds = getDataSource();
	        } catch(Exception ex) {
	            Log.logger.error("", ex);
	            throw new FunctionMException(ex);
	        }
	
	        if(ds == null)
	            throw new FunctionMException("数据源dataSource为null，不正确!");

		// Deletes every function row whose func_templete equals templetId; zero matching rows is
		// not an error, and a normal return always yields true.
		boolean flag=true;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql=new StringBuffer(FuncSql.SQL_DEL_BY_TEMPLETID);

		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, templetId);
			ps.executeUpdate();
		} catch (Exception e) {
			flag=false;
			Log.logger.error("查询 function 函数的函数列表", e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return flag;
	}
	
	/**
	 * Reads report_id values from reportcy_manager for the given report_type, in the order the
	 * database returns them; although declared to throw Exception, query failures arrive wrapped
	 * in FunctionMException.
	 */
	public List getAllReportIdBySort(String report_sort)throws Exception
	{
		DataSource ds = null;
	        try {
	            ds = getDataSource();
	        } catch(Exception ex) {
	            Log.logger.error("", ex);
	            throw new FunctionMException(ex);
	        }
	
	        if(ds == null)
	            throw new FunctionMException("数据源dataSource为null，不正确!");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list=new ArrayList();
		StringBuffer sql=new StringBuffer("select report_id from reportcy_manager where report_type=?");
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, report_sort);
			rs = ps.executeQuery();
			while(rs.next())
			{
				list.add(rs.getString(1));
			}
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
	 * 判断要删除的模板是否多余一个，多于一个返回true,否则返回false
	 * @param func_templete
	 * @return
	 * @throws FunctionMException
	 */
	
	public boolean isExistsTempletes(String func_templete) throws FunctionMException {
		DataSource ds = null;
	        try {
	            ds = getDataSource();
	        } catch(Exception ex) {
	            Log.logger.error("", ex);
	            throw new FunctionMException(ex);
	        }
	
	        if(ds == null)
	            throw new FunctionMException("数据源dataSource为null，不正确!");

		boolean flag=false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql=new StringBuffer(FuncSql.SQL_IS_EXISTS_TEMPLETE);

		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, func_templete);
			rs = ps.executeQuery();
			// Counts matching rows on the client side. Example: 0 or 1 matching row gives false, 2
			// or more gives true.
			int count=0;
			while(rs.next())
			{
				count++;
			}
			if(count<=1)
			{
				flag=false;
			}
			else
			{
				flag=true;
			}
		} catch (Exception e) {
			flag=false;
			Log.logger.error("查询 function 函数的函数列表", e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return flag;
	}
	
	/**
	 * Resolves the report file for reportID through ReportTools and reads it; any exception from
	 * locating or reading it is wrapped in FunctionMException. On success only the file's absolute
	 * path is returned.
	 */
	public String getReportDataByCptFile(String reportID)throws Exception
	{
		Report report=null;
		String absolutePath="";
		try{
			File loadCptFile = ReportTools.getSeverCptFilePath(reportID);
			
			absolutePath=loadCptFile.getAbsolutePath();
			report = ReportTools.readReportByPath(loadCptFile);	
			return absolutePath;
		}
		catch(Exception ex)
		{
			throw new FunctionMException(ex);
		}	
		
	}
	
	/**
	 * 获取Clob字段值
	 * @param rs
	 * @param col
	 * @return
	 */
	public String getClobString(ResultSet rs,int col) throws Exception {
		// Returns null for a SQL NULL CLOB or a null stream. Otherwise reads in 4096-character
		// chunks until read returns -1 or 0; a 10000-character value takes reads of 4096, 4096 and
		// 1808.
		Clob clob=rs.getClob(col);
		if(clob == null)
			return null;
		Reader reader = clob.getCharacterStream();
		if(reader == null)
			return null;
		StringBuffer sb = new StringBuffer();
		char[] charbuf = new char[4096];
		for (int i = reader.read(charbuf); i > 0; i = reader.read(charbuf)) {
			sb.append(charbuf, 0, i);
		}
		return sb.toString();
	}
	
	/**
	 * 通过函数的英文名删除一条记录
	 * @param funcEName
	 * @return
	 * @throws FunctionMException
	 */
	
	public boolean deleteFunctionByEName(String funcEName) throws FunctionMException {
		DataSource ds = null;
	        try {
	            ds = getDataSource();
	        } catch(Exception ex) {
	            Log.logger.error("", ex);
	            throw new FunctionMException(ex);
	        }
	
	        if(ds == null)
	            throw new FunctionMException("数据源dataSource为null，不正确!");

		boolean flag=true;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Deletes by exact func_enname match; a normal return always yields true, including when
		// no row matched.
		StringBuffer sql=new StringBuffer(FuncSql.SQL_DEL_BY_ENAME);
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, funcEName);
			ps.executeUpdate();
		} catch (Exception e) {
			flag=false;
			Log.logger.error("查询 function 函数的函数列表", e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return flag;
	}
	/**
	 * 查找平台的所有的模块的分类
	 * @return
	 * @throws FunctionMException
	 */	
	public List findAllFunctionClassFatify(String sysId) throws FunctionMException {
		DataSource ds = null;
	        try {
	            ds = getDataSource();
	        } catch(Exception ex) {
	            Log.logger.error("", ex);
	            throw new FunctionMException(ex);
	        }
	
	        if(ds == null)
	            throw new FunctionMException("数据源dataSource为null，不正确!");

		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List params = new ArrayList();
		
		try {
			conn = ds.getConnection();
			StringBuffer sb=new StringBuffer();
			// With a sysId the categories are filtered to that system and sorted by category;
			// without one no ORDER BY is added, so the order is whatever the database returns.
			if(sysId!=null&&!sysId.equals(""))
			{
				sb.append(FuncSql.SQL_FUNCTION_CLASSFATIFY_BYSYSID);
				//想找出某个平台下面的函数的分类呢
				sb.append(" and t.sys_id=?");
				params.add(sysId);
				sb.append(" ORDER BY t.func_classfatify");
			}
			else
			{
				sb.append(FuncSql.SQL_FUNCTION_CLASSFATIFY_BYSYSID);
			}
			ps = conn.prepareStatement(sb.toString());
			setParams(ps, params);
			rs = ps.executeQuery();
			// 生成对象
			list = whileFunctionTypeResultSet(rs);
			if(Log.isDebugEnabled()){
				String message = "得到的函数的名称是:" + list;
				Log.logger.debug(message);
			}
		} catch (Exception ex) {
			Log.logger.error(FuncSql.SQL_FUNCTION_CLASSFATIFY_BYSYSID, ex);
			throw new FunctionMException(ex);
		}
		finally
		{
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}

	/**
	 * Returns one FunctionTypeBean per function row (id plus category), not distinct categories,
	 * so a category appears once for each function in it.
	 */
	public List findAllFuncClassFatify() throws FunctionMException {
		DataSource ds = null;
	        try {
	            ds = getDataSource();
	        } catch(Exception ex) {
	            Log.logger.error("", ex);
	            throw new FunctionMException(ex);
	        }
	
	        if(ds == null)
	            throw new FunctionMException("数据源dataSource为null，不正确!");

		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(FuncSql.SQL_FUNCTION_CLASSFATIFY_ALL);
			rs = ps.executeQuery();
			// 生成对象
			list = whileFuncClassFatifyResultSet(rs);
			if(Log.isDebugEnabled()){
				String message = "得到的函数的名称是:" + list;
				Log.logger.debug(message);
			}
		} catch (Exception ex) {
			Log.logger.error(FuncSql.SQL_FUNCTION_CLASSFATIFY_ALL, ex);
			throw new FunctionMException(ex);
		}
		finally
		{
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}
	
	/**
	 * 根据函数的bool,window,或者是数学分类从数据库中搜索出来
	 * @param classFatify
	 * @param sysId
	 * @return
	 * @throws FunctionMException
	 */
	public List getFunctionBeanListByClassFatify(String classFatify,String sysId)throws FunctionMException
	{

        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");

		List list = new LinkedList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List params = new ArrayList();
		
		try {
			conn = ds.getConnection();
			StringBuffer sql=new StringBuffer();
			sql.append(FuncSql.SQL_FUNC_TEMPLET_CLASSFATIFY);
			// When classFatify is given, rows of that category come back whatever their
			// func_istemplet value; only when it is empty is the result limited to rows with
			// func_istemplet='0'.
			if(!StringEx.isEmpty(sysId))
			{
				sql.append(" and t.sys_id = ?");
				params.add(sysId);
			}
			if(!StringEx.isEmpty(classFatify))
			{
				sql.append(" and t.func_classfatify = ?");
				params.add(classFatify);
			}
			else
			{
				sql.append(" and t.func_istemplet = '0' ");
			}
			
			
			ps = conn.prepareStatement(sql.toString());
			setParams(ps, params);
			rs = ps.executeQuery();
			// 生成对象
			list = whileFuncTempletResultSet(rs);
			if(Log.isDebugEnabled()){
				String message = "得到的函数的名称是:" + list;
				Log.logger.debug(message);
			}
		} catch (Exception ex) {
			Log.logger.error(FuncSql.SQL_FUNCTION_CLASSFATIFY_BYSYSID, ex);
			throw new FunctionMException(ex);
		}
		finally
		{
			close(rs);
			close(ps);
			close(conn);
		}
		return list;
	}
	
	/**
	 * 根据模板函数的名字从数据库中查找自定义转换后的固有函数
	 * @param eName
	 * @return
	 * @throws FunctionMException
	 */
	public List getNativeFunctionByEname(String eName)throws FunctionMException
	{
		 // Each returned map holds func_id, func_templete and func_enname of a func_istemplet='0'
		 // row that shares a template with the named function; the named row itself appears only
		 // if it also has func_istemplet='0'.
		 DataSource ds = null;
	
	        try {
	            ds = getDataSource();
	        } catch(Exception ex) {
	            Log.logger.error("", ex);
	            throw new FunctionMException(ex);
	        }
	
	        if(ds == null)
	            throw new FunctionMException("数据源dataSource为null，不正确!");

			List list = new LinkedList();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try {
				conn = ds.getConnection();
				ps = conn.prepareStatement(FuncSql.SQL_FUNC_NATIVE_ENAME);
				ps.setString(1, eName);
				rs = ps.executeQuery();
				// 生成对象
				list = whileNativeFuncResultSet(rs);
				if(Log.isDebugEnabled()){
				}
			} catch (Exception ex) {
				Log.logger.error(FuncSql.SQL_FUNCTION_CLASSFATIFY_BYSYSID, ex);
				throw new FunctionMException(ex);
			}
			finally
			{
				close(rs);
				close(ps);
				close(conn);
			}
			return list;
	}
	
	
	public Map getFuncENameFromDB(List names)throws FunctionMException
	{
		 DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		
		// Builds one "?" per non-null element, then drops the trailing comma. Example: ["sum",
		// null, "avg"] gives "?,?" with parameters "sum" and "avg"; elements are bound through
		// toString().
		StringBuffer sb=new StringBuffer();
		if(names!=null&&names.size()>0)
		{
			for(int i=0;i<names.size();i++)
			{
				Object obj=names.get(i);
				if(obj!=null)
				{
					sb.append("?,");
					list.add(obj.toString());
				}
			}
			if(sb.length()>0)
				sb.deleteCharAt(sb.length()-1);
		}
		
		// An empty placeholder list becomes in (''), so the statement stays valid and binds no
		// parameters. The join pairs each requested function name with every func_istemplet='0'
		// row that has the same func_templete.
		StringBuffer sql=new StringBuffer("select c.func_enname,c2.func_enname from reportcy_func_manager c join (select c1.func_enname,c1.func_templete from reportcy_func_manager c1 where func_istemplet='0') c2 on c.func_templete=c2.func_templete and c.func_enname in " + ("".equals(sb.toString())?"('')":"(" + sb.toString() + ")"));
		Map map=null;
		try {
			
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			setParams(ps, list);
			rs = ps.executeQuery();
			map=new HashMap();
			while(rs.next())
			{
				// Both names are lower-cased; if one requested name matches several template rows,
				// the last row read replaces earlier ones under that key.
				map.put(rs.getString(1).toLowerCase(), rs.getString(2).toLowerCase());
			}
		} catch (Exception e) {
			Log.logger.error("查询 function 函数的函数列表", e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return map;
	}
	
	
	/**
	 * 
	 * 通过函数的英文名来查找数据库中是否已存在相同函数名的函数
	 * 
	 * @return boolean
	 * @throws FunctionMException
	 */
	
	public boolean findFuncbyEnName(String funcEnName) throws FunctionMException {

        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");

		boolean isExist = false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer(FuncSql.SQL_FUNCTION_ENNAME);
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, funcEnName);
			rs = ps.executeQuery();
			// Any matching row sets the flag; the loop still reads every row even though one is
			// enough for true.
			while(rs.next())
			{
				isExist = true;
			}	
		} catch (Exception e) {
			Log.logger.error("通过函数的英文名来查找库中是否己存在该函数",e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return isExist;
	}
	
	/**
	 * 把模板函数信息插入到数据库中
	 * 
	 * @param reportFunc
	 * @return boolean
	 * @throws FunctionMException
	 */
	
	public boolean insertFunctionTemplet(FunctionBean reportFunc) throws FunctionMException {
		// A null bean returns false without touching the database, while a database failure throws
		// instead of returning false.
		if (reportFunc == null)
			return false;

        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");

		Connection conn = null;
		boolean autoCommit = false;

		try {
			conn = ds.getConnection();

			autoCommit = conn.getAutoCommit();
			// Auto-commit is switched off so the insert done in editFunction is committed or
			// rolled back as one unit by the explicit commit below.
			conn.setAutoCommit(false);

			boolean isInsert = false;

			// isInsert is false, so editFunction demands a non-empty funcID before inserting.
			this.editFunction(reportFunc, isInsert, conn);

			conn.commit();
		} catch (Exception ex) {
			// Rollback and restoring the earlier auto-commit value happen only on failure; an
			// error here is logged, and the original exception is the one rethrown.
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
	 * 根据templetId查找对应的模板函数的functionId
	 * @param templetId
	 * @return
	 * @throws FunctionMException
	 */
	public String getFuncIdByTempletId(String templetId)throws FunctionMException {
		
        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");

		// The value read is func_enname. It starts as an empty string, which is returned when no
		// row matches; with several matches the loop keeps the last one read.
		String ename="";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer(FuncSql.SQL_FUNCID_QUERYBYTEMPLETID);
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, templetId);
			rs = ps.executeQuery();
			while(rs.next())
			{
				ename=rs.getString(1);
			}	
		} catch (Exception e) {
			Log.logger.error("根据模板id查找对应的模板func_id",e);
			throw new FunctionMException(e);
		} finally {
			close(rs);
			close(ps);
			close(conn);
		}
		return ename;
	}
	
	/**
	 * 按顺序给PreparedStatement设置字符串参数
	 */
	private void setParams(PreparedStatement ps, List params) throws SQLException {
		// Binds params by position from index 1; each element is cast to String, so a non-String
		// element raises ClassCastException.
		for (int i = 0; i < params.size(); i++) {
			ps.setString(i + 1, (String) params.get(i));
		}
	}
	
	/**
	 * 遍历数据库来获取不带模板的函数信息列表
	 * 
	 * @param rs
	 * @return List
	 * @throws SQLException
	 */
	private List whileFunctionResultList(ResultSet rs) throws SQLException {
		// Reads columns 1 to 9 by position, matching the select lists of SQL_QUERY_ALLLIST and
		// SQL_QUERY_NATIVELIST; the tenth selected column, func_istemplet, is not copied.
		// Reordering those queries' columns would put values under the wrong keys.
		List list = new LinkedList();
		Map map = null;
		while (rs.next()) {
			map = new HashMap();
			map.put("func_id", rs.getString(1));
			map.put("func_name", rs.getString(2));
			map.put("func_enname", rs.getString(3));
			map.put("func_classfatify", rs.getString(4));
			map.put("func_remark", rs.getString(5));
			map.put("func_type", rs.getString(6));
			map.put("sys_id", rs.getString(7));
			map.put("sys_name", rs.getString(8));
			map.put("func_templete", rs.getString(9));
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Expects sys_id then sys_name in columns 1 and 2, as selected by SQL_FUNCTION_SYSAPP_ALL.
	 */
	private List whileSysAPPResultList(ResultSet rs) throws SQLException {
		List list = new LinkedList();
		Map map = null;
		while (rs.next()) {
			map = new HashMap();
			map.put("sys_id", rs.getString(1));
			map.put("sys_name", rs.getString(2));
			list.add(map);
		}
		return list;
	}
		
	/**
	 * 遍历Function类型的ResultSet
	 * 
	 * @param rs
	 * @return List
	 * @throws SQLException
	 */
	private List whileFunctionTypeResultSet(ResultSet rs) throws SQLException {
		// Only the category is set on each bean. The finally block closes rs here; the caller
		// closes it again, which JDBC defines as a no-op for an already closed ResultSet.
		List list = new LinkedList();
		FunctionTypeBean type;
		try
		{
			while (rs.next()) {
				type = new FunctionTypeBean();
				type.setClassFatify(rs.getString(1));
				list.add(type);
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		}
		finally
		{
			close(rs);
		}

		return list;

	}
	/**
	 * Reads func_id and func_classfatify from columns 1 and 2, in the order
	 * SQL_FUNCTION_CLASSFATIFY_ALL selects them.
	 */
	private List whileFuncClassFatifyResultSet(ResultSet rs) throws SQLException {
		List list = new LinkedList();
		FunctionTypeBean type;
		try
		{
			while (rs.next()) {
				type = new FunctionTypeBean();
				type.setId(rs.getString(1));
				type.setClassFatify(rs.getString(2));
				list.add(type);
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		}
		finally
		{
			close(rs);
		}

		return list;

	}
	
	/**
	 * 遍历Function类型的ResultSet
	 * 
	 * @param rs
	 * @return List
	 * @throws SQLException
	 */
	private List whileFuncTempletResultSet(ResultSet rs) throws SQLException {
		// Column order func_id, func_enname, func_templete, func_istemplet follows
		// SQL_FUNC_TEMPLET_CLASSFATIFY.
		List list = new LinkedList();
		Map map=null;
		try
		{
			while (rs.next()) {
				map=new HashMap();
				map.put("func_id", rs.getString(1));
				map.put("func_enname", rs.getString(2));
				map.put("func_templete", rs.getString(3));
				map.put("func_istemplet", rs.getString(4));
				list.add(map);
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		}
		finally
		{
			close(rs);
		}

		return list;

	}
	
	
	/**
	 * Column order follows SQL_FUNC_NATIVE_ENAME: func_id, func_templete, then func_enname.
	 */
	private List whileNativeFuncResultSet(ResultSet rs) throws SQLException {
		List list = new LinkedList();
		Map map=null;
		try
		{
			while (rs.next()) {
				map=new HashMap();
				map.put("func_id", rs.getString(1));
				map.put("func_templete", rs.getString(2));
				map.put("func_enname", rs.getString(3));
				list.add(map);
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		}
		finally
		{
			close(rs);
		}

		return list;

	}
	
	
	/**
	 * 添加/修改 函数信息
	 * 
	 * @param reportFunc
	 * @param isInsert
	 * @param conn
	 * @return String
	 * @throws FunctionMException
	 */
	private String editFunction(FunctionBean reportFunc, boolean isInsert, Connection conn)
			throws FunctionMException {
		// 不能唯空
		if (null == reportFunc)
			throw new FunctionMException("需要插入的iFunction对象不允许为null!");
		
		// A false isInsert requires a non-null, non-empty funcID; in both cases the statement run
		// below is SQL_FUNCTION_INSERT.
		if (!isInsert) {// is update
			if ((null == reportFunc.getFuncID())
					|| ("".equals(reportFunc.getFuncID())))
				throw new FunctionMException("需要修改的functinID不能为空!");
			
		} 
		PreparedStatement ps = null;
		try {
			// Uses the caller's connection and leaves commit, rollback and closing the connection
			// to the caller; only the statement is closed here.
			ps = conn
					.prepareStatement(FuncSql.SQL_FUNCTION_INSERT);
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
			Log.logger.error(FuncSql.SQL_FUNCTION_INSERT, ex);
			throw new FunctionMException(ex);
		} finally {
			close(ps);
		}

		// Returns an empty string on success; failures surface as FunctionMException.
		return "";
	}
	
	
	
    /*==============================================================================
     *=======================================数据处理部分===========================  
     *============================================================================*/
	/**
	 * 根据SQL查询数据库中的数据，返回模板列表
	 * @param sql
	 * @throws FunctionMException
	 */
	public List getFunctionTempletsBySql(String sql)throws FunctionMException
	{

        DataSource ds = null;
        try {
            ds = getDataSource();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new FunctionMException(ex);
        }

        if(ds == null)
            throw new FunctionMException("数据源dataSource为null，不正确!");
        // The SQL runs as given with no bound parameters, and its result must supply seven columns
        // in the order whileTempletResultSet reads them.
        if(null==sql||"".equalsIgnoreCase(sql))
			throw new FunctionMException("未正确传入参数.进行通过sql查询模板的方法中(getFunctionTempletsBySql),参数sql为空,必须指定具体的查询REPORT_FUNC_TEMPLET表的sql语句!");
		
		List list = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			// 生成对象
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
	 * 遍历数据库来获取所有的数据信息列表
	 * 
	 * @param rs
	 * @param conn
	 * @return List
	 * @throws SQLException
	 */
	private List whileTempletResultSet(ResultSet rs, Connection conn) throws SQLException {
		List list = new LinkedList();
		try
		{
			FunctionBean temp = null;
			while (rs.next()) {
				temp = new FunctionBean();

				// Column 5 is read as type and column 6 as remark, matching SQL_FIND_TEMPLET_ALL,
				// where func_type precedes func_remark; this is the reverse of the insert
				// statement's order.
				temp.setFuncID(rs.getString(1));
				temp.setFuncName(rs.getString(2));
				temp.setFuncEName(rs.getString(3));
				temp.setFuncClassify(rs.getString(4));
				temp.setFuncType(rs.getString(5));
				temp.setFuncRemark(rs.getString(6));
				temp.setTempletID(rs.getString(7));
				list.add(temp);
			}
		} catch (SQLException e) {
			Log.logger.error("", e);
			throw e;
		}
		finally
		{
			close(rs);
		}

		return list;
	}
	/**
	 * 返回 generalDAO.
	 * 
	 * @return GeneralDAO generalDAO.
	 */
	public GeneralDAO getGeneralDAO() {
		// Creates a default GeneralDAO on first access when none was set; the check is not
		// synchronized, so concurrent first calls may each create one.
		if (generalDAO == null) {
			generalDAO = new GeneralDAO();
		}
		return generalDAO;
	}

	/**
	 * 设置 generalDAO.
	 */
	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	
    ////////////////////////////Database Conection//////////////////////////////////////

   public Connection getConnection() throws SQLException {
        try {
            // Any failure, including a null DataSource, becomes an SQLException that carries only
            // the original message.
            return getDataSource().getConnection();
        } catch(Exception ex) {
            Log.logger.error("", ex);
            throw new SQLException(ex.getMessage());
        }
    }

    public static DataSource getDataSource() throws Exception {
        // Chooses the source on every call: MakeLocalDataSource when IS.isLocalDebug() is true,
        // otherwise ReportGlobalDataSource. The result is also stored in the static dataSource
        // field.
        if(IS.isLocalDebug()) {
            dataSource = MakeLocalDataSource.getInst().getDataSource();
        } else {
            dataSource = ReportGlobalDataSource.getDataSource();
        }
        return dataSource;
    }

    /**
     * Null-tolerant close; an SQLException is logged and not rethrown, so it does not replace an
     * exception already leaving the try block.
     */
    public void close(Statement stat) {
        try {
            if(stat != null) {
                stat.close();
                stat = null;
            }
        } catch(SQLException ex) {
            Log.logger.error(" ", ex);
        }
    }

    public void close(ResultSet rs) {
        try {
            if (rs != null){
				rs.close();
				rs = null;
            }
		} catch (SQLException e) {
			Log.logger.error("", e);
		}
	}

	/**
	 * Catches any Exception, wider than the other two overloads, which catch only SQLException.
	 */
	public void close(Connection conn) {
		try {
			if (conn != null)
				conn.close();
		} catch (Exception e) {
			Log.logger.error("", e);
		}
	}
}
