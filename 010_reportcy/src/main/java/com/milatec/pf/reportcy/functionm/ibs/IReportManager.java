/*
 * Broad report management contract. It runs reports supplied as bytes or XML, saves report files
 * to storage or the database, and lists reports, report trees and IDs. It also inspects database
 * tables, columns and procedures and runs ad hoc queries. Most methods declare plain Exception,
 * and a few declare ReportException, SQLException, FunctionMException or SummaryException instead.
 * com.fr structures such as SQLColumn, SQLTable and KeyValuePair are returned directly.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.QueryResultMetaData;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.fr.base.KeyValuePair;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface IReportManager {

	/**
	 * 查询所有报表页
	 * 
	 * @return
	 */
	public byte[] getWorkSheet();

	/**
	 * 执行报表
	 * 
	 * @param reportObj
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	byte[] executeReportByReportObj(byte[] reportObj) throws IOException,
			ClassNotFoundException;

	/**
	 * Takes the report as XML bytes and, unlike executeReportByReportObj, declares plain
	 * Exception.
	 */
	public byte[] executeReportByXMLStream(byte[] XMLBytes) throws Exception;

	/**
	 * 根据owner判断其为报表模板所属的IBS系统或者为报表系统本身
	 * 
	 * @param owner
	 *            模板所属系统的owner
	 * @return
	 * @throws Exception
	 */
	public List findAllTables(String owner) throws Exception;

	/**
	 * Takes the same owner argument as findAllTables, placed after the table name.
	 */
	public List findColumnsByTableName(String tabname, String owner)
			throws Exception;

	/**
	 * 将运行好的(也可能没运行过)CPT文件保存到报表模板存储介质上，即可能存在本地，也可能存在报表服务器 overwrite=
	 * true，同名的文件进行覆盖、更新
	 * 
	 * @throws Exception
	 */
	public IReportBasicAttr saveReportFile(IReportBasicAttr attr,
			boolean overwrite, byte[] reportObjBytes) throws Exception;

	/**
	 * 执行并获取数据，自动找出 sql语句， 以及执行所需要的函数取数
	 * 
	 * @param tempplateId
	 * @return
	 * @throws Exception
	 */
	public DBReportDetails getReportData(String tempplateId) throws Exception;

	/**
	 * 获取报表文件的对象流
	 * 
	 * @param cptFileName
	 * @return
	 * @throws Exception
	 */
	public byte[] getReportDataByCptFile(String cptFileName) throws Exception;

	/**
	 * 获取报表文件的模板对象
	 * 
	 * @param tempplateId
	 * @return
	 * @throws Exception
	 */
	public IReportBasicAttr getReportBaseAttr(String tempplateId)
			throws Exception;

	/**
	 * 获取报表列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public List findAllReportBeans() throws Exception;

	/**
	 * Both of these methods return plain String arrays rather than lists.
	 */
	public String[] findAllReportTypes() throws Exception;

	public String[] findAllReportSorts() throws Exception;

	/*
	 * 查询某模式下的表、视图集合
	 */
	public List findTablesByTableType(String owner, Integer tabletype)
			throws FunctionMException;

	/**
	 * 获取模板类型为reporttype
	 * 
	 * @param reporttype
	 *            类型,为空表示查询所有
	 * @return
	 * @throws Exception
	 */
	public List findReportBeansByTypeSort(String reporttype, String reportsort)
			throws Exception;

	/**
	 * 根据报表ID删除报表，包含报表文件及模板表
	 * 
	 * @param reportID
	 * @return
	 * @throws Exception
	 */
	public boolean deleteReportByReportID(String reportID) throws Exception;

	/**
	 * 查询报表树（即所有的“报表类别”与报表的树
	 * 
	 * @see findReportTrees
	 * @return
	 * @throws Exception
	 */
	public MapList findReportTree() throws Exception;

	/**
	 * 根据配置中不同类型报表查询报表树列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public Map findReportTrees() throws Exception;

	/**
	 * Takes an int type rather than an owner string, unlike the other table lookups.
	 */
	public Map findTablesOrColumnsCHFromOwer(int type) throws Exception;

	/**
	 * Returns com.fr SQLColumn objects, while findSQLColumnBySQL returns ColumnBean objects.
	 */
	public SQLColumn[] findSQLColumnByTableName(String tablename)
			throws Exception;

	// 返回reborad使用的id
	public String generalReportID();

	public KeyValuePair[] findSysAppArray() throws Exception;

	/**
	 * 获得系统年度
	 * 
	 * @return 系统年度 以KeyValuePair数组形式返回
	 */
	public KeyValuePair[] findSysYear() throws Exception;

	/**
	 * 保存模板文件，当预保存的报表ID在已存在的报表ID已经存在，能保存则抛错，保存在在于一当的数据库中
	 * 
	 * @param attr
	 * @return
	 * @throws Exception
	 */
	public IReportBasicAttr saveReportToDB(IReportBasicAttr attr,
			boolean ifValidIDIfOnlyOne, byte[] reportObjBytes) throws Exception;

	public List findAllReportIDs() throws Exception;

	public List findAllReportIDsForAttrs(String dbLinkId, String[] attrNames)
			throws Exception;

	public ColumnBean[] findSQLColumnBySQL(String sql) throws Exception;

	public SQLTable[] findAllSQLTableArray() throws Exception;

	/**
	 * Declares only SQLException, so callers need no broader catch here.
	 */
	public List getDbProcedureList(String owner) throws SQLException;

	/**
	 * The int argument goes with the SQL, as maxrow does for queryForListByProc, but
	 * queryForListByProc returns QueryResultMetaData instead of a List.
	 */
	public List queryForList(String sql, int maxreturnnum) throws Exception;

	/**
	 * Takes the real file names as an array, reports its outcome as a boolean and declares only
	 * SQLException.
	 */
	public boolean deleteReportWhenCptNotExists(String[] realFileNames)
			throws SQLException;

	/**
	 * 备份当前报表模板还有重命名 如果有用户用traverReport修改过文件就备份起来，并且重命名产生新的cpt.
	 * 
	 * @throws Exception
	 */
	public void bakAndRenameCptFile(IReportBasicAttr attr) throws Exception;

	// 获取系统变量
	public Map findAllSysElement() throws SQLException, Exception;

	// 查木块所有列，用于报表中选择模块收用
	public List findColumnsByFields(String[] fngroup) throws Exception;

	// 获取枚举数据
	public String getParamEnumerate(String key, String col, String val)
			throws SQLException, Exception;

	// 获取机构
	public Object getHightQueryTableValue(Object key) throws Exception;

	/**
	 * Takes column names alongside the SQL, returns a List and declares SQLException and Exception
	 * together.
	 */
	public List findXMLDataListBySql(String sql, String[] cols)
			throws SQLException, Exception;

	/**
	 * One of three methods, with getWorkSheet and generalReportID, that declare no checked
	 * exception.
	 */
	public long getServerCurrentTimeMillis();

	/**
	 * 根据配置中不同类型报表查询报表树列表
	 * 
	 * @param reporttypes
	 * @return
	 * @throws Exception
	 */
	public Map findReportTreesByType(String[] reporttypes) throws Exception;

	/**
	 * Compared with findReportTreesByType, this method adds two more String arrays and an andsql
	 * string.
	 */
	public Map findReportTreesBySearchCriteria(String[] reporttypes,
			String[] reportsorts, String[] reportappnlg, String andsql)
			throws Exception;

	/**
	 * Returns a String from a procedure name. This method and queryForListByProc are the ones
	 * declaring ReportException.
	 */
	public String generalCallProcSQL(String procedurename)
			throws ReportException;

	public QueryResultMetaData queryForListByProc(String setSql, int maxrow)
			throws ReportException;

	/**
	 * Takes user, organisation and role ids, a table name, an int type and a boolean flag, and
	 * returns a String.
	 */
	public String getAuthoritySQL(String userID, String defaultOrgId,
			String roleId, String tname, int type, boolean showtype)
			throws Exception;

	/**
	 * Takes the same arguments as saveReportFile, but returns a boolean rather than an
	 * IReportBasicAttr.
	 */
	public boolean saveReportFileNotReload(IReportBasicAttr attr,
			boolean overwrite, byte[] reportObjBytes) throws Exception;

	/**
	 * The only method declaring SummaryException.
	 */
	public Map getTableColMap(String tablename) throws SummaryException;

	/**
	 * getServerFile and saveSeverFile share a classname key and the IXMLAble type.
	 */
	public IXMLAble getServerFile(String classname) throws Exception;

	public void saveSeverFile(String classname, IXMLAble file) throws Exception;
}
