/*
 * Lays out up to two components in one row at full height, splitting the inner width by a fraction
 * or by the title's preferred width. Components register under the names given to Container.add. A
 * hidden or absent component takes no space, so the visible one fills the row. The reversed flag,
 * set directly by AbstractDataField in the same package, mirrors the row.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * 两段式布局：名为 "first" 的组件（通常是标题）在左，占容器宽度的 divider 比例
 * （titleAdapter 为真时取其自身的宽度）；名为 "second" 的组件占其余的宽度。
 * 两者都占满容器的高度。
 */
public class DataFieldLayout implements LayoutManager {

    private static final int GAP = 2;

    private float divider = 0.3f;

    private boolean titleAdapter = false;

    /** 为真时 first 放在右边 */
    boolean reversed = false;

    private Component first;

    private Component second;

    public void setDivider(float divider) {
        this.divider = divider;
    }

    public void setTitleAdapter(boolean titleAdapter) {
        this.titleAdapter = titleAdapter;
    }

    /**
     * Any name other than first, including null, makes the component the second one; a later add
     * with the same name replaces the earlier component.
     */
    public void addLayoutComponent(String name, Component comp) {
        if ("first".equals(name))
            first = comp;
        else
            second = comp;
    }

    public void removeLayoutComponent(Component comp) {
        if (comp == first)
            first = null;
        if (comp == second)
            second = null;
    }

    private static boolean shown(Component comp) {
        return comp != null && comp.isVisible();
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int height = parent.getHeight() - insets.top - insets.bottom;
        int firstWidth = 0;
        if (shown(first)) {
            // Worked example: an inner width of 200 and a divider of 0.3 give 60; with adapting
            // on, the title's preferred width is used instead but is capped at 200.
            firstWidth = titleAdapter ? first.getPreferredSize().width : (int) (width * divider);
            firstWidth = Math.min(firstWidth, width);
        }
        int gap = shown(first) && shown(second) ? GAP : 0;
        // Continuing the example, 200 - 60 - 2 = 138 goes to the second component, floored at 0 if
        // the title takes everything.
        int secondWidth = Math.max(0, width - firstWidth - gap);
        // Applied after secondWidth is computed, so a lone title fills the row; a lone second
        // component already gets the full width because firstWidth and gap stay 0.
        if (!shown(second))
            firstWidth = width;
        int x = insets.left;
        // Reversed puts the second component at the left edge (x 0, width 138) and the title flush
        // right (x 140, width 60); otherwise the title is at 0 and the second at 62, with the gap
        // between them.
        if (reversed) {
            if (shown(second))
                second.setBounds(x, insets.top, secondWidth, height);
            if (shown(first))
                first.setBounds(x + width - firstWidth, insets.top, firstWidth, height);
        } else {
            if (shown(first))
                first.setBounds(x, insets.top, firstWidth, height);
            if (shown(second))
                second.setBounds(x + width - secondWidth, insets.top, secondWidth, height);
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0, height = 0;
        Component[] comps = { first, second };
        for (int i = 0; i < comps.length; i++) {
            if (shown(comps[i])) {
                Dimension d = comps[i].getPreferredSize();
                // The preferred width is the sum of the visible widths plus one gap when both are
                // shown; the height is the taller of the two.
                width += d.width + (width > 0 ? GAP : 0);
                height = Math.max(height, d.height);
            }
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top
                + insets.bottom);
    }

    /**
     * The minimum equals the preferred size, so the layout reports no smaller size it could shrink
     * to.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}
