// Stand-in for the outside report engine's class com.fr.base.core.FRCoreContext.
package com.fr.base.core;

public class FRCoreContext {
    public static Class classForName(String a0) { return null; }
    public static FRCoreContext getFRCoreContext() { return null; }
    public static void log(Object a0) {}
}
