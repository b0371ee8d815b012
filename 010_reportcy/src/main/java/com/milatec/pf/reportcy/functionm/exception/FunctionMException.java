/*
 * Exception used across the function management interfaces. Its constructors pass the message and
 * cause straight to ReportException.
 */
package com.milatec.pf.reportcy.functionm.exception;

import com.milatec.pf.reportcy.common.exception.ReportException;

/**
 * 功能自定义操作异常
 */
public class FunctionMException extends ReportException {
	private static final long serialVersionUID = 3393800793249852616L;

	public FunctionMException() {
	}

	public FunctionMException(String message) {
		super(message);
	}

	public FunctionMException(Throwable cause) {
		super(cause);
	}

	public FunctionMException(String message, Throwable cause) {
		super(message, cause);
	}
}
