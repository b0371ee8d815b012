/*
 * Declares the dictionary service: reading element-set definitions and element values, maintaining
 * field enum values and metadata, and inserting, updating and deleting element values. It also
 * covers element relations, rights conditions and clearing element caches. Most methods that
 * change data declare throws Exception, so implementations may report any failure as a checked
 * exception; most lookups declare none.
 */
package com.milatec.pf.dictionary.interfaces;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

/**
 * 辞典处理类接口.
 */
public interface IDictionary {

    // 测试接口
    public List findTables();

    // 测试接口
    public List findTables(String strModule);

    public List getCOADetailCode(String str_unit_id, String set_year);

    public List getElementSet(String setYear);

    public XMLData getElementSetByCode(String eleCode);

    public List getFreshViewCol(String eleCode, String setYear, String fieldName);

    public void freshViewCol(String elecode, String setYear);

    public XMLData getMetaDataByCode(String eleCode);

    /**
     * Pages through an element's values with an FPaginationDTO and a filter array. It also takes a
     * metadata flag, an ordering string, a Map and an accounting-year string.
     */
    public List findEleValues(String eleCode, FPaginationDTO fPagination,
                              String[] filterArg, boolean needMetaData,
                              String orderOption, Map cMap, String accYear);

    /**
     * Takes the same paging, metadata, ordering, Map and year inputs as findEleValues, but no
     * filter array, plus a Class argument for the objects in the returned list.
     */
    public List findEleValuesAsObj(String eleCode,
                                   FPaginationDTO fPagination, boolean needMetaData,
                                   String orderOption, Map cMap, String accYear, Class objClass);

    /**
     * Returns a single FElementDTO for a code; findEleValueById does the same lookup keyed by an
     * id instead.
     */
    public FElementDTO findEleValueByCode(String eleCode, String code);

    public String getEleValueIDByAlias(String strEleCode, String code);

    public FElementDTO findEleValueById(String eleCode, String eleId);

    public String findFieldEnumValueString(String fieldCode);

    public List findFieldEnumValueList(String fieldCode);

    public boolean insertFieldEnumValue(String strBatchId, List listVal)
            throws Exception;

    public boolean replaceFieldEnumValue(String strZTCodeMS, List listVal)
            throws Exception;

    public boolean deleteFieldEnumValue(String fieldCode, String batchId)
            throws Exception;

    public Map insertMetaData(Map mapVal) throws Exception;

    public Map insertValue(String eleCode, Map mapVal)
            throws Exception;

    /**
     * Takes the element code, the id of the value to change and a Map of new values, and returns a
     * Map.
     */
    public Map updateEleValue(String eleCode, String strCodeId,
                              Map mapVal) throws Exception;

    public boolean deleteEleValue(String eleOldCode, String codeId)
            throws Exception;

    public List findHistoryValuesByCode(String strEleCode, String strCodeId);

    public List getPrimaryRelationElement(String slaveEle);

    public List getSlaveRelationElement(String priEle);

    public String getCondition(FElementDTO elementDTO, String fit);

    /**
     * The rights condition of DictionaryRight.getSqlElemRight, as the report parameter tree asks
     * it.
     */
    public String getSqlElemRight(String userId, String roleId, String eleCode, String tableAlias) throws Exception;

    // 查询机构数据(设置权限)
    public XMLData findUserEnterpariseValues(FPaginationDTO fPagination,
                                             String[] filterArg, String userId) throws Exception;

    // 新建机构信息,设置机构权限
    public XMLData insertEnterpriseWithRight(XMLData ens) throws Exception;

    /**
     * Takes the same three arguments as updateEleValue; the two are separate methods, so a caller
     * must pick the one it needs.
     */
    public Map updateEleValueAndRefreshCCID(String eleCode, String strCodeId,
                                            Map mapVal) throws Exception;

    public List getElementData(String strElecodeSet) throws Exception;

    /**
     * This method and removeElementCacheByEleCode both take their codes in one String; how the
     * String is split is up to the implementation.
     */
    public void removeElementCache(String eleCodeList);

    public void removeElementCacheByEleCode(String eleCodes);

    public boolean isElement(String fieldCode);

}
