/*
 * Application-level exception that passes a code, a code with a message, or a wrapped cause on to
 * FGeneralException.
 */
package com.milatec.pf.util.exception;

public class FAppException extends FGeneralException
{
	private static final long serialVersionUID = 1L;

	public FAppException()
    {
    }

    public FAppException(String code)
    {
        super(code);
    }

    public FAppException(String code, String message)
    {
        super(code, message);
    }
    
    public FAppException(Exception e) {
    	// The cause's message goes into the first argument, the slot the other constructors use
    	// for a code.
    	super(e.getMessage(), e);
    }
}
