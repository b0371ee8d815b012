package com.milatec.pf.exchange.client.exception;

/*
 * 异常类
 */
public class ExchangeException extends Exception {

    private static final long serialVersionUID = -7634310710901014633L;

    public ExchangeException() {
    }

    public ExchangeException(String message, Throwable cause) {
        super(message, cause);

    }

    public ExchangeException(String message) {
        super(message);

    }

    public ExchangeException(Throwable cause) {
        super(cause);

    }

    /**
     * A call passing an Exception resolves to this overload rather than the Throwable one; the
     * message is taken from the exception and the exception is kept as the cause.
     */
    public ExchangeException(Exception e) {
        super(e.getMessage(), e);
    }
}
