/*
 * Adapts a UserDTO and its authority array to Acegi's UserDetails: the username is the user code
 * and the password comes from the DTO. Expiry, locking and credential checks always pass, so only
 * the enabled flag can shut an account out.
 */
package com.milatec.pf.util.sec;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.userdetails.UserDetails;

/**
 * 已验证的用户：用户信息和权限。用户名为用户代码。
 */
public class UserInfo implements UserDetails {

	private static final long serialVersionUID = 1L;

	private UserDTO user;
	private GrantedAuthority[] authorities;

	public UserInfo(UserDTO user, GrantedAuthority[] authorities) {
		this.user = user;
		this.authorities = authorities;
	}

	public UserDTO getUser() {
		return user;
	}

	public GrantedAuthority[] getAuthorities() {
		return authorities;
	}

	public String getPassword() {
		return user.getPassword();
	}

	public String getUsername() {
		return user.getUser_code();
	}

	public boolean isAccountNonExpired() {
		return true;
	}

	public boolean isAccountNonLocked() {
		return true;
	}

	public boolean isCredentialsNonExpired() {
		return true;
	}

	public boolean isEnabled() {
		// The account is enabled only when the flag is exactly 1; 0 or any other value disables
		// it.
		return user.getEnabled() == 1;
	}
}
