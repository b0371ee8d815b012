/*
 * Counterpart of the cancel listener for FunctionNativeManagerDialog: each action event goes
 * unchanged to that dialog's cancel_actionPerformed method.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListenerN implements ActionListener
{
    FunctionNativeManagerDialog functionManager = null;

    CancelListenerN(FunctionNativeManagerDialog functionManager)
    {
        this.functionManager = functionManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        functionManager.cancel_actionPerformed(e);
    }
}
