/*
 * Routes each action event to cancelBtn_ActionPerformed on the FunctionChangeDialog supplied at
 * construction; the reference is held for the listener's lifetime.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelBtn_ActionListener implements ActionListener
{
    FunctionChangeDialog functionRegist = null;

    public CancelBtn_ActionListener(FunctionChangeDialog functionRegist)
    {
        this.functionRegist = functionRegist;
    }

    public void actionPerformed(ActionEvent e)
    {
        functionRegist.cancelBtn_ActionPerformed(e);
    }
}
