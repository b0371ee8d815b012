/*
 * Reads one user's rows from the vw_budget_perform view through an injected GeneralDAO: one page
 * of rows, the budget, plan and pay totals, and the row count used to size the paging.
 */
package com.milatec.pf.framework.service.report;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.Map;

public class BudgetReportBo implements IBudgetReport {

	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return this.dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public List getBudgetPerformReport(String uid, int index, int end) {
		// ROWNUM numbers the user's rows, and the query keeps positions index+1 through end; for
		// index 10 and end 20 it returns rows 11 to 20.
		String hql = "SELECT * FROM (SELECT ttttt.*, ROWNUM RN FROM (select * from vw_budget_perform t where t.user_id=?)ttttt WHERE ROWNUM <="
				+ end + ") WHERE RN >=" + (index + 1);
		return dao.findBySql(hql, new Object[] { uid });
	}

	public Map getBudgetPerformStat(String uid) {
		String hql = "select sum(t.avi_budget)avi_budget,sum(t.avi_plan) avi_plan , sum(t.avi_pay) avi_pay from vw_budget_perform t where t.user_id=?";
		List data = dao.findBySql(hql, new Object[] { uid });
		return (Map) data.get(0);
	}

	public int getTotalBudgetPerform(String uid) {
		String hql = "select count(*) num from vw_budget_perform t where t.user_id=?";
		List data = dao.findBySql(hql, new Object[] { uid });
		return Integer.parseInt((String) ((Map) data.get(0)).get("num"));
	}

}
