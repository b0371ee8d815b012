/*
 * Forwards each action event unchanged to addBtn_actionPerformd on the FunctionNativeManagerDialog
 * given at construction; the listener keeps no other state.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBtn_ActionListener implements ActionListener
{
    FunctionNativeManagerDialog functionManager = null;

    AddBtn_ActionListener(FunctionNativeManagerDialog functionManager)
    {
        this.functionManager = functionManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        functionManager.addBtn_actionPerformd(e);
    }
}
