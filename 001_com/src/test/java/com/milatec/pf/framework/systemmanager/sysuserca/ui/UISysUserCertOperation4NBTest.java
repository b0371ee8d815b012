/*
 * Lists a user's certificates through UISysUserCertOperation4NB, with the service bean replaced by
 * a proxy that returns two stored rows. It then checks how each cert_sn splits into unit and
 * alias.
 */
package com.milatec.pf.framework.systemmanager.sysuserca.ui;

import com.milatec.pf.framework.interfaces.IUserCert4NB;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.context.support.StaticApplicationContext;

/**
 * 用户CA证书: a user's certificates are listed with the unit and alias read back from the stored
 * "unit alias" value, also for a unit with a space and for a value without an alias.
 */
public class UISysUserCertOperation4NBTest extends TestCase {

	public void testStoredCertValuesAreListed() throws Exception {
		final List rows = new ArrayList();
		rows.add(cert("财务 一处 A01"));
		rows.add(cert("财务"));
		StaticApplicationContext ctx = new StaticApplicationContext();
		// Every method of the proxy returns the same rows, so the operation's lookup sees them
		// whatever it calls.
		ctx.getBeanFactory().registerSingleton("sys.UserCert4NBService", Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] { IUserCert4NB.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return rows;
					}
				}));
		SessionUtil.setApplicationContext(ctx);
		Global.isDebug = true;
		try {
			List listed = new UISysUserCertOperation4NB().getUserCertByUserCode("001");
			assertEquals(2, listed.size());
			// The value splits at its last space: "财务 一处 A01" gives unit "财务 一处" and alias "A01",
			// while "财务", with no space, is all unit.
			assertEquals("财务 一处", ((XMLData) listed.get(0)).get("cert_ou"));
			assertEquals("A01", ((XMLData) listed.get(0)).get("cert_alias"));
			assertEquals("财务", ((XMLData) listed.get(1)).get("cert_ou"));
		} finally {
			// Both globals are reset so later tests neither run in debug mode nor see this
			// context.
			Global.isDebug = false;
			SessionUtil.setApplicationContext(null);
		}
	}

	private static XMLData cert(String certSn) {
		XMLData row = new XMLData();
		row.put("cert_sn", certSn);
		return row;
	}
}
