/*
 * Passes every action event to cancel_ActionPerformed on the FunctionDisplayDialog it was built
 * with; a null dialog throws NullPointerException on the first event.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CanBtn_ActionListener implements ActionListener
{
	FunctionDisplayDialog functionDisplay = null;

	public CanBtn_ActionListener(FunctionDisplayDialog funcDis)
	{
		functionDisplay = funcDis;
	}

	public void actionPerformed(ActionEvent e)
	{
		functionDisplay.cancel_ActionPerformed(e);
	}
}
