package com.milatec.pf.exchange.client.util;

/**
 * Thrown by an IFileParser when a packed data file cannot be read.
 */
public class FileParserException extends Exception {

	public FileParserException(String message) {
		super(message);
	}

	public FileParserException(Exception cause) {
		super(cause);
	}
}
