/*
 * Exception for errors while handling report parameters, subclassing ReportException; every
 * constructor forwards its message and cause to the superclass unchanged.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 报表参数处理时的异常
 */
public class ReportParameterException extends ReportException {
    private static final long serialVersionUID = -5163015863848231612L;

    public ReportParameterException() {
        super();
    }

    public ReportParameterException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportParameterException(String message) {
        super(message);
    }

    public ReportParameterException(Throwable cause) {
        super(cause);
    }
}
