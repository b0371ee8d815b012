/*
 * Despite its name, this listener routes each action event to saveToBtn_ActionPerformed on the
 * FunctionChangeDialog supplied at construction, not to a choose handler.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseBtn_ActionListener implements ActionListener
{
    FunctionChangeDialog functionRegist = null;

    public ChooseBtn_ActionListener(FunctionChangeDialog functionRegist)
    {
        this.functionRegist = functionRegist;
    }

    public void actionPerformed(ActionEvent e)
    {
        functionRegist.saveToBtn_ActionPerformed(e);
    }
}
