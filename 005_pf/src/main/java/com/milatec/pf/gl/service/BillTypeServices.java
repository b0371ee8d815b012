/*
 * Caches bill types by code: the first lookup loads the sys_billtype row, its gl_coa row and its
 * ordered COA elements. getBillType goes through the same path, and clearCache evicts entries.
 * getBillNo assembles a number from a type's rule lines, reading element values and keeping
 * per-prefix counters in sys_billno_max. The cache locks on the map's monitor, while getBillNo
 * locks on this instance.
 */
package com.milatec.pf.gl.service;

import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名：BillTypeServices<br>
 * 类说明：交易凭证类型(单据类型)服务 sys.billTypeService：单据类型及其 COA、按单号规则生成单号、要素关联值
 */
public class BillTypeServices implements IBillTypeServices {

    GeneralDAO dao = null;

    /** 按单据类型编码缓存的单据类型 */
    private final Map cache = new HashMap();

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * 单据类型及其 COA：coaMap 为 gl_coa 的行，其 "row" 为 COA 的要素(gl_coa_detail，带要素名称)
     */
    public FBillTypeDTO getBillTypeByCode(String billtypeCode) {
        // The lock is held across the database queries, so concurrent lookups of other codes wait
        // until a load finishes.
        synchronized (cache) {
            FBillTypeDTO dto = (FBillTypeDTO) cache.get(billtypeCode);
            if (dto != null) {
                return dto;
            }
            List rows = dao.findBySql("select billtype_id, billtype_code, billtype_name, coa_id from sys_billtype where billtype_code=?",
                    new Object[] { billtypeCode });
            if (rows.isEmpty()) {
                // Unknown codes are not cached, so each later lookup for them queries again.
                return null;
            }
            Map row = (Map) rows.get(0);
            dto = new FBillTypeDTO();
            dto.setBilltype_id((String) row.get("billtype_id"));
            dto.setBilltype_code((String) row.get("billtype_code"));
            dto.setBilltype_name((String) row.get("billtype_name"));
            dto.setCoa_id((String) row.get("coa_id"));
            XMLData coaMap = new XMLData();
            List coas = dao.findBySql("select * from gl_coa where coa_id=?", new Object[] { dto.getCoa_id() });
            if (!coas.isEmpty()) {
                coaMap.putAll((Map) coas.get(0));
            }
            // Element codes come back uppercased. The left join keeps details with no sys_element
            // match, leaving their ele_name null. With no gl_coa row, coaMap holds only this "row"
            // list.
            coaMap.put("row", dao.findBySql("select upper(d.ele_code) ele_code, e.ele_name, d.level_num, d.disp_order, "
                    + "d.is_mustinput, d.default_value from gl_coa_detail d left join sys_element e on upper(e.ele_code)="
                    + "upper(d.ele_code) where d.coa_id=? order by d.disp_order", new Object[] { dto.getCoa_id() }));
            dto.setCoaMap(coaMap);
            // Callers receive this cached instance itself, so changes they make are seen by later
            // lookups until clearCache.
            cache.put(billtypeCode, dto);
            return dto;
        }
    }

