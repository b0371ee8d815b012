// Stand-in for the outside report engine's class com.fr.base.core.FRCoreContext.
package com.fr.base.core;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.util.logging.Logger;

public class FRCoreContext {
    private static final FRCoreContext CONTEXT = new FRCoreContext();
    private String realPath;

    public static Class classForName(String name) throws ClassNotFoundException { return Class.forName(name); }
    public Clipboard getClipboard(Component c) { return c.getToolkit().getSystemClipboard(); }
    public static FRCoreContext getFRCoreContext() { return CONTEXT; }
    public String getRealPath() { return realPath; }
    public static void log(Throwable e) { Logger.getLogger("com.fr").warning(String.valueOf(e)); }
    public void setRealPath(String realPath) { this.realPath = realPath; }
}
