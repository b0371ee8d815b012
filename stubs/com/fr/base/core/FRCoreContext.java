// Stand-in for the outside report engine's class com.fr.base.core.FRCoreContext.
package com.fr.base.core;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;

public class FRCoreContext {
    public static Class classForName(String a0) { return null; }
    public static Clipboard getClipboard(Component c) { return c.getToolkit().getSystemClipboard(); }
    public static FRCoreContext getFRCoreContext() { return null; }
    public static void log(Object a0) {}
    public void setRealPath(String a0) {}
}
