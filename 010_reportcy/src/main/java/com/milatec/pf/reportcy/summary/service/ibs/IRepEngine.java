/*
 * Contract for a report engine. Callers set a report, template text and user context, start a run
 * with one of the excute overloads, then read the run's source table, main-body columns, runtime
 * SQL and cache table through the getters. queryFromEngine takes an Engine_Model and returns it
 * after the engine has processed it.
 */
package com.milatec.pf.reportcy.summary.service.ibs;

import com.milatec.pf.reportcy.object.CellColumnBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.object.Engine_Model;
import com.milatec.pf.util.sessionmanager.UserInfoContext;

/*报表引擎调用接口*/
public interface IRepEngine {
	/**
	 * 用于报表引擎模块的数据统计处理
	 * 
	 * @param model
	 *            Engine_Model
	 * @return Engine_Model
	 */
	public Engine_Model queryFromEngine(Engine_Model model)
			throws SummaryException;

	public void setSummaryReport(ISummaryReport summaryReport);

	public void setSummaryReportCpt(String cptXml);

    /**
     * 为了取得当前程序运行操作员的有关信息在此设置上下文信息
     */
    public void setUserInfoContext(UserInfoContext userInfoContext);
    
    /**
     *用于其他对象取得当前程序运行用户的相关信息
     */
    public UserInfoContext getUserInfoContext();

	/**
	 * 引擎缺省调用方法，需预先设置报表
	 * 
	 * @throws SummaryException
	 */
	public void excute() throws SummaryException;

    /**
	 * 引擎重载调用方法
	 * 
	 * @param summaryReport
	 * @throws SummaryException
	 */
	public void excute(ISummaryReport summaryReport) throws SummaryException;

	/**
	 * 后台缓存后，取得要缓存的表名。只有在后台缓存模式下，才调用此处
	 */
	public String getCacheTable() throws SummaryException;

	/**
	 * 引擎重载调用方法
	 * 
	 * @param cptXml
	 *            模板的Cpt文件或Xml文件内容
	 * @throws SummaryException
	 */
	public void excute(String cptXml) throws SummaryException;

	/**
	 * These getters return results of the most recent run, so read them only after an excute call
	 * has returned.
	 */
	public String getExcuteSourceTable();

	public CellColumnBean[] getRealMainBody();

	public RuntimeSqlBean getRuntimeSqlBean();

}
