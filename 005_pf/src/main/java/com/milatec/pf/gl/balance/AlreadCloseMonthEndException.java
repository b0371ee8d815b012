/*
 * Checked exception for a month that already has a month-end record.
 */
package com.milatec.pf.gl.balance;

/**
 * 已做过月结的期间再次月结时抛该异常
 */
public class AlreadCloseMonthEndException extends Exception {

    public AlreadCloseMonthEndException(String message) {
        super(message);
    }
}
