/*
 * Forwards every action event it receives to classFatify_actionPerformed on the
 * FunctionManageDialog1 given to its constructor.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FunctionClassFatifyListener implements ActionListener {
    FunctionManageDialog1 functionManager = null;

    FunctionClassFatifyListener(FunctionManageDialog1 functionManager) {
        this.functionManager = functionManager;
    }

    public void actionPerformed(ActionEvent e) {
        functionManager.classFatify_actionPerformed(e);
    }
}
