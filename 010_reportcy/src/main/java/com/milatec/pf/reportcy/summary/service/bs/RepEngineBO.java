/*
 * Runs the summary-report engine on a database connection and keeps the engine's outputs for later
 * reading. Each excute overload puts a report and template text into one shared Engine_Model and
 * passes it to queryFromEngine. That method opens a connection, lets ReportEngineBusiness.search
 * fill the model in place, then closes the connection. The overload then copies the temp table
 * name, main-body columns, runtime SQL bean and cache table name from the model into fields. Until
 * an excute call returns, the getters give their initial empty or null values, and each later call
 * overwrites them.
 */
package com.milatec.pf.reportcy.summary.service.bs;

import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.object.CellColumnBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.object.Engine_Model;
import com.milatec.pf.reportcy.summary.service.ibs.IRepEngine;
import com.milatec.pf.reportcy.summary.service.reportbusiness.ReportEngineBusiness;
import com.milatec.pf.util.sessionmanager.UserInfoContext;

import java.sql.Connection;

public class RepEngineBO implements IRepEngine {
	/**
	 * A new engine replaces this on every queryFromEngine call, bound to that call's connection,
	 * which is closed before the call returns.
	 */
	private ReportEngineBusiness reportEngine = null;

	private ISummaryReport summaryReport = null;

	private String cptXml = "";

	private String tmpTableName = "";

	private CellColumnBean[] cellColumnBeans = null;

	private RuntimeSqlBean runtimeSqlBean = null;

	/**
	 * Every excute call reuses this one model, so a value an earlier call set, such as the user
	 * context, stays unless a later call overwrites it.
	 */
	private Engine_Model model = new Engine_Model();

	private String firstCacheTable = "";

	private UserInfoContext userInfoContext = null;

	public RepEngineBO() {
	}

	/**
	 * 通过调用引擎的API方法进行统计报表的数据生成
	 * 
	 * @param model
	 *            Engine_Model
	 * @return Engine_Model
	 */
	public Engine_Model queryFromEngine(Engine_Model model)
			throws SummaryException {
		Connection con = null;
		try {
			try {
				con = getConnection();
				reportEngine = new ReportEngineBusiness(con);
				reportEngine.search(model);
			} catch (Exception sqle) {
				throw new SummaryException(sqle);
			}
		} catch (Throwable e) {
			// On failure the connection is closed before the error is rethrown; an error from
			// close is thrown instead of the original one.
			try {
				if (con != null)
					con.close();
			} catch (Exception e1) {
				throw new SummaryException(e1);
			}
			throw e;
		}
		try {
			if (con != null)
				con.close();
		} catch (Exception e) {
			throw new SummaryException(e);
		}
		return model;
	}

	/**
	 * 获取数据库连接
	 * 
	 * @return Connection
	 */
	public Connection getConnection() throws SummaryException {
		try {
			// Each call takes a new connection from FunctionDAO's data source; the caller must
			// close it, as queryFromEngine does.
			return FunctionDAO.getDataSource().getConnection();
		} catch (Exception e) {
			throw new SummaryException(e);
		}
	}

	/**
	 * 为了取得当前程序运行操作员的有关信息在此设置上下文信息
	 */
	public void setUserInfoContext(UserInfoContext userInfoContext) {
		this.userInfoContext = userInfoContext;
	}

	/**
	 * 用于其他对象取得当前程序运行用户的相关信息
	 */
	public UserInfoContext getUserInfoContext() {
		return this.userInfoContext;
	}

	public void setSummaryReport(ISummaryReport summaryReport) {
		this.summaryReport = summaryReport;
	}

	public ISummaryReport getSummaryReport() {
		return summaryReport;
	}

	public void setSummaryReportCpt(String cptXml) {
		this.cptXml = cptXml;
	}

	private String getSummaryReportCpt() {
		return cptXml;
	}

