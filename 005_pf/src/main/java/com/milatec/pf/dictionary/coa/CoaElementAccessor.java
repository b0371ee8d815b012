package com.milatec.pf.dictionary.coa;

import com.milatec.pf.dictionary.element.ElementInfo;

/**
 * 用来判断要素是否需要校验的接口
 */
public interface CoaElementAccessor {
    /**
     * 通过科目明细表获取科目明细表对象对应当前业务的要素使用控制
     *
     * @param coaDetail
     * @param defaultEleChrId
     */
    ElementInfo elementAccess(FCoaDetail coaDetail, String defaultEleChrId);

    /**
     * 判断当前当前科目明细信息对象对应的要素信息是否需要校验
     *
     * @param coaDetail
     */
    boolean isCheckElement(FCoaDetail coaDetail);

    /**
     * 通过科目明细表查询在指定业务类型下是否存在指定要素不匹配的科目
     *
     * @param coaDTO
     * @param elementInfo
     * @param useIn
     */
    Object queryCcidObjectExists(FCoaDTO coaDTO, Object elementInfo, boolean useIn);
}
