// Stands in for the outside financial platform's authentication helper
// (gov.mof.fasp.sec.util.SecureUtil). The platform is not part of this build, so it
// authenticates no one.
package gov.mof.fasp.sec.util;

import gov.mof.fasp.AppException;
import gov.mof.fasp.sec.user.dto.UserInfo;

import org.acegisecurity.GrantedAuthority;

public class SecureUtil {

    public static void authentication(UserInfo info, String password, GrantedAuthority[] roles)
            throws AppException {
        throw new AppException("the financial platform's authentication is not available");
    }
}
