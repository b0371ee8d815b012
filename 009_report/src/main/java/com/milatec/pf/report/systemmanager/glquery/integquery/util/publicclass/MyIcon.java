/*
 * Holds the four image file names a tree uses for its nodes: plain and selected icons, one pair
 * for leaf nodes and one for parent nodes, each read and set on its own.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass;

import java.io.Serializable;

/**
 * Image file names of a tree's nodes: leaf and parent nodes, plain and selected ("hit").
 */
public class MyIcon implements Serializable {
    /**
     * Every name starts as an empty string, so a getter returns a String, not null, until a setter
     * is called with null.
     */
    private String childIcon = "";

    private String childHitIcon = "";

    private String parentIcon = "";

    private String parentHitIcon = "";

    public String getChildIcon() {
        return childIcon;
    }

    public void setChildIcon(String icon) {
        this.childIcon = icon;
    }

    public String getChildHitIcon() {
        return childHitIcon;
    }

    public void setChildHitIcon(String icon) {
        this.childHitIcon = icon;
    }

    public String getParentIcon() {
        return parentIcon;
    }

    public void setParentIcon(String icon) {
        this.parentIcon = icon;
    }

    public String getParentHitIcon() {
        return parentHitIcon;
    }

    public void setParentHitIcon(String icon) {
        this.parentHitIcon = icon;
    }
}
