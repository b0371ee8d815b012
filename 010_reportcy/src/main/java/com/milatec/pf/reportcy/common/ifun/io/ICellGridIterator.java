/*
 * Iterator-style hasNext and next pair that yields ICellGrid items and has no remove method.
 */
package com.milatec.pf.reportcy.common.ifun.io;

import com.milatec.pf.reportcy.summary.iface.ICellGrid;

public abstract interface ICellGridIterator {
    public abstract boolean hasNext();

    public abstract ICellGrid next();
}
