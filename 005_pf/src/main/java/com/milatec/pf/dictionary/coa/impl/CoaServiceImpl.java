/*
 * Resolves chart-of-accounts schemes (COA) and turns element values into code-combination ids
 * (ccid), alongside query helpers over gl_coa, gl_coa_detail and gl_ccids. getCoa loads a scheme
 * through CoaDao once and keeps it in coaCache; reinstallCoa rewrites a scheme and drops its cache
 * entry so the next getCoa reloads it. Every ccid request goes through generateCcid:
 * doPreCcidTrans builds one ElementInfo per element, rolled up to the detail's level; CcidUtil
 * derives an md5; an existing gl_ccids row with that md5 is reused, otherwise a new one is saved.
 * setCoaDao must be called before any method that reads data.
 */
package com.milatec.pf.dictionary.coa.impl;

import com.milatec.pf.dictionary.coa.CcidUtil;
import com.milatec.pf.dictionary.coa.CodeCombination;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.element.ElementInfo;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.core.util.PropertiesUtil;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.exceptions.IllegalEleLevelOfDownStreamCoaException;
import com.milatec.pf.gl.exceptions.LackEleOfDownStreamCoaException;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 科目编码方案(COA)服务：科目编码方案的查询，以及科目编码组合(CCID)的生成与转换。
 * 一个 CCID 是某科目编码方案下一组要素取值的编号，生成时按 md5 找到已有的 gl_ccids 行，没有则插入。
 */
public class CoaServiceImpl implements ICoa {

    // 银行账户类要素，科目编码组合中另带账号、账户名称及开户银行
    private static final String[] ACCOUNT_ELEMENTS = { "BAP", "BAC", "BAI" };

    /**
     * Stays null until setCoaDao is called; CoaElementInfo also reaches the database through this
     * field.
     */
    protected CoaDao coaDao = null;

    // coa_id -> FCoaDTO
    private final Map coaCache = Collections.synchronizedMap(new HashMap());

    public CoaServiceImpl() {
        super();
    }

    public CoaDao getCoaDao() {
        return coaDao;
    }

    public void setCoaDao(CoaDao coaDao) {
        this.coaDao = coaDao;
    }

    /**
     * 是否银行账户类要素
     */
    public static boolean isAccount(String eleCode) {
        // The match ignores case, so "bap" counts as an account element; a null code returns
        // false, because equalsIgnoreCase(null) is false.
        for (int i = 0; i < ACCOUNT_ELEMENTS.length; i++) {
            if (ACCOUNT_ELEMENTS[i].equalsIgnoreCase(eleCode))
                return true;
        }
        return false;
    }

    /**
     * 银行账户类要素另带的查询字段(账号、账户名称、开户银行)
     */
    public static String getAccountAddtionalField(String eleCode) {
        // The code is used exactly as given. For example, "BAP" yields
        // "BAP_account_no,BAP_account_name,BAP_bank_name".
        return eleCode + "_account_no," + eleCode + "_account_name,"
                + eleCode + "_bank_name";
    }

    public FCoaDTO getCoa(long coaId) {
        Long key = new Long(coaId);
        // Cached by a Long key. An id that fails to load throws and is never cached, so each later
        // call tries the DAO again.
        FCoaDTO coa = (FCoaDTO) coaCache.get(key);
        if (coa == null) {
            coa = coaDao.loadCoa(coaId);
            if (coa == null)
                throw new RuntimeException("科目编码方案" + coaId + "不存在!");
            coaCache.put(key, coa);
        }
        return coa;
    }

    public String preCCIDTrans(long targetCoaId, String sourceCcid, boolean isGenerate) {
        // When the source ccid already belongs to the target scheme, it is returned unchanged,
        // without any lookup or insert.
        if (CcidUtil.getCoaIdByCcid(sourceCcid) == targetCoaId)
            return sourceCcid;
        FCoaDTO target = getCoa(targetCoaId);
        // The container carries the source ccid and that ccid's own coa_id. Because this coa_id
        // differs from the target's, doPreCcidTrans reads element values from the source gl_ccids
        // row.
        Map container = new HashMap();
        container.put("ccid", sourceCcid);
        container.put("coa_id", String.valueOf(CcidUtil.getCoaIdByCcid(sourceCcid)));
        return StringUtil.toStr(generateCcid(target, container, target.getSetYear(), isGenerate));
    }

