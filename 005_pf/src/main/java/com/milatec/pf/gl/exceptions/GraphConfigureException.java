/*
 * Unchecked exception with an optional message; the no-argument constructor leaves the message
 * null, and callers need no throws clause.
 */
package com.milatec.pf.gl.exceptions;

public class GraphConfigureException extends RuntimeException {
	
    /**
     * Creates a new GraphConfigureException object.
     */
    public GraphConfigureException() {
    }

    public GraphConfigureException(String message) {
    	super(message);
    }
}
