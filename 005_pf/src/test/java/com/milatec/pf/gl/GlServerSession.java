package com.milatec.pf.gl;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/** The GL tests' server: the server's Spring context (built once), with admin signed in for 2026. */
public class GlServerSession {

	private static ClassPathXmlApplicationContext ctx;

	public static ClassPathXmlApplicationContext open() {
		if (ctx == null) {
			ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		}
		SessionUtil.setApplicationContext(ctx);
		HashMap user = new HashMap();
		user.put("user_id", "1");
		user.put("set_year", "2026");
		SessionUtil.setType(1);
		SessionUtil.setContext(user);
		return ctx;
	}
}
