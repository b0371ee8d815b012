// Stand-in for the outside report engine's class com.fr.dialog.core.LeftCenterRightLayout.
package com.fr.dialog.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out three components in a row: the first and the last at their preferred widths, the
 * middle one at its preferred width in between; all take the container's height.
 */
public class LeftCenterRightLayout implements LayoutManager {
    private static final int GAP = 4;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            w += d.width;
            h = Math.max(h, d.height);
        }
        return new Dimension(w + GAP * Math.max(0, n - 1) + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int n = parent.getComponentCount();
        int h = parent.getHeight() - in.top - in.bottom;
        int width = parent.getWidth() - in.left - in.right;
        if (n == 0) {
            return;
        }
        Component left = parent.getComponent(0);
        Component right = n > 2 ? parent.getComponent(2) : null;
        Component center = n > 1 ? parent.getComponent(1) : null;
        int lw = left.getPreferredSize().width;
        int rw = right == null ? 0 : right.getPreferredSize().width;
        int cw = center == null ? 0 : center.getPreferredSize().width;
        int rest = width - lw - rw - cw;
        if (rest < 2 * GAP) {
            lw = rw = Math.max(0, (width - cw - 2 * GAP) / 2);
            rest = 2 * GAP;
        }
        left.setBounds(in.left, in.top, lw, h);
        if (center != null) {
            center.setBounds(in.left + lw + rest / 2, in.top, cw, h);
        }
        if (right != null) {
            right.setBounds(in.left + width - rw, in.top, rw, h);
        }
    }
}
