/*
 * Draws a 16 by 16 tree connector: a vertical line down column 8 and a short horizontal stub from
 * its midpoint to column 13. It uses a darkened "Tree.line" color from the look and feel if one is
 * set, and otherwise the graphics context's current color.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Tree线的图标
 *
 */
public class TreeLineIcon implements Icon {

    public TreeLineIcon() {
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        Color color = UIManager.getColor("Tree.line");

        if ((color != null) && ((color = color.darker()) != null)) {
            g2d.setPaint(color);
        }

        g2d.drawLine(x + 8, y, x + 8, y + 16);
        g2d.drawLine(x + 8, y + 8, x + 13, y + 8);
    }

    public int getIconWidth() {
        return 16;
    }

    public int getIconHeight() {
        return 16;
    }
}
