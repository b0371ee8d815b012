/*
 * Chains components into an Enter-key focus order and marks whichever one holds focus. add
 * registers each component once, in call order, and attaches two listeners to it: a key listener
 * that calls back into focusKeyPress, and a focus listener that puts a one-pixel border on gain
 * and removes it on loss. focusKeyPress finds the source component in the list and requests focus
 * for the entry after it.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class NextFocusManager {
    private Vector components = new Vector();

    Border border1 = BorderFactory.createMatteBorder(1, 1, 1, 1,
            SystemColor.desktop);

    public NextFocusManager() {
    }

    public void add(Component component) {
        Iterator it = components.iterator();
        while (it.hasNext()) {
            // A component that is added again returns here, so it never gets a second pair of
            // listeners.
            if (it.next().equals(component)) {
                return;
            }
        }

        component.addKeyListener(new FocusKeyAdapter(this));
        component.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                JComponent myComponent = (JComponent) e.getComponent();
                myComponent.setBorder(border1);
            }

            @Override
            public void focusLost(FocusEvent e) {
                JComponent myComponent = (JComponent) e.getComponent();
                myComponent.setBorder(null);
            }
        });

        components.add(component);
    }

    void focusKeyPress(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            Component src = (Component) e.getSource();
            Iterator it = components.iterator();
            while (it.hasNext()) {
                if (it.next().equals(src)) {
                    break;
                }
            }

            // The loop leaves the iterator just past the source, so this yields the next
            // component; for the last one, or a source not in the list, nothing happens.
            if (it.hasNext()) {
                Component target = (Component) it.next();
                target.requestFocus();
            }
        }
    }

}
