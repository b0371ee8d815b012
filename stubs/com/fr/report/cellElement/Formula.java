// Stand-in for the outside report engine's class com.fr.report.cellElement.Formula.
package com.fr.report.cellElement;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class Formula implements XMLable {
    private String content;
    private Object result;
    private boolean reserveExecute;

    public Formula() {}
    public Formula(String content) { this.content = content; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getContent() { return content; }
    public Object getResult() { return result; }
    public boolean isReserveExecute() { return reserveExecute; }
    public void readXML(Element a0) {}
    public void setContent(String v) { content = v; }
    public void setReserveExecute(boolean v) { reserveExecute = v; }
    public void setResult(Object v) { result = v; }
    public void writeXML(PrintWriter a0) {}
    /** A formula reads as its expression with the leading "=". */
    public String toString() { return content == null ? "" : content.startsWith("=") ? content : "=" + content; }
}