    public long preCcidTrans(FBaseDTO elements, int setYear, boolean isGenerate) {
        // The coa_id is read from the elements, but the year comes from the caller rather than
        // from the scheme.
        FCoaDTO coa = getCoa(NumberUtil.toLong(PropertiesUtil.getProperty(elements, "coa_id")));
        return generateCcid(coa, elements, setYear, isGenerate);
    }

    public void getCcidBatch(List vouchers) {
        // Writes each voucher's ccid in place and always generates missing combinations. If getCoa
        // throws partway through, the earlier vouchers keep their new ccid.
        for (Iterator it = vouchers.iterator(); it.hasNext();) {
            Object voucher = it.next();
            FCoaDTO coa = getCoa(NumberUtil.toLong(PropertiesUtil.getProperty(voucher, "coa_id")));
            PropertiesUtil.setProperty(voucher, "ccid",
                    StringUtil.toStr(generateCcid(coa, voucher, coa.getSetYear(), true)));
        }
    }

    /**
     * 手工生成 ccid(生成CCID 界面)：生成的 ccid 记入 gl_manual_ccids，界面的生成历史由此列出
     */
    public List getCcidBatchReturn(List vouchers) {
        // ccids must be filled first, because each history row copies the voucher's ccid.
        getCcidBatch(vouchers);
        List manual = new ArrayList();
        for (Iterator it = vouchers.iterator(); it.hasNext();) {
            Object voucher = it.next();
            Map row = new HashMap();
            row.put("ccid", PropertiesUtil.getProperty(voucher, "ccid"));
            row.put("coa_id", PropertiesUtil.getProperty(voucher, "coa_id"));
            row.put("set_year", PropertiesUtil.getProperty(voucher, "set_year"));
            row.put("create_date", DateHandler.getLastVerTime());
            manual.add(row);
        }
        // The not-exists guard skips a ccid that already has a history row, so regenerating the
        // same combination adds no second row. The method returns the list it was given.
        coaDao.getDaoSupport().batchExcute("insert into gl_manual_ccids (ccid, coa_id, set_year, create_date) select #ccid#, #coa_id#, #set_year#,"
                + " #create_date# from dual where not exists (select 1 from gl_manual_ccids m where m.ccid = #ccid#)", manual);
        return vouchers;
    }

    public FBaseDTO getCCIDInfo(FCoaDTO coa, long ccid) {
        // Missing rows raise an error rather than returning null. CcidInfo copies the row into its
        // own XMLData.
        Map row = coaDao.loadCcidRow(coa, ccid);
        if (row == null)
            throw new RuntimeException("科目编码组合" + ccid + "不存在!");
        return new CcidInfo(row);
    }

    /**
     * 取得(或生成)要素组合的 ccid；不生成且不存在时返回 CodeCombination.CCID_NULL
     */
    protected long generateCcid(FCoaDTO coa, Object elementsContainer, int setYear, boolean isGenerate) {
        // An existing md5 match is returned even when isGenerate is false. Only a combination not
        // yet in gl_ccids is saved. For example, with isGenerate false and no match, the result is
        // CCID_NULL.
        Object ccidObject = doPreCcidTrans(coa, elementsContainer, setYear);
        CodeCombination code = caculateCcidWithElementInfo(coa, ccidObject);
        CodeCombination exists = coaDao.findByMd5(coa, code.getMd5());
        if (exists != null)
            return exists.getCcid();
        if (!isGenerate)
            return CodeCombination.CCID_NULL;
        return coaDao.saveCodeCombination(coa, code, ccidObject).getCcid();
    }

