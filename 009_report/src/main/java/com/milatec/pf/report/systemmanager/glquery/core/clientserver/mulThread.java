/*
 * A thread that sends one remote action call through ClientBase.serviceremote with fixed arguments
 * and prints whether it succeeded, with its elapsed milliseconds. call() starts several of these
 * to repeat a request that has already succeeded.
 */
package com.milatec.pf.report.systemmanager.glquery.core.clientserver;

import com.milatec.pf.report.systemmanager.reportengine.model.Model;

/**
 * 
 * <p>
 * Title:mulThread
 * </p>
 * 
 * <p>
 * Description:多线程
 * 
 * </p>
 * 
 */
class mulThread extends Thread {

	Model model = null;

	String actionClassName = "";

	Object result = null;

	String method = "";

	int threadNum = 0;

	/**
	 * 
	 *@param model
	 *            dataset的模块
	 *@param actionClassName
	 *            动态调用action
	 *@param method
	 *            调用的方法
	 *@param threadNum
	 *            线程序号
	 */
	public mulThread(Model model, String actionClassName, String method,
			int threadNum) {

		this.method = method;
		this.model = model;
		this.actionClassName = actionClassName;
		this.threadNum = threadNum;
	}

	/**
	 * 启动
	 *
	 */
	public void run() {

		try {
			long beginTime = System.currentTimeMillis();
			// As in call(), a non-null result that is not a String counts as success. The result
			// is kept in a field, but nothing here reads it back.
			result = ClientBase.serviceremote(
					model, actionClassName, false);

			if (result != null && !(result instanceof String)){
				System.out.println(actionClassName+"类,"+method+"方法，第"+threadNum+"个线程,执行正确。响应时间（毫秒）："+(System.currentTimeMillis()-beginTime));
			}else{
				System.out.println(actionClassName+"类,"+method+"方法,"+"第"+threadNum+"个线程,执行错误。"+(String)result);
			}

		} catch (Exception e) {
			System.out.println("error:" + e.getMessage());
		}
	}
}
