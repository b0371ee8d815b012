package com.milatec.pf.gl.interfaces;

import com.milatec.pf.gl.dto.FBillTypeDTO;

import java.util.List;
import java.util.Map;

/**
 * 交易凭证类型(单据类型)服务 sys.billTypeService
 */
public interface IBillTypeServices {

    /**
     * 按单据类型编码取单据类型
     */
    public FBillTypeDTO getBillTypeByCode(String billtypeCode);

    /**
     * 满足条件(" and ..." 的 SQL 条件)的单据类型(FBillTypeDTO)
     */
    public List getBillType(String plusSql);

    /**
     * 按单据类型编码及单据数据生成单据号
     */
    public String getBillNo(String billtypeCode, Map billData);

    /**
     * 两个要素之间所有关联的值
     */
    public List getAllRelationsCode(String priEleValue, String priEleName, String secEleName);

    /**
     * 清除这些单据类型的缓存
     */
    public void clearCache(List billTypes);
}
