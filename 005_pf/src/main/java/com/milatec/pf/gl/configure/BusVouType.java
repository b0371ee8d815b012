/*
 * Holds a business voucher type's identity, enabled flag, posting templates and account entries.
 * Handing it a template list back-links each template to this type through setBvType. Removing a
 * template detaches it both from this list and from its account entry's template list.
 */
package com.milatec.pf.gl.configure;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 业务凭证类型及其记账模板(BusVouAcctmdl)和分录(AccountEntry)
 */
public class BusVouType implements Serializable {

    private static final long serialVersionUID = 1L;

    private long vou_type_id;
    private String vou_type_code;
    private String vou_type_name;
    /**
     * New types start enabled, matching loadTypes, which also uses 1 when the column is null.
     */
    private int enabled = 1;
    /**
     * Stays null until templates are attached; on update the service leaves stored templates alone
     * while this is null.
     */
    private List busVouAcctmdl = null;
    private List accountEntryList = new LinkedList();

    public BusVouType() {
    }

    public long getVou_type_id() {
        return vou_type_id;
    }

    public void setVou_type_id(long vou_type_id) {
        this.vou_type_id = vou_type_id;
    }

    public String getVou_type_code() {
        return vou_type_code;
    }

    public void setVou_type_code(String vou_type_code) {
        this.vou_type_code = vou_type_code;
    }

    public String getVou_type_name() {
        return vou_type_name;
    }

    public void setVou_type_name(String vou_type_name) {
        this.vou_type_name = vou_type_name;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    /**
     * 记账模板，未载入时为 null
     */
    public List getBusVouAcctmdl() {
        return busVouAcctmdl;
    }

    /**
     * 列表中的记账模板都归属本类型
     */
    public void setBusVouAcctmdl(List busVouAcctmdl) {
        this.busVouAcctmdl = busVouAcctmdl;
        // A null list simply clears the templates; otherwise every element must be a BusVouAcctmdl
        // or the cast throws ClassCastException.
        Iterator it = busVouAcctmdl == null ? null : busVouAcctmdl.iterator();
        while (it != null && it.hasNext()) {
            ((BusVouAcctmdl) it.next()).setBvType(this);
        }
    }

    public void removeAcctmdl(BusVouAcctmdl acctmdl) {
        if (busVouAcctmdl != null) {
            // List.remove matches by equals, which BusVouAcctmdl inherits from Object, so only the
            // same instance is removed.
            busVouAcctmdl.remove(acctmdl);
        }
        if (acctmdl.getAccountEntry() != null) {
            // Also drop it from the entry's own template list so both sides stop referring to it.
            acctmdl.getAccountEntry().getAcctmdlList().remove(acctmdl);
        }
    }

    public List getAccountEntryList() {
        return accountEntryList;
    }

    public void setAccountEntryList(List accountEntryList) {
        this.accountEntryList = accountEntryList;
    }
}
