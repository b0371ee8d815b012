package com.milatec.pf.reportcy.summary.service.ibs;

import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;

/* 报表文件管理接口，可以IO流或通过继承工具中的提供的方法实现*/
public interface IFileManager {
	/**
	 * 用于保存ISummaryReport接口对应的实现类
	 * 
	 * @param summaryReport
	 */
	public boolean save(ISummaryReport summaryReport) throws SummaryException;

	/**
	 * 用于读取ISummaryReport接口对应的实现类
	 * 
	 * @param fileName
	 */
	public ISummaryReport readReport(String fileName) throws SummaryException;
}
