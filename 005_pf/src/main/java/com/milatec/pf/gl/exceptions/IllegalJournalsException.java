/*
 * Unchecked exception for journal problems whose four constructors mirror RuntimeException's, so
 * it can wrap a cause with or without a message.
 */
package com.milatec.pf.gl.exceptions;

public class IllegalJournalsException extends RuntimeException {

    /**
     * Creates a new IllegalJournalsException object.
     */
    public IllegalJournalsException() {
    }

    public IllegalJournalsException(String message, Throwable cause) {
    	super(message, cause);
    }

    public IllegalJournalsException(String message) {
    	super(message);
    }

    /**
     * With only a cause, Throwable takes the cause's toString as the message, or null if the cause
     * is null.
     */
    public IllegalJournalsException(Throwable cause) {
    	super(cause);
    }
}
