/*
 * Declares lookups that return untyped lists for a subsystem's configuration: workflows, system
 * tables and fields, elements, bill types with their print models, element links and value sets,
 * chart-of-account models, and user parameters. Most come in pairs, one keyed by subsystem id and
 * one by a single type, chart, table or record key.
 */
package com.milatec.pf.framework.systemmanager.expandimp.ibs;

import java.util.List;

public interface IDataExport {
    /**
     * Like every method here, returns a raw List, so callers must cast each element themselves.
     */
    public List getWorkFlowBySysId(String subSysId);

    public List getWorkFlowDetailByWFId(String workFlowId);

    //系统模型主表
    public List getSysTableManager(String subSysId);

    //系统模型明细
    public List getSysTableManagerDetail(String tableCode);

    //系统模型字段
    public List getSysFieldsManagerByTAbleCode(String tableCode);

    //系统要素主表
    public List getSysElementsBySysId(String subSysId);

    //系统要素明细表
    public List getSysElementDetailByChrId(String chrId);

    //单据类型
    public List getBillTypeBySysId(String subSysId);

    //单据类型
    public List getBillTypeByTypeId(String typeId);

    //系统打印模型
    public List getSysPrintModelBybillTypeId(String typeId);

    //---系统单据类型与要素关系表
    public List getSysBillTypeAssEle(String typeId);

    //---系统单据类型模块关联值集表
    public List getBillTypeValueSetByBillTypeId(String typeId);

    //---系统科目模型
    public List getSysCoaBySysId(String subSysId);

    //---系统科目模型
    public List getSysCoaBycoaId(String coaId);

    //---系统科目模型明细
    public List getSyscoaDetailByCoaCode(String coaCode,String coaId);

    /**
     * User parameters follow the same pairing: one call takes the subsystem id and the next takes
     * a chrId.
     */
    public List getSysUserParaBySysId(String subSysId);

    public List getSysUserParaBychrId(String chrId);
}
