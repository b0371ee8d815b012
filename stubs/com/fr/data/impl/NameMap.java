// Stand-in for the outside report engine's class com.fr.data.impl.NameMap.
package com.fr.data.impl;

import java.util.HashMap;

public class NameMap extends HashMap {
    private String name;

    public NameMap() {}
    public NameMap(String name) { this.name = name; }
    public String getName() { return name; }
}
