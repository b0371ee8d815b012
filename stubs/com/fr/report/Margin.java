// Stand-in for the outside report engine's class com.fr.report.Margin.
package com.fr.report;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class Margin implements XMLable {
    private double bottom;
    private double left;
    private double right;
    private double top;

    public Margin() {}
    public Margin(double top, double left, double bottom, double right) { this.top = top; this.left = left; this.bottom = bottom; this.right = right; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public double getBottom() { return bottom; }
    public double getLeft() { return left; }
    public double getRight() { return right; }
    public double getTop() { return top; }
    /**
     * readXML and writeXML do nothing in this stub, so the margins are not loaded or saved as XML,
     * unlike the engine.
     */
    public void readXML(Element element) {}
    public void setBottom(double v) { bottom = v; }
    public void setLeft(double v) { left = v; }
    public void setRight(double v) { right = v; }
    public void setTop(double v) { top = v; }
    public void writeXML(PrintWriter writer) {}
}
