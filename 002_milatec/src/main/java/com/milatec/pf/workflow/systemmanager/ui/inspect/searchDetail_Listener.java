/*
 * Forwards detail clicks to searchDetail_actionPerformed of the UITaskInspectQueryPanel given at
 * construction, which checks the selection before opening tasks.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class searchDetail_Listener implements ActionListener {

    UITaskInspectQueryPanel uiTaskInpect;

    searchDetail_Listener(UITaskInspectQueryPanel uiTaskInpectt) {
        this.uiTaskInpect = uiTaskInpectt;
    }

    public void actionPerformed(ActionEvent e) {
    	uiTaskInpect.searchDetail_actionPerformed(e);
    }
}
