/*
 * Forwards clicks on the add-rule button to addRuleBtn_actionPerformed of the
 * UIInspectRuleMainDialog given at construction, keeping handler logic in that dialog.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class addRuleBtn_ActionListener implements ActionListener{

    UIInspectRuleMainDialog uiInspectRule;

    addRuleBtn_ActionListener(UIInspectRuleMainDialog uiInspectRule) {
        this.uiInspectRule = uiInspectRule;
    }

    public void actionPerformed(ActionEvent e) {
        uiInspectRule.addRuleBtn_actionPerformed(e);
    }
}
