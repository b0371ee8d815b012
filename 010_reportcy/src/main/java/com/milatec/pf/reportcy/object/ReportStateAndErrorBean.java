/*
 * Serializable result of running a report on the server: an int state fixed at construction but
 * changeable later, plus a throwable that stays null unless an error is attached.
 */
package com.milatec.pf.reportcy.object;

import java.io.Serializable;

/**
 * 服务器上报表执行的状态, 执行出错时带上异常.
 */
public class ReportStateAndErrorBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int state;

	private Throwable throwable;

	public ReportStateAndErrorBean(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
