/*
 * Runs report-engine queries and drops temporary tables, each call opening a session from the
 * injected GeneralDAO and closing it in finally. The two query methods build a
 * ReportEngineBusiness on the session connection and pass it the model's input XML. They copy the
 * output XML, the generated SQL or the debug error text back onto the same model they return.
 * customColQueryFromEngine removes the data section from the output. deleteTmpTableFromEngine
 * drops each listed table that exists for the current database user and whose name starts with
 * TMP_.
 */
package com.milatec.pf.report.service.reportengine.bs;

import com.milatec.pf.report.interfaces.IRepEngine;
import com.milatec.pf.report.service.reportengine.reportbusiness.ErrorMessage;
import com.milatec.pf.report.service.reportengine.reportbusiness.ReportEngineBusiness;
import com.milatec.pf.report.systemmanager.reportengine.model.Engine_Model;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class RepEngineBO implements IRepEngine {
	/**
	 * Replaced on every query call, so the catch blocks read the engine created by the most recent
	 * call on this instance.
	 */
	private ReportEngineBusiness reportEngine;
	/**
	 * Set only through setReturnSql; the query methods take the SQL from the engine, not from this
	 * field.
	 */
	private String returnSql;
	GeneralDAO dao = null;

	/**
	 * 根据前台传输的 InXML查询数据库转为 XML 返回前台
	 */
	public Engine_Model queryFromEngine(Engine_Model model) throws Exception {
		Session session = null;
		Connection con = null;
		try {
			session = dao.getSession();
			con = session.connection();
			reportEngine = new ReportEngineBusiness(con);
			String inXML = model.getInXML();

			// 查询数据库
			String outXML = reportEngine.searchStandard(inXML);

			// 获取结果进行分析
			if (outXML != null && !outXML.equals("")) {

				// 将结果设置返回前台
				model.setOutXML(outXML);
				model.setSql(reportEngine.getReturnSql());
			} else {

				// 错误信息分析给出错误类型
				ErrorMessage errMessage = reportEngine.getErrMessage();
				model.setdebugErrorMessage(reportEngine
						.getdebugErrorMessage());
				// In this method an engine error is only printed, and the model is returned
				// without output XML rather than thrown.
				if (errMessage.isErrorMessage()) {
					model.setSql(reportEngine.getReturnSql());
					model.setdebugErrorMessage(reportEngine
							.getdebugErrorMessage());
					System.out.println(errMessage.getErrorMessage());
				}
			}
		} catch (SQLException sqle) {
			// The SQL and debug text are copied onto the model before the SQLException is rethrown
			// as a plain Exception carrying only its message.
			model.setSql(reportEngine.getReturnSql());
			model.setdebugErrorMessage(reportEngine
					.getdebugErrorMessage());
			throw new Exception(sqle.getMessage());
		} finally {
			if (session != null) {
				dao.closeSession(session);
			}
		}
		return model;
	}

	/**
	 * 删除前台传入的需要删除的临时表名
	 */
	public boolean deleteTmpTableFromEngine(Engine_Model model)
			throws Exception {
		boolean flag = false;
		List tmpTables = model.getListTmpTables();
		// The iterator is taken before any session opens, so a null list fails without touching
		// the database.
		Iterator it = tmpTables.iterator();
		Statement stmt = null;
		ResultSet rs = null;
		Connection con = null;
		Session session = null;
		try {
			session = dao.getSession();
			con = session.connection();
			stmt = con.createStatement();
			while (it.hasNext()) {
				String tableName = (String) it.next();
				// Null and empty names are skipped.
				if (tableName != null) {
					if (tableName.length() == 0)
						continue;
				} else
					continue;
				// user_all_tables lists only the current schema's tables and the comparison is
				// exact, so a name must match the stored case.
				String sql = "select table_name  from user_all_tables where TABLE_NAME='"
						+ tableName.replace("'", "''") + "'";
				// Executing again on the same Statement closes the previous ResultSet, so only the
				// last one is left for the finally block.
				rs = stmt.executeQuery(sql);
				// Only the engine's own temporary tables, named TMP_..., are dropped.
				if (rs.next() && tableName.startsWith("TMP_")) {
					// The drop runs only after the name exactly matched an existing table and
					// starts with TMP_.
					stmt.execute("drop table " + tableName);
				}
			}
			// True is reached only after every name is processed; any failure is rethrown, so
			// false is never returned.
			flag = true;
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			throw e;
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
			if (session != null)
				dao.closeSession(session);
		}

		return flag;
	}

	public Engine_Model customColQueryFromEngine(Engine_Model model)
			throws Exception {
		Session session = null;
		Connection con = null;
		String inXML = model.getInXML();
		try {
			session = dao.getSession();
			con = session.connection();
			reportEngine = new ReportEngineBusiness(con);

			// 查询数据库
			String outXML = reportEngine.searchStandard(inXML);

			// 获取结果进行分析
			if (outXML != null && !outXML.equals("")) {
				String ReturnStr = "";

				// 将结果设置返回前台：去除<Data>部分，只保留其前面的内容和<Tails>部分
				if (outXML.indexOf("<Data") != -1) {
					// For "<Head/><Data>..</Data><Tails/>" this keeps "<Head/><Tails/>". Output
					// with no "<Data" tag leaves the model with an empty string.
					ReturnStr = outXML.substring(0, outXML.indexOf("<Data"));
					ReturnStr = ReturnStr
							+ outXML.substring(outXML.indexOf("<Tails"));
				}
				model.setOutXML(ReturnStr);
			} else {

				// 错误信息分析给出错误类型
				ErrorMessage errMessage = reportEngine.getErrMessage();
				model.setdebugErrorMessage(reportEngine
						.getdebugErrorMessage());
				if (errMessage.isErrorMessage()) {
					// Unlike queryFromEngine, an engine error here becomes an exception for the
					// caller.
					throw new Exception(errMessage.getErrorMessage());
				}
			}
		} catch (SQLException sqle) {
			model.setdebugErrorMessage(reportEngine
					.getdebugErrorMessage());
			throw new Exception(sqle.getMessage());
		} finally {
			if (session != null) {
				dao.closeSession(session);
			}
		}
		return model;
	}

	public void setReturnSql(String returnSql) {
		this.returnSql = returnSql;
	}

	public String getReturnSql() {
		return returnSql;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

}
