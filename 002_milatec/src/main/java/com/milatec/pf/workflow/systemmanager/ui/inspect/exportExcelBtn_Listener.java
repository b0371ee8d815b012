/*
 * Forwards export clicks to exportExcelBtn_actionPerformed of the UIInspectTaskListDialog given at
 * construction, which exports the current page or reports no data.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class exportExcelBtn_Listener implements ActionListener{

	UIInspectTaskListDialog uiInpectTaskList;

    exportExcelBtn_Listener(UIInspectTaskListDialog uiInpectTaskList) {
        this.uiInpectTaskList = uiInpectTaskList;
    }

    public void actionPerformed(ActionEvent e) {
    	uiInpectTaskList.exportExcelBtn_actionPerformed(e);
    }
}
