// Stand-in for the outside report engine's class com.fr.base.core.GraphHelper.
package com.fr.base.core;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.List;
import javax.swing.ImageIcon;

public class GraphHelper {
    public static void draw(Graphics2D a0, GeneralPath a1) {}
    public static void draw(Graphics2D a0, Rectangle2D.Double a1, int a2) {}
    public static void drawAutoWrapString(Graphics2D a0, String a1, int a2, int a3, double a4) {}
    public static void drawLine(Graphics2D a0, double a1, double a2, double a3, double a4) {}
    public static void drawString(Object a0, String a1, double a2, double a3) {}
    public static void fill(Graphics2D a0, Object a1) {}
    public static FontMetrics getFontMetrics(Font font) { return new Canvas().getFontMetrics(font); }
    public static int getLineStyleSize(int a0) { return 0; }
    public static void paintImage(Graphics2D a0, int a1, int a2, Image a3, Object a4, Object a5, int a6, int a7) {}
    public static void print(Object a0) {}
    public static void printList(List a0, boolean a1, String a2, int a3) {}
    public static double stringWidth(String a0, Font a1) { return 0; }
    public static double stringWidth(String a0, Font a1, FontRenderContext a2) { return 0; }
    public static void waitForImage(Image image) { new ImageIcon(image); }
}
