// Stand-in for the outside report engine's class com.fr.data.impl.JNDIDatabase.
package com.fr.data.impl;

import java.sql.Connection;
import java.util.Hashtable;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class JNDIDatabase extends AbstractDatabase {
    private Hashtable contextHashtable = new Hashtable();
    private String jndiName;

    public Connection createConnection() throws Exception { return ((DataSource) new InitialContext(contextHashtable).lookup(jndiName)).getConnection(); }
    public Hashtable getContextHashtable() { return contextHashtable; }
    public String getJNDIName() { return jndiName; }
    public void setJNDIName(String v) { jndiName = v; }
}
