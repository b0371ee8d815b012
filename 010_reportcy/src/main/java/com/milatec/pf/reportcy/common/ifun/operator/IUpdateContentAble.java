/*
 * Declares producing updated content from a String, a boolean flag and two ints.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

public abstract interface IUpdateContentAble {
    public abstract String getMovedLocationContent(String paramString, boolean paramBoolean, int paramInt1, int paramInt2);
}
