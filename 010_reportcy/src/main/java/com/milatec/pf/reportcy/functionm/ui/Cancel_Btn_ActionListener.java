/*
 * Sends each action event to cancelBtnActionListenter on the FunctionModelManagerDialog supplied
 * at construction; that handler name must match its spelling exactly.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Cancel_Btn_ActionListener implements ActionListener
{
	FunctionModelManagerDialog functionManager = null;

	Cancel_Btn_ActionListener(FunctionModelManagerDialog functionManager)
	{
		this.functionManager = functionManager;
	}

	public void actionPerformed(ActionEvent e)
	{
		functionManager.cancelBtnActionListenter(e);
	}
}
