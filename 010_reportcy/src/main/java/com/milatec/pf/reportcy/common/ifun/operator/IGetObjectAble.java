/*
 * Adds to template report access a lookup of results by index and a total count of results. Both
 * methods throw ReportException.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.exception.ReportException;

public abstract interface IGetObjectAble extends IGetTempleateReport {
    public abstract Object getResultObj(int paramInt)
            throws ReportException;

    public abstract int getTotalResult()
            throws ReportException;
}
