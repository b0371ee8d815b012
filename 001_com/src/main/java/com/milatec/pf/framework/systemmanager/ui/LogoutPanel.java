/*
 * Performs logout from the constructor itself rather than showing content. It first asks
 * CloseFrameRightPanel to close the right pane. Only when that succeeds does it disable the
 * refresh button and ask for confirmation, then clear changedsysid and exit.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.framework.systemmanager.CloseFrameRightPanel;
import com.milatec.pf.framework.systemmanager.FMainFrame;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LogoutPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public LogoutPanel() {
		boolean isclosepage = CloseFrameRightPanel.closeRightPane();
		if (isclosepage) {
			((FMainFrame) Global.mainFrame).getBtnRefreshPage().setEnabled(
					false);
			try {
				if (JOptionPane.showConfirmDialog(Global.mainFrame,
						"您确认要退出系统吗？", "确认", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					PropertiesFile clientconf = new PropertiesFile("configure.properties", false);
					clientconf.setProperty("changedsysid", "");
					System.exit(0);
				}
			} catch (Exception e) {
				// Exceptions are only printed here, so the application keeps running.
				e.printStackTrace();
			}
		}
	}
}
