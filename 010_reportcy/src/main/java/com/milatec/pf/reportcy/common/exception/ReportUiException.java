/*
 * Exception for interface-related errors, subclassing ReportException; the constructors forward
 * message and cause to the superclass and add nothing else.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 界面相关的异常
 */
public class ReportUiException extends ReportException {
    private static final long serialVersionUID = -2054057631306825723L;

    public ReportUiException() {
        super();
    }

    public ReportUiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportUiException(String message) {
        super(message);
    }

    public ReportUiException(Throwable cause) {
        super(cause);
    }
}
