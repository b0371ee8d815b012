// Stand-in for the outside report engine's class com.fr.base.core.NameDisplayName.
package com.fr.base.core;

public class NameDisplayName {
    private String displayName;

    public NameDisplayName() {}
    public NameDisplayName(String a0, String a1) {}
    public String getDisplayName() { return displayName; }
    public String getName() { return null; }
    public void setDisplayName(String v) { displayName = v; }
}
