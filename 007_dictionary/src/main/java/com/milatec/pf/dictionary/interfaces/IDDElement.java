package com.milatec.pf.dictionary.interfaces;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.util.XMLData;

import java.util.Map;

/**
* 维度数据处理接口.
*/
public interface IDDElement {

    /**
     * 判断是否是系统维度.
     *
     */
    public boolean isElement(String eleCode);

    /**
     * 按分页信息进行维度值查询，其中str_set_year字段必须要求传入.
     */
    public XMLData getEleByCondition(String eleCode, int pageSize,
                                     int navTags, String[] filterArg, boolean needMetaData,
                                     String orderOption, Map cMap, String accYear);

    /**
     * 插入维度成员值.
     *
     */
    public XMLData insertEle(String eleCode) throws Exception;

    /**
     * 修改维度成员值.
     *
     */
    public XMLData modifyEle(String eleCode) throws Exception;

    /**
     * 删除维度成员值.
     *
     */
    public boolean deleteEle(String eleCode, String str_set_year) throws Exception;

    /**
     * 获得维度SQL.
     *
     */
    public String doEleSetQuery(String eleCode, boolean status);

    /**
     * 设置维度.
     *
     */
    public XMLData insertEleSet(String objEleSet) throws Exception;

    /**
     * 修改维度.
     *
     */
    public XMLData modifyEleSet(String objEleSet) throws Exception;

    /**
     * 删除维度.
     *
     */
    public boolean deleteEleSet(String objEleSet) throws Exception;

    /**
     * 获得查询条件.
     *
     */
    public String getCondition(FElementDTO elementDTO, String fit);

    /**
     * Takes an element code, then user, region code and year; any failure surfaces as a checked
     * Exception.
     */
    public String getSqlElemRight(String eleCode, String userId, String rgCode, String str_set_year) throws Exception;

}
