/*
 * Unchecked exception for a lost server session; the no-argument form carries a fixed message.
 */
package com.milatec.pf.util.sessionmanager;

/**
 * 会话已失效（服务器不再认得客户端的会话）。远程调用的任一方法都可能抛出，所以是非受检异常。
 */
public class SessionInValidException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SessionInValidException() {
		super("会话已失效");
	}

	public SessionInValidException(String message) {
		super(message);
	}
}
