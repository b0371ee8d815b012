/*
 * Summary exception for conversion between objects and data maps; its constructors pass message
 * and cause unchanged to SummaryException, so catching SummaryException covers it.
 */
package com.milatec.pf.reportcy.summary.exception;

/**
 * 描述: summary数据转换异常，包括各种OBJ转换成数据对象（map），数据对象转换成OBJ
 */
public class SummaryConverException extends SummaryException{

	private static final long serialVersionUID = 3176348389017953657L;

	public SummaryConverException() {
		super();
	}

	public SummaryConverException(String message, Throwable cause) {
		super(message, cause);
	}

	public SummaryConverException(String message) {
		super(message);
	}

	public SummaryConverException(Throwable cause) {
		super(cause);
	}

}