	/**
	 * 引擎缺省调用方法，需预先通过setSummaryReport设置报表
	 * 
	 * @throws SummaryException
	 */
	public void excute() throws SummaryException {
		// 加入模板的Cpt文件或Xml文件
		this.model.setSummaryReport(summaryReport);
		// Uses the template text stored by setSummaryReportCpt, which is still empty if that
		// setter was never called.
		model.setSummaryReportCpt(cptXml);
		// 调用查询并返回引擎处理后的数据
		queryFromEngine(model);
		// 返回临时表名称
		setExcuteSourceTable(model.getExcuteSourceTable());
		// 返回报表主主体复杂表头相关参数
		setRealMainBody(model.getRealMainBody());
		// 返回运行时的SQL语句需要参数的要素
		setRuntimeSqlBean(model.getRuntimeSqlBean());
		// 返回后台缓存模式下，需要缓存的表名
		setFirstCacheTable(model.getFirstCacheTable());
	}

	/**
	 * 引擎调用重载方法，单个报表统计时调用com.milatec.pf.reportcy.summary.util.ReportConver进行转换
	 * userInfoContext需预先通过setUserInfoContext设置，运行时可通过getUserInfoContext方法调用。
	 */
	public void excute(ISummaryReport summaryReport) throws SummaryException {
		// 加入模板的Cpt文件或Xml文件
		this.model.setSummaryReport(summaryReport);
		// Only this overload passes the user context into the model, so setUserInfoContext must be
		// called first. The argument goes into the model only, so the summaryReport field and
		// getSummaryReport do not change.
		model.setSummaryReportCpt(cptXml);
		model.setUserInfoContext(userInfoContext);
		// 调用查询并返回引擎处理后的数据
		queryFromEngine(model);
		// 返回临时表名称
		setExcuteSourceTable(model.getExcuteSourceTable());
		// 返回报表主主体复杂表头相关参数
		setRealMainBody(model.getRealMainBody());
		// 返回运行时的SQL语句需要参数的要素
		setRuntimeSqlBean(model.getRuntimeSqlBean());
		// 返回后台缓存模式下，需要缓存的表名
		setFirstCacheTable(model.getFirstCacheTable());

	}

	/**
	 * 后台缓存后，取得要缓存的表名。只有在后台缓存模式下，才调用此处
	 */
	public String getCacheTable() throws SummaryException {
		// Empty string until an excute call returns; after that, the value the model held at the
		// end of the last run.
		return firstCacheTable;

	}

	/**
	 * 引擎调用重载方法，使用传入的模板内容执行
	 * 
	 * @param cptXml
	 *            模板的Cpt文件或Xml文件内容
	 * @throws SummaryException
	 */
	public void excute(String cptXml) throws SummaryException {		
		// 加入模板的Cpt文件或Xml文件
		this.model.setSummaryReport(summaryReport);
		// The argument is used for this run only; the cptXml field set by setSummaryReportCpt
		// stays unchanged, and the report comes from setSummaryReport.
		model.setSummaryReportCpt(cptXml);
		// 调用查询并返回引擎处理后的数据
		queryFromEngine(model);
		// 返回临时表名称
		setExcuteSourceTable(model.getExcuteSourceTable());
		// 返回报表主主体复杂表头相关参数
		setRealMainBody(model.getRealMainBody());
		// 返回运行时的SQL语句需要参数的要素
		setRuntimeSqlBean(model.getRuntimeSqlBean());
		// 返回后台缓存模式下，需要缓存的表名
		setFirstCacheTable(model.getFirstCacheTable());

	}

	public String getExcuteSourceTable() {
		return tmpTableName;
	}

	private void setExcuteSourceTable(String tmpTableName) {
		this.tmpTableName = tmpTableName;
	}

	public CellColumnBean[] getRealMainBody() {
		return cellColumnBeans;
	}

	private void setRealMainBody(CellColumnBean[] cellColumnBeans) {
		this.cellColumnBeans = cellColumnBeans;
	}

	public RuntimeSqlBean getRuntimeSqlBean() {
		return runtimeSqlBean;
	}

	private void setRuntimeSqlBean(RuntimeSqlBean runtimeSqlBean) {
		this.runtimeSqlBean = runtimeSqlBean;
	}

	private void setFirstCacheTable(String firstCacheTable) {
		this.firstCacheTable = firstCacheTable;
	}

	
}
