/*
 * Moves journal rows through the gl_journal_cache staging table. insertJournalCache batch-loads
 * DTOs into the cache, and every other write picks its target gl_journal rows by whether their
 * journal_id is in the cache. Backup, update, zeroing and delete all act on the same rows, so
 * backUpServiceWithCache has to run before the others to keep the old values. After
 * deleteJournalCache, those statements touch no rows.
 */
package com.milatec.pf.gl.je;

import com.milatec.pf.gl.core.DaoSupport;

import java.util.HashMap;
import java.util.List;

/**
 * 总账日志(gl_journal)：先写入日志缓存表 gl_journal_cache，再按缓存插入、更新、备份(gl_journal_his)或清零日志
 */
public class JournalDao implements IJournalDao {

    /**
     * Order matters here: journal_id must stay first, because updateJournalWithCache splits on ",
     * " and skips index 0.
     */
    private static final String FIELDS = "journal_id, rg_code, set_year, set_month, vou_type_id, vou_id, vou_money, ccid, rcid, is_end, is_valid, billtype_code, bal_version, remark, create_date, latest_op_date, last_ver";

    private static final String IN_CACHE = " where journal_id in (select journal_id from gl_journal_cache)";

    private DaoSupport daoSupport = null;

    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

    public void insertJournalCache(List journalList) {
        daoSupport.batchExcute("insert into gl_journal_cache (" + FIELDS + ") values (#journal_id#, #rg_code#, #set_year#, #set_month#, #vou_type_id#, #vou_id#, #vou_money#, #ccid#, #rcid#, #is_end#, #is_valid#, #billtype_code#, #bal_version#, #remark#, #create_date#, #latest_op_date#, #last_ver#)", journalList);
    }

    public void insertJournalByCache() {
        // The not exists check skips ids already in gl_journal, so reruns add no duplicates;
        // repeated ids inside the cache itself are not filtered.
        daoSupport.executeUpdate("insert into gl_journal (" + FIELDS + ") select " + FIELDS
                + " from gl_journal_cache c where not exists (select 1 from gl_journal j where j.journal_id = c.journal_id)");
    }

    public void backUpServiceWithCache() {
        daoSupport.executeUpdate("insert into gl_journal_his (" + FIELDS + ") select " + FIELDS + " from gl_journal" + IN_CACHE);
    }

    public void updateJournalWithCache() {
        StringBuffer sql = new StringBuffer("update gl_journal j set ");
        String[] fields = FIELDS.split(", ");
        // Starting at 1 leaves journal_id out of the set list; fields[1] gives "rg_code = (select
        // c.rg_code from gl_journal_cache c where c.journal_id = j.journal_id)". A journal_id that
        // appears twice in the cache makes these scalar subqueries return more than one row, which
        // the database rejects.
        for (int i = 1; i < fields.length; i++) {
            sql.append(i > 1 ? ", " : "").append(fields[i]).append(" = (select c.").append(fields[i])
                    .append(" from gl_journal_cache c where c.journal_id = j.journal_id)");
        }
        daoSupport.executeUpdate(sql.append(IN_CACHE).toString());
    }

    public void updateJournalMoneyZero() {
        daoSupport.executeUpdate("update gl_journal set vou_money = 0" + IN_CACHE);
    }

    public void deleteJournal() throws Exception {
        daoSupport.executeUpdate("delete from gl_journal" + IN_CACHE);
    }

    public List findExistsJournalWithCache() {
        return daoSupport.genericQuery("select c.* from gl_journal_cache c where exists (select 1 from gl_journal j where j.journal_id = c.journal_id)", JournalDTO.class);
    }

    public List findNotExistsJournalWithCache() {
        return daoSupport.genericQuery("select c.* from gl_journal_cache c where not exists (select 1 from gl_journal j where j.journal_id = c.journal_id)", JournalDTO.class);
    }

    public void deleteJournalCache() {
        daoSupport.executeUpdate("delete from gl_journal_cache");
    }

    /**
     * 账户追溯：余额轨迹中记在该余额上(ctrl_side 0 记入、1 使用)的业务凭证明细
     */
    public List findVoucherByBalance(String sumId, int ctrlSide) {
        return daoSupport.genericQuery("select d.* from gl_bus_voucher_detail d where d.vou_id in (select t.vou_id from gl_balance_trace t where t.ctrlid = ? and t.ctrl_side = ?) order by d.vou_id",
                new Object[] { sumId, new Integer(ctrlSide) }, HashMap.class);
    }
}
