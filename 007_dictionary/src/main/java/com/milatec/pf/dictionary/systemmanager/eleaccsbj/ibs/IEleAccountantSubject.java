/*
 * Declares the service operations for accounting subjects (会计科目): listing them by book set id or
 * by subject type, book set lookups, the chart-of-accounts list, save and delete from XMLData, and
 * an in-use check by code.
 */
package com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * 会计科目
 */
public interface IEleAccountantSubject {
    List findAllEleAccountantSubjects(String stId) throws Exception;

    List findEleAccountantSubjectBySubjectType(String stId, int subject_type) throws Exception;

    String getEleBookSetDispNameById(String id) throws Exception;

    String getEleBookSetIdByCode(String st_code) throws Exception;

    List findAllGlCoas() throws Exception;

    void saveorUpdateEleAccountantSubject(XMLData accountantSubjectData) throws Exception;

    void deleteEleAccountantSubject(XMLData accountantSubjectData) throws Exception;

    /**
     * Looks the subject up by its code rather than by an id, and every operation here may throw
     * Exception.
     */
    boolean isEleAccountantSubjectInUsing(String chr_code) throws Exception;

}
