/*
 * Writes a SQL script that recreates the workflow definitions selected in a tree as rows of
 * sys_wf_flows. The constructor takes an IDataExport service from a Spring bean factory, and
 * readFromDB lists a system's workflows through it. exportToFile reloads each selected workflow by
 * wf_id and writes a delete followed by an insert for it. Text values are inlined as quoted
 * literals with single quotes doubled.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.expandimp.ibs.IDataExport;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class WfFlowsBinaryExport implements IConfigureExportor {

	private static final String SQLTAIL = ";\r\n";
	/**
	 * Thirteen columns; the three appends in exportToFile supply the values in this order, with
	 * WF_ID, ENABLED and SET_YEAR left unquoted.
	 */
	private static final String WFDETAILSQL = "insert into SYS_WF_FLOWS(WF_ID,WF_CODE,WF_NAME,WF_TABLE_NAME,ID_COLUMN_NAME,CONDITION_ID,REMARK,ENABLED,SET_YEAR,COA_ID,RIGHT_CCID,RIGHT_RCID,SYS_ID)"
			+ "values(";

	IDataExport dataExp = null;
	
	public WfFlowsBinaryExport() {
		BeanFactory statusBeanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/expandimp/conf/dataexpconf.xml");
		dataExp = (IDataExport) statusBeanFactory
				.getBean("sys.dataExpService");
	}

	public List readFromDB(String sysId) {
		return dataExp.getWorkFlowBySysId(sysId);
	}

	/**
	 * Doubles single quotes, so it's becomes it''s. A null comes back as null, and string
	 * concatenation writes it as the word null, so a null quoted field reaches the script as the
	 * text 'null', not SQL NULL.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	/**
	 * Returns true on success, or when the tree gives no selection list (no file is opened then),
	 * and false after an IOException, whose message is logged.
	 */
	public boolean exportToFile(FTree menuTree, File sqlFile, String sysId) {
		BufferedWriter sqlFileWriter = null;
		boolean isWriteSuccess = true;
		List selectMenuList = menuTree.getAllSelectedDatas();
		if (selectMenuList != null) {
			XMLData selectData = new XMLData();
			try {
				// FileWriter truncates an existing file and encodes with the platform default
				// charset.
				sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));
				StringBuffer deleteWfSql = null;
				StringBuffer insertWfSql = null;
				Iterator selectMenuIte = selectMenuList.iterator();
				while (selectMenuIte.hasNext()) {
					deleteWfSql = new StringBuffer();
					insertWfSql = new StringBuffer();
					selectData = (XMLData) selectMenuIte.next();
					List moduleList = dataExp
							.getWorkFlowDetailByWFId((String) selectData
									.get("wf_id"));
					// Only the first row returned for the selected wf_id is used.
					Map wfMap = (Map) moduleList.get(0);

					String wfId = (String) wfMap.get("wf_id");
					String wfCode = (String) wfMap.get("wf_code");
					String wfName = (String) wfMap.get("wf_name");
					String wfTableName = (String) wfMap.get("wf_table_name");
					String idColumnName = (String) wfMap.get("id_column_name");
					String conditionId = (String) wfMap.get("condition_id");
					String remark = (String) wfMap.get("remark");
					String enabled = (String) wfMap.get("enabled");
					String setYear = (String) wfMap.get("set_year");
					String coaId = (String) wfMap.get("coa_id");
					String righCcid = (String) wfMap.get("right_ccid");
					// A missing right_ccid or right_rcid becomes the empty literal '' instead of
					// taking the null path through escapeQuotes.
					if (righCcid == null) {
						righCcid = "";
					}
					String rightRcid = (String) wfMap.get("right_rcid");
					if (rightRcid == null) {
						rightRcid = "";
					}
					String sysIsd = (String) wfMap.get("sys_id");

					// wf_id is unquoted in both the delete and the insert, so the stored id must
					// be bare SQL such as a number. Deleting first lets the script be rerun
					// without duplicating the row.
					deleteWfSql
							.append("delete from sys_wf_flows where WF_ID="
									+ wfId + ";\r\n");

					insertWfSql.append(WFDETAILSQL);

					insertWfSql.append(wfId +
							",'" + escapeQuotes(wfCode) + "','" + escapeQuotes(wfName)
							+ "','" + escapeQuotes(wfTableName) + "','");
					insertWfSql.append(escapeQuotes(idColumnName)
							+ "','" + escapeQuotes(conditionId) + "','"
							+ escapeQuotes(remark) + "'," + enabled
							+ ",");
					insertWfSql.append(setYear +
							",'" + escapeQuotes(coaId) + "','" + escapeQuotes(righCcid)
							+ "','" + escapeQuotes(rightRcid) + "','"
							+ escapeQuotes(sysIsd) + "')" + ";\r\n");

					sqlFileWriter.write(deleteWfSql.toString());
					sqlFileWriter.write(insertWfSql.toString());
				}
				// Flushed and closed on success; finally passes the writer to SqlLiteral.close on
				// every path.
				isWriteSuccess = true;
				sqlFileWriter.flush();
				sqlFileWriter.close();
			} catch (IOException e) {
				isWriteSuccess = false;
				Log.error(e.getMessage());
			} finally {
				SqlLiteral.close(sqlFileWriter);
			}
		}
		return isWriteSuccess;
	}

	/**
	 * No template output here; always returns false.
	 */
	public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
		return false;
	}

	/**
	 * Org template export is not produced here either and always returns false.
	 */
	public boolean exportOrgTemplateToFile(List nodes, File sqlFile,
			String tableName) {
		return false;
	}
}
