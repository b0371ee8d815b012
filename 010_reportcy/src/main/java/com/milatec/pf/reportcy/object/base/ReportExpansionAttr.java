/*
 * Holds one pluggable IReportBasicAttr and writes it as a ReportBasicAttr element that records the
 * concrete class name, either into a StringBuffer (asXML) or to a PrintWriter (writeXML). readXML
 * rebuilds the attribute by loading that recorded class and letting the new instance read the
 * element. Because the class name is written out, the same implementation type comes back on
 * reading, while the nested object writes and reads its own content.
 */
package com.milatec.pf.reportcy.object.base;

import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportExpansionAttr implements IExpansionReport {
    
    protected IReportBasicAttr reportBasicAttr;
    
    private static final long serialVersionUID = -1204052706836529888L;
    
    public IReportBasicAttr getReportBasicAttr() {
        return this.reportBasicAttr;
    }
    
    public ReportExpansionAttr() {
        super();
    }
    
    /**
     * Returns super.clone's field-by-field copy, so the copy shares the same reportBasicAttr
     * object; if cloning is refused, the exception is logged and null is returned.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
        }
        return null;
    }
    
    public void setReportBasicAttr(IReportBasicAttr reportBasicAttr) {
        this.reportBasicAttr = reportBasicAttr;
    }
    
    public void asXML(StringBuffer buffer) {
        if(buffer == null) {
            return;
        }
        // A null attribute writes nothing, not even an empty element, so reading that output back
        // leaves the target's attribute as it was.
        Object object = this.getReportBasicAttr();
        if(object != null) {
            buffer.append("<ReportBasicAttr");
            AsXMLUtil.appendClass(buffer, object.getClass().getName()).append(
                            ">");
            IReportBasicAttr basicAttr = (IReportBasicAttr) object;
            basicAttr.asXML(buffer);
            buffer.append("</ReportBasicAttr>");
        }
    }
    
    public void readXML(Element element) {
        if(element == null) {
            return;
        }
        // Only direct children are scanned, and each ReportBasicAttr child with a class attribute
        // is built through its no-argument constructor; if several are present, the last one that
        // loads and reads successfully wins.
        NodeList nodeList = element.getChildNodes();
        int nodeCount = nodeList.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node node = nodeList.item(i);
            if(node instanceof Element) {
                Element element1 = (Element) node;
                String nodeName = element1.getNodeName();
                if("ReportBasicAttr".equals(nodeName)) {
                    String className = BaseUtils.getAttrValue(element1,
                                    "class");
                    if(className == null) {
                        continue;
                    }
                    try {
                        Class beanClass = FRCoreContext.classForName(className);
                        Object object = beanClass.newInstance();
                        if(object instanceof IReportBasicAttr) {
                            IReportBasicAttr reportBasicAttr = (IReportBasicAttr) object;
                            reportBasicAttr.readXML(element1);
                            this.setReportBasicAttr(reportBasicAttr);
                        }
                    } catch (Exception ex) {
                        Log.logger.error("", ex);
                    }
                }
            }
        }
        
    }
    
    public void writeXML(PrintWriter writer) {
        if(writer == null) {
            return;
        }
        // Mirrors asXML but streams to the writer, so the two outputs carry the same element name
        // and class attribute for readXML.
        Object object = this.getReportBasicAttr();
        if(object != null) {
            writer.print("<ReportBasicAttr ");
            TextXML.appendClass(writer, object.getClass().getName());
            writer.print(">");
            IReportBasicAttr basicAttr = (IReportBasicAttr) object;
            basicAttr.writeXML(writer);
            writer.print("</ReportBasicAttr>");
        }
    }
}
