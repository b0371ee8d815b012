/*
 * Checked exception that the base-data exchange code throws to wrap parsing and building failures;
 * its constructors pass message and cause straight to Exception.
 */
package com.milatec.pf.exchange.exception;

/**
 * @description:
 * 基础数据同步异常类
 */
public class BaseDataExchangeException extends Exception {
    private static final long serialVersionUID = 397317457620508784L;
	public BaseDataExchangeException() {
    }

    public BaseDataExchangeException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseDataExchangeException(String message) {
        super(message);
    }

    public BaseDataExchangeException(Throwable cause) {
        super(cause);
    }
}
