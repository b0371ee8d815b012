/*
 * Routes each action event to classFatify_actionPerformed of the FunctionNativeManagerDialog given
 * at construction, keeping no other state.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FunctionClassFatifyListenern implements ActionListener {
    FunctionNativeManagerDialog functionManager = null;

    FunctionClassFatifyListenern(FunctionNativeManagerDialog functionManager) {
        this.functionManager = functionManager;
    }

    public void actionPerformed(ActionEvent e) {
        functionManager.classFatify_actionPerformed(e);
    }
}
