/*
 * Holds what an action needs around one call: a JDBC connection, a string parameter, a table type
 * that defaults to -1, and a model object that is set before the action runs and read back after
 * it. ClientBase's local path finds setModel, setConnection and getModel on subclasses by name
 * through reflection.
 */
package com.milatec.pf.report.systemmanager.glquery.core.base;

import java.sql.Connection;

/**
 * 
 * <p>
 * Title:Action
 * </p>
 * 
 * <p>
 * Description:类Action的功能说明:应用类的基类
 * 
 * </p>
 * 
 */
public abstract class Action implements IAction {
	/**
	 * 数据库连接
	 */
	protected Connection connection = null;

	/**
	 * 方法的参数
	 */
	protected String modelInfo = null;

	/**
	 * 表类型
	 */
	protected int tableType = -1;

	/**
	 * 模块
	 */
	protected Object model = null;

	public Action() {
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Reads and writes the modelInfo field, despite the method-based accessor name.
	 */
	public String getMethodInfo() {
		return modelInfo;
	}

	public void setMethodInfo(String modelInfo) {
		this.modelInfo = modelInfo;
	}

	public int getTableType() {
		return tableType;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}
}
