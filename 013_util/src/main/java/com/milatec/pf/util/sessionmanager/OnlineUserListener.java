/*
 * Session listener that, when a servlet session is destroyed, removes that session's user from the
 * shared OnlineUsers registry by session id. Session creation is ignored.
 */
package com.milatec.pf.util.sessionmanager;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class OnlineUserListener implements HttpSessionListener {

    public OnlineUserListener() {
    }

    public void sessionCreated(HttpSessionEvent event) {
    
    }

    public void sessionDestroyed(HttpSessionEvent event) {
		// Passes 0 as the second argument, while SessionManager.deleteSession passes 1 for the
		// same registry call.
		OnlineUsers.getInstance().removeUser(event.getSession().getId(),0);
	}
}
