/*
 * Adds to the system element contract a flag for whether the column exists in the data source.
 */
package com.milatec.pf.reportcy.common.ifun.column;

public abstract interface IFZSysElementIcon extends IFZSysElement {
    public abstract boolean isColumnExistsInDataSource();

    public abstract void setColumnExistsInDataSource(boolean paramBoolean);
}
