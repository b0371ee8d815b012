package com.milatec.pf.framework;

import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.loginValidate.ILoginValidate;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import mappingfiles.sysdb.SysRole;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The start path through the server's own context (application-context.xml, the seeded H2
 * database): the password check the login dialog makes, the roles it offers, the frame's menus.
 */
public class StartPathTest extends TestCase {

	public void testSeededUserLogsInChoosesARoleAndGetsTheMenus() throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("application-context.xml");
		try {
			ILoginValidate validate = (ILoginValidate) ctx.getBean("sys.loginValidateService");
			assertTrue(validate.loginValidate("admin", EncryptUtil.EncryptString("1")));
			assertFalse(validate.loginValidate("admin", EncryptUtil.EncryptString("2")));

			ILogin login = (ILogin) ctx.getBean("sys.loginService");
			List roles = login.queryRolesByUser("admin", "2026", "");
			assertEquals(2, roles.size());

			ISysFrame frame = (ISysFrame) ctx.getBean("sys.sysFrameService");
			// the frame's own call: role, business year, application, subsystem
			SysRole role = new SysRole();
			role.setROLE_ID((String) ((Map) roles.get(0)).get("ROLE_ID"));
			List menus = frame.getEnabledMenusByRole(role, "2026", "001", "");
			assertFalse(menus.isEmpty());
		} finally {
			ctx.close();
		}
	}
}
