package com.milatec.pf.control;

import javax.swing.JComponent;

/**
 * Holds a component together with the height wanted for it. Both can be changed later, and the
 * component is not checked for null.
 */
public class PreferredHeight {

    private JComponent component;

    private int toHeight;

    public PreferredHeight(JComponent comp, int preferredHeight) {
        component = comp;
        toHeight = preferredHeight;
    }

    /**
     * @return the component
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * @param component the component to set
     */
    public void setComponent(JComponent component) {
        this.component = component;
    }

    /**
     * @return the toHeight
     */
    public int getPreferredHeight() {
        return toHeight;
    }

    /**
     * @param preferredHeight the toHeight to set
     */
    public void setPreferredHeight(int preferredHeight) {
        this.toHeight = preferredHeight;
    }

}
