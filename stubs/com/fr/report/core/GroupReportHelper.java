// Stand-in for the outside report engine's class com.fr.report.core.GroupReportHelper.
package com.fr.report.core;

import com.fr.report.GroupReport;
import java.util.Hashtable;
import java.util.List;

public class GroupReportHelper {
    public static int[] endRowForMerge(GroupReport a0) { return null; }
    public static String[] getColumnNames(GroupReport a0) { return null; }
    public static List getGroupCERowList(Hashtable a0, int a1) { return null; }
}
