/*
 * Reruns the login setup for a new set year. It takes the login info from SysSetYearSelectPanel
 * and copies in the application's login level and any non-empty role_id from the client context.
 * It then sets the year and calls preLogin, initGlobalParams and getLoginRole in that order.
 */
package com.milatec.pf.framework;

import com.milatec.pf.framework.interfaces.ISelectSysSetYear;
import com.milatec.pf.framework.systemmanager.ui.SysSetYearSelectPanel;
import com.milatec.pf.util.Global;

public class SelectSysSetYear implements ISelectSysSetYear {
    public void selectSysSetYear(int setYear) throws Exception{
        IApplication app = MainApplication.createApplication();
        // Casting null succeeds, so a missing application still reaches the early return on the
        // next line.
        AbstractApplication application = (AbstractApplication) app;
        if (app == null) return;
        LoginInfo loginInfo = SysSetYearSelectPanel.getLoginInfo();
        loginInfo.setLoginLevel(application.getLoginLevel());

        if (Global.clientContext.getAttribute("role_id") != null
                && !Global.clientContext.getAttribute("role_id").equals("")) {
            loginInfo.setRoleId((String) Global.clientContext
                    .getAttribute("role_id"));
        }

        loginInfo.setSetyear(setYear);

        application.preLogin(loginInfo);
        application.initGlobalParams(loginInfo);

        application.getLoginRole(loginInfo);
    }

}
