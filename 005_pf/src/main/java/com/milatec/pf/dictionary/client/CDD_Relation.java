/*
 * Client for linkage relations between dimensions. It reads relation headers from
 * SYS_RELATION_MANAGER and primary/secondary value pairs from SYS_RELATIONS through
 * CommonOperation and IDDSet, and it passes insert, modify and delete of a whole relation to
 * IDDSet.
 */
package com.milatec.pf.dictionary.client;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

/**
 * 维度联动关系的数据字典客户端。
 * 关系主表 SYS_RELATION_MANAGER，关系明细(主维度值 - 次维度值)在 SYS_RELATIONS。
 */
public class CDD_Relation extends CommonOperation {

    public CDD_Relation() {
    }

    private String getRMTable() {
        return "SYS_RELATION_MANAGER" + Tools.addDbLink();
    }

    private String getRelationsTable() {
        return "SYS_RELATIONS" + Tools.addDbLink();
    }

    /** 按页取联动关系 */
    public XMLData getRM(int pageIndex) {
        // Whether a total count comes back follows the inherited totalCount flag, which is false
        // until setTotalCount is called.
        return getData(getRMTable(), String.valueOf(pageIndex), totalCount);
    }

    public XMLData getRM(int pageIndex, int pageCount, String[] displayField) {
        return getDataByDispField(getRMTable(), String.valueOf(pageIndex), String.valueOf(pageCount),
                displayField);
    }

    public XMLData getRelationByRelationId(String relationId) {
        // Returns all detail rows of one relation, unpaged.
        return getDataBySingleField(getRelationsTable(), "RELATION_ID", relationId, false);
    }

    /** 联动关系中的主维度取值 */
    public XMLData getPriEleValueByID(String relationId) {
        // distinct returns each primary value once, sorted and unpaged.
        return getIDDSet().getData(getRelationsTable(), new String[] { "distinct pri_ele_value" },
                " and relation_id = ?", new Object[] { relationId }, " order by pri_ele_value", 0, 0, false);
    }

    /** 联动关系中主维度取某值时的次维度取值 */
    public XMLData getSecEleValueByID(String relationId, String priEleValue) {
        // The relation id and one primary value are both bound as parameters; the secondary values
        // come back sorted.
        return getIDDSet().getData(getRelationsTable(), new String[] { "sec_ele_value" },
                " and relation_id = ? and pri_ele_value = ?", new Object[] { relationId, priEleValue },
                " order by sec_ele_value", 0, 0, false);
    }

    /** 新增联动关系，返回关系 id */
    public Object insertRelation(XMLData relation) throws Exception {
        return getIDDSet().insertRelation(relation);
    }

    public boolean modifyRelation(XMLData relation) throws Exception {
        return getIDDSet().modifyRelation(relation);
    }

    public boolean deleteRelation(String relationId) throws Exception {
        return getIDDSet().deleteRelation(relationId);
    }
}
