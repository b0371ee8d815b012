/*
 * Builds the Acegi UserDetails for a login, choosing a user source on each call. Both load methods
 * read the parameter switch01 and test whether the fasp user class loads. Only when switch01 is
 * "1" and the class loads do they use fasp beans from SessionUtil; otherwise they use the injected
 * loginValidateBO. The fasp branch grants one authority per menu id plus "0", the other branches
 * grant only "0". Every failure inside the lookups is rethrown as BadCredentialsException with the
 * original message.
 */
package com.milatec.pf.util.sec;

import com.milatec.pf.util.loginValidate.ILoginValidate;
import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import gov.mof.fasp.AppException;
import gov.mof.fasp.ca.menu.MenuBO;
import gov.mof.fasp.ca.menu.MenuDTO;
import gov.mof.fasp.sec.user.bo.UserIdentityBO;
import gov.mof.fasp.sec.user.dao.UserIdentityDAO;
import gov.mof.fasp.sec.util.SecureUtil;

import java.util.Date;
import java.util.List;

import org.acegisecurity.BadCredentialsException;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.userdetails.UserDetails;
import org.acegisecurity.userdetails.UserDetailsService;
import org.acegisecurity.userdetails.UsernameNotFoundException;
import org.springframework.dao.DataAccessException;

public class UserVerify implements UserDetailsService {

	/**
	 * Set through setLoginValidateBO and used by every non-fasp branch; if it is unset, the
	 * resulting NullPointerException comes out as BadCredentialsException.
	 */
	private ILoginValidate loginValidateBO;

	public UserDetails loadUserByUsernameAndPassword(String username,
			String password) throws DataAccessException,
			BadCredentialsException {
		// The parameter lookup and the jar check sit outside the try blocks, so a failure there
		// propagates unwrapped; switch01 selects the fasp path only when it equals exactly "1".
		IParaManage paraMan = (IParaManage) SessionUtil
				.getServerBean("sys.paraManService");
		String switch01 = paraMan.getPara("switch01", "");
		// Computed on every call, even when switch01 is not "1".
		boolean jarExists = this.validateJarExist();
		if (switch01.equals("1")) {
			if (jarExists) {
				try {
					UserIdentityBO userIdentityBO = (UserIdentityBO) SessionUtil
							.getServerBean("fasp.sec.userIdentityBO");
					MenuBO menuBO = (MenuBO) SessionUtil
							.getServerBean("fasp.ca.MenuBO");
					gov.mof.fasp.ca.user.UserDTO user = userIdentityBO.login(
							username, password, null);

					List menus = menuBO.findMenuByUser(user, (byte) -1);
					// One slot per menu plus one: for 3 menus the length is 4, ids fill 0..2 and
					// "0" goes into 3; an empty menu list gives a single "0".
					GrantedAuthority[] roles = new GrantedAuthority[menus
							.size() + 1];
					int i = 0;
					for (; i < menus.size(); i++) {
						roles[i] = new GrantedAuthorityImpl("" + ((MenuDTO)menus.get(i)).getMenuid());
					}
					roles[i] = new GrantedAuthorityImpl("0");
					return new gov.mof.fasp.sec.user.dto.UserInfo(user, roles);
				} catch (Exception ex) {
					throw new BadCredentialsException(ex.getMessage());
				}
			} else {

				try {
					UserDTO user = this.loginValidateBO.findUser(
							username, password);
					return new UserInfo(user,
							new GrantedAuthorityImpl[] { new GrantedAuthorityImpl(
									"0") });
				} catch (Exception ex) {
					throw new BadCredentialsException(ex.getMessage());
				}

			}

		} else {
			try {
				UserDTO user = this.loginValidateBO.findUser(
						username, password);
				GrantedAuthority[] roles = new GrantedAuthority[1];
				roles[0] = new GrantedAuthorityImpl("0");
				return new UserInfo(user, roles);
			} catch (Exception ex) {
				throw new BadCredentialsException(ex.getMessage());
			}
		}
	}

	/**
	 * Loads by name alone: the fasp branch runs its own account checks, the local branches pass a
	 * null password to findUser.
	 */
	public UserDetails loadUserByUsername(String username)
			throws UsernameNotFoundException, DataAccessException {
		IParaManage paraMan = (IParaManage) SessionUtil
				.getServerBean("sys.paraManService");
		String switch01 = paraMan.getPara("switch01", "");
		boolean jarExists = this.validateJarExist();

		if (switch01.equals("1")) {
			if (jarExists) {
				try {
					MenuBO menuBO = (MenuBO) SessionUtil
							.getServerBean("fasp.ca.MenuBO");
					UserIdentityDAO userIdentityDAO = (UserIdentityDAO) SessionUtil
							.getServerBean("fasp.sec.userIdentityDAO");

					gov.mof.fasp.ca.user.UserDTO userdto = userIdentityDAO
							.findUserIdentity(username);

					// Checks run in this order, so a missing user gives 21001, then an expiry date
					// before now gives 21003 even if the state would also fail; state 0 gives
					// 21004, state 2 gives 21005, and any other state passes.
					if (userdto == null) {
						throw new AppException("21001");
					}

					Date now = new Date();
					if (userdto.getOverduedate() != null
							&& userdto.getOverduedate().before(now)) {
						throw new AppException("21003");
					}

					if (userdto.getState() == 0) {
						throw new AppException("21004");
					}

					if (userdto.getState() == 2) {
						throw new AppException("21005");
					}
					List menus = menuBO.findMenuByUser(userdto, (byte) -1);
					GrantedAuthority[] roles = new GrantedAuthority[menus
							.size() + 1];
					int i = 0;
					for (; i < menus.size(); i++) {
						roles[i] = new GrantedAuthorityImpl("" + ((MenuDTO)menus.get(i)).getMenuid());

					}
					roles[i] = new GrantedAuthorityImpl("0");
					gov.mof.fasp.sec.user.dto.UserInfo info = new gov.mof.fasp.sec.user.dto.UserInfo(
							userdto, roles);
					// The info, the stored password and the roles go to SecureUtil.authentication
					// before info is returned; an exception from it is wrapped like the rest.
					SecureUtil.authentication(info, userdto.getPassword(),
							roles);
					return info;
				} catch (Exception ex) {
					throw new BadCredentialsException(ex.getMessage());
				}
			} else {

				try {
					UserDTO user = this.loginValidateBO.findUser(
							username, null);
					return new UserInfo(user,
							new GrantedAuthorityImpl[] { new GrantedAuthorityImpl(
									"0") });
				} catch (Exception ex) {
					throw new BadCredentialsException(ex.getMessage());
				}

			}
		} else {
			try {
				UserDTO user = this.loginValidateBO.findUser(
						username, null);
				GrantedAuthority[] roles = new GrantedAuthority[1];
				roles[0] = new GrantedAuthorityImpl("0");
				return new UserInfo(user, roles);
			} catch (Exception ex) {
				throw new BadCredentialsException(ex.getMessage());
			}
		}

	}// end method

	// Checks whether the fasp library is on the classpath
	private boolean validateJarExist() {
		try {
			Class.forName("gov.mof.fasp.ca.user.UserDTO");
		} catch (Exception e) {
			// Only an exception whose text contains ClassNotFoundException means absent; any other
			// Exception counts as present, and Errors are not caught here.
			if (e.toString().indexOf("ClassNotFoundException") != -1) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	public ILoginValidate getLoginValidateBO() {
		return loginValidateBO;
	}

	public void setLoginValidateBO(ILoginValidate loginValidateBO) {

		this.loginValidateBO = loginValidateBO;
	}
}
