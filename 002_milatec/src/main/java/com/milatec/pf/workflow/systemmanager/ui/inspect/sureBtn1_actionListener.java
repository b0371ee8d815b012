/*
 * Forwards confirm clicks to sureBtn_actionPerformed of the UIInspectRuleDialog given at
 * construction, keeping the confirm logic in that dialog.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class sureBtn1_actionListener implements ActionListener{

    UIInspectRuleDialog uiInspectRule;

    sureBtn1_actionListener(UIInspectRuleDialog uiInspectRule) {
        this.uiInspectRule = uiInspectRule;
    }

    public void actionPerformed(ActionEvent e) {
        uiInspectRule.sureBtn_actionPerformed(e);
    }
}
