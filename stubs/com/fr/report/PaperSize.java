// Stand-in for the outside report engine's class com.fr.report.PaperSize.
package com.fr.report;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class PaperSize implements XMLable {
    public static final int PAPERSIZE_A0 = 1;
    public static final int PAPERSIZE_A1 = 2;
    public static final int PAPERSIZE_A2 = 3;
    public static final int PAPERSIZE_A3 = 4;
    public static final PaperSize PAPERSIZE_A4 = new PaperSize();
    public static final int PAPERSIZE_A5 = 5;
    public static final int PAPERSIZE_A6 = 6;
    public static final int PAPERSIZE_A7 = 7;
    public static final int PAPERSIZE_A8 = 8;
    public static final int PAPERSIZE_B0 = 9;
    public static final int PAPERSIZE_B1 = 10;
    public static final int PAPERSIZE_B2 = 11;
    public static final int PAPERSIZE_B3 = 12;
    public static final int PAPERSIZE_B4 = 13;
    public static final int PAPERSIZE_B5 = 14;
    public static final int PAPERSIZE_HALFLETTER = 15;
    public static final int PAPERSIZE_LEDGER = 16;
    public static final int PAPERSIZE_LEGAL = 17;
    public static final int PAPERSIZE_LETTER = 18;
    public static final int PAPERSIZE_NOTE = 19;
    public static final int PAPERSIZE_TABLOID = 20;
    private double height;
    private double width;

    public PaperSize() {}
    public PaperSize(double a0, double a1) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public double getHeight() { return height; }
    public double getWidth() { return width; }
    public void readXML(Element element) {}
    public void setHeight(double v) { height = v; }
    public void setWidth(double v) { width = v; }
    public void writeXML(PrintWriter writer) {}
}
