// Stands in for the outside financial platform's sign-in logic (gov.mof.fasp.sec.user.bo.UserIdentityBO).
// The platform is not part of this build, so it signs no one in.
package gov.mof.fasp.sec.user.bo;

import gov.mof.fasp.AppException;
import gov.mof.fasp.ca.user.UserDTO;

public class UserIdentityBO {

    public UserDTO login(String userCode, String password, String year) throws AppException {
        throw new AppException("the financial platform's sign-in is not available");
    }
}
