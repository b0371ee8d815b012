/*
 * Serves element definitions from sys_element and element values from the table named in each
 * element's ele_source, and passes metadata enumerations to DDSetBO. Value queries go through
 * DDSetBO.getEleByCondition with the same paging rule each time. Value writes find the table with
 * source() and call DDSetBO's insert, modify or delete. Missing year and region come from
 * CommonUtil and the session, and user rights come from a DictionaryRight sharing this dao.
 * Several members throw UnsupportedOperationException.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.element.ElementSetXMLData;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.core.util.CommonUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 辞典服务(sys.dictionaryService)：要素定义、要素值的增删改查(值表为要素的 ele_source)、元数据枚举值，
 * 表操作交 DDSetBO。客户端不经此服务调用的成员不实现。setDao、setDDSet 须先调用。
 */
public class DictionaryBO implements IDictionary {

    /**
     * Used directly for the sys_element, relation and CCID queries, and handed to each
     * DictionaryRight.
     */
    private GeneralDAO dao = null;

    /**
     * Does the table work: paged value queries, inserts, updates, deletes and enumerations.
     */
    private DDSetBO ddSet = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void setDDSet(DDSetBO ddSet) {
        this.ddSet = ddSet;
    }

    /** 要素的值表 */
    private String source(String eleCode) {
        // An unknown element gives an empty XMLData, so ele_source is null and the same exception
        // is thrown as for an element with no value table.
        XMLData ele = getElementSetByCode(eleCode);
        if (ele.get("ele_source") == null) {
            throw new IllegalArgumentException(eleCode + "不是系统维度或未设置维度值表!");
        }
        return (String) ele.get("ele_source");
    }

