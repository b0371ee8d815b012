// Stands in for JBuilder's XYLayout (com.borland.jbcl.layout): places each component at the x, y,
// width and height of its XYConstraints, measured from the container's insets.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {

    private final Map constraints = new HashMap();

    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint instanceof XYConstraints) {
            constraints.put(comp, constraint);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    /** The component's bounds inside the insets; a component without constraints sits at 0,0. */
    private Rectangle boundsOf(Component comp) {
        XYConstraints c = (XYConstraints) constraints.get(comp);
        if (c == null) {
            c = new XYConstraints(0, 0, -1, -1);
        }
        Dimension pref = comp.getPreferredSize();
        return new Rectangle(c.x, c.y, c.width > 0 ? c.width : pref.width,
                c.height > 0 ? c.height : pref.height);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component comp = parent.getComponent(i);
                if (comp.isVisible()) {
                    Rectangle r = boundsOf(comp);
                    comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
                }
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = 0;
            int h = 0;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component comp = parent.getComponent(i);
                if (comp.isVisible()) {
                    Rectangle r = boundsOf(comp);
                    w = Math.max(w, r.x + r.width);
                    h = Math.max(h, r.y + r.height);
                }
            }
            return new Dimension(in.left + w + in.right, in.top + h + in.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }
}
