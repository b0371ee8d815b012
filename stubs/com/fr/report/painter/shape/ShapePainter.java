// Stand-in for the outside report engine's class com.fr.report.painter.shape.ShapePainter.
package com.fr.report.painter.shape;

import com.fr.base.Painter;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class ShapePainter implements Painter {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
