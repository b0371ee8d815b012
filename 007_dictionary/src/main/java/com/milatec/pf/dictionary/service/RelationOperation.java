/*
 * Thin service over RelationDAO for reading, creating, changing and deleting element relations,
 * plus a builder for SQL fragments that restrict a secondary element's rows by primary element
 * values. relationDAO must be injected through setRelationDAO first. The delegating methods pass
 * their arguments straight to it. getEleRelationSQLDTO calls it only when UtilCache has no
 * relation id for a primary and secondary pair, and it then stores the fetched id back in the
 * cache.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.dao.RelationDAO;
import com.milatec.pf.dictionary.dto.EleRelationSQLDTO;
import com.milatec.pf.util.UtilCache;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

public class RelationOperation {

    /**
     * Null until injected; protected so subclasses can reach it.
     */
    protected RelationDAO relationDAO = null;

    public XMLData getRelation(String inXmlObj, boolean isNeedCount)
            throws Exception {
        return relationDAO.getRelation(inXmlObj, isNeedCount);
    }

    public String getRelationByXml(String inXmlObj, boolean isNeedCount)
            throws Exception {
        return relationDAO.getRelationByXml(inXmlObj, isNeedCount);
    }

    public String insertRelation(XMLData relationData) throws Exception {
        return relationDAO.insertRelation(relationData);
    }

    public boolean modifyRelation(XMLData relationData) throws Exception {
        return relationDAO.modifyRelation(relationData);
    }

    public boolean deleteRelation(String relation_id) throws Exception {
        return relationDAO.deleteRelation(relation_id);
    }

    public RelationDAO getRelationDAO() {
        return relationDAO;
    }

    public void setRelationDAO(RelationDAO relationDAO) {
        this.relationDAO = relationDAO;
    }
    
    public List getRelationByPriEleValue(String relation_code, String priEleValue, int set_year) throws Exception{
        return relationDAO.getRelationByPriEleValue(relation_code, priEleValue, set_year);
    }
    
    /**
     * 根据主要素及其取值生成联动关系的from和where子句，
     * 每个主要素对应一个sys_relations别名（S1、S2……）
     * @param element	次要素编码
     * @param relation	主要素编码 -> 主要素取值
     * @param tableAlias	次要素数据表简写
     * @return 包含from和where子句的DTO
     */
    public EleRelationSQLDTO getEleRelationSQLDTO(String element, Map relation, String tableAlias) {
        EleRelationSQLDTO returnDTO = new EleRelationSQLDTO();
        String pri_ele_code = "";
        String pri_ele_value = "";
        StringBuffer from = new StringBuffer();
        StringBuffer where = new StringBuffer();
        String alias = "";
        String relation_id = "";
        // Alias numbers follow the map's key iteration order, so the pairing of S1, S2 and so on
        // with elements depends on the Map implementation passed in; an empty map gives empty from
        // and where strings.
        Object[] keyArr = relation.keySet().toArray();
        for (int i = 0; i < keyArr.length ; i++) {
            // Null keys and values become empty strings instead of failing; keys or values that
            // are not Strings throw ClassCastException.
            pri_ele_code = keyArr[i] == null ? "" : ((String) keyArr[i]);
            pri_ele_value = relation.get(keyArr[i]) == null ? "" : ((String) relation.get(keyArr[i]));
            alias = "S" + String.valueOf(i + 1);
            // The first alias gets no leading comma, and later aliases are joined with " , ".
            if ("".equals(from.toString())) {
                from.append(" sys_relations ").append(alias);
            } else {
                from.append(" , ").append("sys_relations ").append(alias);
            }
            // The cache key is the plain concatenation of the primary and secondary codes, so "EN"
            // and "BS" give "ENBS".
            relation_id = UtilCache.getEleRelationID(pri_ele_code + element);
            if (relation_id == null || "".equals(relation_id)) {
                relation_id = relationDAO.getRelationID(pri_ele_code, element);
                // The DAO result is cached even when empty, but an empty or null entry is fetched
                // again on the next call.
                UtilCache.putEleRelationID(pri_ele_code + element , relation_id);
            }
            where.append(" and ").append(alias).append(".relation_id = '").append(escapeLiteral(relation_id)).append("'")
                    .append(" and ").append(alias).append(".pri_ele_value = '").append(escapeLiteral(pri_ele_value)).append("'")
                    .append(" and ").append(tableAlias).append(".chr_code = ").append(alias).append(".sec_ele_value");
        }
        returnDTO.setFromSQL(from.toString());
        // Every condition starts with " and ", so the caller must append whereSQL after an
        // existing condition. For example, relation {EN=001}, element BS and tableAlias b give
        // from " sys_relations S1" and where " and S1.relation_id = '<id>' and S1.pri_ele_value =
        // '001' and b.chr_code = S1.sec_ele_value".
        returnDTO.setWhereSQL(where.toString());
        return returnDTO;
    }

    private static String escapeLiteral(String value) {
        // Doubles each single quote so that values placed inside the quoted literals keep the SQL
        // well formed, for example a'b becomes a''b; null becomes an empty string.
        return value == null ? "" : value.replaceAll("'", "''");
    }
    
}
