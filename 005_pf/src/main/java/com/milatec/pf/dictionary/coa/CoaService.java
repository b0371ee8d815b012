package com.milatec.pf.dictionary.coa;

import com.milatec.pf.util.FBaseDTO;

import java.util.List;

/**
 * 科目编码方案(COA)服务：科目编码组合(CCID)的生成与转换
 */
public interface CoaService {

    public FCoaDTO getCoa(long coaId);

    /**
     * 把源 ccid 转换为目标科目编码方案下的 ccid
     * @param targetCoaId long 目标科目编码方案
     * @param sourceCcid String
     * @param isGenerate boolean 目标 ccid 不存在时是否生成
     * @return String 目标 ccid
     */
    public String preCCIDTrans(long targetCoaId, String sourceCcid, boolean isGenerate);

    /**
     * 按要素值取得(或生成)ccid
     * @param elements FBaseDTO 要素值
     * @param setYear int
     * @param isGenerate boolean ccid 不存在时是否生成
     * @return long ccid
     */
    public long preCcidTrans(FBaseDTO elements, int setYear, boolean isGenerate);

    /**
     * 为每个凭证(含 coa_id 及要素值)填入 ccid
     */
    public void getCcidBatch(List vouchers);

    /**
     * 同 getCcidBatch，返回填入 ccid 后的凭证
     */
    public List getCcidBatchReturn(List vouchers);

    /**
     * ccid 的要素信息
     */
    public FBaseDTO getCCIDInfo(FCoaDTO coa, long ccid);

    /**
     * 把要素值转为目标科目编码方案下的要素信息(要素编码 -> ElementInfo)
     * @param elementsContainer Object 含各要素 xx_id 的 javabean 或 Map
     */
    public Object doPreCcidTrans(FCoaDTO coa, Object elementsContainer, int setYear);

    /**
     * 按要素信息计算科目编码组合
     */
    public CodeCombination caculateCcidWithElementInfo(FCoaDTO coa, Object ccidObject);
}
