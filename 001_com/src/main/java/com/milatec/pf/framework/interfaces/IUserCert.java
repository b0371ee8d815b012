/*
 * Data-access contract over user certificate records passed as raw, untyped Lists, looked up by
 * user code, by organization list or by state codes, with every method declaring a checked
 * exception.
 */
package com.milatec.pf.framework.interfaces;

import java.sql.SQLException;
import java.util.List;

public interface IUserCert
{

    public abstract void createUserCert(List certs)
        throws SQLException;

    public abstract void updateUserCert(List certs)
        throws SQLException;

    public abstract void deleteUserCert(List certs, int type)
        throws SQLException;

    public abstract List findUserCertByOrg(List orgs)
        throws SQLException;

    public abstract List getCertificate(String userCode)
        throws SQLException;

    public abstract List getUserList()
        throws SQLException;

    /**
     * From here on, methods declare the broad Exception rather than SQLException, so callers must
     * catch more than database errors.
     */
    public abstract List getUserCertByUserCode(String userCode)
        throws Exception;

    public abstract List getuserCertByStates(int[] states)
        throws Exception;

    public abstract void updateUserCertToState(String certId, int state)
        throws Exception;

    public abstract List getSingleUserCert(String userCode)
        throws Exception;
}
