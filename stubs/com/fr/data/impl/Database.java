// Stand-in for the outside report engine's class com.fr.data.impl.Database.
package com.fr.data.impl;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Element;

public abstract class Database implements XMLable {
    private Map columnNameMap = new HashMap();
    private Map tableNameMap = new HashMap();
    private String name;
    private String newCharsetName;
    private String originalCharsetName;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Connection createConnection() throws Exception { return null; }
    public Map getColumnNameMap() { return columnNameMap; }
    public String getName() { return name; }
    public String getNewCharsetName() { return newCharsetName; }
    public String getOriginalCharsetName() { return originalCharsetName; }
    public Map getTableNameMap() { return tableNameMap; }
    public void readXML(Element element) {}
    public void setName(String v) { name = v; }
    public void setNewCharsetName(String v) { newCharsetName = v; }
    public void setOriginalCharsetName(String v) { originalCharsetName = v; }
    public void testConnection() throws Exception { createConnection().close(); }
    public void writeXML(PrintWriter writer) {}
}
