/*
 * Checked exception for exceeding the online user count, extending Exception directly; its four
 * constructors only pass message and cause through to the superclass.
 */
package com.milatec.pf.reportcy.common.exception;

/**
 * 超过在线用户数时的提示信息
 */
public class MaxNumOfOnlineUsersConnectException extends Exception {
    private static final long serialVersionUID = -2779442711997618629L;

    public MaxNumOfOnlineUsersConnectException() {
        super();
    }

    public MaxNumOfOnlineUsersConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public MaxNumOfOnlineUsersConnectException(String message) {
        super(message);
    }

    public MaxNumOfOnlineUsersConnectException(Throwable cause) {
        super(cause);
    }
}
