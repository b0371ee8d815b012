/*
 * Declares the engine's runtime switches as boolean get and set pairs. It also declares the list
 * of element codes whose source data is cached, two cache-clearing calls, month-end closing and
 * wholesale replacement of the configuration. In the implementation shown, each switch is
 * persisted as a setting row and every getter reads it back, so a change made through one instance
 * is seen by any other instance using the same table.
 */
package com.milatec.pf.gl.configure;

import java.util.List;

/**
 * 总账引擎配置服务 sys.engineConfigurationService：运行开关、缓存、月结及配置的整体导入
 */
public interface EngineConfigurationService {

    public boolean isAllowElementFuzzyMatch();

    public void setAllowElementFuzzyMatch(boolean allowElementFuzzyMatch);

    public boolean isBackupJournal();

    public void setBackupJournal(boolean backupJournal);

    public boolean isBillTypeAccountAssociate();

    public void setBillTypeAccountAssociate(boolean billTypeAccountAssociate);

    public boolean isElementSetCache();

    public void setElementSetCache(boolean elementSetCache);

    public boolean isElementSourceCache();

    public void setElementSourceCache(boolean elementSourceCache);

    public boolean isEnableCcidGenCache();

    public void setEnableCcidGenCache(boolean enableCcidGenCache);

    public boolean isEnableCcidTransCache();

    public void setEnableCcidTransCache(boolean enableCcidTransCache);

    public boolean isNeedResultCache();

    public void setNeedResultCache(boolean needResultCache);

    public boolean isUseCcidTransTable();

    public void setUseCcidTransTable(boolean useCcidTransTable);

    /**
     * 缓存了数据源的要素(编码)
     */
    public List getCachedEleList();

    public void setCachedEleList(List cachedEleList);

    public void clearAccountCache();

    public void clearElementSourceCache();

    /**
     * 累计月额度月结
     */
    public void closeMonth() throws Exception;

    /**
     * 以导入的业务凭证类型、记账科目及科目编码方案替换现有配置
     */
    public void reinstallAllConfiguration(List busVouTypes, List accounts, List coas) throws Exception;
}
