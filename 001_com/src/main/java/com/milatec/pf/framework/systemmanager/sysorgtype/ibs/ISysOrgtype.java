/*
 * Declares the service contract for org type records: listing, saving and deleting them, and
 * looking up related user and element data by org type code. Every operation may throw a checked
 * Exception.
 */
package com.milatec.pf.framework.systemmanager.sysorgtype.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface ISysOrgtype {

    /**
     * Returns a raw List, so the interface fixes no element type and callers must cast each
     * element.
     */
    public List findAllSysOrgtypes() throws Exception;

    public void saveorUpdateSysOrgtype(XMLData xmlData) throws Exception;
    
    public void deleteSysOrgtype(XMLData xmlData) throws Exception;
    
    public void deleteSysOrgtypeByOrgtypeCode(String orgtypeCode) throws Exception;    

    public List findSysUserManageByOrgtypeCode(String orgtypeCode) throws Exception;

    public String findEleCodeByOrgtypeCode(String orgtypeCode) throws Exception;

    public void updateUserView() throws Exception;

    public boolean checkEleIsExist(String eleCode) throws Exception;
    
}
