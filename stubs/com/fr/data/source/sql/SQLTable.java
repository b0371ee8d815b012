// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLTable.
package com.fr.data.source.sql;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class SQLTable implements XMLable {
    private String alias;
    private Object displayName;
    private String name;

    public SQLTable() {}
    public SQLTable(String a0) {}
    public SQLTable(String a0, String a1) {}
    public void addColumnDisplayName(String a0) {}
    public void addColumnName(String a0) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getAlias() { return alias; }
    public String getColumnDisplayName(int a0) { return null; }
    public int getColumnDisplayNameCount() { return 0; }
    public String getColumnName(int a0) { return null; }
    public int getColumnNameCount() { return 0; }
    public Class getColumnType(int a0) { return null; }
    public int getColumnTypeCount() { return 0; }
    public Object getDisplayName() { return displayName; }
    public String getName() { return name; }
    public Relation[] getRelations() { return null; }
    public Relation[] getRelations(String a0) { return null; }
    public Object getType() { return null; }
    public void readXML(Element element) {}
    public void removeAllRelations() {}
    public void removeRelation(String a0, Relation a1) {}
    public void removeRelationToTable(SQLTable a0) {}
    public void setAlias(String v) { alias = v; }
    public void setDisplayName(String v) { displayName = v; }
    public void setName(String v) { name = v; }
    public String toDisplayString() { return null; }
    public void writeXML(PrintWriter writer) {}
}
