// Stand-in for the outside report engine's class com.fr.report.cellElement.CellExpandAttr.
package com.fr.report.cellElement;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class CellExpandAttr implements XMLable {
    private int direction;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getDirection() { return direction; }
    public Object getLeftParentColumnRow() { return null; }
    public Object getUpParentColumnRow() { return null; }
    public boolean isLeftParentDefault() { return false; }
    public boolean isUpParentDefault() { return false; }
    public void readXML(Element element) {}
    public void setDirection(int v) { direction = v; }
    public void writeXML(PrintWriter writer) {}
}
