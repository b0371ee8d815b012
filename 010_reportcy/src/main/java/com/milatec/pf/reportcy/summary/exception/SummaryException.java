/*
 * Base summary exception under ReportException; SummaryColumnException and SummaryConverException
 * extend it, and its constructors forward message and cause unchanged to ReportException.
 */
package com.milatec.pf.reportcy.summary.exception;

import com.milatec.pf.reportcy.common.exception.ReportException;

/**
 * 描述: summary异常
 */
public class SummaryException extends ReportException{

	private static final long serialVersionUID = 4053765887911280835L;

	public SummaryException() {
		super();
	}

	public SummaryException(String message, Throwable cause) {
		super(message, cause);
	}

	public SummaryException(String message) {
		super(message);
	}

	public SummaryException(Throwable cause) {
		super(cause);
	}

}
