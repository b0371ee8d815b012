/*
 * Forwards clicks to cancelBtn_actionPerformed of the UIInspectRuleDialog given at construction,
 * so the cancel behaviour lives in that dialog, not here.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class cancelBtn1_actionListener implements ActionListener{

    UIInspectRuleDialog uiInspectRule;

    cancelBtn1_actionListener(UIInspectRuleDialog uiInspectRule) {
        this.uiInspectRule = uiInspectRule;
    }

    public void actionPerformed(ActionEvent e) {
        uiInspectRule.cancelBtn_actionPerformed(e);
    }
}
