/*
 * Groups the bookkeeping templates of one entry and keeps each template's back-reference to it.
 * Setting the list points every template at this entry, and clearRelation undoes that for
 * templates still pointing here.
 */
package com.milatec.pf.gl.configure;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 分录：同一业务凭证类型下一组记账模板(BusVouAcctmdl)
 */
public class AccountEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entryCode;
    private String entryName;
    /**
     * Starts empty so getAcctmdlList and clearRelation work before any list is set.
     */
    private List acctmdlList = new LinkedList();

    public AccountEntry() {
    }

    public String getEntryCode() {
        return entryCode;
    }

    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public List getAcctmdlList() {
        return acctmdlList;
    }

    /**
     * 列表中的记账模板都归入本分录
     */
    public void setAcctmdlList(List acctmdlList) {
        // The given list is kept as is, not copied; each element must be a BusVouAcctmdl, and a
        // null list throws NullPointerException after the field is set.
        this.acctmdlList = acctmdlList;
        Iterator it = acctmdlList.iterator();
        while (it.hasNext()) {
            ((BusVouAcctmdl) it.next()).setAccountEntry(this);
        }
    }

    /**
     * 解除与所有记账模板的关系
     */
    public void clearRelation() {
        Iterator it = acctmdlList.iterator();
        while (it.hasNext()) {
            BusVouAcctmdl acctmdl = (BusVouAcctmdl) it.next();
            // Only templates still pointing here are unlinked, so a template moved to another
            // entry keeps that link.
            if (acctmdl.getAccountEntry() == this) {
                acctmdl.setAccountEntry(null);
            }
        }
        // A new list replaces the old one, so the list given to setAcctmdlList keeps its elements.
        acctmdlList = new LinkedList();
    }
}
