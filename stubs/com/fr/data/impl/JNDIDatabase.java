// Stand-in for the outside report engine's class com.fr.data.impl.JNDIDatabase.
package com.fr.data.impl;

import java.util.Hashtable;

public class JNDIDatabase extends AbstractDatabase {
    private String jNDIName;

    public Hashtable getContextHashtable() { return null; }
    public String getJNDIName() { return jNDIName; }
    public void setJNDIName(String v) { jNDIName = v; }
}
