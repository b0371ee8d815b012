// Stands in for the outside financial platform's user record (gov.mof.fasp.ca.user.UserDTO). This
// stand-in knows no users, so no instance of it is ever filled.
package gov.mof.fasp.ca.user;

import java.util.Date;

public class UserDTO {

    private String code;

    private String password;

    private Date overduedate;

    private int state;

    public String getCode() {
        return code;
    }

    public String getPassword() {
        return password;
    }

    public Date getOverduedate() {
        return overduedate;
    }

    public int getState() {
        return state;
    }
}
