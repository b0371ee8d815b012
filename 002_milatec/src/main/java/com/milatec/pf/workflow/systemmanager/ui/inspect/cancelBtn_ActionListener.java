/*
 * Forwards cancel clicks to cancelBtn_actionPerformed of the UIInspectRuleMainDialog given at
 * construction, keeping the closing logic in that dialog.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class cancelBtn_ActionListener implements ActionListener{

    UIInspectRuleMainDialog uiInspectRule;

    cancelBtn_ActionListener(UIInspectRuleMainDialog uiInspectRule) {
        this.uiInspectRule = uiInspectRule;
    }

    public void actionPerformed(ActionEvent e) {
        uiInspectRule.cancelBtn_actionPerformed(e);
    }
}
