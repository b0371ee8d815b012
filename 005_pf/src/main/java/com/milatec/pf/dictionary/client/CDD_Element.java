/*
 * Client for dimension definitions and their values. Definitions are read and written in
 * SYS_ELEMENT through CommonOperation's generic table helpers. Values live in the table named by a
 * definition's ele_source, so each value read first looks up the definition. Inserts, updates and
 * deletes of values, view-column refreshes and COA lookups go to the IDictionary service; paged,
 * relation-based or conditional value reads go to IDDSet.
 */
package com.milatec.pf.dictionary.client;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

/**
 * 维度(要素)及维度值的数据字典客户端。
 * 维度定义在 SYS_ELEMENT，维度值在维度的 ele_source 表中。
 */
public class CDD_Element extends CommonOperation {

    public CDD_Element() {
    }

    private String getEleSetTable() {
        // The Tools.addDbLink() suffix is appended to every table name this class builds.
        return "SYS_ELEMENT" + Tools.addDbLink();
    }

    /**
     * 维度值所在的表(维度定义的 ele_source)
     */
    private String getEleTable(String eleCode) {
        // The source is not cached, so every call costs one SYS_ELEMENT lookup.
        return getEleSource(eleCode) + Tools.addDbLink();
    }

    private String getEleSource(String eleCode) {
        XMLData eleSet = getEleSetByCode(eleCode);
        // A missing definition, a null ele_source and an empty ele_source all end in the
        // RuntimeException below, so an unknown code never reaches a value query.
        Object source = eleSet == null ? null : eleSet.getSubObject("ele_source");
        if (source == null || source.toString().length() == 0) {
            throw new RuntimeException(eleCode + "不是系统维度或未设置维度值表!");
        }
        return source.toString();
    }

    private static XMLData toXMLData(Map map) {
        // null and XMLData instances are returned unchanged; any other map is copied into a new
        // XMLData, so callers get either XMLData or null.
        if (map == null || map instanceof XMLData) {
            return (XMLData) map;
        }
        XMLData data = new XMLData();
        data.putAll(map);
        return data;
    }

    /** 所有维度定义 */
    public List getAllElements() {
        // Uses the set year held in Global.
        return getIDictionary().getElementSet(Global.getSetYear());
    }

    public XMLData getEleSetByCondition(String condition) {
        // Page index and page count "0" become 0 in CommonOperation, which means unpaged. The
        // condition is appended as given and the order is empty.
        return getDataByCondition(getEleSetTable(), "0", "0", null, condition, "");
    }

    public XMLData getEleSetByCode(String eleCode) {
        // The single-field lookups bind the value as a parameter and ask for no total count.
        return getDataBySingleField(getEleSetTable(), "ELE_CODE", eleCode, false);
    }

    public XMLData getEleSetById(String id) {
        return getDataBySingleField(getEleSetTable(), "CHR_ID", id, false);
    }

    public XMLData getEleSetBySource(String source) {
        return getDataBySingleField(getEleSetTable(), "ELE_SOURCE", source, false);
    }

    public XMLData insertEleSet(Map eleSet) throws Exception {
        return insertData(getEleSetTable(), eleSet);
    }

    public XMLData modifyEleSet(String id, Map eleSet) throws Exception {
        return modifyData(getEleSetTable(), "CHR_ID", id, eleSet);
    }

    public boolean deleteEleSet(String id) throws Exception {
        // Deletes the definition row by CHR_ID directly through IDDSet; the IDictionary service is
        // not involved.
        return getIDDSet().deleteData(getEleSetTable(), "CHR_ID", id);
    }

    /**
     * 维度名称变动后刷新视图中的维度列
     */
    public void freshViewCol(String eleCode, String eleName) {
        getIDictionary().freshViewCol(eleCode, eleName);
    }

    public XMLData getFreshViewCol(String eleCode, String oldName, String newName) {
        XMLData data = new XMLData();
        data.put("row", getIDictionary().getFreshViewCol(eleCode, oldName, newName));
        return data;
    }

