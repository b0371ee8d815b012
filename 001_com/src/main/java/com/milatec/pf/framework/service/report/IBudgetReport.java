/*
 * Declares a per-user budget execution report contract: a total row count, a bounded page of rows,
 * and summary totals.
 */
package com.milatec.pf.framework.service.report;

import java.util.List;
import java.util.Map;

/**
 * Each query takes a user id; only the row list is bounded, by start and end.
 */
public interface IBudgetReport {

	/**
	 * 查询预算执行情况统计表总记录数
	 */
	public int getTotalBudgetPerform(String userId);
	
	/**
	 * 查询预算执行情况统计表
	 */
	public List getBudgetPerformReport(String userId, int start, int end) ;
	
	/**
	 * 预算执行情况统计表合计值
	 */
	public Map getBudgetPerformStat(String userId);
	
}
