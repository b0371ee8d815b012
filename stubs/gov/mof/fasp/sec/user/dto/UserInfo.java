// Stands in for the outside financial platform's signed-in user (gov.mof.fasp.sec.user.dto.UserInfo):
// the Acegi user details of a platform user and the authorities granted to it.
package gov.mof.fasp.sec.user.dto;

import gov.mof.fasp.ca.user.UserDTO;

import java.util.Date;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.userdetails.UserDetails;

public class UserInfo implements UserDetails {

    private final UserDTO user;

    private final GrantedAuthority[] authorities;

    public UserInfo(UserDTO user, GrantedAuthority[] authorities) {
        this.user = user;
        this.authorities = authorities;
    }

    public GrantedAuthority[] getAuthorities() {
        return authorities;
    }

    public String getPassword() {
        return user.getPassword();
    }

    public String getUsername() {
        return user.getCode();
    }

    // State 0 is a disabled user and state 2 a locked one (as the sign-in code reads them).
    public boolean isEnabled() {
        return user.getState() != 0;
    }

    public boolean isAccountNonLocked() {
        return user.getState() != 2;
    }

    public boolean isAccountNonExpired() {
        return user.getOverduedate() == null || !user.getOverduedate().before(new Date());
    }

    public boolean isCredentialsNonExpired() {
        return true;
    }
}
