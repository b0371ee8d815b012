/*
 * Drives LoginServlet directly with Spring mock requests. Each launch builds a fresh Spring
 * context around one shared H2 DAO, with the subsystem and session id services replaced by
 * proxies, and then issues a GET for user 1. The tests read the launch file or the forward that
 * the GET produces. A serialized-object POST checks the probe, and the JianSu verifier is called
 * with no reachable check behind it.
 */
package com.milatec.pf.framework.webstartservlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import com.milatec.pf.framework.interfaces.ISessionIDVerify;
import com.milatec.pf.framework.interfaces.ISysUserSys;
import com.milatec.pf.framework.service.login.JianSuSessionIDVerifyBO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.paramanage.ParaManageBO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The client's probe of .../systemframe/login: an Integer 1 is answered with an Integer 2; the
 * launch file of a user (uid) with a session id (sid).
 */
public class LoginServletTest extends TestCase {

	/**
	 * Created on the first launch and kept for the rest of the class, so the seed and the
	 * FRAME_NAME row are inserted only once.
	 */
	private static GeneralDAO dao;

	/**
	 * Clears the context each launch installs, so no test leaves its beans behind.
	 */
	protected void tearDown() {
		SessionUtil.setApplicationContext(null);
	}

	/** the launch file for admin (user_id 1), with the session id check answering sidValid */
	private MockHttpServletResponse launch(String sid, final boolean sidValid) throws Exception {
		if (dao == null) {
			dao = H2TestDAO.create("loginservlet", "001_schema", "001_seed");
			dao.executeBySql("insert into sys_userpara (chr_id, chr_code, chr_value) values ('FRAME', 'FRAME_NAME', 'F')");
		}
		InvocationHandler answer = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// verifySessionID answers sidValid; any other call on either proxy gets an empty
				// list.
				return method.getName().equals("verifySessionID") ? Boolean.valueOf(sidValid) : new ArrayList();
			}
		};
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.getBeanFactory().registerSingleton("generalDAO", dao);
		ParaManageBO paras = new ParaManageBO();
		paras.setDao(dao);
		ctx.getBeanFactory().registerSingleton("sys.paraManService", paras);
		ctx.getBeanFactory().registerSingleton("sys.UserSysBO", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ISysUserSys.class }, answer));
		ctx.getBeanFactory().registerSingleton("sys.SessionIDVerifyService", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ISessionIDVerify.class }, answer));
		SessionUtil.setApplicationContext(ctx);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/systemframe/login");
		request.addParameter("uid", "1");
		// Leaving out the sid parameter entirely is the third case the password test covers.
		if (sid != null)
			request.addParameter("sid", sid);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new LoginServlet().doGet(request, response);
		return response;
	}

	/** a verified session id launches the user with the stored password; a refused one or none gets no password */
	public void testOnlyVerifiedSessionGetsPassword() throws Exception {
		// A verified sid puts the password argument, followed by the stored value, into the launch
		// file.
		assertTrue(launch("S1", true).getContentAsString().indexOf("<argument>-password</argument><argument>C4CA4238A0B923820DCC509A6F75849B<") > 0);
		MockHttpServletResponse refused = launch("FORGED", false);
		// A refused sid is forwarded to the alert page, and the servlet writes nothing itself.
		assertEquals("nologinAlert.jsp", refused.getForwardedUrl());
		assertEquals("", refused.getContentAsString());
		assertTrue(launch(null, false).getContentAsString().indexOf("-password") < 0);
	}

	public void testProbeIsAnswered() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		// Integer 1, written with Java serialization, is the probe body; the servlet must read it
		// as an object and answer with another serialized object.
		out.writeObject(new Integer(1));
		out.close();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/systemframe/login");
		request.setContentType("application/octet-stream");
		request.setContent(body.toByteArray());
		MockHttpServletResponse response = new MockHttpServletResponse();
		new LoginServlet().service(request, response);
		Object answer = new ObjectInputStream(new ByteArrayInputStream(response.getContentAsByteArray())).readObject();
		assertEquals(new Integer(2), answer);
	}

	/** the other session id verifier asks the single sign-on check too; unreachable here, it refuses */
	public void testJianSuVerifierRefusesUncheckedSessionId() {
		// No single sign-on check answers here, so the forged id must be refused rather than
		// accepted.
		assertFalse(new JianSuSessionIDVerifyBO().verifySessionID("1", "FORGED", "127.0.0.1"));
	}
}
