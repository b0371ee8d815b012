/*
 * Opening this panel creates a PasswordDialog, whose constructor already shows the modal window;
 * show() is called on it afterwards.
 */
package com.milatec.pf.framework.systemmanager.ui;

import javax.swing.JPanel;

public class PasswordPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public PasswordPanel() {
        PasswordDialog pwdDlg = new PasswordDialog();
        pwdDlg.show();
    }

    public void close() {
    }
}
