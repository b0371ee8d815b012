/*
 * Settings for hierarchical expansion: an on/off flag, begin and end levels, and a direction. It
 * also holds left and up parent IDs, each with a flag to fall back to a default, plus a target
 * source of type IExpandToSource, all writable to XML.
 */
package com.milatec.pf.reportcy.summary.iface.expand;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 层次展开接口
 */
public interface IExpandAble extends IXMLAble {
    public boolean isExpand();

    public void setExpand(boolean value);

    public String getBeginLevel();

    public void setBeginLevel(String value);

    /**
     * Direction is an int code, and this interface does not define its allowed values.
     */
    public int getDirection();

    public void setDirection(int value);

    public String getEndLevel();

    public void setEndLevel(String value);

    public String getLeftParentID();

    public void setLeftParentID(String value);

    public boolean isLeftParentToDefault();

    public void setLeftParentToDefault(boolean value);

    public IExpandToSource getToSource();

    public void setToSource(IExpandToSource value);

    public String getUpParentID();

    public void setUpParentID(String value);

    public boolean isUpParentToDefault();

    public void setUpParentToDefault(boolean value);
}
