/*
 * Swing listener, named and given an icon at construction, that passes each ActionEvent to
 * editbtn_actionPerformed of the FunctionManageDialog1 given; if that dialog is null, the first
 * action throws NullPointerException.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Edit_Btn_ActionListener extends TreeNodeUpdateAction implements ActionListener {
	FunctionManageDialog1 functionManager = null;
	Edit_Btn_ActionListener(FunctionManageDialog1 functionManager) {
		super(null);
		setName("函数修改");
		setSmallIcon(DesignUtils.getIcon("/images/file/sqlViewTable.png"));
		this.functionManager = functionManager;
	}
	public void actionPerformed(ActionEvent e) {
		functionManager.editbtn_actionPerformed(e);
	}
}
