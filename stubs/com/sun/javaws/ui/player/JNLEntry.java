// Stands in for an entry of Java Web Start's application manager (com.sun.javaws.ui.player.JNLEntry),
// gone from the JDK since Java 11: an application's code base and home page.
package com.sun.javaws.ui.player;

import java.net.URL;

public class JNLEntry {

    private URL codebase;

    private URL home;

    public JNLEntry() {
    }

    public JNLEntry(URL codebase, URL home) {
        this.codebase = codebase;
        this.home = home;
    }

    public URL getCodebase() {
        return codebase;
    }

    public URL getHome() {
        return home;
    }
}
