// Stand-in for the outside report engine's class com.fr.report.write.AbstractNote.
package com.fr.report.write;

import com.fr.base.Style;
import java.awt.Graphics;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class AbstractNote implements Note {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void paint(Graphics a0, double a1, double a2, Style a3) {}
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
