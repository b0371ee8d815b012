// Stand-in for the outside report engine's class com.fr.util.Browser.
package com.fr.util;

public class Browser {
    public static void displayURL(String a0) {}
}
