// Stand-in for the outside report engine's class com.fr.report.painter.BiasTextPainter.
package com.fr.report.painter;

import com.fr.base.Painter;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class BiasTextPainter implements Painter {
    private String text;

    public BiasTextPainter() {}
    public BiasTextPainter(String text) { this.text = text; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getText() { return text; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
