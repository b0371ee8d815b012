/*
 * Data access for COA schemes and their ccids over DaoSupport. loadCoa builds an FCoaDTO with its
 * detail rows, and the ccid-row methods take their table name from the scheme's ccidsTable.
 * saveCodeCombination is the main write: it reuses a combination found by md5, or else picks the
 * first free ccid from the computed one and inserts a row with _id, _code and _name columns for
 * each element. gl_ccid_trans is read by quickQueryCcid and filled by saveCcidTransCache, which
 * skips pairs already stored.
 */
package com.milatec.pf.dictionary.coa.impl;

import com.milatec.pf.dictionary.coa.CcidUtil;
import com.milatec.pf.dictionary.coa.CodeCombination;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.element.ElementInfo;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.core.util.PropertiesUtil;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 科目编码方案(gl_coa, gl_coa_detail)、科目编码组合(gl_ccids)及 ccid 转换缓存(gl_ccid_trans)的数据访问
 */
public class CoaDao {

    private DaoSupport daoSupport = null;

    public DaoSupport getDaoSupport() {
        return daoSupport;
    }

    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

    /**
     * 科目编码方案及其明细(明细按要素编码排序，与 ccid 的 md5 计算顺序一致)，不存在时返回 null
     */
    public FCoaDTO loadCoa(long coaId) {
        // Column aliases match FCoaDTO property names; the id is bound as a string.
        FCoaDTO coa = (FCoaDTO) daoSupport.genericQueryForObject(
                "select a.coa_id coaId,a.coa_code coaCode,a.coa_name coaName,a.set_year setYear,a.coa_desc coaDesc,"
                        + " a.ccids_table ccidsTable,a.rg_code rgCode,a.enabled enabled,a.create_user createUser"
                        + " from gl_coa a where a.coa_id = ?",
                new Object[] { String.valueOf(coaId) }, FCoaDTO.class);
        // Details are loaded only when the scheme exists; a missing scheme is returned as null.
        if (coa != null) {
            // eleName is the max over sys_element rows with the upper-cased code, so a detail with
            // no matching element gets null.
            List details = daoSupport.genericQuery(
                    "select b.coa_detail_id coaDetailId,b.coa_id coaId,b.ele_code eleCode,b.default_value defaultValue,"
                            + "(select max(ele_name) from sys_element where ele_code = upper(b.ele_code)) as eleName,"
                            + "b.level_num levelNum,b.set_year setYear from gl_coa_detail b where b.coa_id = ? order by b.ele_code",
                    new Object[] { coa.getCoaId() }, FCoaDetail.class);
            // Each detail gets a reference back to its scheme.
            for (Iterator it = details.iterator(); it.hasNext();) {
                ((FCoaDetail) it.next()).setCoaDTO(coa);
            }
            coa.setCoaDetailList(details);
        }
        return coa;
    }

    public List queryRows(String sql, Object[] params) {
        return daoSupport.genericQuery(sql, params, XMLData.class);
    }

    public Map queryRow(String sql, Object[] params) {
        return (Map) daoSupport.genericQueryForObject(sql, params, XMLData.class);
    }

    /**
     * gl_ccids 中的一行(列名小写)，不存在时返回 null
     */
    public Map loadCcidRow(FCoaDTO coa, long ccid) {
        // The table name comes from the scheme; the ccid is bound as a Long.
        return queryRow("select * from " + coa.getCcidsTable()
                + " where ccid = ?", new Object[] { new Long(ccid) });
    }

    /**
     * 取得 ccid 所在科目编码方案下的 gl_ccids 行
     */
    public Map loadCcidRow(long ccid) {
        // The COA id is derived from the ccid by CcidUtil, then the scheme is loaded to find its
        // table.
        return loadCcidRow(loadCoa(CcidUtil.getCoaIdByCcid(ccid)), ccid);
    }

    /**
     * 按 md5 找已有的要素组合，不存在时返回 null
     */
    public CodeCombination findByMd5(FCoaDTO coa, String md5) {
        // Matches on both coa_id and md5; the returned combination carries the stored ccid.
        Map row = queryRow("select ccid, md5 from " + coa.getCcidsTable()
                + " where coa_id = ? and md5 = ?", new Object[] { coa.getCoaId(), md5 });
        return row == null ? null
                : new SimpleCodeCombination(NumberUtil.toLong(row.get("ccid")), coa.getCoaId(), md5);
    }

