// Stand-in for the outside report engine's class com.fr.util.Utils.
package com.fr.util;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.lang.reflect.Field;

public class Utils {
    public static void copyCharTo(StringReader a0, FileWriter a1) {}
    public static String doubleToString(double a0) { return null; }
    public static Field getDeclaredField(Class a0, String a1) { return null; }
    public static void mkdirs(File a0) {}
    public static String objectToString(Object a0) { return null; }
    public static String replaceAllString(String a0, String a1, String a2) { return null; }
    public static String replaceNewLineChar(String a0) { return null; }
    public static String[] splitString(String a0, Object a1) { return null; }
}
