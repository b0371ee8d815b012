package com.milatec.pf.report.systemmanager.glquery.core.base;

/**
 * 
 * <p>
 * Title:IParam
 * </p>
 * 
 * <p>
 * Description:参数处理
 * 
 * </p>
 * 
 */
public interface IParam {
	/**
	 * 得到参数
	 * @return
	 */
	public String getParam();
	
	/**
	 * 传入参数
	 * @param parm
	 */
	public void setParam(String parm);
	
	/**
	 * 初始化
	 *
	 */
	public void initize();
}
