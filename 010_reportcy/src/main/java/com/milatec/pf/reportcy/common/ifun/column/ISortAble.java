/*
 * Declares sort settings: an int order, a sort-column flag and a read-only name for the column.
 */
package com.milatec.pf.reportcy.common.ifun.column;

public abstract interface ISortAble {
    public abstract int getOrder();

    public abstract void setOrder(int paramInt);

    public abstract boolean isSortColumn();

    public abstract String getName();

    public abstract void setSortColumn(boolean paramBoolean);
}
