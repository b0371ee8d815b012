/*
 * Declares single and batch operations on FVoucherDTO vouchers, plus the conversion of a
 * ConditionObj into SQL condition text for a bill type; every method may throw a checked
 * Exception.
 */
package com.milatec.pf.gl.interfaces;

import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.rule.FVoucherDTO;

import java.util.List;

/**
 * 业务凭证服务 sys.voucherService：凭证的录入、修改、作废、审核
 */
public interface IVoucherService {

    public FVoucherDTO save(FVoucherDTO voucher) throws Exception;

    public FVoucherDTO update(FVoucherDTO voucher) throws Exception;

    public void delete(FVoucherDTO voucher) throws Exception;

    /**
     * Batch methods take a raw List, so element types are not checked at compile time.
     */
    public void saveBatch(List vouchers) throws Exception;

    public void updateBatch(List vouchers) throws Exception;

    /**
     * 作废
     */
    public void invalidBatch(List vouchers) throws Exception;

    /**
     * 审核(终审)
     */
    public void auditBatch(List vouchers) throws Exception;

    /**
     * 把查询条件转为余额表的 SQL 条件
     * @param billTypeCode String 单据类型编码
     */
    public String getCondition(String billTypeCode, ConditionObj obj) throws Exception;
}
