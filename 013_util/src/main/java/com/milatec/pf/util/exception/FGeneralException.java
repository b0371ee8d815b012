/*
 * Checked exception carrying an optional code and a message that can be changed after
 * construction. getMessage prefers the stored message and falls back to the superclass message, so
 * the code-only constructor reports the code as its message.
 */
package com.milatec.pf.util.exception;

/**
 * 带错误编码的一般异常
 */
public class FGeneralException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;

	public FGeneralException() {
	}

	public FGeneralException(String code) {
		super(code);
		this.code = code;
	}

	public FGeneralException(String code, String message) {
		super(message);
		this.code = code;
		this.message = message;
	}

	public FGeneralException(String message, Exception cause) {
		super(message, cause);
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message != null ? message : super.getMessage();
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
