// Stand-in for the outside report engine's class com.fr.data.condition.FormulaCondition.
package com.fr.data.condition;

import com.fr.base.XMLable;
import com.fr.report.cellElement.Formula;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class FormulaCondition implements XMLable {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void readXML(Element element) {}
    public void setFormula(Formula a0) {}
    public void writeXML(PrintWriter writer) {}
}
