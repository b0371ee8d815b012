/*
 * Handles a module button click by checking the rows currently listed in the module panel and
 * showing warnings about them.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.util.List;

public class TestAction extends CommonAction {
    private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
		FModulePanel panel = this.getModulePanel();
		List data = panel.getListData();
		if (data != null) System.out.println(data.size());
		String action_type_code="";
		String action_display_title="";
		// A null list and an empty list are treated alike, and the message includes the action
		// type, which may itself be null here.
		if (data == null || data.size() == 0) {
			MessageBox.msgBox(Global.mainFrame, "没有选中数据,actionType="
					+ this.getActionType(), 2);
		} else {
			// Without an action type the method shows the message and returns.
			if (getActionType() == null) {
				MessageBox.msgBox(Global.mainFrame, "没有传入ActionType", 2);
				return;
			}
			action_type_code = getActionType();
			if (getDisplay_title() == null) {
				action_display_title = "";
			} else {
				action_display_title = getDisplay_title();
			}
			// discard allows only one row at a time
			try {
				// Only the DISCARD type with two or more rows produces a warning; all other cases
				// end without further action.
				if (action_type_code.equals("DISCARD")
						&& data.size() > 1)
					MessageBox.msgBox(Global.mainFrame, "每次只能撤消一单或一明细数据",
							2);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
