/*
 * Passes every action event it receives, unchanged, to jbtnOk_actionPerformed of the
 * UISysRightGroupRelation given at construction, so the handling itself stays in that view.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RightRelationView_jbtnOk_actionAdapter implements ActionListener
{

    RightRelationView_jbtnOk_actionAdapter(UISysRightGroupRelation adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jbtnOk_actionPerformed(e);
    }

    UISysRightGroupRelation adaptee;
}
