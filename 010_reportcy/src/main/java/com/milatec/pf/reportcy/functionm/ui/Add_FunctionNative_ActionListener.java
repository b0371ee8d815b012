/*
 * Relays each action event to add_ActionPerformed on the FunctionNativeEditDialog passed to the
 * constructor, adding no handling of its own.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Add_FunctionNative_ActionListener implements ActionListener
{
	FunctionNativeEditDialog functonNativeDialog = null;

	Add_FunctionNative_ActionListener(FunctionNativeEditDialog dialog)
	{
		functonNativeDialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		functonNativeDialog.add_ActionPerformed(e);
	}
}
