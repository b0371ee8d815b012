/*
 * Persists each engine switch and the cached element list as key and value rows in
 * gl_engine_setting. The table is read on every getter call, so nothing is held in memory. Flags
 * are stored as "1" or "0". Anything other than "1", including a missing row, reads as false.
 * Month-end closing is delegated to the injected balance service. Both cache-clearing methods do
 * nothing, and reinstallAllConfiguration always throws UnsupportedOperationException.
 */
package com.milatec.pf.gl.configure.impl;

import com.milatec.pf.gl.balance.IBalanceService;
import com.milatec.pf.gl.configure.EngineConfigurationService;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 总账引擎配置服务 sys.engineConfigurationService：各开关及缓存数据源的要素编码存于 gl_engine_setting
 * (setting_key, setting_value)，没有记录的开关为关闭；月结交给余额服务(IBalanceService.closeMonthEnd)。
 */
public class EngineConfigurationServiceImpl implements EngineConfigurationService {

    /**
     * This key shares gl_engine_setting with the flag keys, so no flag may use this name.
     */
    private static final String CACHED_ELE_LIST = "cachedEleList";

    private GeneralDAO dao = null;

    private IBalanceService balanceService = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void setBalanceService(IBalanceService balanceService) {
        this.balanceService = balanceService;
    }

    /**
     * Returns the value of the first row returned, or null when the key has no row.
     */
    private String getSetting(String key) {
        List rows = dao.findBySql("select setting_value from gl_engine_setting where setting_key = ?", new Object[] { key });
        return rows.isEmpty() ? null : (String) ((Map) rows.get(0)).get("setting_value");
    }

    private void setSetting(String key, String value) {
        // Deleting before inserting leaves at most one row per key after each write, whether or
        // not the key existed before.
        dao.executeBySql("delete from gl_engine_setting where setting_key = ?", new Object[] { key });
        dao.executeBySql("insert into gl_engine_setting (setting_key, setting_value) values (?, ?)", new Object[] { key, value });
    }

    private boolean getFlag(String key) {
        // Comparing from the constant avoids a null check, so a missing row, "0" or "true" all
        // read as false.
        return "1".equals(getSetting(key));
    }

    private void setFlag(String key, boolean value) {
        // For example, setFlag("backupJournal", true) stores "1".
        setSetting(key, value ? "1" : "0");
    }

    public boolean isAllowElementFuzzyMatch() {
        return getFlag("allowElementFuzzyMatch");
    }

    public void setAllowElementFuzzyMatch(boolean allowElementFuzzyMatch) {
        setFlag("allowElementFuzzyMatch", allowElementFuzzyMatch);
    }

    public boolean isBackupJournal() {
        return getFlag("backupJournal");
    }

    public void setBackupJournal(boolean backupJournal) {
        setFlag("backupJournal", backupJournal);
    }

    public boolean isBillTypeAccountAssociate() {
        return getFlag("billTypeAccountAssociate");
    }

    public void setBillTypeAccountAssociate(boolean billTypeAccountAssociate) {
        setFlag("billTypeAccountAssociate", billTypeAccountAssociate);
    }

    public boolean isElementSetCache() {
        return getFlag("elementSetCache");
    }

    public void setElementSetCache(boolean elementSetCache) {
        setFlag("elementSetCache", elementSetCache);
    }

    public boolean isElementSourceCache() {
        return getFlag("elementSourceCache");
    }

    public void setElementSourceCache(boolean elementSourceCache) {
        setFlag("elementSourceCache", elementSourceCache);
    }

    public boolean isEnableCcidGenCache() {
        return getFlag("enableCcidGenCache");
    }

    public void setEnableCcidGenCache(boolean enableCcidGenCache) {
        setFlag("enableCcidGenCache", enableCcidGenCache);
    }

    public boolean isEnableCcidTransCache() {
        return getFlag("enableCcidTransCache");
    }

    public void setEnableCcidTransCache(boolean enableCcidTransCache) {
        setFlag("enableCcidTransCache", enableCcidTransCache);
    }

    public boolean isNeedResultCache() {
        return getFlag("needResultCache");
    }

    public void setNeedResultCache(boolean needResultCache) {
        setFlag("needResultCache", needResultCache);
    }

    public boolean isUseCcidTransTable() {
        return getFlag("useCcidTransTable");
    }

    public void setUseCcidTransTable(boolean useCcidTransTable) {
        setFlag("useCcidTransTable", useCcidTransTable);
    }

    /**
     * 以逗号分隔存放的要素编码
     */
    public List getCachedEleList() {
        String codes = getSetting(CACHED_ELE_LIST);
        // A missing or empty value gives a new empty list. Otherwise the value is split on commas
        // and copied into an ArrayList the caller can modify, so "A,B" gives [A, B]. String.split
        // drops trailing empty parts, so "A,," gives [A], and a code containing a comma would come
        // back split in two.
        return codes == null || codes.length() == 0 ? new ArrayList() : new ArrayList(Arrays.asList(codes.split(",")));
    }

    public void setCachedEleList(List cachedEleList) {
        StringBuffer codes = new StringBuffer();
        // A null list stores an empty string, which reads back as an empty list; elements are
        // appended through their toString, so [A, B] is stored as "A,B".
        for (int i = 0; cachedEleList != null && i < cachedEleList.size(); i++) {
            codes.append(i == 0 ? "" : ",").append(cachedEleList.get(i));
        }
        setSetting(CACHED_ELE_LIST, codes.toString());
    }

    /**
     * 记账模板与科目每次从数据库读取(AccountServiceImpl、BusVouTypeServiceImpl)，没有缓存可清
     */
    public void clearAccountCache() {
    }

    /**
     * 基础数据每次从数据库读取，没有缓存可清
     */
    public void clearElementSourceCache() {
    }

    public void closeMonth() throws Exception {
        // Any exception from the balance service propagates unchanged to the caller.
        balanceService.closeMonthEnd();
    }

    /**
     * 只有图形版业务凭证类型(BVTypeGraphConfigPanel，没有菜单)调用
     */
    public void reinstallAllConfiguration(List busVouTypes, List accounts, List coas) throws Exception {
        throw new UnsupportedOperationException("总账引擎配置的整体导入只属于图形版业务凭证类型");
    }
}
