// Stand-in for the outside report engine's class com.fr.data.core.define.SelectionColumn.
package com.fr.data.core.define;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class SelectionColumn implements XMLable {
    private int columnIndex;
    private String displayName;
    private String name;
    private Class classType;

    public SelectionColumn() {}
    public SelectionColumn(Object a0) {}
    public SelectionColumn(String a0, Object a1) {}
    public SelectionColumn(String a0, String a1, Class a2) { name = a0; displayName = a1; classType = a2; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Class getClassType() { return classType; }
    public int getColumnIndex() { return columnIndex; }
    public String getDisplayName() { return displayName; }
    public String getName() { return name; }
    public void readXML(Element a0) {}
    public void setClassType(Class v) { classType = v; }
    public void setColumnIndex(int v) { columnIndex = v; }
    public void setDisplayName(String v) { displayName = v; }
    public void setName(String v) { name = v; }
    public void writeXML(PrintWriter a0) {}
}
