/*
 * Passes every action event it receives, unchanged, to jbtnCancel_actionPerformed of the
 * UISysRightGroupEdit given at construction, so the handling itself stays in that view.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RightSetView_jbtnCancel_actionAdapter implements ActionListener
{

    RightSetView_jbtnCancel_actionAdapter(UISysRightGroupEdit adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.adaptee.jbtnCancel_actionPerformed(e);
    }

    UISysRightGroupEdit adaptee;
}
