/*
 * Serializable holder pairing one SysNavigate record with a raw Vector of sub-items; getters and
 * setters pass references without copying.
 */
package com.milatec.pf.framework.systemmanager;

import java.io.Serializable;
import java.util.Vector;

import mappingfiles.sysdb.SysNavigate;

public class CustomSysNavigate  implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Starts empty, not null; the getter returns this live Vector, so callers adding to it change
     * this holder.
     */
    private Vector subNaviItems = new Vector();
    private SysNavigate sysNavi = null;

    public CustomSysNavigate() {
    }

    public Vector getSubNaviItems() {
        return subNaviItems;
    }

    public void setSubNaviItems(Vector subNaviItems) {
        this.subNaviItems = subNaviItems;
    }

    public SysNavigate getSysNavi() {
        return sysNavi;
    }

    public void setSysNavi(SysNavigate sysNavi) {
        this.sysNavi = sysNavi;
    }
}
