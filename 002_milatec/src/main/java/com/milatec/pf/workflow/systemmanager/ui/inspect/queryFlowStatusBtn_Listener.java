/*
 * Forwards flow-status clicks to queryFlowStatusBtn_actionPerformed of the UIInspectTaskListDialog
 * given at construction, which shows the highlighted task's flow state.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class queryFlowStatusBtn_Listener implements ActionListener{

	UIInspectTaskListDialog uiInpectTaskList;

    queryFlowStatusBtn_Listener(UIInspectTaskListDialog uiInpectTaskList) {
        this.uiInpectTaskList = uiInpectTaskList;
    }

    public void actionPerformed(ActionEvent e) {
    	uiInpectTaskList.queryFlowStatusBtn_actionPerformed(e);
    }
}