    /**
     * 要素值取自容器的 xx_id；没有时取容器中(其他科目编码方案的) ccid 对应的 gl_ccids 行，再没有时取要素默认值。
     * 取得的要素值按目标科目明细的级次(1至5级)上溯到该级，-2任意级、-1底级、0自定义级保持原值。
     * @return HashMap 要素编码 -> ElementInfo
     */
    public Object doPreCcidTrans(FCoaDTO coa, Object elementsContainer, int setYear) {
        HashMap result = new HashMap();
        // 容器的 ccid 属于其他科目编码方案时(转换)，要素值取自该 ccid 的 gl_ccids 行
        String ccid = readString(elementsContainer, "ccid");
        // The source row is loaded only when the container has a non-empty ccid and its coa_id
        // differs from the target scheme. Otherwise only the xx_id fields and defaults are used.
        Map sourceRow = StringUtil.isEmpty(ccid)
                || StringUtil.equals(readString(elementsContainer, "coa_id"), coa.getCoaId()) ? null
                : coaDao.loadCcidRow(NumberUtil.toLong(ccid));
        for (int i = 0; i < coa.size(); i++) {
            FCoaDetail detail = coa.get(i);
            // For example, element "BS" is read from the field bs_id.
            String idField = detail.getEleCode().toLowerCase() + "_id";
            String chrId = readString(elementsContainer, idField);
            // Values are taken in order of priority: the container's xx_id, then the source row,
            // then the detail's default value.
            if (StringUtil.isEmpty(chrId) && sourceRow != null)
                chrId = (String) sourceRow.get(idField);
            if (StringUtil.isEmpty(chrId))
                chrId = detail.getDefaultValue();
            // An element with no value from any of these sources is left out of the map, rather
            // than being mapped to null.
            if (StringUtil.isEmpty(chrId))
                continue;
            ElementInfo info = loadElementInfo(detail.getEleCode(), chrId);
            // Rolls up only for levels 1 to 5. For example, a detail at level 2 and a value at
            // level 4 climb two parents to level 2, while a value at level 1 is kept. The loop
            // ends at a root, because getParent always returns an info for a non-root value.
            while (detail.getLevelNum() > 0 && info.getLevelNum() > detail.getLevelNum() && !info.isRoot())
                info = info.getParent();
            result.put(detail.getEleCode(), info);
        }
        return result;
    }

    /**
     * Any RuntimeException from the property read is treated as an absent property. Non-string
     * values come back through toString.
     */
    private static String readString(Object container, String name) {
        Object value;
        try {
            value = PropertiesUtil.getProperty(container, name);
        } catch (RuntimeException e) {
            // 容器没有此属性
            return null;
        }
        return value == null ? null : value.toString();
    }

    /**
     * 要素值的要素信息；不在要素表中的值(如默认值 "0")只带 id
     */
    protected ElementInfo loadElementInfo(String eleCode, String chrId) {
        // The value table is the element's ele_source from sys_element, looked up by the
        // upper-case code.
        Map eleSet = coaDao.queryRow("select ele_source from sys_element where ele_code = ?",
                new Object[] { eleCode.toUpperCase() });
        Map row = null;
        // With no sys_element row or an empty ele_source, the value table is not queried.
        if (eleSet != null && !StringUtil.isEmpty((String) eleSet.get("ele_source"))) {
            row = coaDao.queryRow("select * from " + eleSet.get("ele_source") + " where chr_id = ?",
                    new Object[] { chrId });
        }
        // The fallback row has only chr_id. It has no parent_id, so it counts as a root and never
        // rolls up.
        if (row == null) {
            row = new HashMap();
            row.put("chr_id", chrId);
        }
        return new CoaElementInfo(eleCode, row);
    }

    public CodeCombination caculateCcidWithElementInfo(FCoaDTO coa, Object ccidObject) {
        return CcidUtil.caculateCcidWithElementInfo(coa, ccidObject);
    }

