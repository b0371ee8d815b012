/*
 * Forwards rule-setting clicks to ruleSet_actionPerformed of the UITaskInspectQueryPanel given at
 * construction, which opens the rule dialog.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ruleSet_Listener implements ActionListener {

    UITaskInspectQueryPanel uiTaskInpect;

    ruleSet_Listener(UITaskInspectQueryPanel uiTaskInpectt) {
        this.uiTaskInpect = uiTaskInpectt;
    }

    public void actionPerformed(ActionEvent e) {
        uiTaskInpect.ruleSet_actionPerformed(e);
    }
}
