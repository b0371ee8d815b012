/*
 * Checks a session ID by passing the user ID, session ID and remote address to a new
 * SessionIDVerifyBO.
 */
package com.milatec.pf.framework.service.login;

import com.milatec.pf.framework.interfaces.ISessionIDVerify;

public class JianSuSessionIDVerifyBO implements ISessionIDVerify {

	public boolean verifySessionID(String userId, String sId, String remoteAddr){

		return new SessionIDVerifyBO().verifySessionID(userId, sId, remoteAddr);
	}
}
