/*
 * Stores the logged-in user as the "userSession" attribute of the servlet session, and lets
 * callers check, read, set and clear it. getDefaultHelper builds a helper that reads that
 * attribute once, when it is constructed. login and logout change the session attribute but not
 * that cached value, so a helper's isLogin and getUserSession only see the change once a new
 * helper is built.
 */
package com.milatec.nbcs.core.login;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public abstract class UserSessionHelper {
    public static final String SESSION_KEY = "userSession";

    public static UserSessionHelper getDefaultHelper(HttpServletRequest request) {
        return new UserSessionHelperImpl(request);
    }

    public abstract boolean isLogin();

    public abstract String getUserId();

    public abstract UserSession getUserSession();

    public abstract void login(UserSession userSession);

    public abstract void logout();

    private static class UserSessionHelperImpl extends UserSessionHelper {

        private HttpSession session;
        private UserSession userSession;

        UserSessionHelperImpl(HttpServletRequest request) {
            // getSession() with no argument creates a session when the request has none, so
            // session is never null here.
            session = request.getSession(); //可以重建
            userSession = (UserSession) session.getAttribute(SESSION_KEY);
        }

        public String getUserId() {
            // Precondition: isLogin() must be true; otherwise userSession is null and this throws
            // NullPointerException.
            return userSession.getUid();
        }

        public UserSession getUserSession() {
            return userSession; //没有登录! 返回null
        }

        public boolean isLogin() {
            if (userSession == null) {
                return false;
            }
            return true; //已经登录
        }

        public void login(UserSession userSession) {
            session.setAttribute(SESSION_KEY, userSession);
        }


        public void logout() {
            session.removeAttribute(SESSION_KEY);
        }


    }
}
