/*
 * Swing action that, when triggered, hands the event to its FunctionNativeManagerDialog's
 * refreshBtn_actionPerformed; the constructor sets the action's label and refresh icon and keeps
 * the dialog for later calls.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListenerN extends TreeNodeUpdateAction implements ActionListener {
    FunctionNativeManagerDialog functionManager = null;

    RefreshListenerN(FunctionNativeManagerDialog functionManager) {
        super(null);
        this.setName("刷新");
        this.setSmallIcon(DesignUtils.getIcon("images/browser/refresh.png"));
        this.functionManager = functionManager;
    }

    public void actionPerformed(ActionEvent e) {
        functionManager.refreshBtn_actionPerformed(e);
    }
}
