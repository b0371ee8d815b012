// Stand-in for the outside report engine's class com.fr.data.AbstractTableData.
package com.fr.data;

import com.fr.report.parameter.Parameter;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class AbstractTableData implements TableData {
    private Parameter[] parameters;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Parameter[] getParameters() { return parameters; }
    public void readXML(Element a0) {}
    public void setParameters(Parameter[] v) { this.parameters = v; }
    public void writeXML(PrintWriter a0) {}
}
