/*
 * Toolbar action labelled 刷新 with a refresh icon; a click is forwarded unchanged to
 * refreshBtn_actionPerformed on the FunctionManageDialog1 given at construction.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener extends TreeNodeUpdateAction implements ActionListener {

    FunctionManageDialog1 functionManager = null;

    RefreshListener(FunctionManageDialog1 functionManager) {
        super(null);
        setName("刷新");
        setSmallIcon(DesignUtils.getIcon("images/browser/refresh.png"));
        this.functionManager = functionManager;
    }

    public void actionPerformed(ActionEvent e) {
        functionManager.refreshBtn_actionPerformed(e);
    }

}
