/*
 * Forwards refresh clicks to refresh_actionPerformed of the UITaskInspectQueryPanel given at
 * construction, which reloads the summary table.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class refresh_Listener implements ActionListener {
    UITaskInspectQueryPanel uiTaskInpect;

    refresh_Listener(UITaskInspectQueryPanel uiTaskInpectt) {
        this.uiTaskInpect = uiTaskInpectt;
    }

    public void actionPerformed(ActionEvent e) {
    	uiTaskInpect.refresh_actionPerformed(e);
    }
}
