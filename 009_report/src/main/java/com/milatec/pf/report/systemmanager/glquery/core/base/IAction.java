package com.milatec.pf.report.systemmanager.glquery.core.base;

import java.sql.Connection;

/**
 * 
 * <p>
 * Title:IAction
 * </p>
 * 
 * <p>
 * Description:类IAction的功能说明:应用类的基接口
 * 
 * </p>
 * 
 */
public interface IAction {
	/**
	 * 数据库连接
	 * @return
	 */
	public Connection getConnection();

	/**
	 * 数据库连接
	 * @param connection
	 */
	public void setConnection(Connection connection);

	/**
	 * 方法的参数
	 * @return
	 */
	public String getMethodInfo();

	/**
	 * 方法的参数
	 * @param modelInfo
	 */
	public void setMethodInfo(String modelInfo) ;

	/**
	 * 表类型
	 * @return
	 */
	public int getTableType() ;

	/**
	 * 表类型
	 * @param ntype
	 */
	public void setTableType(int ntype) ;	
	/**
	 * 模块
	 * @return
	 */
	public Object getModel();

	/**
	 * 模块
	 * @param model
	 */
	public void setModel(Object model) ;
}
