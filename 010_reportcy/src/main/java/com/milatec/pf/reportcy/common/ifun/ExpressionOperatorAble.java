/*
 * Evaluates an expression string to a Number and may throw any Exception.
 */
package com.milatec.pf.reportcy.common.ifun;

public interface ExpressionOperatorAble {
    Number operators(String expression) throws Exception;
}