    /**
     * 按科目明细的级次限制要素表(别名 alias)的条件：-1 取底级，1至5取该级，其余不限
     */
    public String getEleLevelNum(String coaId, String eleCode, String alias) {
        // With no detail row, the level is -2, which adds no condition.
        Map detail = coaDao.queryRow("select level_num from gl_coa_detail where coa_id = ? and upper(ele_code) = ?",
                new Object[] { coaId, eleCode.toUpperCase() });
        int level = detail == null ? -2 : NumberUtil.toInt((String) detail.get("level_num"));
        // For example, with alias "e", level -1 gives " and e.is_leaf = 1" and level 3 gives " and
        // e.level_num = 3". Levels 0 and -2 give an empty string.
        if (level == -1)
            return " and " + alias + ".is_leaf = 1";
        if (level > 0)
            return " and " + alias + ".level_num = " + level;
        return "";
    }

    /**
     * @param condition 以 and 开头的 gl_coa 条件，可为空
     */
    public XMLData getCoalist(String condition) {
        XMLData data = new XMLData();
        // The condition is appended verbatim after "1=1", so it must start with " and". Null lists
        // every scheme by coa_code.
        data.put("row", coaDao.queryRows("select * from gl_coa where 1=1 " + (condition == null ? "" : condition)
                + " order by coa_code", null));
        return data;
    }

    public XMLData getCoabyID(String coaId) {
        Map row = coaDao.queryRow("select * from gl_coa where coa_id = ?", new Object[] { coaId });
        // An unknown id returns an empty XMLData instead of throwing.
        if (row == null)
            return new XMLData();
        // 明细(要素及其名称)在 row 下，按要素编码排序
        row.put("row", coaDao.queryRows("select d.*, (select max(e.ele_name) from sys_element e where upper(e.ele_code)"
                + " = upper(d.ele_code)) as ele_name from gl_coa_detail d where d.coa_id = ? order by d.ele_code",
                new Object[] { coaId }));
        return (XMLData) row;
    }

    /** 所有科目编码方案(FCoaDTO，含明细) */
    public List getAllCoa() {
        List coas = new ArrayList();
        List rows = coaDao.queryRows("select coa_id from gl_coa order by coa_code", null);
        for (Iterator it = rows.iterator(); it.hasNext();) {
            // Going through getCoa loads every scheme into coaCache.
            coas.add(getCoa(NumberUtil.toLong((String) ((Map) it.next()).get("coa_id"))));
        }
        return coas;
    }

    /**
     * 用户编码对应的用户名称，找不到时返回原值
     */
    public String getCreateUser(String dataid) {
        // The input may be either a user id or a user code. When no user matches, the input itself
        // is returned.
        Map row = coaDao.queryRow("select user_name from sys_user where user_id = ? or user_code = ?",
                new Object[] { dataid, dataid });
        return row == null ? dataid : (String) row.get("user_name");
    }

    /**
     * 转换表(与 gl_ccids 同结构，另有 new_ccid 列)：不存在返回 -1，无 new_ccid 列返回 0，否则 1
     */
    public int checkTempTable(String table) {
        // Reads the current schema's columns through Oracle's user_tab_columns, with the table
        // name upper-cased. For example, a table that exists without new_ccid returns 0.
        List columns = coaDao.queryRows("select lower(column_name) column_name from user_tab_columns where table_name = ?",
                new Object[] { table.toUpperCase() });
        if (columns.isEmpty())
            return -1;
        for (Iterator it = columns.iterator(); it.hasNext();) {
            if ("new_ccid".equals(((Map) it.next()).get("column_name")))
                return 1;
        }
        return 0;
    }

    /**
     * 转换表中的要素组合，原 ccid 另存于 old_ccid
     */
    public List loadManualCcidInfo(String table) {
        // Keeps the original ccid in old_ccid, so the ccid column can be overwritten with a new
        // value before insertNewCcid is called.
        return coaDao.queryRows("select t.*, t.ccid old_ccid from " + table + " t", null);
    }

    /**
     * 把生成的 ccid 写回转换表的 new_ccid
     */
    public void insertNewCcid(String table, List coaData) {
        // Each map must hold the new value under ccid and the original under old_ccid, as rows
        // from loadManualCcidInfo do once their ccid has been regenerated.
        coaDao.getDaoSupport().batchExcute("update " + table + " set new_ccid = #ccid# where ccid = #old_ccid#",
                coaData);
    }

