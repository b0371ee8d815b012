/*
 * Wraps a Spring-provided report engine service for the query screens. The constructor loads a
 * bean factory from an XML config and looks up the engine bean. Each of the two query methods
 * sends its input XML inside one Engine_Model that this object keeps between calls. A non-empty
 * output XML replaces that model and records its SQL for getSql, while an empty output keeps the
 * model and copies its debug messages out. Temporary table names go under one key in
 * clientconf.properties through PropertiesFile.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.handle;

import com.milatec.pf.report.interfaces.IRepEngine;
import com.milatec.pf.report.systemmanager.reportengine.model.Engine_Model;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.PropertiesFile;

import java.util.List;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

/**
 * @descript
 * 	   IRepEngine功能封装类
 */
public class EngineHandle {
	BeanFactory factory = null;
	IRepEngine iRepEngine = null;
	/**
	 * Reused across calls: each call sets fields on it, and a successful query swaps in the
	 * engine's returned model, so later calls carry that model's state.
	 */
	Engine_Model model = new Engine_Model();
	String strSql = "";
	Vector debugErrorMessage = new Vector();
	
	PropertiesFile clientconf; //存放临时表名
	public EngineHandle(){
		factory = BeanFactoryUtil.getBeanFactory("com/milatec/glquery/integquery/gui/conf/reportengineconf.xml");
		iRepEngine = (IRepEngine)factory.getBean("sys.reportEngineService");
	}
	/**
	 * 根据XML查询报表
	 * @param inXml String
	 * @return String
	 */
	public String queryFromEngine(String inXml) {
		model.setInXML(inXml);
		debugErrorMessage.removeAllElements();
		try {
			Engine_Model result = this.iRepEngine.queryFromEngine(model);
			// A null result or a null output XML throws NullPointerException here, which the catch
			// turns into "".
			if ((result.getOutXML()).equals("")) {
				// The messages are taken from the model that was sent, not from the returned
				// result.
				this.setdebugErrorMessage(model.getdebugErrorMessage());
				return "";
			}
			else {
				model = result;
				setSql(model.getSql());
				return result.getOutXML();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Returns "", the same as an empty result, so no earlier output is passed off as this
			// call's result.
			return "";
		}
	}
	/**
	 * 删除临时表
	 * @param listTmpTables List
	 * @return boolean
	 */
	public boolean deleteTmpTableFromEngine(List listTmpTables){
		model.setListTmpTables(listTmpTables);
		try {
			this.iRepEngine.deleteTmpTableFromEngine(model);
			return true;
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 保存临时表名
	 * @param TableName String
	 */
	public void saveTmpTable(String TableName){
		final String TMPTABLE="TMPTABLE";//存放临时表名
		// A new PropertiesFile is built on every call and replaces the clientconf field.
		clientconf=new PropertiesFile("clientconf.properties",false);
		clientconf.setProperty(TMPTABLE,TableName);
	}
	/**
	 * 取出临时表名
	 * @return String
	 */
	public String getTmpTable(){
		final String TMPTABLE="TMPTABLE";//存放临时表名
		clientconf=new PropertiesFile("clientconf.properties",false);
		return clientconf.getProperty(TMPTABLE,"");
	}
	/**
	 * 执行自定义列操作，生成临时表
	 * @param inXml String
	 * @return String
	 */
	public String cutomColQueryFromEngine(String inXml){
		model.setInXML(inXml);
		// Unlike queryFromEngine, debugErrorMessage is not cleared first, so messages from an
		// earlier call remain unless an empty result replaces them.
		try {
			Engine_Model result = this.iRepEngine.customColQueryFromEngine(model);
			if ((result.getOutXML()).equals("")) {
				this.setdebugErrorMessage(model.getdebugErrorMessage());
				return "";
			}
			else {
				model = result;
				setSql(model.getSql());
				return result.getOutXML();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String queryData (String qryXml){
		// Builds a fresh handle per call, so the constructor's bean lookup runs every time and no
		// model state carries over; a null qryXml throws NullPointerException at the trim.
		EngineHandle queryEngine = new EngineHandle(); 
		String retunXml = "";
		retunXml = queryEngine.queryFromEngine(qryXml.toString().trim());
		
		return retunXml;
	}
	
	/**
	 * 设置sql语句
	 * @param sql String
	 */
	public void setSql(String sql) {
		strSql = sql;
	}
	/**
	 * 获得sql语句
	 * @return String
	 */
	public String getSql() {
		return strSql;
	}
	/**
	 * 设置调试错误信息
	 * @param debugErrorMessage Vector
	 */
	public void setdebugErrorMessage(Vector debugErrorMessage){
		this.debugErrorMessage = debugErrorMessage;
	}

	public Vector getdebugErrorMessage(){
		return this.debugErrorMessage;
	}
}
