/*
 * Declares storage of user certificates: update from an XMLData record, delete by certificate ID
 * or by domain_company, list users, find by operator code, and check by user ID. Every method
 * declares SQLException.
 */
package com.milatec.pf.framework.interfaces;

import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;

public interface IUserCert4NB {

    public void updateUserCert(XMLData object)
            throws SQLException;

    public void deleteUserCert(String certID)
            throws SQLException;

    public void delUserCert(String domain_company)
            throws SQLException;

    public List getUserList()
            throws SQLException;

    public List getUserCertByUserCode(String pmoperCode)
            throws SQLException;

    public boolean checkUserCertByUserId(String pmOperID, String domain_company)
            throws SQLException;

}
