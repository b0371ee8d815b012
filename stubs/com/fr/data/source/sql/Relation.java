// Stand-in for the outside report engine's class com.fr.data.source.sql.Relation.
package com.fr.data.source.sql;

public class Relation extends SQLTableColumn {
    private String type;

    public String getType() { return type; }
    public void setType(String v) { type = v; }
}
