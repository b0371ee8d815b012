/*
 * Column-level summary exception; its four constructors pass their arguments straight to
 * SummaryException, so handlers for SummaryException catch it too.
 */
package com.milatec.pf.reportcy.summary.exception;

public class SummaryColumnException extends SummaryException{

	private static final long serialVersionUID = 5298620018911850813L;

	public SummaryColumnException() {
		super();
	}

	public SummaryColumnException(String message, Throwable cause) {
		super(message, cause);
	}

	public SummaryColumnException(String message) {
		super(message);
	}

	public SummaryColumnException(Throwable cause) {
		super(cause);
	}

}
