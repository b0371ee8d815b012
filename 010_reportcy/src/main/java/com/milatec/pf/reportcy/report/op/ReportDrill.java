/*
 * Process-wide singleton, created on first getInstance, mapping a cell's column and row to the
 * lower-level report; access to the map is synchronized on the instance.
 */
package com.milatec.pf.reportcy.report.op;

import com.fr.report.Report;

import java.util.HashMap;
import java.util.Map;

/**
 * 报表钻取: 记着单元格(列, 行)对应的下一层报表, 双击单元格时显示.
 */
public class ReportDrill {

	private static ReportDrill instance = null;

	private final Map reportMap = new HashMap();

	public static synchronized ReportDrill getInstance() {
		if (instance == null) {
			instance = new ReportDrill();
		}
		return instance;
	}

	private ReportDrill() {
	}

	/**
	 * 钻取的对照表(即本对象).
	 */
	public ReportDrill getReportDrill() {
		return this;
	}

	/**
	 * 单元格(column, row)的下一层报表, 没有时为 null.
	 */
	public synchronized Report getReport(int column, int row) {
		return (Report) reportMap.get(key(column, row));
	}

	/**
	 * 设置单元格(column, row)的下一层报表; report 为 null 时取消.
	 */
	public synchronized void setReport(int column, int row, Report report) {
		if (report == null) {
			reportMap.remove(key(column, row));
		} else {
			reportMap.put(key(column, row), report);
		}
	}

	/**
	 * Column 3, row 12 gives "3,12"; the comma keeps pairs such as (1,23) and (12,3) apart.
	 */
	private static String key(int column, int row) {
		return column + "," + row;
	}
}
