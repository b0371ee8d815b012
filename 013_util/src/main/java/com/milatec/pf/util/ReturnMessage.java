/*
 * Serializable holder for a service result: a state string, where "true" means success, and a
 * message, both plain fields with no checks.
 */
package com.milatec.pf.util;

import java.io.Serializable;

/**
 * 服务返回的结果：状态（"true" 为成功）和提示信息
 */
public class ReturnMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;
	private String message;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
