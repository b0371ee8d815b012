/*
 * Forwards clicks on the edit-rule button to editRuleBtn_actionPerformed of the
 * UIInspectRuleMainDialog given at construction, keeping handler logic there.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class editRuleBtn_ActionListener implements ActionListener{

    UIInspectRuleMainDialog uiInspectRule;

    editRuleBtn_ActionListener(UIInspectRuleMainDialog uiInspectRule) {
        this.uiInspectRule = uiInspectRule;
    }

    public void actionPerformed(ActionEvent e) {
        uiInspectRule.editRuleBtn_actionPerformed(e);
    }
}
