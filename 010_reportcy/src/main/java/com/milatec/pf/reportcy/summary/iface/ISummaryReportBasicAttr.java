package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;

/**
 * 描述: summary 报表基本属性
 */
public interface ISummaryReportBasicAttr extends IReportBasicAttr{
	
	//======= 报表额外的信息
	//======= 跟页有关的
	public int getIntPageIndex();

	//=========== 两个是否 影响内置变量
	
	public int getIsDesign();

	/**
	 * Design, multi-region and multi-year flags are ints, not booleans. ReportConstants gives 0
	 * and 1 for region and year.
	 */
	public void setIsDesign(int isDesign);
	
	//是否是多区域
	public int getIsMulRgion();
	
	//是否多年度
	public int getIsMulYear();
	
	//汇总列 只是显示value  非金额不显示
	public int getIsValueOnlyDisp();
	
	//模式
	public int getMode();

	public void setMode(int mode);

	//金额显示单位
	public int getMoneyOp();
	
	//总页数
	public int getPageCount();

	public void setPageCount(int pageCount);
	
	//临时表表名
	public String getTmpTableName();
	
	/**
	 * The temporary table name is also declared on IBackCatchAble.
	 */
	public void setTmpTableName(String tmpTableName);
	
	//方案版本
	public String getVersion();
	
	public void setVersion(String version);
	
	//排序方式
	public int getOrderMode();
	
	public void setOrderMode(int orderMode);

}
