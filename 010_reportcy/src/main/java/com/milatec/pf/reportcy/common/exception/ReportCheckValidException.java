/*
 * Checked exception raised during report auditing; it extends Exception directly rather than
 * ReportException, and its constructors simply forward message and cause.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 报表审核过程中产生的异常
 */
public class ReportCheckValidException extends Exception {
    private static final long serialVersionUID = 6056605753438627687L;

    public ReportCheckValidException() {
        super();
    }

    public ReportCheckValidException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportCheckValidException(String message) {
        super(message);
    }

    public ReportCheckValidException(Throwable cause) {
        super(cause);
    }
}