    /**
     * 满足条件的单据类型及其 COA
     * @param plusSql String 附加的条件，如 " and coa_id is not null"
     */
    public List getBillType(String plusSql) {
        // plusSql is appended raw after "where 1=1", so it must begin with " and"; an empty string
        // lists every code.
        List rows = dao.findBySql("select distinct billtype_code from sys_billtype where 1=1" + plusSql + " order by billtype_code");
        List types = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            types.add(getBillTypeByCode((String) ((Map) rows.get(i)).get("billtype_code")));
        }
        return types;
    }

    public void clearCache(List billTypes) {
        synchronized (cache) {
            // Elements are read as Maps with a "billtype_code" key, not as FBillTypeDTO; a null
            // list does nothing.
            for (int i = 0; billTypes != null && i < billTypes.size(); i++) {
                cache.remove(((Map) billTypes.get(i)).get("billtype_code"));
            }
        }
    }

    /**
     * 按单据类型的单号规则逐行拼出单号：行类型 0 常量(init_value)，1 当前日期(line_format 如 YYYYMMDD)，
     * 2 单据上要素(ele_code)的值，取到 level_num 级的上级，line_format 0 编码、1 名称、2 简称，
     * 3 顺序号：在前面各行拼出的前缀下递增，宽度 line_format，从 init_value 起
     */
    public synchronized String getBillNo(String billtypeCode, Map billData) {
        List types = dao.findBySql("select billnorule_id from sys_billtype where billtype_code=?", new Object[] { billtypeCode });
        if (types.isEmpty() || ((Map) types.get(0)).get("billnorule_id") == null) {
            throw new IllegalArgumentException("单据类型" + billtypeCode + "没有单号规则");
        }
        List lines = dao.findBySql("select * from sys_billnoruleline where billnorule_id=? order by line_no",
                new Object[] { ((Map) types.get(0)).get("billnorule_id") });
        StringBuffer no = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            Map line = (Map) lines.get(i);
            String type = (String) line.get("line_type");
            String format = (String) line.get("line_format");
            String init = line.get("init_value") == null ? "" : (String) line.get("init_value");
            if ("0".equals(type)) {
                no.append(init);
            } else if ("1".equals(type)) {
                // Upper-case Y and D become y and d, so "YYYYMMDD" turns into "yyyyMMdd", an
                // eight-digit year-month-day. M is left alone because lower-case m would mean
                // minutes.
                no.append(new SimpleDateFormat(format.replaceAll("Y", "y").replaceAll("D", "d")).format(new Date()));
            } else if ("2".equals(type)) {
                no.append(eleValue((String) line.get("ele_code"), line.get("level_num"), format, billData));
            } else if ("3".equals(type)) {
                // The prefix is everything built so far, so a date line before the serial restarts
                // the count each day. format must parse as an int width. Line types other than 0
                // to 3 add nothing.
                no.append(nextSerial((String) line.get("billnoruleline_id"), no.toString(), init, Integer.parseInt(format)));
            }
        }
        return no.toString();
    }

    private String eleValue(String eleCode, Object levelNum, String format, Map billData) {
        // Formats 1 and 2 both read chr_name; any other format reads chr_code.
        String col = "1".equals(format) || "2".equals(format) ? "chr_name" : "chr_code";
        // Bill data is keyed by the lowercase element code plus a suffix. For example, element EN
        // reads "en_id" here, with "en_code" or "en_name" as the fallback.
        Object id = billData.get(eleCode.toLowerCase() + "_id");
        List eles = dao.findBySql("select ele_source from sys_element where upper(ele_code)=upper(?)", new Object[] { eleCode });
        if (id != null && !eles.isEmpty()) {
            String source = (String) ((Map) eles.get(0)).get("ele_source");
            int level = levelNum == null ? 0 : Integer.parseInt(levelNum.toString());
            List rows = dao.findBySql("select * from " + source + " where chr_id=?", new Object[] { id });
            while (!rows.isEmpty()) {
                Map row = (Map) rows.get(0);
                Object rowLevel = row.get("level_num");
                // Climbs parent_id until the row's level is at most the target. With target 2, a
                // level-4 row leads to its level-3 parent and then to the level-2 one. A target of
                // 0 or less, a row without a level, or a root row stops the climb at once.
                if (level <= 0 || rowLevel == null || Integer.parseInt(rowLevel.toString()) <= level
                        || row.get("parent_id") == null) {
                    return row.get(col) == null ? "" : row.get(col).toString();
                }
                // A parent id with no row empties the list and ends the loop, so the value falls
                // back to the bill data.
                rows = dao.findBySql("select * from " + source + " where chr_id=?", new Object[] { row.get("parent_id") });
            }
        }
        Object v = billData.get(eleCode.toLowerCase() + ("chr_name".equals(col) ? "_name" : "_code"));
        return v == null ? "" : v.toString();
    }

    /** 规则行在此前缀下的下一个顺序号（sys_billno_max 记录已用的最大号） */
    private String nextSerial(String lineId, String prefix, String init, int width) {
        List rows = dao.findBySql("select max_no from sys_billno_max where billnoruleline_id=? and prefix=? for update",
                new Object[] { lineId, prefix });
        long next;
        if (rows.isEmpty()) {
            // The first number under a new prefix is init, or 1 when init is empty, and that value
            // is stored as the maximum.
            next = init.equals("") ? 1 : Long.parseLong(init);
            dao.executeBySql("insert into sys_billno_max(billnoruleline_id, prefix, max_no) values(?,?,?)",
                    new Object[] { lineId, prefix, new Long(next) });
        } else {
            next = Long.parseLong((String) ((Map) rows.get(0)).get("max_no")) + 1;
            dao.executeBySql("update sys_billno_max set max_no=? where billnoruleline_id=? and prefix=?",
                    new Object[] { new Long(next), lineId, prefix });
        }
        StringBuffer s = new StringBuffer(String.valueOf(next));
        // Left-pads with zeros to the width: 7 with width 4 gives "0007", and a longer number such
        // as 12345 is not cut.
        while (s.length() < width) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    /** 主要素值 priEleValue 在主、次要素关系中关联的所有次要素值(sec_ele_value) */
    public List getAllRelationsCode(String priEleValue, String priEleName, String secEleName) {
        return dao.findBySql("select c.* from sys_relation_manager b, sys_relations c where b.relation_id=c.relation_id "
                + "and upper(b.pri_ele_code)=upper(?) and upper(b.sec_ele_code)=upper(?) and c.pri_ele_value=?",
                new Object[] { priEleName, secEleName, priEleValue });
    }
}
