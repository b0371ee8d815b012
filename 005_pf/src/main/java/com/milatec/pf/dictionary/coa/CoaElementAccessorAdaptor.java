/*
 * Default accessor that has every element checked: isCheckElement always returns true, and
 * elementAccess and queryCcidObjectExists return null.
 */
package com.milatec.pf.dictionary.coa;

import com.milatec.pf.dictionary.element.ElementInfo;

/**
 * 用来判断要素是否需要校验的默认实现
 * 这里是全部都默认要校验的
 */
public class CoaElementAccessorAdaptor implements CoaElementAccessor {
    public ElementInfo elementAccess(FCoaDetail coaDetail, String defaultChrId) {
        return null;
    }

    public boolean isCheckElement(FCoaDetail coaDetail) {
        return true;
    }

    public Object queryCcidObjectExists(FCoaDTO coaDTO, Object elementInfo,boolean useIn){
        return null;
    }
}
