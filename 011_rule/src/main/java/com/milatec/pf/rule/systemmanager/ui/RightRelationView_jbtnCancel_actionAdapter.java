/*
 * Passes every action event it receives, unchanged, to jbtnCancel_actionPerformed of the
 * UISysRightGroupRelation given at construction, so the handling itself stays in that view.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RightRelationView_jbtnCancel_actionAdapter implements ActionListener
{

    RightRelationView_jbtnCancel_actionAdapter(UISysRightGroupRelation adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jbtnCancel_actionPerformed(e);
    }

    UISysRightGroupRelation adaptee;
}
