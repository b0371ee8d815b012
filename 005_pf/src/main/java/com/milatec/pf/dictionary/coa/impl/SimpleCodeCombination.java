/*
 * Holds a ccid together with its scheme id and the md5 of its element combination, plus a conflict
 * status that starts at STATUS_CONFLICT_NONE. The ccid, md5 and status can change, while the
 * scheme id is fixed at construction.
 */
package com.milatec.pf.dictionary.coa.impl;

import com.milatec.pf.dictionary.coa.CodeCombination;

import java.io.Serializable;

/**
 * 科目编码组合：ccid、科目编码方案及要素组合的 md5
 */
public class SimpleCodeCombination implements CodeCombination, Serializable {

    private static final long serialVersionUID = 1L;

    private long ccid = CCID_NULL;
    private String coaId = null;
    private String md5 = null;
    private int status = STATUS_CONFLICT_NONE;

    public SimpleCodeCombination(long ccid, String coaId, String md5) {
        this.ccid = ccid;
        this.coaId = coaId;
        this.md5 = md5;
    }

    public long getCcid() {
        return ccid;
    }

    public void setCcid(long ccid) {
        this.ccid = ccid;
    }

    public String getCoaId() {
        return coaId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A shallow copy. The checked exception is rethrown unchecked.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public String toString() {
        // For example, scheme "3" with ccid 1001 prints as "3:1001".
        return coaId + ":" + ccid;
    }
}
