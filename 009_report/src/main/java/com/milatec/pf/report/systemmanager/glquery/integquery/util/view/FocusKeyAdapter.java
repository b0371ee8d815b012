/*
 * Forwards every key press on a registered component to its NextFocusManager, which decides
 * whether focus moves on.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FocusKeyAdapter extends KeyAdapter{
    NextFocusManager adaptee;
    FocusKeyAdapter(NextFocusManager adaptee) {
        this.adaptee = adaptee;
    }
    public void keyPressed(KeyEvent e) {
        adaptee.focusKeyPress(e);
    }
}
