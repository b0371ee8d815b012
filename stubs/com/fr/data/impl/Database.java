// Stand-in for the outside report engine's class com.fr.data.impl.Database.
package com.fr.data.impl;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Map;
import org.w3c.dom.Element;

public abstract class Database implements XMLable {
    private String name;
    private Object newCharsetName;
    private Object originalCharsetName;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Connection createConnection() throws Exception { return null; }
    public Map getColumnNameMap() { return null; }
    public String getName() { return name; }
    public Object getNewCharsetName() { return newCharsetName; }
    public Object getOriginalCharsetName() { return originalCharsetName; }
    public Map getTableNameMap() { return null; }
    public void readXML(Element element) {}
    public void setName(String v) { name = v; }
    public void setNewCharsetName(Object v) { newCharsetName = v; }
    public void setOriginalCharsetName(Object v) { originalCharsetName = v; }
    public void testConnection() throws Exception { createConnection().close(); }
    public void writeXML(PrintWriter writer) {}
}
