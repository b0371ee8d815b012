/*
 * Forwards business-data clicks to queryDataBtn_actionPerformed of the UIInspectTaskListDialog
 * given at construction, which opens the highlighted task's record.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class queryDataBtn_Listener implements ActionListener{

	UIInspectTaskListDialog uiInpectTaskList;

    queryDataBtn_Listener(UIInspectTaskListDialog uiInpectTaskList) {
        this.uiInpectTaskList = uiInpectTaskList;
    }

    public void actionPerformed(ActionEvent e) {
    	uiInpectTaskList.queryDataBtn_actionPerformed(e);
    }
}
