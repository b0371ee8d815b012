/*
 * Declares a getter and a setter for a content String.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

public abstract interface IUpdateFormulaContentAble {
    public abstract String getContent();

    public abstract void setContent(String paramString);
}
