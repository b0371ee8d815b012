/*
 * Subtype of ReportException with the four standard constructors, each forwarding message and
 * cause to the superclass and adding no state of its own.
 */
package com.milatec.pf.reportcy.common.exception;

public class ReportInitializationException extends ReportException {
    private static final long serialVersionUID = 2804165635762904404L;

    public ReportInitializationException() {
        super();
    }

    public ReportInitializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportInitializationException(String message) {
        super(message);
    }

    public ReportInitializationException(Throwable cause) {
        super(cause);
    }
}
