/*
 * Iterator-style hasNext and next pair over com.fr Report objects.
 */
package com.milatec.pf.reportcy.common.ifun.io;

import com.fr.report.Report;

public abstract interface IReportIterator {
    public abstract boolean hasNext();

    public abstract Report next();
}
