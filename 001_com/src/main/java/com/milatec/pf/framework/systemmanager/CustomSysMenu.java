/*
 * Serializable holder pairing one SysMenu record with a raw Vector of sub-items; getters and
 * setters pass references without copying.
 */
package com.milatec.pf.framework.systemmanager;

import java.io.Serializable;
import java.util.Vector;

import mappingfiles.sysdb.SysMenu;

public class CustomSysMenu implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Starts empty, not null, so it can be read before any setter call.
     */
    private Vector subMenuItems = new Vector();
    private SysMenu sysMenu = null;

    public CustomSysMenu() {
    }

    public Vector getSubMenuItems() {
        return subMenuItems;
    }

    public void setSubMenuItems(Vector subMenuItems) {
        this.subMenuItems = subMenuItems;
    }

    public SysMenu getSysMenu() {
        return sysMenu;
    }

    public void setSysMenu(SysMenu sysMenu) {
        this.sysMenu = sysMenu;
    }
}
