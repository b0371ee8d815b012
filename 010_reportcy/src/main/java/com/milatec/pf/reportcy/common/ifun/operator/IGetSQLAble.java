/*
 * Declares one accessor that returns the new query as a String.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

public abstract interface IGetSQLAble {
    public abstract String getNewQuery();
}
