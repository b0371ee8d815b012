// Stand-in for the outside report engine's class com.fr.base.Inter.
package com.fr.base;

public class Inter {
    public static String getLocText(String a0) { return null; }
}
