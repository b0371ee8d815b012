package com.milatec.nbcs.core.login;

import java.io.Serializable;

/**
 * The signed-in user kept in the servlet session under UserSessionHelper.SESSION_KEY.
 */
public class UserSession implements Serializable {

    private String uid;

    public UserSession(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
