/*
 * Returns whether a session ID matches the given user and application code.
 */
package com.milatec.pf.framework.interfaces;

public interface ISessionIDVerify {
    boolean verifySessionID(String userID, String sessionID, String appCode);
}