    /**
     * 找到或插入要素组合：md5 已存在时返回库中的组合；ccid 被其他组合占用时递增 ccid 直到不冲突后插入
     * @param ccidObject Object 各要素的要素信息(要素编码 -> ElementInfo)，写入要素的 _id/_code/_name 列
     */
    public synchronized CodeCombination saveCodeCombination(FCoaDTO coa, CodeCombination code, Object ccidObject) {
        // A md5 match wins whatever ccid was computed, and the stored combination is returned
        // without an insert.
        CodeCombination exists = findByMd5(coa, code.getMd5());
        if (exists != null) {
            return exists;
        }
        long ccid = code.getCcid();
        String table = coa.getCcidsTable();
        // One query per step. Example: computed ccid 1200 with 1200 and 1201 taken, so the row is
        // inserted as 1202.
        while (queryRow("select ccid from " + table + " where ccid = ?", new Object[] { new Long(ccid) }) != null) {
            ccid++;
        }
        Map insert = new HashMap();
        for (int i = 0; i < coa.size(); i++) {
            FCoaDetail detail = coa.get(i);
            String eleCode = detail.getEleCode();
            // Element info is read from ccidObject by element code; an element with no entry gives
            // null.
            ElementInfo info = (ElementInfo) PropertiesUtil.getProperty(ccidObject, eleCode);
            String col = eleCode.toLowerCase();
            // 与 CcidUtil 计算 md5 时一致：无值时取要素默认值，再无时为 "0"
            String emptyId = StringUtil.isEmpty(detail.getDefaultValue()) ? CcidUtil.ELEMENT_EMPTY_HASH
                    : detail.getDefaultValue();
            // With null info, _id gets the default value or the empty hash, and _code and _name
            // are null.
            insert.put(col + "_id", info == null ? emptyId : info.getChrId());
            insert.put(col + "_code", info == null ? null : info.getChrCode());
            insert.put(col + "_name", info == null ? null : info.getChrName());
        }
        insert.put("ccid", new Long(ccid));
        insert.put("coa_id", coa.getCoaId());
        insert.put("md5", code.getMd5());
        insert.put("set_year", new Integer(coa.getSetYear()));
        insert.put("rg_code", coa.getRgCode());
        StringBuffer cols = new StringBuffer();
        StringBuffer values = new StringBuffer();
        // Column names and #col# placeholders come from the same key iteration, so they line up
        // whatever order the HashMap yields.
        for (Iterator it = insert.keySet().iterator(); it.hasNext();) {
            String col = (String) it.next();
            cols.append(cols.length() == 0 ? "" : ",").append(col);
            values.append(values.length() == 0 ? "" : ",").append('#').append(col).append('#');
        }
        // The insert map itself supplies the values for the #col# placeholders.
        daoSupport.executeUpdate("insert into " + table + " (" + cols
                + ") values (" + values + ")", insert);
        SimpleCodeCombination saved = new SimpleCodeCombination(ccid, coa.getCoaId(), code.getMd5());
        // STATUS_EXISTS_IN_DB is set only when the ccid had to be moved past taken values.
        if (ccid != code.getCcid()) {
            saved.setStatus(CodeCombination.STATUS_EXISTS_IN_DB);
        }
        return saved;
    }

    /**
     * 候选要素组合(各含 ccid、md5)中已存在于库中的组合
     */
    public List fuzzyQueryCcid(FCoaDTO coa, List ccidObjects) {
        // Candidates with no stored match are dropped; matches keep the input order.
        List result = new ArrayList();
        for (Iterator it = ccidObjects.iterator(); it.hasNext();) {
            Object ccidObject = it.next();
            String md5 = (String) PropertiesUtil.getProperty(ccidObject, "md5");
            CodeCombination exists = findByMd5(coa, md5);
            if (exists != null) {
                result.add(exists);
            }
        }
        return result;
    }

    /**
     * gl_ccid_trans 中源 ccid 在目标科目编码方案下对应的 ccid，没有时返回 -1
     */
    public long quickQueryCcid(FCoaDTO targetCoa, long sourceCcid) {
        // The source ccid is passed as a string; -1 means no stored translation.
        return queryTransCcid(targetCoa.getCoaId(), String.valueOf(sourceCcid));
    }

    private long queryTransCcid(Object coaId, Object sourceCcid) {
        Map row = queryRow("select target_ccid from gl_ccid_trans where coa_id = ? and source_ccid = ?",
                new Object[] { coaId, sourceCcid });
        return row == null ? -1L : NumberUtil.toLong(row.get("target_ccid"));
    }

    /**
     * 保存 ccid 转换缓存(每项含 coa_id, source_ccid, target_ccid)
     */
    public void saveCcidTransCache(List ccidTransCache) {
        List inserts = new ArrayList();
        for (Iterator it = ccidTransCache.iterator(); it.hasNext();) {
            Map cache = (Map) it.next();
            // Pairs already in gl_ccid_trans are left out, with one query per item.
            if (queryTransCcid(cache.get("coa_id"), cache.get("source_ccid")) == -1L) {
                inserts.add(cache);
            }
        }
        // Inserts the remaining pairs in one batch call, possibly with an empty list.
        daoSupport.batchExcute(
                "insert into gl_ccid_trans (coa_id, source_ccid, target_ccid) values (#coa_id#, #source_ccid#, #target_ccid#)",
                inserts);
    }
}
