/*
 * Runs one IAction on its own thread, passing a null IStepsValueAble, so the action gets no
 * progress object.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;

/**
 * 一个简单的执行线程, 执行 IAction 时传入的 IStepsValueAble 为null
 * 
 *  
 */
public class DefaultExecuteThread extends Thread {

	private IAction action;

	public DefaultExecuteThread(IAction action) {
		super();
		// Rejecting null here lets run call the action without a check.
		if (null == action) {
			throw new IllegalArgumentException("IAction不允许为null.");
		}
		this.action = action;
	}

	public void run() {
		IStepsValueAble able = null;
		action.actionPerformed(able);
	}

}
