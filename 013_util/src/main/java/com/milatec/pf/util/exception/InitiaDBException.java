/*
 * Checked exception for database initialization that carries an error code and a message. The
 * message is passed to Exception and also kept in errMessage, and the three-argument form also
 * keeps the cause.
 */
package com.milatec.pf.util.exception;

/**
 * 数据库初始化异常：错误编码（见 InitiaDBExceptionConstants）和提示信息
 */
public class InitiaDBException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errCode;
	private String errMessage;

	public InitiaDBException(String errCode, String errMessage) {
		super(errMessage);
		this.errCode = errCode;
		this.errMessage = errMessage;
	}

	public InitiaDBException(String errCode, String errMessage, Exception cause) {
		super(errMessage, cause);
		this.errCode = errCode;
		this.errMessage = errMessage;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMessage() {
		return errMessage;
	}
}
