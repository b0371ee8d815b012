/*
 * Checked exception carrying a message and an optional cause, so any method that throws it must
 * declare it or catch it.
 */
package com.milatec.pf.gl.exceptions;

public class ExecutingMonthlyBalanceException extends Exception {

	public ExecutingMonthlyBalanceException(String message) {
        super(message);
    }

    public ExecutingMonthlyBalanceException(String message, Throwable cause) {
        super(message,cause);
    }
}
