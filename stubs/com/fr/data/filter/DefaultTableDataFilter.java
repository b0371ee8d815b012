// Stand-in for the outside report engine's class com.fr.data.filter.DefaultTableDataFilter.
package com.fr.data.filter;

import com.fr.data.core.define.SelectionColumn;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class DefaultTableDataFilter implements TableDataFilter {
    private SelectionColumn[] selectionColumnArray;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public SelectionColumn[] getSelectionColumnArray() { return selectionColumnArray; }
    public void readXML(Element element) {}
    public void setSelectionColumnArray(SelectionColumn[] v) { selectionColumnArray = v; }
    public void writeXML(PrintWriter writer) {}
}
