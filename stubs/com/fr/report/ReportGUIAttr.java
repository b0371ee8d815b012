// Stand-in for the outside report engine's class com.fr.report.ReportGUIAttr.
package com.fr.report;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ReportGUIAttr implements XMLable {
    private int enterMoveDirection;
    private int tabMoveDirection;
    private boolean editable = true;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getEnterMoveDirection() { return enterMoveDirection; }
    public int getTabMoveDirection() { return tabMoveDirection; }
    public boolean isEditable() { return editable; }
    /**
     * Unlike the engine, readXML and writeXML do nothing in this stub, so these settings are not
     * stored as XML.
     */
    public void readXML(Element element) {}
    public void setEditable(boolean v) { editable = v; }
    public void setEnterMoveDirection(int v) { enterMoveDirection = v; }
    public void setTabMoveDirection(int v) { tabMoveDirection = v; }
    public void writeXML(PrintWriter writer) {}
}
