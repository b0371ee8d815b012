// Stands in for the outside financial platform's menu service (gov.mof.fasp.ca.menu.MenuBO). The
// platform is not part of this build, so it grants no user any menu.
package gov.mof.fasp.ca.menu;

import gov.mof.fasp.ca.user.UserDTO;

import java.util.ArrayList;
import java.util.List;

public class MenuBO {

    public List findMenuByUser(UserDTO user, byte menuType) {
        return new ArrayList();
    }
}
