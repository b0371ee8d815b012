/*
 * An etched border that draws only a horizontal two-pixel line through the vertical middle of the
 * component instead of the usual four-sided outline.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

/**
 * 蚀刻的水平线：只在组件的垂直中间画一条蚀刻线（用于 FEtchedLine）
 */
public class FEtchedBorder extends EtchedBorder {
    private static final long serialVersionUID = 1L;

    public FEtchedBorder() {
        super();
    }

    /**
     * @param etchType EtchedBorder.LOWERED 或 EtchedBorder.RAISED
     */
    public FEtchedBorder(int etchType) {
        super(etchType);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // For y 0 and height 10 this gives 4, so the two lines land on rows 4 and 5 around the
        // centre.
        int middle = y + height / 2 - 1;
        g.setColor(etchType == LOWERED ? getShadowColor(c) : getHighlightColor(c));
        g.drawLine(x, middle, x + width - 1, middle);
        // The colours swap between the two lines, so LOWERED puts the shadow on top and RAISED
        // puts the highlight on top.
        g.setColor(etchType == LOWERED ? getHighlightColor(c) : getShadowColor(c));
        g.drawLine(x, middle + 1, x + width - 1, middle + 1);
    }
}
