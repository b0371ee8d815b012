// Stand-in for the outside report engine's class com.fr.report.ReportHF.
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.background.Background;
import java.io.PrintWriter;
import java.util.List;
import org.w3c.dom.Element;

public class ReportHF implements XMLable {
    private Background background;
    private List centerList;
    private List leftList;
    private List rightList;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Background getBackground() { return background; }
    public List getCenterList() { return centerList; }
    public List getLeftList() { return leftList; }
    public List getRightList() { return rightList; }
    /**
     * readXML and writeXML do nothing in this stub, so header and footer contents are not stored
     * as XML, unlike the engine.
     */
    public void readXML(Element element) {}
    public void setBackground(Background v) { background = v; }
    public void setCenterList(List v) { centerList = v; }
    public void setLeftList(List v) { leftList = v; }
    public void setRightList(List v) { rightList = v; }
    public void writeXML(PrintWriter writer) {}
}
