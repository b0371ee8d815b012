/*
 * Checked exception with a message and an optional code; the code stays null when the one-argument
 * constructor is used.
 */
package com.milatec.pf.util.exception;

/**
 * 应用异常（可带错误编码）
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;

	public AppException(String message) {
		super(message);
	}

	public AppException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
