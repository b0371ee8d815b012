/*
 * Exception for report conversion failures, subclassing ReportException; the four constructors
 * forward message and cause to the superclass without adding any state.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 报表转换的异常
 */
public class ReportConverException extends ReportException {
    private static final long serialVersionUID = 1352851076800761144L;

    public ReportConverException() {
        super();
    }

    public ReportConverException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportConverException(String message) {
        super(message);
    }

    public ReportConverException(Throwable cause) {
        super(cause);
    }
}
