/*
 * Shows a modal, non-resizable 800x600 dialog holding a UISysBillTypeEleRule panel built on the
 * global main frame. Calling initialize builds, centres and shows it, and because the dialog is
 * modal, setVisible blocks until it closes.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Frame;

import javax.swing.JDialog;

public class CommonDialog extends JDialog {
	protected static final long serialVersionUID = 1L;
	protected FPanel inputpanel = null;
	protected FScrollPane scrollpane = null;

	public CommonDialog() {
	}

	public CommonDialog(Frame parent) {
		super(parent);
	}

	public void initialize() throws Exception {
		try {
			UISysBillTypeEleRule sysBillTypeEleRule = new UISysBillTypeEleRule(
					Global.mainFrame, "");
			getContentPane().add(sysBillTypeEleRule);
			setModal(true);
			setTitle("要素规则设置");
			setResizable(false);
			setSize(800, 600);
			Tools.centerWindow(this);
			setVisible(true);
		} catch (Exception e) {
			// Errors are printed and logged here, not rethrown, so callers never see them despite
			// the throws clause.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}
}