    /**
     * gl_ccids 的行，每行一个 FVoucherDTO(生成CCID 界面列出并据以修改录入)
     * @param alias gl_ccids 的别名，条件中引用
     * @param condition 以 and 开头的条件
     */
    public List loadCcid(String alias, String condition) {
        // The alias follows the table name and the condition is appended verbatim. Each row is
        // mapped into an FVoucherDTO.
        return coaDao.getDaoSupport().genericQuery("select * from gl_ccids " + (alias == null ? "" : alias) + " where 1=1 "
                + (condition == null ? "" : condition), null, FVoucherDTO.class);
    }

    /**
     * 按要素取值(xml，含 xx_id)取得(或生成)科目编码方案下的 ccid
     */
    public String getCCIDbyELEvalue(String coaId, String eleValue) throws Exception {
        XMLData elements = ParseXML.convertXmlToObj(eleValue);
        FCoaDTO coa = getCoa(NumberUtil.toLong(coaId));
        // Removing ccid means only the xx_id values and defaults are used, never a source gl_ccids
        // row. The combination is always generated.
        elements.remove("ccid");
        return StringUtil.toStr(generateCcid(coa, elements, coa.getSetYear(), true));
    }

    /**
     * ccid 对应的 gl_ccids 行(xml)
     */
    public String getCCIDDetail(String ccid) {
        // Missing rows raise an error. The cast relies on the DAO returning XMLData rows.
        Map row = coaDao.loadCcidRow(NumberUtil.toLong(ccid));
        if (row == null)
            throw new RuntimeException("科目编码组合" + ccid + "不存在!");
        return ParseXML.convertObjToXml((XMLData) row, null);
    }

    /**
     * 两个科目编码方案的要素及级次相同时返回 0，否则返回不同要素的个数
     */
    public int compareCoa(String coaId1, String coaId2) throws Exception {
        // Sums deletions, additions and level changes. For example, with scheme 1 {AS level 1, BS
        // -1} and scheme 2 {AS level 2, EN -1}, the result is 1 + 1 + 1 = 3.
        return getCoaCompareList(1, coaId1, coaId2).size() + getCoaCompareList(0, coaId1, coaId2).size()
                + getCoaCompareList(3, coaId1, coaId2).size();
    }

    /**
     * @param compareType 0:新增(coaId2有coaId1无) 1:删除(coaId1有coaId2无) 2:要素及级次相同 3:要素相同级次不同 4:并集
     * @return 科目明细(XMLData)
     */
    public List getCoaCompareList(int compareType, String coaId1, String coaId2) {
        // Keys are upper-case element codes, so elements are matched regardless of case.
        Map details1 = loadDetailsByEle(coaId1);
        Map details2 = loadDetailsByEle(coaId2);
        List result = new ArrayList();
        // Types 0 and 4 first collect the details found only in scheme 2. Type 4 then adds every
        // detail of scheme 1, so a shared element appears once, with scheme 1's row.
        if (compareType == 0 || compareType == 4) {
            for (Iterator it = details2.keySet().iterator(); it.hasNext();) {
                Object ele = it.next();
                if (!details1.containsKey(ele))
                    result.add(details2.get(ele));
            }
        }
        for (Iterator it = details1.keySet().iterator(); it.hasNext();) {
            Object ele = it.next();
            Map d1 = (Map) details1.get(ele);
            Map d2 = (Map) details2.get(ele);
            boolean add;
            // Any type outside 0 to 4 adds nothing and returns an empty list. Levels are compared
            // as strings.
            if (compareType == 1)
                add = d2 == null;
            else if (compareType == 2)
                add = d2 != null && StringUtil.equals((String) d1.get("level_num"), (String) d2.get("level_num"));
            else if (compareType == 3)
                add = d2 != null && !StringUtil.equals((String) d1.get("level_num"), (String) d2.get("level_num"));
            else
                add = compareType == 4;
            if (add)
                result.add(d1);
        }
        return result;
    }

