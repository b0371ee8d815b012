/*
 * Declares the operations that FunctionOpFactory.getOP hands out: queries and edits on function,
 * function-type and templet beans, report saving, opening and execution, table, column and
 * procedure lookups, server connection settings and server file access. The element types of the
 * raw Lists and Maps returned here are set by the implementing class. Callers must handle
 * different checked exceptions: function and templet methods throw FunctionMException, most report
 * and metadata methods throw Exception, and a few throw SQLException, ReportException or
 * SummaryException.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.DbProp;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.milatec.pf.reportcy.object.QueryResultMetaData;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.fr.base.KeyValuePair;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.report.Report;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface IFunctionMOP {
  
	public List findFunctionList(String temlateName) throws FunctionMException;
  
	/**
	 * Returns a boolean, not a bean, so callers get no record back from this lookup.
	 */
	public boolean findFunctionbyEnName(String EngName) throws FunctionMException;
	
	public List findAllFunctionList() throws FunctionMException;
	
	public List findAllNativeFunctionList() throws FunctionMException;
	
	
  public List findAllSysAppList() throws FunctionMException;

	public List getAllFunctionTypes() throws FunctionMException;
	
	
  /**
   * The three type edits report their outcome as a boolean and can also throw FunctionMException,
   * so callers have to handle both.
   */
  public boolean insertFunctionType(FunctionTypeBean functionType) throws FunctionMException;

	public boolean editFunctionType(FunctionTypeBean functionType) throws FunctionMException;
	
	public boolean deleteFunctionType(FunctionTypeBean functionType) throws FunctionMException;
	
  /**
   * Unlike the List-returning finders, this returns a typed FunctionBean array.
   */
  public FunctionBean[] getAllFunctionTemplets() throws FunctionMException;

	public boolean impFunctionTemplets(IFunction templets) throws FunctionMException;
	
	public List getFunctionTempletsByName(String templetNameLikeStr) throws FunctionMException;
	
	public List getFunctionTempletsBySql(String queryStr) throws FunctionMException;

	public boolean deleteFunctionTemplet(FunctionTempletBean functionTemplet) throws FunctionMException;
	
	public boolean insertFunctionTemplet(FunctionTempletBean functionTemplet) throws FunctionMException;
	
	public List queryParametersByTempletID(String templetID) throws FunctionMException;
	
	/**
	 * Needs both a function ID and a templet ID, while queryParametersByTempletID needs only the
	 * templet ID.
	 */
	public List queryParametersByFunctionID(String functionID,String templetID) throws FunctionMException;
	
  /**
   * Returns a FunctionBean after the insert rather than a boolean, unlike editFunction and
   * deleteFunction.
   */
  public FunctionBean insertFunction(FunctionBean function) throws FunctionMException;
  
  public boolean editFunction(FunctionBean function) throws FunctionMException;
  
  public boolean deleteFunction(String id) throws FunctionMException;

	/**
	 * Takes an array, so one call covers several beans, while deleteFunction takes a single String
	 * id.
	 */
	public boolean deleteFunctions(FunctionBean functions[])throws FunctionMException;
	
	public List findFunctionsByTempletID(String templetID)throws FunctionMException;
	
	/**
	 * Both execute methods take and return a Report. The object variant declares IOException and
	 * ClassNotFoundException, and the XML-stream variant declares any Exception.
	 */
	public Report executeReportByReportObj(Report report) throws IOException, ClassNotFoundException;
	
	public Report executeReportByXMLStream(Report report)throws Exception;
	
	/**
	 * FunctionNameSpaceClient.getFunctionNameList calls this and caches the returned List; a
	 * FunctionMException there leaves that cache null.
	 */
	public List findAllFunctionNames()throws FunctionMException;
	
	public List findAllTables(String dataSourceName) throws Exception;
	
	public List findColumnsByTableName(String tableName) throws Exception;
  
	public IReportBasicAttr saveReportFile(IReportBasicAttr bean,
                                         boolean saveFileData, Report report)
      throws Exception;

  public DBReportDetails getReportData(String reportID) throws Exception;

  public byte[] getReportDataByCptFile(String reportID) throws Exception;
  
	public IReportBasicAttr getReportBaseAttr(String reportID)throws Exception;
	
	/**
	 * getReportData returns the DBReportDetails type that this method takes, so the two calls
	 * chain to turn a report ID into a Report.
	 */
	public Report openReport(DBReportDetails detailsObj)throws Exception;

  public List findAllReportBeans()throws Exception;
  
  /**
   * 返回所有的应用系统标识
   * @return String[]
   * @throws Exception
   */
  public String[] findAllReportTypes()throws Exception;
  
	/**
	 * 得到所有报表分类方式
	 * @throws Exception 
	 */
	public String[] findAllReportSorts()throws Exception;
       
	/**
	 * type_values is a boxed Integer rather than an int, so null is a legal argument.
	 */
	public List findTablesByTableType(String owner,Integer type_values) throws FunctionMException ;
  
	public List findReportBeansByTypeSort(String type, String sort)
      throws Exception;

	public boolean deleteReportByReportID(String reportID) throws FunctionMException;
	
	public MapList findReportTree()throws Exception;
	
	public Map findReportTrees()throws Exception;
	
	public Map findTablesOrColumnsCHFromOwer(int mode) throws Exception;
	
	public SQLColumn[] findSQLColumnByTableName(String tableName) throws Exception;
	
	/**
	 * Declares no checked exception, as do getServerCurrentTimeMillis and the two setters below,
	 * so callers need no handler for these.
	 */
	public String generalReportID();
	
	public DbProp getDbPropAtServer() throws Exception;

	public String getUserNameAtServerDbConnection() throws Exception;
	
	/**
	 * Pairs with getDbPropAtServer, as the user-name setter pairs with its getter; neither setter
	 * returns a value or declares a checked exception.
	 */
	public void setDbPropAtServer(DbProp dbp) ;
	
	public void setUserNameAtServerDbConnection(String userName) ;
	
	public KeyValuePair[] findSysAppArray()throws Exception;
	
	public KeyValuePair[] findSysYear() throws Exception ;
	
	public ColumnBean[] findSQLColumnBySQL(String sql) throws Exception;
	
	public SQLTable[] findAllSQLTableArray() throws Exception;
	
	/**
	 * The only method here that declares just SQLException.
	 */
	public List getDbProcedureList(String procedureName) throws SQLException;

	/**
	 * Takes SQL plus a fetch size; queryForListByProc takes the same pair but returns
	 * QueryResultMetaData and throws ReportException.
	 */
	public List queryForList(String sql,int fetchSize) throws Exception;
	
	public void bakAndRenameCptFile(ReportParameterBean reportPara)throws Exception;
	
	public Map findAllSysElement()throws SQLException,Exception;
	
	public List findColumnsByFields(String[] queryStrs) throws Exception;

	public boolean reloadCptFile() throws Exception;
	
	public String getParamEnumerate(String paramName,String sql,String sys_year)throws SQLException,Exception;
	
	public List getHightQueryTableValue(List paramNames)throws Exception;
	
	public List findXMLDataListBySql(String keyPatch,String[] sqls)throws SQLException,Exception;
	
	public long getServerCurrentTimeMillis();
	
	public Map findReportTreesByType(final String[] type)throws Exception;
	
	/**
	 * final on interface method parameters is not part of the signature, so it does not bind
	 * implementing methods.
	 */
	public Map findReportTreesBySearchCriteria(
			final String[] name, final String[] enName, final String[] applicationNames, final String bz)
			throws Exception;
	/**
	 * Declares ReportException, as queryForListByProc does, instead of FunctionMException.
	 */
	public String generalCallProcSQL(String procedureName) throws ReportException;
	
	public QueryResultMetaData queryForListByProc(String sql,int fetchSize) throws ReportException;
	
	public String getAuthoritySQL(String year, String app_id, String filed,
			String userCode, int fileType, boolean auth)
			throws Exception;
	/**
	 * The only method here that declares SummaryException.
	 */
	public Map getTableColMap(String sql)throws SummaryException;
	
	/**
	 * getServerFile and saveServerFile both address a server file by its full name and pass its
	 * content as an IXMLAble.
	 */
	public IXMLAble getServerFile(String fullfileName) throws Exception;
	
	public void saveServerFile(String fullfileName,IXMLAble xmlAble)throws Exception;
	
	public List getReportsByAttrs(String group,String[] attrNames) throws Exception ;
}
