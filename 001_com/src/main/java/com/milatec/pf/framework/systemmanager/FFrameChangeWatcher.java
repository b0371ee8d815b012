/*
 * Polls the frame's client configuration until the changedsysid property is empty or absent, then
 * deletes the current session and ends the whole process.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.sessionmanager.SessionManagerClient;

class FFrameChangeWatcher extends Thread {
    private final FFrame frame;

    FFrameChangeWatcher(FFrame frame) {
        this.frame = frame;
    }

    public void run() {
        String strSysid = frame.clientconf.getProperty("changedsysid", "");
        while (!strSysid.equals("")) {
            strSysid = frame.clientconf.getProperty("changedsysid", "");
        }
        SessionManagerClient sessionMan = new SessionManagerClient();
        sessionMan.deleteSession();
        System.exit(0);
    }
}
