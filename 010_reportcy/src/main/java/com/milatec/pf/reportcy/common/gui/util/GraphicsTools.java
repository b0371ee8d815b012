/*
 * Static AWT drawing helpers: text right-aligned within a width and wrapped when drawn on a
 * Graphics2D, and polygons of three or four points, filled and then outlined.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

/**
 * 附加的一些画function
 */
public class GraphicsTools {

    public GraphicsTools() {
    }

    /**
     * The text is right-aligned only when the current font is an FRFont, using x = width -
     * measured text width. For example, width 100 and a text width of 40 give x 60. With any other
     * font x stays 0, and text wider than width gives a negative x. A null Graphics draws nothing.
     */
    public static void dwawString(Graphics g, double width, String string, Color color, int y) {
        if (g == null)
            return;
        if (color != null)
            g.setColor(color);
        int x = 0;
        String txt = StringEx.sNull(string);
        if (g.getFont() instanceof FRFont) {
            FRFont frFont = (FRFont) g.getFont();
            double strWidth = GraphHelper.stringWidth(txt, frFont);
            x = (int) (width-strWidth);
        }
        drawString(g, width, y, x, txt);
    }

    /**
     * A Graphics2D target gets the wrapping draw, limited to width. A plain Graphics falls back to
     * a single unwrapped draw at x, y.
     */
    private static void drawString(Graphics g, double width, int y, int x, String txt) {
        if (g instanceof Graphics2D) {
            GraphHelper.drawAutoWrapString((Graphics2D) g, txt, x, y, width);
        } else {
            GraphHelper.drawString(g, txt, x, y);
        }
    }

    /**
     * A non-null p4 adds a fourth vertex and makes a quadrilateral. The polygon is outlined after
     * the fill so its edges take the same color as the interior, and g keeps that color
     * afterwards.
     */
    public static void drawTriangle(Graphics g, Color color, Point p1, Point p2, Point p3, Point p4) {
        Polygon filledPolygon = new Polygon();
        filledPolygon.addPoint(p1.x, p1.y);
        filledPolygon.addPoint(p2.x, p2.y);
        filledPolygon.addPoint(p3.x, p3.y);
        if (p4 != null) {
            filledPolygon.addPoint(p4.x, p4.y);
        }
        g.setColor(color);
        g.fillPolygon(filledPolygon);
        g.drawPolygon(filledPolygon);
    }

    /**
     * Uses the same fill-then-outline steps as the Point version, for exactly three vertices given
     * as coordinates.
     */
    public static void drawTriangle(Graphics g, Color color, int x1, int y1, int x2, int y2, int x3, int y3) {
        Polygon filledPolygon = new Polygon();
        filledPolygon.addPoint(x1, y1);
        filledPolygon.addPoint(x2, y2);
        filledPolygon.addPoint(x3, y3);
        g.setColor(color);
        g.fillPolygon(filledPolygon);
        g.drawPolygon(filledPolygon);
    }
}
// end class GraphicsTools
