/*
 * Contract for resolving message text from a message key.
 */
package com.milatec.pf.util.interfaces;

public interface IFException {

	public String getMessage(String messageKey);
	
}
