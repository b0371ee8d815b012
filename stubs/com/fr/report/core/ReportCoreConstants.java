// Stand-in for the outside report engine's class com.fr.report.core.ReportCoreConstants.
package com.fr.report.core;

public class ReportCoreConstants {
    public static int[] getAllOperators() { return null; }
    public static String getOperatorString(int a0) { return null; }
    public static int[] getSupportOperators(int a0) { return null; }
}
