/*
 * Forwards each action event to changeBtn_ActionPerformed on the FunctionChangeDialog given at
 * construction, so the dialog itself decides what a change does.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeBtn_ActionListener implements ActionListener
{
    FunctionChangeDialog functionRegist = null;

    public ChangeBtn_ActionListener(FunctionChangeDialog functionRegist)
    {
        this.functionRegist = functionRegist;
    }

    public void actionPerformed(ActionEvent e)
    {
        functionRegist.changeBtn_ActionPerformed(e);
    }
}
