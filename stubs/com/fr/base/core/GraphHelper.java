// Stand-in for the outside report engine's class com.fr.base.core.GraphHelper.
package com.fr.base.core;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.util.List;
import javax.swing.ImageIcon;

public class GraphHelper {
    public static void draw(Graphics2D g, Shape shape) { g.draw(shape); }
    public static void draw(Graphics2D g, Shape shape, int lineStyle) { Stroke old = g.getStroke(); g.setStroke(new BasicStroke(Math.max(1, getLineStyleSize(lineStyle)))); g.draw(shape); g.setStroke(old); }
    public static void drawAutoWrapString(Graphics2D g, String text, int x, int y, double width) { if (text == null) return; FontMetrics fm = g.getFontMetrics(); StringBuffer line = new StringBuffer(); int yy = y; for (int i = 0; i < text.length(); i++) { char ch = text.charAt(i); if (ch == '\n' || fm.stringWidth(line.toString() + ch) > width && line.length() > 0) { g.drawString(line.toString(), x, yy); yy += fm.getHeight(); line.setLength(0); if (ch == '\n') continue; } line.append(ch); } g.drawString(line.toString(), x, yy); }
    public static void drawLine(Graphics2D g, double x1, double y1, double x2, double y2) { g.draw(new Line2D.Double(x1, y1, x2, y2)); }
    public static void drawString(Graphics g, String text, double x, double y) { if (text != null) { if (g instanceof Graphics2D) ((Graphics2D) g).drawString(text, (float) x, (float) y); else g.drawString(text, (int) x, (int) y); } }
    public static void fill(Graphics2D g, Shape shape) { g.fill(shape); }
    public static FontMetrics getFontMetrics(Font font) { return new Canvas().getFontMetrics(font); }
    public static int getLineStyleSize(int lineStyle) { return lineStyle <= 0 ? 0 : lineStyle == 2 || lineStyle == 5 ? 2 : lineStyle == 6 ? 3 : 1; }
    public static void paintImage(Graphics2D a0, int a1, int a2, Image a3, Object a4, Object a5, int a6, int a7) {}
    public static void print(Object a0) throws java.awt.print.PrinterException {}
    public static void printList(List a0, boolean a1, String a2, int a3) {}
    public static double stringWidth(String text, Font font) { return text == null ? 0 : getFontMetrics(font).stringWidth(text); }
    public static double stringWidth(String text, Font font, FontRenderContext frc) { return text == null ? 0 : font.getStringBounds(text, frc).getWidth(); }
    public static void waitForImage(Image image) { new ImageIcon(image); }
}
