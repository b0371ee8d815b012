// Stand-in for the outside report engine's class com.fr.base.core.NameDisplayName.
package com.fr.base.core;

import java.io.Serializable;

/** A name and the text shown for it. */
public class NameDisplayName implements Serializable {
    private String name;
    private String displayName;

    public NameDisplayName() {
    }

    public NameDisplayName(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String toString() {
        return displayName != null ? displayName : name;
    }
}
