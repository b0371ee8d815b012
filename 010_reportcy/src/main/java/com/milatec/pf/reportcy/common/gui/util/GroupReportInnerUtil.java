/*
 * Removes every group header or footer row from a group report, using the row lists that
 * CreateGroupReport.getRowIndexs returns for type 2 (headers) or type 4 (footers).
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.fr.report.GroupReport;

public class GroupReportInnerUtil {
    public GroupReportInnerUtil() {
    }

    //清除全部头区域
    public static void clearGroupHeaderRows(GroupReport groupReport) {
        clearGroupHeaderRows(groupReport, true);
    }

    //清除全部头/尾区域
    public static void clearGroupHeaderRows(GroupReport groupReport, boolean headerOrFotter) {
        int rowType = headerOrFotter ? 2 : 4;
        int rowIndex[] = CreateGroupReport.getRowIndexs(rowType, groupReport);
        if (rowIndex != null) {
            // Removes rows from the last list entry to the first. When the row numbers are
            // ascending, each removal shifts only rows already handled, so the remaining indexes
            // stay valid.
            for(int i=rowIndex.length-1; i>=0; i--){
                groupReport.removeRow(rowIndex[i]);
            }
        }
    }

    //清除全部尾区域
    public static void clearGroupFotterRows(GroupReport groupReport) {
        clearGroupHeaderRows(groupReport, false);
    }
}
// end class GroupReportInnerUtil
