/*
 * Reads and writes element linkage relations, with one header row per relation in
 * sys_relation_manager and its pairs of primary and secondary element values in sys_relations,
 * joined by relation_id. getRelation builds a parameterized query from whichever FIELDS columns
 * appear as attributes of the input XML. It then puts each relation's pairs under its "row" key.
 * insertRelation and modifyRelation write the header first and then call insertDetails.
 * modifyRelation and deleteRelation remove the pairs before rewriting or dropping the relation.
 * Every method goes through the one GeneralDAO given to setDao.
 */
package com.milatec.pf.dictionary.dao;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 要素联动关系的数据访问：关系主表 sys_relation_manager，明细(主要素值 - 次要素值)在 sys_relations.
 * 一条关系以 XMLData 表示：主表的列为键值，明细记录在 row 下. setDao must be called before use.
 */
public class RelationDAO {

    /** 可作为查询条件的主表列 */
    private static final String[] FIELDS = { "relation_id", "relation_code", "pri_ele_code",
            "sec_ele_code", "relation_type", "set_year" };

    /**
     * Stays null until setDao is called, and every method dereferences it.
     */
    private GeneralDAO dao = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * 按条件取联动关系及其明细
     * @param inXmlObj 以属性给出条件的xml串(属性名为主表列名)，为空时取全部
     * @param isNeedCount 是否返回关系条数(total_count)
     */
    public XMLData getRelation(String inXmlObj, boolean isNeedCount) throws Exception {
        XMLData condition = new XMLData();
        // A null or blank string leaves the condition empty, so no filter is added and every
        // relation comes back.
        if (inXmlObj != null && !inXmlObj.trim().equals("")) {
            condition.loadXML(inXmlObj);
        }
        StringBuffer sql = new StringBuffer("select * from sys_relation_manager where 1=1");
        List params = new ArrayList();
        // Each FIELDS column found in the condition adds one placeholder and one parameter in the
        // same order, which keeps them aligned. For example, attributes relation_code and
        // pri_ele_code give "where 1=1 and relation_code = ? and pri_ele_code = ?" with those two
        // values in that order. Attributes outside FIELDS are ignored.
        for (int i = 0; i < FIELDS.length; i++) {
            if (condition.get(FIELDS[i]) != null) {
                sql.append(" and ").append(FIELDS[i]).append(" = ?");
                params.add(condition.get(FIELDS[i]));
            }
        }
        sql.append(" order by relation_code");
        List relations = dao.findBySql(sql.toString(), params.toArray());
        // One detail query runs per relation found. Its ordered rows are stored under that
        // relation's "row" key, next to the header columns.
        for (Iterator it = relations.iterator(); it.hasNext();) {
            XMLData relation = (XMLData) it.next();
            relation.put("row", dao.findBySql(
                    "select pri_ele_value, sec_ele_value from sys_relations where relation_id = ?"
                            + " order by pri_ele_value, sec_ele_value",
                    new Object[] { relation.get("relation_id") }));
        }
        XMLData result = new XMLData();
        result.put("row", relations);
        // The count is the number of relations returned, not of detail pairs, and it is stored as
        // a string.
        if (isNeedCount) {
            result.put("total_count", String.valueOf(relations.size()));
        }
        return result;
    }

    /**
     * Gives the same data as getRelation, turned into a string by XMLData.asXML with "relation" as
     * the name argument.
     */
    public String getRelationByXml(String inXmlObj, boolean isNeedCount) throws Exception {
        return getRelation(inXmlObj, isNeedCount).asXML("relation");
    }

