/*
 * Chains components so that pressing Enter moves focus to the one registered after it, while the
 * focused component shows a one-pixel matte border. add registers each component once, attaching a
 * key listener that forwards to focusKeyPress and a focus listener that swaps borders. The vector
 * keeps registration order, and that order is the Enter order.
 */
package com.milatec.pf.control;

import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class FNextFocusManager {

    private Vector components = new Vector();
    Border border1 = BorderFactory.createMatteBorder(1, 1, 1, 1,
                                                     SystemColor.desktop);

    public FNextFocusManager() {
    }

    /**
     * Duplicates, judged by equals, are ignored, so a component never gets a second pair of
     * listeners.
     */
    public void add(java.awt.Component component) {
        Iterator it = components.iterator();
        while (it.hasNext()) {
            if (it.next().equals(component)) {
                return;
            }
        }
        component.addKeyListener(new FNextFocusManager.FocusKeyAdapter(this));
        component.addFocusListener(new FocusListener() {
            // Each component gets its own listener, so savedBorder holds that component's own
            // border; it is not overwritten while the highlight is already on, so the original
            // border comes back when focus is lost.
            private Border savedBorder;

            public void focusGained(FocusEvent e) {
                JComponent source = (JComponent) e.getComponent();
                if (source.getBorder() != border1) {
                    savedBorder = source.getBorder();
                }
                source.setBorder(border1);
            }

            public void focusLost(FocusEvent e) {
                JComponent source = (JComponent) e.getComponent();
                if (source.getBorder() == border1) {
                    source.setBorder(savedBorder);
                }
            }
        });
        components.add(component);
    }

    void focusKeyPress(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            java.awt.Component src = (java.awt.Component) e.getSource();
            Iterator it = components.iterator();
            while (it.hasNext()) {
                if (it.next().equals(src)) {
                    // The last registered component has no successor, so pressing Enter there does
                    // nothing.
                    if (it.hasNext()) {
                        java.awt.Component nextComponent = (java.awt.Component) it.
                                next();
                        nextComponent.requestFocus();
                    }
                    return;
                }
            }
        }
    }

    class FocusKeyAdapter
        extends KeyAdapter {
        FNextFocusManager adaptee;

        FocusKeyAdapter(FNextFocusManager adaptee) {
            this.adaptee = adaptee;
        }

        public void keyPressed(KeyEvent e) {
            adaptee.focusKeyPress(e);
        }
    }
}
