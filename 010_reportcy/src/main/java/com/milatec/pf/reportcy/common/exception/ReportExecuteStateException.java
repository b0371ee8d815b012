/*
 * Checked exception for report execution-state problems, extending Exception directly; its
 * constructors only forward the message and cause to the superclass.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 报表执行状态的异常
 */
public class ReportExecuteStateException extends Exception {
    private static final long serialVersionUID = 3628849869186379852L;

    public ReportExecuteStateException() {
        super();
    }

    public ReportExecuteStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportExecuteStateException(String message) {
        super(message);
    }

    public ReportExecuteStateException(Throwable cause) {
        super(cause);
    }

}
