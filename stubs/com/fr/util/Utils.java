// Stand-in for the outside report engine's class com.fr.util.Utils.
package com.fr.util;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class Utils {
    public static void copyCharTo(Reader in, Writer out) throws IOException { char[] buf = new char[4096]; int n; while ((n = in.read(buf)) > 0) out.write(buf, 0, n); }
    public static String doubleToString(double d) { return d == Math.floor(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d); }
    public static Field getDeclaredField(Class c, String name) { for (Class k = c; k != null; k = k.getSuperclass()) { try { return k.getDeclaredField(name); } catch (NoSuchFieldException e) { } } return null; }
    public static void mkdirs(File dir) { dir.mkdirs(); }
    public static String objectToString(Object o) { return o == null ? "" : o.toString(); }
    public static String replaceAllString(String s, String from, String to) { return s == null ? null : s.replace(from, to); }
    public static String replaceNewLineChar(String s) { return s == null ? null : s.replace("\r\n", "\n").replace('\r', '\n'); }
    public static String[] splitString(String s, char separator) { return s == null ? new String[0] : s.split(Pattern.quote(String.valueOf(separator)), -1); }
    public static String[] splitString(String s, String separator) { return s == null ? new String[0] : s.split(Pattern.quote(separator), -1); }
}
