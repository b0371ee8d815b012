/*
 * Runs a summary report query over a JDBC connection and stores the SQL text, result table name
 * and column list in the model. search initialises a ReportInitor from the report definition,
 * hands it to DWSQLMaker, and then chooses between a two-stage cache path and the standard path.
 * Each path builds SQL for the dialect selected by Global.loginmode (0 or 1), records that SQL in
 * a RuntimeMuiltSQLBean, and executes it into a temporary table. The paths that build the final
 * table then read its columns back. Failures other than SummaryException are wrapped in
 * SummaryException.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.CellColumnBean;
import com.milatec.pf.reportcy.object.RuntimeMuiltSQLBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IBackCatchAble;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.ISummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.object.Engine_Model;
import com.milatec.pf.reportcy.summary.service.reportdao.TableOperation;
import com.milatec.pf.util.Global;
import com.fr.base.KeyValuePair;

import java.sql.Connection;
import java.util.Vector;

/**
 * 引擎入口函数
 */
public class ReportEngineBusiness {
	private Connection conn;

	public ReportEngineBusiness(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 执行查询，结果写入model；如果为后台缓存模式，则生成缓存表
	 */

	public void search(Engine_Model model) throws SummaryException {
		String strInXML = model.getSummaryReportCpt();
		ISummaryReport inputSummaryReport = null;
		inputSummaryReport = model.getSummaryReport();
		int mode = 0;
		String tmp_tablename = "";
		int intPageIndex = 0;// 记录本次读取数据库的页数
		int pageCount = 0; // 记录需要读取页数的总数

		DWSQLMaker sqlMaker = new DWSQLMaker(conn);
		ReportInitor repInitor = new ReportInitor();
		IBackCatchAble iBackCatchAble = null;
		boolean standardFlag = true;
		int queryModel = 0;
		String firstCacheTable = "";
		try {
			if (model.getUserInfoContext() != null) {
				// Year and region are applied only when a user context exists.
				repInitor.setSysSetYear(model.getUserInfoContext().getSetYear());
				repInitor.setSysRgion(model.getUserInfoContext().getCurrRegion());
			}
			repInitor.init(strInXML, inputSummaryReport);
			sqlMaker.setRepInitor(repInitor);
			// The report is read back from the initializer, replacing the one taken from the
			// model, so all later steps use the initialised definition.
			inputSummaryReport = repInitor.getSummaryReport();
			IReportBasicAttr reportBasicAttr = inputSummaryReport.getReportBasicAttr();
			//判断是否需要缓存
			iBackCatchAble = inputSummaryReport.getBackCatchAble();
			// standardFlag becomes false only when caching is needed and either queryModel is 0,
			// or queryModel is 1 with a non-empty first cache table name. A queryModel of 1
			// without that name, or any other queryModel, keeps the standard path.
			if (iBackCatchAble == null) {
				standardFlag = true;
			} else if (iBackCatchAble.isNeedCache()) {
				//确定缓存模式
				queryModel = iBackCatchAble.getQueryModel();
				firstCacheTable = iBackCatchAble.getTmpTableName();
				if (queryModel == 1){
					if (firstCacheTable != null && !firstCacheTable.equalsIgnoreCase("")) {
						standardFlag = false;
					} else {
						standardFlag = true;
					}
				} else if (queryModel == 0){
					standardFlag = false;
				} 
			} else {
				standardFlag = true;
			}
			//缓存方式下按缓存模式处理，标准方式下根据引擎模式决定是否在此方法中生成新的临时表
			if (standardFlag == false) {
				// iBackCatchAble is non-null here because standardFlag only turns false inside the
				// cache branch.
				queryModel = iBackCatchAble.getQueryModel();
				if (queryModel == 0){
					firstCacheQuerymodel0(sqlMaker,model);
				} else if (queryModel == 1){
					allCacheQuerymodel1(sqlMaker,model,firstCacheTable);
				}
			} else {
				// Without an ISummaryReportBasicAttr, mode stays 0 and no query runs.
				if (reportBasicAttr instanceof ISummaryReportBasicAttr) {
					mode = ((ISummaryReportBasicAttr) reportBasicAttr).getMode();
					tmp_tablename = ((ISummaryReportBasicAttr) reportBasicAttr).getTmpTableName();
					intPageIndex = ((ISummaryReportBasicAttr) reportBasicAttr).getIntPageIndex();
					pageCount = ((ISummaryReportBasicAttr) reportBasicAttr).getPageCount();
				}
				// Mode 0 runs no query. Mode 2 rebuilds only when no temp table name is set. Modes
				// 1 and 3 always rebuild, and any other mode does nothing.
				if (mode == 0) {
					//本次是带cache的请求，不再生成cache
				} else if (mode == 1) {
					//本次是重新进行数据处理请求
					standardSearch(sqlMaker, tmp_tablename, intPageIndex, pageCount, model);
				} else if (mode == 2) {
					//本次是对缓存数据的再处理请求
					if (tmp_tablename == null || tmp_tablename.trim().equals("")) {
						standardSearch(sqlMaker, tmp_tablename, intPageIndex, pageCount, model);
					}
				} else if (mode == 3) {
					//本次是对最后展现效果的调整请求.
					standardSearch(sqlMaker, tmp_tablename, intPageIndex, pageCount, model);
				}

			}
		} catch (SummaryException sqle) {
			throw sqle;
		} catch (Exception e) {
			throw new SummaryException(e);
		}
	}
	
	/**
	 * 两阶段模式。第一阶段：生成第一部分的cache表
	 */
	private void firstCacheQuerymodel0(DWSQLMaker sqlMaker, Engine_Model model) throws SummaryException {
		String strSql = "";
		
		String firstCacheTable = "";
		try {
			// The first-stage table name is the maker's temp name with "_CACHE" appended. It is
			// stored on the model only after its SQL succeeds.
			firstCacheTable = sqlMaker.createTmpTableName()+ "_CACHE";
			//生成sql语句
			//检查是否是Oracle模式
			if (Global.loginmode == 0){
				// The flag passed to createFirstCacheSQL is true for loginmode 0 and false for
				// loginmode 1.
				strSql = sqlMaker.createFirstCacheSQL(firstCacheTable, true);
			}else if (Global.loginmode == 1){
				strSql = sqlMaker.createFirstCacheSQL(firstCacheTable, false);
			}
			if (Log.isDebugEnabled()) {
				Log.logger.debug(strSql);
			}
			// 将SQL语句封装到RuntimeMuiltSQLBean中
			RuntimeMuiltSQLBean runtimeMuiltSQLBean = new RuntimeMuiltSQLBean();
			KeyValuePair pair = new KeyValuePair("后台缓存模式，引擎返回的Cache_SQL语句", strSql);
			runtimeMuiltSQLBean.addSQL(pair);
			// The SQL is recorded on the model before execution, so it stays available even when
			// execution fails and an exception is thrown.
			model.setRuntimeSqlBean(runtimeMuiltSQLBean);
			//执行生成缓存表的sql语句
			boolean isSuccess = sqlMaker.executeSQL(strSql);
			if (!isSuccess) {
				throw new SummaryException(" 后台缓存模式下，第一阶段的sql执行出错.sql语句为：" + strSql);
			} else {
				
				model.setFirstCacheTable(firstCacheTable);
			}
		} catch (SummaryException sqle) {
			throw sqle;
		} catch (Exception e) {
			throw new SummaryException(e);
		} 
	}
	
	/**
	 * 两阶段模式。第二阶段：在第一部分的cache表基础上生成完整的cache表
	 */
	private void allCacheQuerymodel1(DWSQLMaker sqlMaker, Engine_Model model, String firstCacheTable) throws SummaryException {
		Vector colNames = null;
		String strSql = "";
		String cacheTmpTable = "";
		
		
		try {
			TableOperation busiOper = new TableOperation(conn);
			// Stage two builds a fresh temp table from the first cache table. Loginmode 1 uses a
			// separate SQL builder.
			cacheTmpTable = sqlMaker.createTmpTableName();
			//生成sql语句
			//检查是否是Oracle模式
			if (Global.loginmode == 0){
				strSql = sqlMaker.createAllCacheSQL(cacheTmpTable, firstCacheTable);
			}else if (Global.loginmode == 1){
				
				strSql = sqlMaker.createAllCacheSQLSybase(cacheTmpTable, firstCacheTable);
			}
			if (Log.isDebugEnabled()) {
				Log.logger.debug(strSql);
			}
			// 将SQL语句封装到RuntimeMuiltSQLBean中
			RuntimeMuiltSQLBean runtimeMuiltSQLBean = new RuntimeMuiltSQLBean();
			KeyValuePair pair = new KeyValuePair("引擎返回的完整SQL语句", strSql);
			runtimeMuiltSQLBean.addSQL(pair);
			KeyValuePair oneSqlPair = new KeyValuePair("数据准备阶段SQL语句", sqlMaker.getOneSql());
			runtimeMuiltSQLBean.addSQL(oneSqlPair);
			KeyValuePair twoThreeSqlPair = new KeyValuePair("数据处理和展现阶段SQL语句", sqlMaker.getTwoThreeSql());
			runtimeMuiltSQLBean.addSQL(twoThreeSqlPair);
			model.setRuntimeSqlBean(runtimeMuiltSQLBean);
			// 执行最终生成的Select sql语句
			boolean isSuccess = sqlMaker.executeSQL(strSql);
			if (!isSuccess) {
				throw new SummaryException(" 后台缓存模式，allcachesql执行出错.sql语句为：" + strSql);
			} else {
				// updateTmpTable runs only after the SQL succeeds, and before the new table's
				// columns are read.
				sqlMaker.updateTmpTable(cacheTmpTable);
				//记录临时表名
				model.setExcuteSourceTable(cacheTmpTable);
				CellColumnBean[] cellColumnBeans = null;
				colNames = busiOper.getTableColName(cacheTmpTable);
				// An empty column list is an error, so this path never hands the model an empty
				// main body.
				if (colNames != null && colNames.size() > 0) {
					cellColumnBeans = EnginePublicFunctions.getCellColumnBeans(colNames);
					model.setRealMainBody(cellColumnBeans);
					}
				else {
					throw new SummaryException("临时表" + cacheTmpTable + "中没有字段。sql语句为：" + strSql);
				}
			}
		} catch (SummaryException sqle) {
			throw sqle;
		} catch (Exception e) {
			throw new SummaryException(e);
		} 		
	}

	/**
	 * 标准的取数据的过程。
	 * @throws SummaryException
	 */
	private void standardSearch(DWSQLMaker sqlMaker, String tmp_tablename, int intPageIndex, int pageCount,
			Engine_Model model) throws SummaryException {
		Vector colNames = null;
		String strSql = "";
		try {
			
			TableOperation busiOper = new TableOperation(conn);
			//删除表
			if (tmp_tablename != null && !tmp_tablename.equals("")) {
				busiOper.dropTable(tmp_tablename);
			}
			//生成SQL语句
			tmp_tablename = sqlMaker.createTmpTableName();
			//检查是否是Oracle模式
			if (Global.loginmode == 0){
				strSql = sqlMaker.createSummarizeTableSQL(tmp_tablename);
			}else if (Global.loginmode == 1){
				strSql = sqlMaker.createSummarizeTableSQLSybase(tmp_tablename);
			}
			
			// 将SQL语句封装到RuntimeMuiltSQLBean中
			RuntimeMuiltSQLBean runtimeMuiltSQLBean = new RuntimeMuiltSQLBean();
			KeyValuePair pair = new KeyValuePair("引擎返回的完整SQL语句", strSql);
			runtimeMuiltSQLBean.addSQL(pair);
			KeyValuePair oneSqlPair = new KeyValuePair("数据准备阶段SQL语句", sqlMaker.getOneSql());
			runtimeMuiltSQLBean.addSQL(oneSqlPair);
			KeyValuePair twoThreeSqlPair = new KeyValuePair("数据处理和展现阶段SQL语句", sqlMaker.getTwoThreeSql());
			runtimeMuiltSQLBean.addSQL(twoThreeSqlPair);
			model.setRuntimeSqlBean(runtimeMuiltSQLBean);
			try {
				// 执行最终生成的Select SQL语句
				boolean isSuccess = sqlMaker.executeSQL(strSql);
				if (!isSuccess) {
					throw new SummaryException(" sql执行出错.sql语句为：" + strSql);
				} else {
					sqlMaker.updateTmpTable(tmp_tablename);
					//记录临时表名
					model.setExcuteSourceTable(tmp_tablename);
					CellColumnBean[] cellColumnBeans = null;
					colNames = busiOper.getTableColName(tmp_tablename);
					if (colNames != null && colNames.size() > 0) {
					cellColumnBeans = EnginePublicFunctions.getCellColumnBeans(colNames);
					model.setRealMainBody(cellColumnBeans);
					}
					else {
						
						// This failure is logged here and again by the inner catch, which receives
						// the exception thrown just below.
						Log.logger.error("临时表" + tmp_tablename + "中没有字段。sql语句为：" + strSql);
						throw new SummaryException("临时表" + tmp_tablename + "中没有字段。sql语句为：" + strSql);
					}
				}
			} catch (SummaryException e) {
				Log.logger.error("引擎sql执行出错，错误sql语句：" + strSql + " 错误原因：" + e);
				throw new SummaryException(e);
			}
		} catch (SummaryException sqle) {
				throw sqle;
			} catch (Exception e) {
				throw new SummaryException(e);
			}
	}

}
