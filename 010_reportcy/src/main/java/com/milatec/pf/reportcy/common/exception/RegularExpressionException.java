/*
 * Exception for regular-expression errors, a subtype of ReportException; each constructor passes
 * its message and cause unchanged to the superclass, adding no fields or behaviour.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 正则表达式提示时的错误
 */
public class RegularExpressionException extends ReportException {
    private static final long serialVersionUID = -4929927779222946910L;

    public RegularExpressionException() {
        super();
    }

    public RegularExpressionException(String message, Throwable cause) {
        super(message, cause);
    }

    public RegularExpressionException(String message) {
        super(message);
    }

    public RegularExpressionException(Throwable cause) {
        super(cause);
    }
}
