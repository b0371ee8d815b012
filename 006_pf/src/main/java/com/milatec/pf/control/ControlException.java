/*
 * Checked exception carrying only a message, thrown when controls are built or configured.
 */
package com.milatec.pf.control;

/**
 * 创建或装载控件时出现的错误
 */
public class ControlException extends Exception {
    private static final long serialVersionUID = 1L;

    public ControlException(String message) {
        super(message);
    }
}
