// Stand-in for the outside report engine's class com.fr.report.ReportParameterAttr.
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.report.parameter.Parameter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class ReportParameterAttr implements XMLable {
    private List parameters = new ArrayList();

    public void addParameter(Parameter p) { parameters.add(p); }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Parameter getParameter(String name) { for (int i = 0; i < parameters.size(); i++) { Parameter p = (Parameter) parameters.get(i); if (name != null && name.equals(p.getName())) return p; } return null; }
    public int getParameterCount() { return parameters.size(); }
    public Parameter[] getParameters() { return (Parameter[]) parameters.toArray(new Parameter[0]); }
    /**
     * readXML and writeXML do nothing in this stub, so parameters are not loaded or saved as XML,
     * unlike the engine.
     */
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
