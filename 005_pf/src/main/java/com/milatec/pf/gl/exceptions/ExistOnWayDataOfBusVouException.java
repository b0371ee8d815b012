/*
 * Checked exception holding a message and an optional cause, so callers must catch or declare it.
 */
package com.milatec.pf.gl.exceptions;

/**
 * 业务凭证类型(记账模板)存在在途数据时，修改或删除其配置抛该异常
 */
public class ExistOnWayDataOfBusVouException extends Exception {

    public ExistOnWayDataOfBusVouException(String message) {
        super(message);
    }

    public ExistOnWayDataOfBusVouException(String message, Throwable cause) {
        super(message, cause);
    }
}
