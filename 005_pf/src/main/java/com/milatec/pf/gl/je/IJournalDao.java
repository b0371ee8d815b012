/*
 * Data-access contract for journals staged in a cache: rows are inserted into the cache, compared
 * with stored journals, then inserted, updated, zeroed or backed up from it, and the cache is
 * cleared afterwards. Only deleteJournal declares a checked exception.
 */
package com.milatec.pf.gl.je;

import java.util.List;

public interface IJournalDao {
    void insertJournalCache( List journalList);

    void insertJournalByCache();

    void backUpServiceWithCache();

    void updateJournalWithCache();

    void updateJournalMoneyZero();

    void deleteJournal() throws Exception;

    List findExistsJournalWithCache();

    List findNotExistsJournalWithCache();

    void deleteJournalCache();
    
    List findVoucherByBalance(String sumId,int ctrlSide);

}
