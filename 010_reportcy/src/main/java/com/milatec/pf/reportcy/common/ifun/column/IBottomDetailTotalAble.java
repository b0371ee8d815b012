/*
 * Declares two independent boolean flags, bottom detail and subtotal, each with a getter and a
 * setter.
 */
package com.milatec.pf.reportcy.common.ifun.column;

public abstract interface IBottomDetailTotalAble {
    public abstract boolean isBottomDetail();

    public abstract void setBottomDetail(boolean paramBoolean);

    public abstract boolean isSubtotal();

    public abstract void setSubtotal(boolean paramBoolean);
}
