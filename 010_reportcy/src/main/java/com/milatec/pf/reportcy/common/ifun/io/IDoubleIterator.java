/*
 * Iterator-style pair that returns primitive doubles, so values are not boxed into Double objects.
 */
package com.milatec.pf.reportcy.common.ifun.io;

public abstract interface IDoubleIterator {
    public abstract boolean hasNext();

    public abstract double next();
}
