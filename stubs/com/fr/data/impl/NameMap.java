// Stand-in for the outside report engine's class com.fr.data.impl.NameMap.
package com.fr.data.impl;

import java.util.HashMap;

public class NameMap extends HashMap {
    public NameMap() {}
    public NameMap(String a0) {}
    public String getName() { return null; }
}
