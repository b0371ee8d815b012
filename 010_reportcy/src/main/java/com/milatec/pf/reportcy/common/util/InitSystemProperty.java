package com.milatec.pf.reportcy.common.util;

/**
 * Call init before any AWT class is used, because these properties only take effect when set
 * first.
 */
public class InitSystemProperty {

    /**
     * Sets the AWT related system properties.
     */
    public static void init() {

        System.setProperty("java.awt.headless", "true");
        setSunAwtFontAdvancecacheOff();
    }

    /**
     * Turns off the AWT font advance cache.
     */
    private static void setSunAwtFontAdvancecacheOff() {
        System.setProperty("sun.awt.font.advancecache", "off");
    }

}
