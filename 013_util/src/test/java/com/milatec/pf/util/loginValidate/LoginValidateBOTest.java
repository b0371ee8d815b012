package com.milatec.pf.util.loginValidate;

import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;


import junit.framework.TestCase;

import org.springframework.context.support.StaticApplicationContext;

/**
 * The login's password check against the server's schema and seed (user admin, password 1), as
 * the client sends the password: through EncryptUtil.
 */
public class LoginValidateBOTest extends TestCase {

	public void testSeededUserIsFoundOnlyWithItsEncryptedPassword() throws Exception {
		GeneralDAO dao = H2TestDAO.create("login", "001_schema", "001_seed");
		LoginValidateBO bo = new LoginValidateBO();
		bo.setDao(dao);
		// on the server, as after the context's refresh event
		SessionUtil.setApplicationContext(new StaticApplicationContext());
		try {
			assertEquals("admin", bo.findUser("admin", EncryptUtil.EncryptString("1")).getUser_code());
			assertEquals("1", bo.getUserId("admin"));
			try {
				bo.findUser("admin", EncryptUtil.EncryptString("1 "));
				fail("a wrong password must not find the user");
			} catch (AppException expected) {
			}
			try {
				bo.findUser("admin", "1");
				fail("an unencrypted password must not find the user");
			} catch (AppException expected) {
			}
		} finally {
			SessionUtil.setApplicationContext(null);
		}
	}
}