    /** 按页取维度值 */
    public XMLData getEle(String eleCode, int pageIndex, boolean needCount) {
        // pageIndex becomes a string here and an int again in CommonOperation.getData; 0 reads all
        // values unpaged.
        return getData(getEleTable(eleCode), String.valueOf(pageIndex), needCount);
    }

    /** 按分页、显示列、排序、联动关系及条件取维度值 */
    public XMLData getEle(String eleCode, int pageIndex, int pageCount, String[] displayField,
            boolean needCount, Object orderOption, Map relation, String condition) {
        // orderOption is passed as its toString(); null stays null.
        return getIDDSet().getEleByCondition(eleCode, pageIndex, pageCount, displayField, needCount,
                orderOption == null ? null : orderOption.toString(), relation, condition);
    }

    public XMLData getEleById(String eleCode, String id) {
        return getDataBySingleField(getEleTable(eleCode), "CHR_ID", id, false);
    }

    public XMLData getEleByCode(String eleCode, String code, boolean needCount) {
        return getDataBySingleField(getEleTable(eleCode), "CHR_CODE", code, needCount);
    }

    /** 按主维度取值取联动的维度值 */
    public XMLData getEleByRelation(String eleCode, Map relation, boolean needCount) {
        // Page 0, count 0, no display fields, order or extra condition, so only the relation
        // filters the values.
        return getIDDSet().getEleByCondition(eleCode, 0, 0, null, needCount, null, relation, null);
    }

    /**
     * 科目可用的维度值：按科目明细的级次(-2任意级，-1底级，0自定义，1至5指定级)过滤，coaId 为空时取全部
     */
    public XMLData getEleByCoa(String eleCode, String coaId) {
        // With a null or empty coaId, all values are returned unpaged and without a count.
        if (coaId == null || coaId.length() == 0) {
            return getEle(eleCode, 0, false);
        }
        String source = getEleSource(eleCode);
        // A value is kept when a gl_coa_detail row for this COA and element (compared in upper
        // case) has level_num -2 or 0, or -1 with the value's is_leaf = 1, or a level_num equal to
        // the value's own. For example, a detail at level 3 keeps only values whose level_num is
        // 3. The source table name qualifies the outer row's columns.
        String condition = " and exists (select 1 from gl_coa_detail" + Tools.addDbLink()
                + " d where d.coa_id = ? and upper(d.ele_code) = upper(?) and (d.level_num in (-2, 0)"
                + " or (d.level_num = -1 and " + source + ".is_leaf = 1) or d.level_num = " + source
                + ".level_num))";
        // coaId and eleCode are bound in that order to the two ? marks; the result is unpaged with
        // no count.
        return getIDDSet().getData(getEleTable(eleCode), null, condition, new Object[] { coaId, eleCode },
                null, 0, 0, false);
    }

    public XMLData insertEle(String eleCode, Map value) throws Exception {
        // The service result goes through toXMLData, so a plain map comes back as XMLData.
        return toXMLData(getIDictionary().insertValue(eleCode, value));
    }

    public XMLData modifyEle(String eleCode, String id, Map value) throws Exception {
        return toXMLData(getIDictionary().updateEleValue(eleCode, id, value));
    }

    /** 修改维度值并刷新含此值的 ccid */
    public XMLData modifyEleAndRefreshCCID(String eleCode, String id, XMLData value) throws Exception {
        // Unlike modifyEle, the value must already be an XMLData.
        return toXMLData(getIDictionary().updateEleValueAndRefreshCCID(eleCode, id, value));
    }

    public boolean deleteEle(String eleCode, String id) throws Exception {
        return getIDictionary().deleteEleValue(eleCode, id);
    }

    public List getElementData(String eleCodes) throws Exception {
        return getIDictionary().getElementData(eleCodes);
    }

    public List getCOADetailCode(String coaId, String eleCode) {
        return getIDictionary().getCOADetailCode(coaId, eleCode);
    }

    public XMLData findUserEnterpariseValues(FPaginationDTO page, String[] filterArg, String userId)
            throws Exception {
        return getIDictionary().findUserEnterpariseValues(page, filterArg, userId);
    }

    public XMLData insertEnterpriseWithRight(XMLData ens) throws Exception {
        return getIDictionary().insertEnterpriseWithRight(ens);
    }
}
