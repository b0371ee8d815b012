/*
 * Holds three boolean switches, five strings and a list for one column entry, as plain fields with
 * getters and setters; it does no checking or conversion of its own.
 */
package com.milatec.pf.reportcy.object;

import java.io.Serializable;
import java.util.List;

public class ElementBean implements Serializable {
    private static final long serialVersionUID = -447097947643779868L;
    /**
     * The booleans start false and the strings and list start null until set.
     */
    private boolean isElement;
    private boolean isMoney;
    private boolean isSumCol;
    private String enName;
    private String displayName;
    /**
     * maxLevel is kept as a String, with no parsing or range check here.
     */
    private String maxLevel;
    private String elemnetTableName;
    private String elementTableAlias;
    /**
     * subTotal is an untyped List that is stored and returned as the same object, so changes
     * through the getter alter this bean. Under Java serialization its elements must also be
     * serializable.
     */
    private List subTotal;

    public boolean isMoney() {
        return this.isMoney;
    }

    public void setMoney(boolean isMoney) {
        this.isMoney = isMoney;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEnName() {
        return this.enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public boolean isElement() {
        return this.isElement;
    }

    public void setElement(boolean isElement) {
        this.isElement = isElement;
    }

    public String getMaxLevel() {
        return this.maxLevel;
    }

    public void setMaxLevel(String maxLevel) {
        this.maxLevel = maxLevel;
    }

    public boolean isSumCol() {
        return this.isSumCol;
    }

    public void setSumCol(boolean isSumCol) {
        this.isSumCol = isSumCol;
    }

    public String getElementTableAlias() {
        return this.elementTableAlias;
    }

    public void setElementTableAlias(String elementTableAlias) {
        this.elementTableAlias = elementTableAlias;
    }

    public String getElemnetTableName() {
        return this.elemnetTableName;
    }

    public void setElemnetTableName(String elemnetTableName) {
        this.elemnetTableName = elemnetTableName;
    }

    public List getSubTotal() {
        return this.subTotal;
    }

    public void setSubTotal(List subTotal) {
        this.subTotal = subTotal;
    }
}
