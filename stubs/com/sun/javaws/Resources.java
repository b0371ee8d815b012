// Stands in for Java Web Start's text resources (com.sun.javaws.Resources), gone from the JDK
// since Java 11. Web Start's texts are not part of this build, so a key gives itself.
package com.sun.javaws;

public class Resources {

    public static String getString(String key, String arg) {
        return key;
    }
}
