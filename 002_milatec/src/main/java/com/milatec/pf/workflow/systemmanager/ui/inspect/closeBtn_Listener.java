/*
 * Forwards close clicks to closeBtn_actionPerformed of the UIInspectTaskListDialog given at
 * construction, which disposes that dialog.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class closeBtn_Listener implements ActionListener{

	UIInspectTaskListDialog uiInpectTaskList;

    closeBtn_Listener(UIInspectTaskListDialog uiInpectTaskList) {
        this.uiInpectTaskList = uiInpectTaskList;
    }

    public void actionPerformed(ActionEvent e) {
    	uiInpectTaskList.closeBtn_actionPerformed(e);
    }
}
