/*
 * Delegates every action event to cancel_actionPerformed on the FunctionManageDialog1 instance
 * given to the constructor, with no checks or state of its own.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
    FunctionManageDialog1 functionManager = null;

    CancelListener(FunctionManageDialog1 functionManager)
    {
        this.functionManager = functionManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        functionManager.cancel_actionPerformed(e);
    }
}
