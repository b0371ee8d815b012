// Stand-in for the outside report engine's class com.fr.report.core.ReportUtils.
package com.fr.report.core;

public class ReportUtils {
    public static boolean contains(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { return false; }
}
