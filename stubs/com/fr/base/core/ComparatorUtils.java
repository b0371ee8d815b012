// Stand-in for the outside report engine's class com.fr.base.core.ComparatorUtils.
package com.fr.base.core;

public class ComparatorUtils {
    public static int compare(String a0, String a1) { return 0; }
    public static boolean equals(Object a, Object b) { return a == null ? b == null : a.equals(b); }
    public static boolean equalsArray(Object[] a0, Object[] a1) { return false; }
}
