package com.milatec.pf.dictionary.coa;

/**
 * ccid 生成加速器：批量生成或转换科目编码组合，并缓存结果
 */
public interface CcidAccelerator {
}
