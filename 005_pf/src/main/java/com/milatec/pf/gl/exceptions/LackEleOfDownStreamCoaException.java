/*
 * Checked exception, so any method that throws it must declare it; it carries a message and may
 * wrap a lower-level cause.
 */
package com.milatec.pf.gl.exceptions;

/**
 *和下游系统的编码方案比对时，如果下游系统缺科目要素的值，则抛该异常
 */
public class LackEleOfDownStreamCoaException extends Exception {

	public LackEleOfDownStreamCoaException(String message) {
        super(message);
    }

    public LackEleOfDownStreamCoaException(String message, Throwable cause) {
        super(message,cause);
    }
}
