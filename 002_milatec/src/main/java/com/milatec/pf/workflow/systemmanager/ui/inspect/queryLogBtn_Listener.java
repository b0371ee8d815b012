/*
 * Forwards log clicks to queryLogBtn_actionPerformed of the UIInspectTaskListDialog given at
 * construction, which shows the highlighted task's operation log.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class queryLogBtn_Listener implements ActionListener{

	UIInspectTaskListDialog uiInpectTaskList;

    queryLogBtn_Listener(UIInspectTaskListDialog uiInpectTaskList) {
        this.uiInpectTaskList = uiInpectTaskList;
    }

    public void actionPerformed(ActionEvent e) {
    	uiInpectTaskList.queryLogBtn_actionPerformed(e);
    }
}
