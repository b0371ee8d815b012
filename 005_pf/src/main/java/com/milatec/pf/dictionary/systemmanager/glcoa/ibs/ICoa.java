/*
 * Service contract for persisting COA records: saving and updating accept either XMLData or
 * FCoaDTO, deletion takes a COA id, and a check reports whether a ccids table exists.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.ibs;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.util.XMLData;

public interface ICoa {
    public XMLData saveCoa(XMLData coaData) throws Exception;

    public FCoaDTO saveCoaDto(FCoaDTO coaData) throws Exception;

    public void updateCoa(XMLData coaData) throws Exception;

    public void updateCoaDto(FCoaDTO coaData) throws Exception;

    public void deleteCoa(String coa_id) throws Exception;

    public boolean isExistCcidsTable(String ccids_table);
}