    private Map loadDetailsByEle(String coaId) {
        Map details = new LinkedHashMap();
        List rows = coaDao.queryRows("select * from gl_coa_detail where coa_id = ? order by ele_code",
                new Object[] { coaId });
        for (Iterator it = rows.iterator(); it.hasNext();) {
            Map row = (Map) it.next();
            // Codes differing only in case collapse into the last row read. The LinkedHashMap
            // keeps the ele_code order.
            details.put(((String) row.get("ele_code")).toUpperCase(), row);
        }
        return details;
    }

    public boolean validateDownStreamCoaLevel(long upStreamCoaId, long downStreamCoaId)
            throws IllegalEleLevelOfDownStreamCoaException, LackEleOfDownStreamCoaException {
        FCoaDTO up = getCoa(upStreamCoaId);
        FCoaDTO down = getCoa(downStreamCoaId);
        // Every upstream element must exist downstream; extra downstream elements are not checked.
        // When several downstream details match, the last one is used, because the inner loop does
        // not stop.
        for (int i = 0; i < up.size(); i++) {
            FCoaDetail upDetail = up.get(i);
            FCoaDetail downDetail = null;
            for (int j = 0; j < down.size(); j++) {
                if (down.get(j).getEleCode().equalsIgnoreCase(upDetail.getEleCode()))
                    downDetail = down.get(j);
            }
            if (downDetail == null) {
                throw new LackEleOfDownStreamCoaException(down.getCoaName() + "缺少上级科目" + up.getCoaName() + "的要素"
                        + upDetail.getEleCode());
            }
            int upLevel = upDetail.getLevelNum();
            int downLevel = downDetail.getLevelNum();
            boolean illegal;
            // Rules applied: upstream -2 requires downstream -2. Upstream level n > 0 rejects any
            // positive level below n; for example, up 3 and down 2 fail, while down 4 passes.
            // Upstream -1 requires -1 or -2. Upstream 0 is never rejected.
            if (upLevel == -2)
                illegal = downLevel != -2;
            else if (upLevel > 0)
                illegal = downLevel > 0 && downLevel < upLevel;
            else
                illegal = upLevel == -1 && downLevel != -1 && downLevel != -2;
            if (illegal) {
                throw new IllegalEleLevelOfDownStreamCoaException(down.getCoaName() + "的要素" + downDetail.getEleCode()
                        + "级次" + downDetail.getLevelName() + "小于上级科目" + up.getCoaName() + "的级次"
                        + upDetail.getLevelName());
            }
        }
        return true;
    }

    /**
     * 按备份的科目编码方案(FCoaDTO，含明细)重新写入 gl_coa 及 gl_coa_detail
     */
    public void reinstallCoa(List coaList) throws Exception {
        for (Iterator it = coaList.iterator(); it.hasNext();) {
            FCoaDTO coa = (FCoaDTO) it.next();
            try {
                // Details are deleted before their header and inserted after it.
                coaDao.getDaoSupport().executeUpdate("delete from gl_coa_detail where coa_id = #coaId#", coa);
                coaDao.getDaoSupport().executeUpdate("delete from gl_coa where coa_id = #coaId#", coa);
                coaDao.getDaoSupport().executeUpdate(
                        "insert into gl_coa (coa_id, coa_code, coa_name, coa_desc, ccids_table, set_year, rg_code, enabled,"
                                + " create_user, create_date, latest_op_user, latest_op_date, last_ver) values (#coaId#, #coaCode#,"
                                + " #coaName#, #coaDesc#, #ccidsTable#, #setYear#, #rgCode#, #enabled#, #createUser#, #createDate#,"
                                + " #latestOpUser#, #latestOpDate#, #lastVer#)", coa);
                coaDao.getDaoSupport().batchExcute(
                        "insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, default_value, set_year)"
                                + " values (#coaDetailId#, #coaId#, #eleCode#, #levelNum#, #defaultValue#, #setYear#)",
                        coa.getCoaDetailList());
            } catch (RuntimeException e) {
                // Wraps the failure for this scheme and stops, so later schemes are not processed
                // and this scheme's cache entry stays in place.
                throw new Exception("重新安装科目" + coa.getCoaCode() + coa.getCoaName()
                        + "失败,请检查其他模块是否已初始化科目明细账或设置科目选项:" + e.getMessage(), e);
            }
            // Evicted only after a successful rewrite, so the next getCoa reloads the stored rows.
            coaCache.remove(new Long(NumberUtil.toLong(coa.getCoaId())));
        }
    }

