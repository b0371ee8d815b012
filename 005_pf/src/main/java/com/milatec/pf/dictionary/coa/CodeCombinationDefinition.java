/*
 * Adds string constants to the element definition contract, naming coa and coa-detail keys plus
 * default_value, so implementers get them alongside ElementDefinition's members.
 */
package com.milatec.pf.dictionary.coa;

import com.milatec.pf.dictionary.element.ElementDefinition;

/**
 * 科目编码接口
 */
public interface CodeCombinationDefinition extends ElementDefinition {
    public static final String COA_ID = "coa_id";
    public static final String COA_CODE = "coa_code";
    public static final String COA_NAME = "coa_name";
    public static final String COA_DESC = "coa_desc";
    public static final String COA_DETAIL_ID = "coa_detail_id";
    public static final String COA_DETAIL_CODE = "coa_detail_code";
    public static final String DEFAULT_VALUE = "default_value";
}
