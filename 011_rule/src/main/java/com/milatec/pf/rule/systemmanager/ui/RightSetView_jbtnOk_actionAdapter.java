/*
 * Passes every action event it receives, unchanged, to jbtnOk_actionPerformed of the
 * UISysRightGroupEdit given at construction, keeping the handling in that view.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RightSetView_jbtnOk_actionAdapter implements ActionListener
{

    RightSetView_jbtnOk_actionAdapter(UISysRightGroupEdit adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.adaptee.jbtnOk_actionPerformed(e);
    }

    UISysRightGroupEdit adaptee;
}
