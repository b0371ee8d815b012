/*
 * A checked exception for report errors; each of its four constructors passes its message and
 * cause straight to Exception.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 报表的异常
 */
public class ReportException extends Exception {
    private static final long serialVersionUID = 1L;

    public ReportException() {
        super();
    }

    public ReportException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportException(String message) {
        super(message);
    }

    public ReportException(Throwable cause) {
        super(cause);
    }
}
