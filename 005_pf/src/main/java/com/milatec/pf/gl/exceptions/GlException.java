/*
 * Unchecked engine exception; the factory builds its message from a template looked up by code.
 */
package com.milatec.pf.gl.exceptions;

import com.milatec.pf.util.exception.ExceptionMap;

import java.text.MessageFormat;

/**
 * 总账引擎异常。非受检，未声明异常的方法也可抛出。
 */
public class GlException extends RuntimeException {

    public GlException() {
    }

    public GlException(String message) {
        super(message);
    }

    public GlException(String message, Exception cause) {
        super(message, cause);
    }

    public GlException(Exception cause) {
        super(cause);
    }

    /**
     * 按异常编码(exceptionconstants.properties)生成异常，消息中的 {0}、{1}… 依次替换为 args
     * @param code String 异常编码
     * @param args Object[]
     * @return GlException
     */
    public static GlException glExceptionFactory(String code, Object[] args) {
        // MessageFormat fills the template, so "Account {0} missing" with {"101"} gives "Account
        // 101 missing"; single quotes in a template escape text.
        return new GlException(MessageFormat.format(ExceptionMap.getExceptionMessage(code), args));
    }
}
