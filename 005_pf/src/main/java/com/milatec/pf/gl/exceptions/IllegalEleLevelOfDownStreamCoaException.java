/*
 * Checked exception with a message and an optional cause, so each method that throws it must
 * declare it.
 */
package com.milatec.pf.gl.exceptions;

/**
 * 和下游系统的编码方案比对时，如果下游系统科目要素的级次不合法，则抛该异常
 */
public class IllegalEleLevelOfDownStreamCoaException extends Exception {

    public IllegalEleLevelOfDownStreamCoaException(String message) {
        super(message);
    }

    public IllegalEleLevelOfDownStreamCoaException(String message, Throwable cause) {
        super(message, cause);
    }
}
