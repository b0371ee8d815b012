// Stand-in for the outside report engine's class com.fr.report.PaperSize.
package com.fr.report;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

/** A paper size, width and height in inches. */
public class PaperSize implements XMLable, java.io.Serializable {
    public static final PaperSize PAPERSIZE_LETTER = new PaperSize(8.5, 11);
    public static final PaperSize PAPERSIZE_NOTE = new PaperSize(8.5, 11);
    public static final PaperSize PAPERSIZE_LEGAL = new PaperSize(8.5, 14);
    public static final PaperSize PAPERSIZE_TABLOID = new PaperSize(11, 17);
    public static final PaperSize PAPERSIZE_LEDGER = new PaperSize(17, 11);
    public static final PaperSize PAPERSIZE_HALFLETTER = new PaperSize(5.5, 8.5);
    public static final PaperSize PAPERSIZE_A0 = new PaperSize(33.11, 46.81);
    public static final PaperSize PAPERSIZE_A1 = new PaperSize(23.39, 33.11);
    public static final PaperSize PAPERSIZE_A2 = new PaperSize(16.54, 23.39);
    public static final PaperSize PAPERSIZE_A3 = new PaperSize(11.69, 16.54);
    public static final PaperSize PAPERSIZE_A4 = new PaperSize(8.27, 11.69);
    public static final PaperSize PAPERSIZE_A5 = new PaperSize(5.83, 8.27);
    public static final PaperSize PAPERSIZE_A6 = new PaperSize(4.13, 5.83);
    public static final PaperSize PAPERSIZE_A7 = new PaperSize(2.91, 4.13);
    public static final PaperSize PAPERSIZE_A8 = new PaperSize(2.05, 2.91);
    public static final PaperSize PAPERSIZE_B0 = new PaperSize(39.37, 55.67);
    public static final PaperSize PAPERSIZE_B1 = new PaperSize(27.83, 39.37);
    public static final PaperSize PAPERSIZE_B2 = new PaperSize(19.69, 27.83);
    public static final PaperSize PAPERSIZE_B3 = new PaperSize(13.90, 19.69);
    public static final PaperSize PAPERSIZE_B4 = new PaperSize(9.84, 13.90);
    public static final PaperSize PAPERSIZE_B5 = new PaperSize(6.93, 9.84);

    private double width;
    private double height;

    public PaperSize() {
        this(8.27, 11.69);
    }

    public PaperSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public boolean equals(Object o) {
        return o instanceof PaperSize && ((PaperSize) o).width == width && ((PaperSize) o).height == height;
    }

    public int hashCode() {
        return Double.hashCode(width) * 31 + Double.hashCode(height);
    }

    public void readXML(Element element) {
        width = Double.parseDouble(element.getAttribute("width"));
        height = Double.parseDouble(element.getAttribute("height"));
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<PaperSize width=\"" + width + "\" height=\"" + height + "\"/>");
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
