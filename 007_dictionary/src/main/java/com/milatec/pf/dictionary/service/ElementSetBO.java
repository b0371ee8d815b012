/*
 * Maintains the sys_element definitions through two helpers: the GeneralDAO for plain SQL and the
 * DDSetBO for generic row insert, modify and query. saveorUpdateElement checks that the code is
 * unique, then either modifies the existing row or inserts a new one and creates its value table.
 * updateElementSet writes ele_type or is_rightfilter for two lists of elements. In RIGHT mode it
 * also adds one column per right-hand element to three rule tables, and those names pass through
 * identifier because they are spliced into SQL text.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.Map;

/**
 * 要素集(sys_element)的维护：要素的新增修改删除、编码规则，总账要素(ele_type 1 总账、2 辅助)与
 * 权限要素(is_rightfilter)的划分。sys.elementSetService 与 sys.dataRightSetService 共用此类。
 * setDao、setDDSet 须先调用。
 */
public class ElementSetBO implements com.milatec.pf.dictionary.systemmanager.elementset.ibs.IElementSet,
        com.milatec.pf.dictionary.systemmanager.datarightset.ibs.IElementSet {

    private GeneralDAO dao = null;

    private DDSetBO ddSet = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void setDDSet(DDSetBO ddSet) {
        this.ddSet = ddSet;
    }

    public List getElementByCondition(String wherePart) {
        return ddSet.getData("sys_element", null, wherePart, null, " order by disp_order, ele_code", 0, 0, false)
                .getRecordList();
    }

    /** chr_id 已有记录时修改，否则新增；要素编码不许重复 */
    public void saveorUpdateElement(XMLData conditionData) throws Exception {
        String chrId = (String) conditionData.get("chr_id");
        if ("true".equals(conditionData.get("enabled"))) {
            conditionData.put("enabled", "1"); // a new element's default in the edit dialog
        }
        // The code is compared case-insensitively, and the row whose chr_id equals the incoming
        // one is left out, so an update may keep its own code; saving "ab" fails when another row
        // has "AB".
        if (!dao.findBySql("select 1 from sys_element where upper(ele_code) = upper(?) and (chr_id <> ? or ? is null)",
                new Object[] { conditionData.get("ele_code"), chrId == null ? "" : chrId,
                        chrId == null ? "" : chrId }).isEmpty()) {
            throw new Exception("要素编码" + conditionData.get("ele_code") + "已存在!");
        }
        // A chr_id alone does not mean an update: a row with that id must exist, otherwise the
        // data is inserted as new.
        if (chrId != null && !dao.findBySql("select 1 from sys_element where chr_id = ?",
                new Object[] { chrId }).isEmpty()) {
            ddSet.modifyData("sys_element", "chr_id", chrId, conditionData);
        } else {
            // The table name is checked before insertData, so an unusable ele_source throws before
            // any sys_element row is written.
            String source = identifier(conditionData.get("ele_source"));
            ddSet.insertData("sys_element", conditionData);
            // 新要素的值表(已有的表或视图不动)
            dao.executeBySql("create table if not exists " + source + " (chr_id varchar2(38 char)"
                    + " not null, chr_code varchar2(60 char), chr_name varchar2(255 char), parent_id varchar2(38 char),"
                    + " level_num number(2,0), is_leaf number(1,0) default 1, enabled number(1,0) default 1,"
                    + " is_deleted number(1,0) default 0, set_year number(4,0), rg_code varchar2(20 char),"
                    + " last_ver varchar2(30 char), primary key (chr_id))");
        }
    }

    /**
     * set_type VOU：right_list 中的要素为总账要素(ele_type 1)，left_list 中的为辅助要素(2)；
     * RIGHT：right_list 中的为权限要素(is_rightfilter 1，权限组合表 sys_right_combination 与规则的
     * sys_rule_cross_join_add、sys_rule_cross_join_cache 有其 要素_id 列)，
     * left_list 中的不是(0)
     */
    public void updateElementSet(XMLData conditionData) throws Exception {
        boolean right = "RIGHT".equals(conditionData.get("set_type"));
        List rightList = (List) conditionData.get("right_list");
        // Both lists write the same column: in VOU mode right gets ele_type 1 and left 2, in RIGHT
        // mode right gets is_rightfilter 1 and left 0; mark skips an absent list.
        mark(right ? "is_rightfilter" : "ele_type", rightList, 1);
        mark(right ? "is_rightfilter" : "ele_type", (List) conditionData.get("left_list"), right ? 0 : 2);
        String[] tables = { "sys_right_combination", "sys_rule_cross_join_add", "sys_rule_cross_join_cache" };
        // Only RIGHT mode adds columns: each right-hand element code E yields a column E_id in
        // each of the three tables, and "if not exists" lets existing ones pass.
        for (int i = 0; right && rightList != null && i < rightList.size(); i++) {
            for (int t = 0; t < tables.length; t++) {
                dao.executeBySql("alter table " + tables[t] + " add column if not exists "
                        + identifier(((Map) rightList.get(i)).get("ele_code")) + "_id varchar2(38)");
            }
        }
    }

    /**
     * Accepts a name starting with a letter or underscore, then letters, digits, _, $ or #,
     * optionally with one dot-qualified second part; "ELE_X" and "s.ELE_X" pass, while null, "1X"
     * and names with spaces throw.
     */
    private static String identifier(Object name) throws Exception {
        if (name == null || !String.valueOf(name).matches("[A-Za-z_][A-Za-z0-9_$#]*(\\.[A-Za-z_][A-Za-z0-9_$#]*)?")) {
            throw new Exception("名称" + name + "不合法!");
        }
        return String.valueOf(name);
    }

    /**
     * Runs one update per element, matched by ele_code; field is always one of the two fixed names
     * passed from updateElementSet, and the value is bound.
     */
    private void mark(String field, List elements, int value) {
        for (int i = 0; elements != null && i < elements.size(); i++) {
            dao.executeBySql("update sys_element set " + field + " = ? where ele_code = ?",
                    new Object[] { new Integer(value), ((Map) elements.get(i)).get("ele_code") });
        }
    }

    public void updateElementCodeRule(XMLData conditionData) throws Exception {
        dao.executeBySql("update sys_element set code_rule = ?, max_level = ? where ele_code = ?",
                new Object[] { conditionData.get("code_rule"), conditionData.get("max_level"),
                        conditionData.get("ele_code") });
    }

    public void deleteElement(String key) throws Exception {
        dao.executeBySql("delete from sys_element where chr_id = ?", new Object[] { key });
    }

    /** 权限要素集合的数据(权限组明细)已被使用时不许再改 */
    public boolean checkRight() throws Exception {
        // Returns true only while sys_right_group_detail has no rows at all, which is when the
        // right elements may still change.
        return dao.findBySql("select 1 from sys_right_group_detail").isEmpty();
    }

    /** 列表界面 */
    public List getElementListUIs() {
        return dao.findBySql("select ui_id as chr_id, ui_code as chr_code, ui_name as chr_name from sys_uimanager"
                + " where ui_type = ? order by ui_code", new Object[] { "002" });
    }

    /** 录入界面 */
    public List getElementInputUIs() {
        return dao.findBySql("select ui_id as chr_id, ui_code as chr_code, ui_name as chr_name from sys_uimanager"
                + " where ui_type = ? order by ui_code", new Object[] { "001" });
    }

    /** 界面中要素列的标题改为新名称 */
    public void freshViewColById(String id, String name, String ui_detail_id) {
        dao.executeBySql("update sys_uidetail set title = ? where ui_detail_id = ?", new Object[] { name, ui_detail_id });
    }

    /** 要素值的视图(ele_element)直接建在 sys_element 上，无须重建 */
    public void freshView() throws Exception {
    }
}
