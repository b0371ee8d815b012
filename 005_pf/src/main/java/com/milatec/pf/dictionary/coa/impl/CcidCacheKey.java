/*
 * Immutable cache key pairing a source ccid with a target COA id; two keys are equal when both
 * strings match.
 */
package com.milatec.pf.dictionary.coa.impl;

import java.io.Serializable;

/**
 * ccid 转换缓存的键：源 ccid 与目标科目编码方案
 */
public class CcidCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String ccid;

    private final String targetCoaId;

    public CcidCacheKey(String ccid, String targetCoaId) {
        this.ccid = ccid;
        this.targetCoaId = targetCoaId;
    }

    public String getCcid() {
        return ccid;
    }

    public String getTargetCoaId() {
        return targetCoaId;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CcidCacheKey)) {
            return false;
        }
        CcidCacheKey other = (CcidCacheKey) obj;
        // String.valueOf turns null into "null", so null fields compare without a
        // NullPointerException.
        return String.valueOf(ccid).equals(String.valueOf(other.ccid))
                && String.valueOf(targetCoaId).equals(String.valueOf(other.targetCoaId));
    }

    public int hashCode() {
        // Built from the same String.valueOf forms as equals, so equal keys hash alike.
        return String.valueOf(ccid).hashCode() * 31 + String.valueOf(targetCoaId).hashCode();
    }
}
