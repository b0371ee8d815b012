/*
 * Forwards clicks on the delete-rule button to delRuleBtn_actionPerformed of the
 * UIInspectRuleMainDialog given at construction, keeping handler logic there.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class delRuleBtn_ActionListener implements ActionListener{

    UIInspectRuleMainDialog uiInspectRule;

    delRuleBtn_ActionListener(UIInspectRuleMainDialog uiInspectRule) {
        this.uiInspectRule = uiInspectRule;
    }

    public void actionPerformed(ActionEvent e) {
        uiInspectRule.delRuleBtn_actionPerformed(e);
    }
}
