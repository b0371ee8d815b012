/*
 * Exits the application after a yes/no confirmation, first clearing the changedsysid entry in
 * configure.properties. In login mode 0 it also runs the base action and deletes the session
 * before exiting.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class LogoutAction extends CommonAction {

	private static final long serialVersionUID = 1L;

	public LogoutAction() {
	}

	public void actionPerformed(ActionEvent e) {
		try {
			if (JOptionPane.showConfirmDialog(Global.mainFrame, "您确认要退出系统吗？",
					"确认", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			    this.setDisplay_title("退出系统");
			    if(Global.loginmode == 0)
				    super.actionPerformed(null);
			    PropertiesFile clientconf = new PropertiesFile("configure.properties", false);
				clientconf.setProperty("changedsysid", "");
				if(Global.loginmode == 0){
					SessionManagerClient sessionMan = new SessionManagerClient();
					sessionMan.deleteSession();
					// Both branches end the process; they differ only in the session deletion.
					System.exit(0);
				}else{
					System.exit(0);
				}
			}

		} catch (Exception ex) {
			// Answering no leaves the application running, but any exception in this block is
			// printed and still ends the process.
			ex.printStackTrace();
			System.exit(0);
		}
	}

}
