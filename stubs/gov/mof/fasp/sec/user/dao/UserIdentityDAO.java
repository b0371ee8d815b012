// Stands in for the outside financial platform's user lookup (gov.mof.fasp.sec.user.dao.UserIdentityDAO).
// The platform is not part of this build, so it finds no user.
package gov.mof.fasp.sec.user.dao;

import gov.mof.fasp.ca.user.UserDTO;

public class UserIdentityDAO {

    public UserDTO findUserIdentity(String userCode) {
        return null;
    }
}
