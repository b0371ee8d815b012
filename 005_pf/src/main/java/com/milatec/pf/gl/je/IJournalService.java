/*
 * Service contract over the journal cache: a voucher is validated with checkBill, journals are
 * staged with insertJournalCache, then rows are found, updated, zeroed, backed up or inserted from
 * the cache, and clearJournalCache empties it.
 */
package com.milatec.pf.gl.je;

import com.milatec.pf.rule.FVoucherDTO;

import java.util.List;

public interface IJournalService {
    void checkBill(FVoucherDTO vouDto) throws Exception;

    void insertJournalCache(List journalList) throws Exception;

    void insertJournalByCache();
    
    /**
     * The flag picks between two cache queries, one for journals already stored and one for those
     * that are not.
     */
    List findJournalWithCache(boolean isExists);

    void updateJournalWithCache();

    void updateJournalMoneyZeroWithCache();

    void backUpJournalWithCache() throws Exception;

    void clearJournalCache();  
    /**
     * 账户追溯
     * 通过业务账户查找业务凭证
     * @param sumId 
     *        账户
     * @param ctrlSide
     *        方向（借和贷）
     */
    List findVoucherByBalance(String sumId,int ctrlSide);
}
