// Stands in for the outside financial platform's sign-in service
// (gov.mof.fasp.sec.user.bpo.IUserIdentityService): only the members this project calls.
package gov.mof.fasp.sec.user.bpo;

import gov.mof.fasp.AppException;
import gov.mof.fasp.ca.user.UserDTO;

public interface IUserIdentityService {

    UserDTO login(String userCode, String password, String year) throws AppException;
}
