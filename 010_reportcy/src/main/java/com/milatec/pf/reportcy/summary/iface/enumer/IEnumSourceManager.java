/*
 * Manages enum sources held as an array, which callers can replace as a whole, read back, or
 * search for one entry by an ID string.
 */
package com.milatec.pf.reportcy.summary.iface.enumer;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 枚举源管理器接口
 */
public interface IEnumSourceManager extends IXMLAble {
    public IEnumSource getEnumSourceByID(String value);

    public IEnumSource[] getEnumSourceArray();

    public void setEnumSourceArray(IEnumSource[] value);
}
