/*
 * Gathers everything a report query draws on: the data source manager, the enum source manager,
 * the parameter array, the write-back settings and the traceback runtime bean; ISummaryReport
 * extends it.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.design.summary.bean.SummaryTraceBackRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

/**
 * 描述: 报表查询数据来源
 */
public interface IReportQuerySource extends IExpansionReport{
	
	//==============================数据来源
	/**
	 * 数据源管理器
	 */
	public IDataSourceManager getDataSourceManager();

	/**
	 * Replaces the whole manager; the data sources and their relations live inside it, not on this
	 * interface.
	 */
	public void setDataSourceManager(IDataSourceManager dataSourceManager);
	
	//枚举管理器
	public IEnumSourceManager getEnumSourceManager();
	
	public void setEnumSourceManager(IEnumSourceManager enumSourceManager);
	
	//参数管理
	public IParameter[] getParameterArray();
	
	public void setParameterArray(IParameter[] paraArray);


	//==========================查询相关
	public IBackCatchAble getBackCatchAble();
	
	/**
	 * Write-back settings for this query, including the query mode and the temporary table name.
	 */
	public void setBackCatchAble(IBackCatchAble iBackCatchAble) ;
		
	public SummaryTraceBackRuntimeBean getSummaryTraceBackRuntimeBean() ; 
		
	public void setSummaryTraceBackRuntimeBean(SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean) ;

}
