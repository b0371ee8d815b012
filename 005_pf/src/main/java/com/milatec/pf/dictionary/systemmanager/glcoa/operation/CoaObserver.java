/*
 * Callbacks that let a view refresh after a COA record is added, updated or deleted.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.operation;

import com.milatec.pf.dictionary.coa.FCoaDTO;

public interface CoaObserver {

    public void addNewModify(FCoaDTO coaData);

    public void updateModify(FCoaDTO modifyOne);

    public void deleteModify();
}
