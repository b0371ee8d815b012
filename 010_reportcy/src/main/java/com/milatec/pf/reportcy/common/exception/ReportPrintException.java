/*
 * Exception for failures while printing a report, subclassing ReportException; its four
 * constructors only pass message and cause through to the superclass.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 报表打印的时候出现的异常
 */
public class ReportPrintException extends ReportException {
    private static final long serialVersionUID = -2407091248997578469L;

    public ReportPrintException() {
        super();
    }

    public ReportPrintException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportPrintException(String message) {
        super(message);
    }

    public ReportPrintException(Throwable cause) {
        super(cause);
    }
}
