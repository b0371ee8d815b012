/*
 * Asks the user to confirm a re-login and, if they confirm, tears down the running main window and
 * starts an application entry point again. In login mode 0 it first deletes the server session and
 * then restarts MainApplication; in any other mode it starts the offline main class by reflection.
 * Both paths reset the login flags, stop MsgTimer and dispose Global.mainFrame before the new
 * start. The user system id and the saved ip-and-port value are passed as arguments.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.MainApplication;
import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.framework.util.MsgTimer;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

public class ReloginPanel extends CommonAction {
	private static final long serialVersionUID = 3452345805194364267L;

	public void actionPerformed(ActionEvent e) {
		try {
			MessageBox msgbox = new MessageBox(Global.mainFrame, "您确认要重新登录系统吗?", 0, 3);
			msgbox.setVisible(true);
			// Only a result of 1 from the confirmation box starts the re-login; any other answer
			// leaves the current session running.
			if (1 == msgbox.result) {
				relogin();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void relogin() {
		if (Global.loginmode == 0) {
			SessionManagerClient sessionMan = new SessionManagerClient();
			sessionMan.deleteSession();// session

            // Argument array: slot 0 holds the user system id, slot 1 the saved address, and slot
            // 2 stays null.
            String[] sysid = new String[3];
            sysid[0] = Global.user_sys_id;

			Global.isFirstLogin = true;
			Global.isLogin = false;
			Global.isLogin = false;

            MsgTimer.stopTimer();
            Global.mainFrame.dispose();
            Global.mainFrame = null;
            String url = (String) Global.clientContext.getAttribute("ipandport");
            sysid[1] = url;
			// 启动主窗体
			MainApplication.main(sysid);
		}
		else {
			String[] sysid = new String[3];
			sysid[0] = Global.user_sys_id;

			Global.isFirstLogin = true;
			Global.isLogin = false;
			Global.isLogin = false;

            MsgTimer.stopTimer();
			Global.mainFrame.dispose();
			Global.mainFrame = null;
            String url = (String) Global.clientContext.getAttribute("ipandport");
            sysid[1] = url;
			String className = "com.milatec.pf.offline.OfflineMainApplication";
			try {
				Class clz = Class.forName(className);
				Class[] argsClass = new Class[1];
		        argsClass[0] = sysid.getClass();
				Method m = clz.getMethod("main", argsClass);
	            m.invoke(null, new Object[] {sysid});
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}
}
