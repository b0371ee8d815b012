/*
 * Maps a report row to the group column whose header or footer rows contain it, and builds
 * per-group-column lists of header and footer rows. Candidate rows come from
 * CreateGroupReport.getRowIndexs, with type 2 for headers and 4 for footers. Group columns are
 * tried in the report's order. For each one, its header or footer row objects are read by
 * reflection from the report's private hashtables, turned into row numbers and compared with the
 * row. The result is a position into getGroupColumnIndexs and getGroupColumnNameArray, or -1 when
 * the report has no group columns or the row matches none.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.uibean.GroupColumnIndexRows;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.fr.report.CellElementRow;
import com.fr.report.GroupReport;
import com.fr.report.core.GroupReportHelper;
import com.fr.util.Utils;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;

class GetGroupColumnIndex {

    public GetGroupColumnIndex() {
    }


    /**
     * Header rows are checked before footer rows, so a row that appears in both lists is resolved
     * as a header. For example, with group columns {3, 5} and row 7 among column 5's header rows,
     * the result is 1, the position of 5 in the array, not 5 itself.
     */
    public int getGroupColumnIndexByRowIndex(GroupReport groupReport, int rowIndex) {
        boolean isHasDefineGroupColumn = (groupReport.getGroupColumnIndexs() != null);
        if (isHasDefineGroupColumn) {
            //第一步，先得到组报表 头 的行号列表
            int groupHeader[] = CreateGroupReport.getRowIndexs(2, groupReport);
            boolean isHeader = ArrayUtils.contains(groupHeader, rowIndex);
            if (isHeader) {
                return getGroupColumnIndexByRowIndex(groupReport, rowIndex, groupHeader, null);
            } else {
                //再得到组报表 尾 的行号列表
                int groupFotter[] = CreateGroupReport.getRowIndexs(4, groupReport);
                boolean isFotter = ArrayUtils.contains(groupFotter, rowIndex);
                if (isFotter) {
                    return getGroupColumnIndexByRowIndex(groupReport, rowIndex, null, groupFotter);
                }
            }
        }
        return -1;
    }

    /**
     * Callers pass one of the two lists and null for the other. The flag passed on is true only
     * when the row is found in the header list, which makes the later lookup read header rows
     * rather than footer rows.
     */
    private int getGroupColumnIndexByRowIndex(GroupReport groupReport, int rowIndex, int[] groupHeaderRowIndex, int groupFotterRowIndex[]) {
        boolean isHeader = true;
        //判断是不是头行被选中了
        boolean isHasHeadRow = ArrayUtils.contains(groupHeaderRowIndex, rowIndex);
        if (isHasHeadRow) {
            return getGroupColumnRowIndex(groupReport, groupHeaderRowIndex, rowIndex, isHeader);
        } else { //判断是不是尾行被选中了
            isHeader = false;
            boolean isHasFotRow = ArrayUtils.contains(groupFotterRowIndex, rowIndex);
            if (isHasFotRow) {
                return getGroupColumnRowIndex(groupReport, groupFotterRowIndex, rowIndex, isHeader);
            }
        }
        return -1;
    }


    /**
     * Returns null when the report has no group columns or either array is empty. Otherwise each
     * entry i pairs getGroupColumnIndexs()[i] with getGroupColumnNameArray()[i], so the name array
     * must be at least as long as the index array. Every header and footer row is then resolved
     * through the private lookup and added to the entry at the returned position; rows that match
     * no column are dropped.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public GroupColumnIndexRows[] getGroupColumnRows(GroupReport groupReport) {
        //第一步，先得到组列的列索引及列名
        int groupColumnIndexs[] = groupReport.getGroupColumnIndexs();
        String groupColumnName[] = groupReport.getGroupColumnNameArray();
        boolean isHasDefineGroupColumn = (groupColumnIndexs != null);
        GroupColumnIndexRows gcirs[] = null;
        if (isHasDefineGroupColumn) {
            if (groupColumnIndexs != null && groupColumnIndexs.length > 0 && groupColumnName != null && groupColumnName.length > 0) {
                gcirs = new GroupColumnIndexRows[groupColumnIndexs.length];
                //组装成对象
                for (int i = 0; i < groupColumnIndexs.length; i++) {
                    GroupColumnIndexRows gcir = new GroupColumnIndexRows();
                    gcir.setGroupColumnIndex(groupColumnIndexs[i]);
                    gcir.setGroupColumnName(groupColumnName[i]);
                    gcirs[i] = gcir;
                }
                //得到组报表 头 的行号列表
                boolean isHeader = true;
                int groupHeaderRowIndex[] = CreateGroupReport.getRowIndexs(2, groupReport);
                if (groupHeaderRowIndex != null) {
                    //依次检测一下
                    for (int i = 0; i < groupHeaderRowIndex.length; i++) {
                        int rowIndex = groupHeaderRowIndex[i];
                        int headerIndex = getGroupColumnIndexByRowIndex(groupReport, rowIndex, groupHeaderRowIndex, null);
                        if (headerIndex != -1) {
                            //加上对应行
                            gcirs[headerIndex].addHeaderRowIndex(rowIndex);
                        }
                    }
                }
                isHeader = false;
                //得到组报表 尾 的行号列表
                int groupFotterRowIndex[] = CreateGroupReport.getRowIndexs(4, groupReport);
                if (groupFotterRowIndex != null) {
                    //依次检测一下
                    for (int i = 0; i < groupFotterRowIndex.length; i++) {
                        int rowIndex = groupFotterRowIndex[i];
                        int footerIndex = getGroupColumnIndexByRowIndex(groupReport, rowIndex, null, groupFotterRowIndex);
                        if (footerIndex != -1) {
                            //加上对应行
                            gcirs[footerIndex].addFooterRowIndex(rowIndex);
                        }
                    }
                }
            }
        }
        return gcirs;
    }

    public GroupColumnIndexRows getGroupColumnRowsByIndex(GroupReport groupReport, int groupColumnIndex) {
        return null;
    }

    /**
     * 根据 editRow 得到它所属组列的序号,注意，需要校验一下 editRow 是否真的属于指定的头/尾区域。
     *
     * @param heaerOrFotter        为true表示是头，
     * @return 组列序号，找不到时返回 -1
     */
    private int getGroupColumnRowIndex(GroupReport groupReport, int[] groupColumnRowIndexs, int editRow, boolean heaerOrFotter) {
        int groupColumnIndex[] = groupReport.getGroupColumnIndexs();
        String groupColumnName[] = groupReport.getGroupColumnNameArray();
        if (groupColumnIndex != null && groupColumnIndex.length > 0 && groupColumnName != null && groupColumnName.length > 0) {
            // Rejects a row that is not in the supplied list before the per-column scan, so a row
            // is only matched inside the region the caller selected.
            int index = ArrayUtils.indexOf(groupColumnRowIndexs, editRow);
            if (index < 0) {
                return -1;
            }
            //粗暴各种循环一下
            for (int i = 0; i < groupColumnIndex.length; i++) {
                int groupIndex = groupColumnIndex[i];
                //得到有几个头/尾
                int groupRowCount = -1;
                if (heaerOrFotter) {
                    groupRowCount = groupReport.getGroupHeaderRowCount(groupIndex);
                } else {
                    groupRowCount = groupReport.getGroupFooterRowCount(groupIndex);
                }
                // A column with no rows of the requested kind is skipped without reading its row
                // objects.
                if (groupRowCount > 0) {
                    int groupRowIndex = get(groupReport, heaerOrFotter, groupIndex, editRow, groupRowCount);
                    if (groupRowIndex >= 0) {
                        if (Log.isDebugEnabled()) {
                            StringBuffer txt = new StringBuffer();
                            txt.append(editRow).append("\t匹配:\t").append(i).append("\t").append(groupColumnName[i]);
                            Log.logger.debug(txt.toString());
                        }
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Scans rows 0 to rowCount-1 of one group column's header or footer area and converts each row
     * object to its report row number. It returns groupIndex on the first match, so the caller
     * treats any non-negative result as found; otherwise it returns -1.
     */
    private int get(GroupReport groupReport, boolean heaerOrFotter, int groupIndex, int editRow, int rowCount) {
        for (int row = 0; row < rowCount; row++) {
            CellElementRow cellElementRow = null;
            if (heaerOrFotter) {
                cellElementRow = getGroupHeaderCERow(groupReport, groupIndex, row);
            } else {
                cellElementRow = getGroupFooterCERow(groupReport, groupIndex, row);
            }
            int cellRow = CreateGroupReport.getRowFromCellElementRow(cellElementRow);
            if (editRow == cellRow) {
                return groupIndex;
            }
        }
        return -1;
    }

    //根据组列索引得到 它的第几层头
    @SuppressWarnings({"unchecked", "UnusedDeclaration"})
    private CellElementRow getGroupHeaderCERow(GroupReport groupReport, int groupColumnIndex, int index) {
        // Reads the report's private header hashtable by reflection and asks GroupReportHelper for
        // this group column's row list, then takes the entry at index. An index past the end of
        // the list gives null. An exception inside the try block is logged and also gives null.
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        // Header
        Field hashtableField = Utils.getDeclaredField(groupReportClass, "groupHeaderRowHash_DEC");
        hashtableField.setAccessible(true);
        try {
            Hashtable tmpRowHashtable = (Hashtable) hashtableField.get(groupReport);
            List tmpGroupRowList = GroupReportHelper.getGroupCERowList(tmpRowHashtable, groupColumnIndex);
            if (tmpGroupRowList.size() > index) {
                cellElementRow = (CellElementRow) tmpGroupRowList.get(index);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
        return cellElementRow;
    }

    //根据组列索引得到 它的第几层尾
    @SuppressWarnings({"unchecked", "UnusedDeclaration"})
    private CellElementRow getGroupFooterCERow(GroupReport groupReport, int groupColumnIndex, int index) {
        // Does the same lookup as the header variant, but over the private footer hashtable.
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        // Footer
        Field hashtableField = Utils.getDeclaredField(groupReportClass, "groupFooterRowHash_DEC");
        hashtableField.setAccessible(true);
        try {
            Hashtable tmpRowHashtable = (Hashtable) hashtableField.get(groupReport);
            List tmpGroupRowList = GroupReportHelper.getGroupCERowList(tmpRowHashtable, groupColumnIndex);
            if (tmpGroupRowList.size() > index) {
                cellElementRow = (CellElementRow) tmpGroupRowList.get(index);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
        return cellElementRow;
    }

}
// end class GetGroupColumnIndex
