// Stands in for Java Web Start's settings (com.sun.javaws.ConfigProperties), gone from the JDK
// since Java 11: only the command that starts Web Start.
package com.sun.javaws;

import java.io.File;

public class ConfigProperties {

    /** The javaws program under the Web Start home (system property jnlpx.home). */
    public static String getStartCommand() {
        return System.getProperty("jnlpx.home") + File.separator + "javaws";
    }
}
