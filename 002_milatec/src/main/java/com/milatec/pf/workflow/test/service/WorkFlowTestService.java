/*
 * Implements the test service over a GeneralDAO injected through setDao, which must be set before
 * either query method runs. getDataByKind reads one of three accepted tables and renames each
 * row's id, code and name columns to the shared keys chr_id, chr_code and chr_name. doTest joins
 * role, module and workflow node tables and narrows the join through switchSql for each selected
 * list. It then calls the workflow service once per resulting user, role and module row, times
 * each call and returns a text report.
 */
package com.milatec.pf.workflow.test.service;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.FAppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.pf.workflow.test.interfaces.IWorkFlowTest;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowTestService implements
		IWorkFlowTest {

	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public WorkFlowTestService() {
	}

	public List getDataByKind(String tableName) {
		List back = new ArrayList();
		// Any other table name returns an empty list without a query, so the table name
		// concatenated below can only be one of these three.
		if (!"sys_user".equals(tableName) && !"sys_role".equals(tableName)
				&& !"sys_module".equals(tableName)) {
			return back;
		}
		String sql = "select * from " +
				tableName;
		List result = dao.findBySql(sql);
		int size = result.size();
		// Each row becomes a fresh XMLData with common keys; for example, a sys_user row with
		// user_code "u01" comes back with chr_code "u01".
		for (int i = 0; i < size; i++) {
			XMLData data = (XMLData) result.get(i);
			if (tableName.equals("sys_user")) {
				XMLData tmp = new XMLData();
				tmp.put("chr_id", data.get("user_id"));
				tmp.put("chr_code", data.get("user_code"));
				tmp.put("chr_name", data.get("user_name"));
				back.add(tmp);
			} else if (tableName.equals("sys_role")) {
				XMLData tmp = new XMLData();
				tmp.put("chr_id", data.get("role_id"));
				tmp.put("chr_code", data.get("role_code"));
				tmp.put("chr_name", data.get("role_name"));
				back.add(tmp);
			} else if (tableName.equals("sys_module")) {
				XMLData tmp = new XMLData();
				tmp.put("chr_id", data.get("module_id"));
				tmp.put("chr_code", data.get("module_code"));
				tmp.put("chr_name", data.get("module_name"));
				back.add(tmp);
			}
		}
		return back;
	}

	/**
	 * Builds a filter such as " and b.user_id in('1','2')" from the chr_id of two items with ids 1
	 * and 2. A null id is appended as the text null inside quotes.
	 */
	public String switchSql(List data, String title) {
		// no selection means no filter on this column
		if (data != null && !data.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			int size = data.size();
			sb.append(" and " + title +
					" in(");
			for (int i = 0; i < size; i++) {
				XMLData tmp = (XMLData) data.get(i);
				String chrId = (String) tmp.get("chr_id");
				sb.append("'");
				// quotes are doubled so an id cannot end the SQL literal
				sb.append((chrId == null ? null : chrId.replace("'", "''"))
						+ "',");
			}
			// Removes the comma left after the last item, then closes the parenthesis.
			String temSql = sb.toString().substring(0,
					sb.toString().length() - 1);
			temSql = temSql + ")";
			return temSql;
		} else
			return "";
	}

	public String doTest(List user_id, List role_id, List module_id) {
		IWorkFlowNew workFlow = (IWorkFlowNew) SessionUtil
				.getServerBean("sys.workFlowService");
		StringBuffer sb = new StringBuffer();

		// The base query holds only join conditions and ends with a space, so each fragment from
		// switchSql, which starts with " and", can be appended directly.
		String sql = "select distinct b.user_id, b.role_id, a.module_id from sys_role_menu_module a, sys_user_role_rule b,sys_wf_module_node c,sys_wf_role_node d,sys_user e where a.role_id = b.role_id and a.module_id=c.module_id and b.role_id=d.role_id and c.node_id=d.node_id and b.user_id=e.USER_ID ";
		sql = sql +
				switchSql(user_id, "b.user_id");
		sql = sql +
				switchSql(role_id, "b.role_id");
		sql = sql +
				switchSql(module_id, "a.module_id");
		List result = dao.findBySql(sql);
		sb.append("执行的sql语句：" + sql +
				"\r\n");

		int size = result.size();
		// Taken after the query has run, so the total covers only the loop of workflow calls.
		long start = System.currentTimeMillis();
		for (int i = 0; i < size; i++) {
			long start_size = System.currentTimeMillis();
			XMLData tmp = (XMLData) result.get(i);
			String user_id_tmp = (String) tmp.get("user_id");
			String role_id_tmp = (String) tmp.get("role_id");
			String module_id_tmp = (String) tmp.get("module_id");

			try {
				// The return value is discarded: each row checks only that the call finishes
				// without FAppException, and how long it takes.
				workFlow.getModuleAllTasksStatInfo(user_id_tmp, role_id_tmp,
						module_id_tmp);
				String back = "（正确） || ";
				sb.append(back);
				sb
						.append("第" + (i + 1)
								+ "条时间：" +
										(System.currentTimeMillis() - start_size)
								+ "毫秒" + " || （User_Id=" +
										user_id_tmp + "  Role_Id="
								+ role_id_tmp + "   Module_Id="
								+ module_id_tmp + ")\r\n");
				// Calls slower than 1000 ms are also printed to standard output. The elapsed time
				// is read again here, so the printed figure can be slightly larger.
				if ((System.currentTimeMillis() - start_size) > 1000)
					System.out
							.println("第" + (i + 1)
									+ "条时间：" +
											(System.currentTimeMillis()
													- start_size) +
											"毫秒" + " || （User_Id=" +
											user_id_tmp + " Role_Id=" +
											role_id_tmp + "  Module_Id="
									+ module_id_tmp + ")");
			} catch (FAppException e) {
				// failed combinations are left out of the report
			}
		}
		// Counts every row the query returned, including rows whose call threw and was left out of
		// the report.
		sb.append("共有数据" + size + "条，");
		sb
				.append("所有执行时间：" +
						(System.currentTimeMillis() - start) +
						"毫秒\r\n\r\n");
		System.out.println("共有数据" + size +
				"条");
		System.out
				.println("所有执行时间：" +
						(System.currentTimeMillis() - start) + "毫秒");
		return sb.toString();
	}
}
