/*
 * Saves the given context map into the session's user-info context via SessionUtil, then prints a
 * marker line and the current user id from that context to standard output.
 */
package com.milatec.pf.util.service;

import com.milatec.pf.util.sessionmanager.ISessionManager;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;

public class SessionManager extends com.milatec.pf.util.sessionmanager.SessionManager implements ISessionManager {

	public void saveContext(HashMap context) {
		SessionUtil.getUserInfoContext().setContext(context);
		System.out.println("*******In setContext\u4e2d\u9a8c\u8bc1founder\u73af\u5883\u53d8\u91cf***********");
		System.out.println("current user id = " + SessionUtil.getUserInfoContext().getUserID());
	}

}