    /** 启用的要素定义(ElementSetXMLData；年度、顺序号为字符串，没有年度的取 setYear) */
    public List getElementSet(String setYear) {
        // Only enabled elements are read. A null max_level becomes 0, a null set_year becomes
        // setYear, and disp_order is turned into a string in the query.
        List rows = dao.findBySql("select chr_id, ele_code, ele_name, ele_source, coalesce(max_level, 0) as max_level,"
                + " coalesce(cast(set_year as varchar2(4)), ?) as set_year,"
                + " cast(coalesce(disp_order, 0) as varchar2(10)) as disp_order from sys_element where enabled = 1"
                + " order by ele_code", new Object[] { setYear });
        List elements = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            ElementSetXMLData element = new ElementSetXMLData();
            element.putAll((Map) rows.get(i));
            // Goes through String so that whatever numeric type the driver returns for max_level
            // ends up as an Integer.
            element.put("max_level", Integer.valueOf(String.valueOf(element.get("max_level"))));
            elements.add(element);
        }
        return elements;
    }

    public XMLData getElementSetByCode(String eleCode) {
        // Matches ignoring case and keeps only the first row. The result is empty when the code is
        // unknown.
        List rows = dao.findBySql("select * from sys_element where upper(ele_code) = upper(?)", new Object[] { eleCode });
        XMLData ele = new XMLData();
        if (!rows.isEmpty()) {
            ele.putAll((Map) rows.get(0));
        }
        return ele;
    }

    public XMLData getMetaDataByCode(String eleCode) {
        // Looks up sys_metadata by field_code, ignoring case, and gives an empty XMLData when
        // there is none.
        List rows = dao.findBySql("select * from sys_metadata where lower(field_code) = lower(?)", new Object[] { eleCode });
        XMLData md = new XMLData();
        if (!rows.isEmpty()) {
            md.putAll((Map) rows.get(0));
        }
        return md;
    }

    /** 调用方第5个参数给科目表编码，第7个参数给附加条件(" and ..."，可带 order by) */
    public List findEleValues(String eleCode, FPaginationDTO fPagination, String[] filterArg, boolean needMetaData,
            String orderOption, Map cMap, String accYear) {
        // cMap becomes the relation filter and accYear becomes the where condition. The default
        // chr_code order applies unless that condition carries its own order by.
        boolean paged = fPagination != null && fPagination.getCurrpage() > 0 && fPagination.getRows() > 0;
        XMLData data = ddSet.getEleByCondition(eleCode, paged ? fPagination.getCurrpage() : 0,
                paged ? fPagination.getRows() : 0, filterArg, paged, null, cMap, accYear);
        if (paged) {
            fPagination.setTotalrows(Integer.parseInt((String) data.get("total_count")));
        }
        return data.getRecordList();
    }

    public String findFieldEnumValueString(String fieldCode) {
        return ddSet.getFieldEnumValueString(fieldCode);
    }

    public List findFieldEnumValueList(String fieldCode) {
        return ddSet.getFieldEnumValueList(fieldCode);
    }

    public boolean insertFieldEnumValue(String fieldCode, List listVal) throws Exception {
        return ddSet.insertFieldEnumValue(fieldCode, listVal);
    }

    public boolean replaceFieldEnumValue(String fieldCode, List listVal) throws Exception {
        return ddSet.replaceFieldEnumValue(fieldCode, listVal);
    }

    public boolean deleteFieldEnumValue(String fieldCode, String value) throws Exception {
        return ddSet.deleteFieldEnumValue(fieldCode, value);
    }

    public Map insertMetaData(Map mapVal) throws Exception {
        return ddSet.insertData("sys_metadata", mapVal);
    }

    /** 新增要素值(没有年度的记入当前年度，没有区划的记入当前区划)；同一年度内编码不许重复 */
    public Map insertValue(String eleCode, Map mapVal) throws Exception {
        // The value table is found first, so an unknown element fails before mapVal is changed.
        String source = source(eleCode);
        // Missing year and region are written into the caller's own map, which is then inserted.
        if (mapVal.get("set_year") == null || "".equals(mapVal.get("set_year"))) {
            mapVal.put("set_year", CommonUtil.getSetYear());
        }
        if (mapVal.get("rg_code") == null || "".equals(mapVal.get("rg_code"))) {
            mapVal.put("rg_code", SessionUtil.getParaMap().get("App_Curr_Region"));
        }
        // A value with no set_year blocks its code in every year. A value with a year blocks the
        // code only within that year.
        if (!dao.findBySql("select 1 from " + source + " where chr_code = ? and (set_year = ? or set_year is null)",
                new Object[] { mapVal.get("chr_code"), mapVal.get("set_year") }).isEmpty()) {
            throw new Exception("编码" + mapVal.get("chr_code") + "已存在!");
        }
        // Since value tables have chr_id, the result is the row read back after insert.
        return ddSet.insertData(source, mapVal);
    }

    public Map updateEleValue(String eleCode, String strCodeId, Map mapVal) throws Exception {
        // Values are keyed by chr_id, and the updated row is returned.
        return ddSet.modifyData(source(eleCode), "chr_id", strCodeId, mapVal);
    }

    public boolean deleteEleValue(String eleOldCode, String codeId) throws Exception {
        return ddSet.deleteData(source(eleOldCode), "chr_id", codeId);
    }

    /** 以逗号分隔的要素编码对应的要素定义 */
    public List getElementData(String strElecodeSet) throws Exception {
        // For example, "en, ag" gives the codes EN and AG and the placeholders "?, ?". They are
        // matched against upper-cased ele_code.
        String[] codes = strElecodeSet.split(",");
        StringBuffer marks = new StringBuffer();
        for (int i = 0; i < codes.length; i++) {
            marks.append(i == 0 ? "?" : ", ?");
            codes[i] = codes[i].trim().toUpperCase();
        }
        return dao.findBySql("select * from sys_element where upper(ele_code) in (" + marks + ") order by ele_code",
                codes);
    }

    public boolean isElement(String fieldCode) {
        return ddSet.isElement(fieldCode);
    }

    public List getPrimaryRelationElement(String slaveEle) {
        // Lists relation headers in which the given element is the secondary one, ignoring case.
        return dao.findBySql("select * from sys_relation_manager where upper(sec_ele_code) = upper(?)",
                new Object[] { slaveEle });
    }

    public List getSlaveRelationElement(String priEle) {
        // Lists relation headers in which the given element is the primary one, ignoring case.
        return dao.findBySql("select * from sys_relation_manager where upper(pri_ele_code) = upper(?)",
                new Object[] { priEle });
    }

    // 以下成员尚未实现(要素集视图、CCID 刷新、缓存等)
    public List findTables() {
        throw new UnsupportedOperationException("findTables");
    }

    public List findTables(String strModule) {
        throw new UnsupportedOperationException("findTables");
    }

    /** The codes a COA picks out of an element (gl_coa_detail_code), each with its level_code. */
    public List getCOADetailCode(String coaId, String eleCode) {
        // Joins the codes to their COA detail so that only the detail for this COA and element is
        // used.
        return dao.findBySql("select c.* from gl_coa_detail_code c, gl_coa_detail d where c.coa_detail_id = d.coa_detail_id"
                + " and d.coa_id = ? and upper(d.ele_code) = upper(?)", new Object[] { coaId, eleCode });
    }

    /** The view columns that pick the element (their source), as the element set's edit dialog lists them when its name changes. */
    public List getFreshViewCol(String eleCode, String oldName, String newName) {
        // newName is selected as the constant column new_name, so every row carries the name that
        // is to be applied.
        return dao.findBySql("select u.ui_code, u.ui_name, u.ui_type, d.ui_detail_id, ? as new_name from sys_uidetail d, sys_uimanager u"
                + " where d.ui_id = u.ui_id and upper(d.source) = upper(?) order by u.ui_code", new Object[] { newName, eleCode });
    }

    /** Those columns take the element's new name as their title. */
    public void freshViewCol(String eleCode, String newName) {
        // Sets the title of every view column whose source matches the element code, ignoring
        // case.
        dao.executeBySql("update sys_uidetail set title = ? where upper(source) = upper(?)", new Object[] { newName, eleCode });
    }

    public List findEleValuesAsObj(String eleCode, FPaginationDTO fPagination, boolean needMetaData,
            String orderOption, Map cMap, String accYear, Class objClass) {
        throw new UnsupportedOperationException("findEleValuesAsObj");
    }

    /** 当前年度内编码为 code 的要素值；没有时为 null */
    public FElementDTO findEleValueByCode(String eleCode, String code) {
        // Matches the code in the current year or in year-less rows and uses the first row. It
        // returns null when there is none.
        List rows = dao.findBySql("select chr_id, chr_code from " + source(eleCode)
                + " where chr_code = ? and (set_year = ? or set_year is null)", new Object[] { code, CommonUtil.getSetYear() });
        if (rows.isEmpty()) {
            return null;
        }
        FElementDTO value = new FElementDTO();
        // The element code is stored in upper case whatever case the caller used.
        value.setEle_code(eleCode.toUpperCase());
        value.setChr_id((String) ((Map) rows.get(0)).get("chr_id"));
        value.setChr_code((String) ((Map) rows.get(0)).get("chr_code"));
        return value;
    }

    /** 要素值以编码为别名：编码为 code 的要素值的 ID */
    public String getEleValueIDByAlias(String strEleCode, String code) {
        FElementDTO value = findEleValueByCode(strEleCode, code);
        // Null when no value has that code in the current year.
        return value == null ? null : value.getChr_id();
    }

    public FElementDTO findEleValueById(String eleCode, String eleId) {
        throw new UnsupportedOperationException("findEleValueById");
    }

    public List findHistoryValuesByCode(String strEleCode, String strCodeId) {
        throw new UnsupportedOperationException("findHistoryValuesByCode");
    }

    public String getCondition(FElementDTO elementDTO, String fit) {
        throw new UnsupportedOperationException("getCondition");
    }

    /**
     * The rights condition DictionaryRight builds, called as the report parameter tree calls it:
     * user, role, element code and the alias of the element table in the query.
     */
    public String getSqlElemRight(String userId, String roleId, String eleCode, String tableAlias) throws Exception {
        // A new DictionaryRight is made per call and shares this service's dao.
        DictionaryRight right = new DictionaryRight();
        right.setDao(dao);
        return right.getSqlElemRight(userId, roleId, eleCode, tableAlias);
    }

    /**
     * 当前用户按数据权限(DictionaryRight)可见的单位(EN)，filterArg 为显示列；调用方(UIEnByRightMainPanel)
     * 第3个参数给的是附加条件(" and ..."，可带 order by)
     */
    public XMLData findUserEnterpariseValues(FPaginationDTO fPagination, String[] filterArg, String condition)
            throws Exception {
        // Paging follows the same rule as findEleValues: both the page and the row count must be
        // positive.
        boolean paged = fPagination != null && fPagination.getCurrpage() > 0 && fPagination.getRows() > 0;
        // The value table's own name is passed as the alias, because getData queries the table
        // without an alias.
        String right = getSqlElemRight(SessionUtil.getUserInfoContext().getUserID(),
                SessionUtil.getUserInfoContext().getRoleID(), "EN", source("EN"));
        // The rights condition comes before the caller's. This way an order by at the end of the
        // caller's text stays last, and getEleByCondition can split it off.
        XMLData data = ddSet.getEleByCondition("EN", paged ? fPagination.getCurrpage() : 0,
                paged ? fPagination.getRows() : 0, filterArg, paged, null, null, right + (condition == null ? "" : condition));
        if (paged) {
            fPagination.setTotalrows(Integer.parseInt((String) data.get("total_count")));
        }
        return data;
    }

    /** 新增单位，并给当前用户该单位的数据权限(sys_user_org，DictionaryRight 按它取用户可见的单位) */
    public XMLData insertEnterpriseWithRight(XMLData ens) throws Exception {
        // Goes through insertValue for the defaults and the duplicate check. The chr_id of the new
        // unit comes from the row read back after the insert.
        XMLData en = (XMLData) insertValue("EN", ens);
        dao.executeBySql("insert into sys_user_org (user_id, org_id) values (?, ?)",
                new Object[] { SessionUtil.getUserInfoContext().getUserID(), en.get("chr_id") });
        return en;
    }

    /** 修改要素值，并把新的编码、名称写入用到该要素的 COA 的 CCID 表(要素的 _code、_name 列) */
    public Map updateEleValueAndRefreshCCID(String eleCode, String strCodeId, Map mapVal) throws Exception {
        // For EN, the updated row's chr_code and chr_name go into en_code and en_name of each CCID
        // table, where en_id equals strCodeId. A null ccids_table means gl_ccids. modifyData
        // requires the _id column and skips _code or _name columns that the table lacks.
        Map value = updateEleValue(eleCode, strCodeId, mapVal);
        String col = eleCode.toLowerCase();
        Map names = new HashMap();
        names.put(col + "_code", value.get("chr_code"));
        names.put(col + "_name", value.get("chr_name"));
        List tables = dao.findBySql("select distinct coalesce(c.ccids_table, 'gl_ccids') as ccids_table"
                + " from gl_coa c, gl_coa_detail d where c.coa_id = d.coa_id and upper(d.ele_code) = upper(?)",
                new Object[] { eleCode });
        for (int i = 0; i < tables.size(); i++) {
            ddSet.modifyData((String) ((Map) tables.get(i)).get("ccids_table"), col + "_id", strCodeId, names);
        }
        return value;
    }


    /** 要素值每次都从值表读取，服务端不缓存，没有要清除的 */
    public void removeElementCache(String eleCodeList) {
    }

    /**
     * Throws UnsupportedOperationException on every call.
     */
    public void removeElementCacheByEleCode(String eleCodes) {
        throw new UnsupportedOperationException("removeElementCacheByEleCode");
    }
}
