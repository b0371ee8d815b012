/*
 * Exception that can carry a raw list of the journals that were not found, alongside the usual
 * message and cause constructors, so a caller can report every missing entry at once.
 */
package com.milatec.pf.gl.exceptions;

import java.util.List;

public class VoucherNotFoundException extends GlException {
	
	/**
	 * Package-private and raw; stays null unless a list constructor or setJournalNotFound supplies
	 * it, and the list is stored by reference, not copied.
	 */
	List journalNotFound = null;

	public void setJournalNotFound(List list) {
		journalNotFound = list;
	}

	public VoucherNotFoundException(List errorList )
	{
		journalNotFound = errorList;
    }
	
	/**
	 * Sets the message and the list together; the other constructors leave the list null.
	 */
	public VoucherNotFoundException(String msg,List errorList)
	{
		super(msg);
		journalNotFound = errorList;
	}

	public VoucherNotFoundException() {
	}

	public VoucherNotFoundException(Exception cause) {
		super(cause);
	}

	public VoucherNotFoundException(String msg, Exception cause) {
		super(msg, cause);
	}

	public VoucherNotFoundException(String message) {
		super(message);
	}
    
}