    /**
     * 新增关系及其明细；没有给出 relation_id 时生成
     * @return 关系 id
     */
    public String insertRelation(XMLData relationData) throws Exception {
        String relationId = (String) relationData.get("relation_id");
        // A missing or empty id is replaced with a new UUIDRandom value, and the id that is used
        // is the one returned. A caller-supplied id is used as given.
        if (relationId == null || relationId.equals("")) {
            relationId = UUIDRandom.generate();
        }
        dao.executeBySql("insert into sys_relation_manager (relation_id, relation_code, pri_ele_code,"
                + " sec_ele_code, relation_type, set_year) values (?, ?, ?, ?, ?, ?)",
                new Object[] { relationId, relationData.get("relation_code"), relationData.get("pri_ele_code"),
                        relationData.get("sec_ele_code"), relationData.get("relation_type"),
                        relationData.get("set_year") });
        // The pairs come from relationData.getRecordList(), and each one takes the header's
        // set_year.
        insertDetails(relationId, relationData);
        return relationId;
    }

    /**
     * 改关系主表，明细整体换为 relationData 中的明细
     */
    public boolean modifyRelation(XMLData relationData) throws Exception {
        // Every header column is rewritten from relationData, matched by relation_id.
        String relationId = (String) relationData.get("relation_id");
        dao.executeBySql("update sys_relation_manager set relation_code = ?, pri_ele_code = ?, sec_ele_code = ?,"
                + " relation_type = ?, set_year = ? where relation_id = ?",
                new Object[] { relationData.get("relation_code"), relationData.get("pri_ele_code"),
                        relationData.get("sec_ele_code"), relationData.get("relation_type"),
                        relationData.get("set_year"), relationId });
        // The old pairs are deleted and the given ones inserted, so details are replaced as a
        // whole rather than merged. An empty record list leaves the relation with no pairs.
        dao.executeBySql("delete from sys_relations where relation_id = ?", new Object[] { relationId });
        insertDetails(relationId, relationData);
        return true;
    }

    /**
     * Removes the pairs first, then the header. It returns true whatever the number of rows
     * affected.
     */
    public boolean deleteRelation(String relation_id) throws Exception {
        dao.executeBySql("delete from sys_relations where relation_id = ?", new Object[] { relation_id });
        dao.executeBySql("delete from sys_relation_manager where relation_id = ?", new Object[] { relation_id });
        return true;
    }

    /**
     * 按关系编码取主要素某值对应的明细(含 sec_ele_value)
     */
    public List getRelationByPriEleValue(String relation_code, String priEleValue, int set_year) throws Exception {
        // Joins each pair to its header through relation_id and filters on relation code, primary
        // value and year, with the year bound as an Integer. Whole detail rows are returned,
        // sorted by secondary value.
        return dao.findBySql("select r.* from sys_relations r, sys_relation_manager m"
                + " where r.relation_id = m.relation_id and m.relation_code = ? and r.pri_ele_value = ?"
                + " and m.set_year = ? order by r.sec_ele_value",
                new Object[] { relation_code, priEleValue, new Integer(set_year) });
    }

    /**
     * 主要素与次要素间关系的 id，没有时为 ""
     */
    public String getRelationID(String pri_ele_code, String sec_ele_code) {
        // The query has no order by, so when several relations link the same two elements, which
        // one comes first is not fixed.
        List list = dao.findBySql("select relation_id from sys_relation_manager where pri_ele_code = ?"
                + " and sec_ele_code = ?", new Object[] { pri_ele_code, sec_ele_code });
        // Returns an empty string rather than null when no relation links the two elements.
        return list.isEmpty() ? "" : (String) ((Map) list.get(0)).get("relation_id");
    }

    /**
     * Each pair gets a new relation_detail_id. The year is taken from the header data, not from
     * the pair's own map.
     */
    private void insertDetails(String relationId, XMLData relationData) {
        List details = relationData.getRecordList();
        for (int i = 0; i < details.size(); i++) {
            Map detail = (Map) details.get(i);
            dao.executeBySql("insert into sys_relations (relation_detail_id, relation_id, pri_ele_value,"
                    + " sec_ele_value, set_year) values (?, ?, ?, ?, ?)",
                    new Object[] { UUIDRandom.generate(), relationId, detail.get("pri_ele_value"),
                            detail.get("sec_ele_value"), relationData.get("set_year") });
        }
    }
}
