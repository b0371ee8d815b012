/*
 * Extends the target-source type with a compare type, a join-before string, a value, a display
 * column ID and an ID named EmuID, all as String properties.
 */
package com.milatec.pf.reportcy.summary.iface.expand;

import com.milatec.pf.reportcy.summary.iface.IToSource;

/**
 * 层次展开去向源接口
 */
public interface IExpandToSource extends IToSource {
    public String getCompareType();

    public void setCompareType(String value);

    public String getJoinBefore();

    public void setJoinBefore(String value);

    public String getValue();

    public void setValue(String value);

    public String getDispColID();

    public void setDispColID(String value);

    public String getEmuID();

    public void setEmuID(String value);
}
