/*
 * Declares a getter and a setter for display content text.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

public abstract interface IUpdateDispFormulaContentAble {
    public abstract String getDispContent();

    public abstract void setDispContent(String paramString);
}
