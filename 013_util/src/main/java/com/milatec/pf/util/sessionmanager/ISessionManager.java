/*
 * Contract for saving login and context maps, recording online users, ending the current session
 * and fetching a user's login cookie.
 */
package com.milatec.pf.util.sessionmanager;

import java.util.HashMap;

public interface ISessionManager {
    void deleteSession();
    void saveContext(HashMap itemMap);
    void saveLoginContext(HashMap user);
    String getLoginCookie(String userid);
    void saveLoginContextForLogin(HashMap user);
    void saveOnlineUser(HashMap user);
}
