// Stand-in for the outside report engine's class com.fr.util.Consts.
package com.fr.util;

public class Consts {
    public static final int APP_NAME = 1;

    public static Object getEnvHome() { return null; }
}