    /**
     * gl_ccids 一行的要素信息
     */
    private static class CcidInfo extends FBaseDTO {

        private static final long serialVersionUID = 1L;

        /**
         * toXMLData returns this map itself, so changes made to it show through the getters.
         */
        private final XMLData row = new XMLData();

        CcidInfo(Map row) {
            this.row.putAll(row);
        }

        public String getEn_code() {
            return (String) row.get("en_code");
        }

        public String getEn_name() {
            return (String) row.get("en_name");
        }

        public String getBs_code() {
            return (String) row.get("bs_code");
        }

        public String getBs_name() {
            return (String) row.get("bs_name");
        }

        public XMLData toXMLData() {
            return row;
        }
    }

    /**
     * 要素表中一个值的要素信息，上级按需从要素表读取
     */
    public class CoaElementInfo implements ElementInfo {

        /**
         * Non-static so it can use the service's coaDao and loadElementInfo.
         */
        private final String eleCode;

        private final Map row;

        private ElementInfo parent = null;

        CoaElementInfo(String eleCode, Map row) {
            this.eleCode = eleCode;
            this.row = row;
        }

        private String value(String key) {
            return (String) row.get(key);
        }

        public String getChrCode() {
            return value("chr_code");
        }

        public String getChrId() {
            return value("chr_id");
        }

        public String getChrName() {
            return value("chr_name");
        }

        public int getLevelNum() {
            // level_num is parsed from the row on every call.
            return NumberUtil.toInt(value("level_num"));
        }

        public boolean isLeaf() {
            // True only when is_leaf is exactly "1".
            return "1".equals(value("is_leaf"));
        }

        public boolean isRoot() {
            // A missing or empty parent_id makes the value a root.
            return StringUtil.isEmpty(getParentId());
        }

        public String getParentId() {
            return value("parent_id");
        }

        public List getChildren() {
            List children = new ArrayList();
            Map eleSet = coaDao.queryRow("select ele_source from sys_element where ele_code = ?",
                    new Object[] { eleCode.toUpperCase() });
            // An element with no sys_element row has no children. Children are queried again on
            // every call, not cached.
            if (eleSet == null)
                return children;
            List rows = coaDao.queryRows("select * from " + eleSet.get("ele_source") + " where parent_id = ?",
                    new Object[] { getChrId() });
            for (Iterator it = rows.iterator(); it.hasNext();)
                children.add(new CoaElementInfo(eleCode, (Map) it.next()));
            return children;
        }

        public ElementInfo getParent() {
            // The parent is loaded once and then kept; a root always returns null.
            if (parent == null && !isRoot())
                parent = loadElementInfo(eleCode, getParentId());
            return parent;
        }

        public void removeChild(ElementInfo childNode) {
            throw new UnsupportedOperationException("要素信息只读!");
        }

        public String getAccountNo() {
            return value("account_no");
        }

        public String getAccountName() {
            return value("account_name");
        }

        public String getBankName() {
            return value("bank_name");
        }

        public String getSetYear() {
            return value("set_year");
        }

        public String getRgCode() {
            return value("rg_code");
        }

        public Object getKey() {
            // For example, element BS with chr_id 123 gives "BS:123". A root whose parent_id is
            // null gives "BS:null" as its parent key.
            return eleCode + ":" + getChrId();
        }

        public Object getParentKey() {
            return eleCode + ":" + getParentId();
        }
    }
}
