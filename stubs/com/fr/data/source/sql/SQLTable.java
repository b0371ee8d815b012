// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLTable.
package com.fr.data.source.sql;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class SQLTable implements XMLable {
    private List columnDisplayNameList = new ArrayList();
    private List columnNameList = new ArrayList();
    private List columnTypeList = new ArrayList();
    private String alias;
    private String displayName;
    private String name;

    public SQLTable() {}
    public SQLTable(String name) { this.name = name; }
    public SQLTable(String name, String alias) { this.name = name; this.alias = alias; }
    public void addColumnDisplayName(String a0) { columnDisplayNameList.add(a0); }
    public void addColumnName(String a0) { columnNameList.add(a0); }
    public void addColumnType(Class type) { columnTypeList.add(type); }
    public void addRelation(String a0, Relation a1) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getAlias() { return alias; }
    public String getColumnDisplayName(int a0) { return (String) columnDisplayNameList.get(a0); }
    public int getColumnDisplayNameCount() { return columnDisplayNameList.size(); }
    public String getColumnName(int a0) { return (String) columnNameList.get(a0); }
    public int getColumnNameCount() { return columnNameList.size(); }
    public Class getColumnType(int i) { return (Class) columnTypeList.get(i); }
    public int getColumnTypeCount() { return columnTypeList.size(); }
    public String getDisplayName() { return displayName; }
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
    public String toDisplayString() { return getDisplayName() != null ? getDisplayName() : getName(); }
    public String toString() { return getAlias() != null && getAlias().length() > 0 ? getName() + " " + getAlias() : getName(); }
    public void writeXML(PrintWriter writer) {}
}
