/*
 * Collects ccid translation requests in four parallel lists, one entry per addCtrlRecordNeedTrans
 * call, and exposes them to a ccid accelerator by index. Each result is written into that entry's
 * CtrlRecordDTO ccid.
 */
package com.milatec.pf.dictionary.coa.impl;

import com.milatec.pf.dictionary.coa.BatchCodeCombinationProcesser;
import com.milatec.pf.dictionary.coa.CcidUtil;
import com.milatec.pf.dictionary.coa.CodeCombination;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.gl.balance.CtrlRecordDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量把余额(CtrlRecordDTO)的源 ccid 转换为记账科目编码方案下的 ccid：
 * 先逐笔登记，再由 ccid 加速器统一生成，结果写回各余额的 ccid。
 */
public class BatchCcidTransProcesser implements BatchCodeCombinationProcesser {

    /**
     * The four lists always grow together, so index i refers to the same request in each.
     */
    private final List coas = new ArrayList();

    private final List containers = new ArrayList();

    private final List records = new ArrayList();

    private final List fuzzyMatches = new ArrayList();

    /**
     * @param targetCoa FCoaDTO 记账科目的科目编码方案
     * @param sourceCcid long 日志的 ccid
     * @param record CtrlRecordDTO 取得转换结果的余额
     * @param needFuzzyMatch boolean 找不到对应 ccid 时是否按要素上级模糊匹配
     */
    public void addCtrlRecordNeedTrans(FCoaDTO targetCoa, long sourceCcid, CtrlRecordDTO record,
            boolean needFuzzyMatch) {
        Map container = new HashMap();
        // The container holds the source ccid and its COA id, derived from the ccid by CcidUtil,
        // both as strings.
        container.put("ccid", String.valueOf(sourceCcid));
        container.put("coa_id", String.valueOf(CcidUtil.getCoaIdByCcid(sourceCcid)));
        coas.add(targetCoa);
        containers.add(container);
        records.add(record);
        fuzzyMatches.add(Boolean.valueOf(needFuzzyMatch));
    }

    public int size() {
        return records.size();
    }

    public Object getElementContainer(int i) {
        return containers.get(i);
    }

    public FCoaDTO getCoa(int i) {
        return (FCoaDTO) coas.get(i);
    }

    /**
     * Overwrites the record's ccid with the result for index i.
     */
    public void setCodeCombination(int i, CodeCombination code) {
        ((CtrlRecordDTO) records.get(i)).setCcid(code.getCcid());
    }

    /**
     * 已取得的 ccid 在库中对应另一个 ccid 时，改用库中的
     */
    public void updateCodeCombinationId(CodeCombination generated, CodeCombination existing) {
        // Scans every record, not only one index. Example: records 0 and 2 both hold 501 and 501
        // was saved as 502, so both become 502.
        for (int i = 0; i < records.size(); i++) {
            CtrlRecordDTO record = (CtrlRecordDTO) records.get(i);
            if (record.getCcid() == generated.getCcid()) {
                record.setCcid(existing.getCcid());
            }
        }
    }

    public boolean needFuzzyMatch(int i) {
        return ((Boolean) fuzzyMatches.get(i)).booleanValue();
    }
}
