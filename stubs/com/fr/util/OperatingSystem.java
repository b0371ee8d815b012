// Stand-in for the outside report engine's class com.fr.util.OperatingSystem.
package com.fr.util;

public class OperatingSystem {
    public static boolean isWindows() { return false; }
}
