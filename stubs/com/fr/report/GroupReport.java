// Stand-in for the outside report engine's class com.fr.report.GroupReport.
package com.fr.report;

import com.fr.data.TableData;
import com.fr.data.filter.TableDataFilter;
import com.fr.data.util.function.DataFunction;
import java.util.ArrayList;
import java.util.List;

public class GroupReport extends AbstractReport {
    public boolean isEmpty;
    private String ftableId;
    private int[] groupColumnIndexs;
    private int[] groupCounts;
    private int[] groupPages;
    private GroupReportAttr groupReportAttr = new GroupReportAttr();
    private int[] sortOrders;
    private int[] summaryColumnIndexs;
    private TableData tableData;
    private TableDataFilter tableDataFilter;
    private Object updateContentAble;
    private boolean rerportCoreForFtable;

    public Object generateTagElements() { return null; }
    /** The cells by band: report header, page header, group headers, detail, group footers, page footer, report footer. */
    public List[] getAreaCellElementListArray() {
        int[] last = {getReportHeaderLastRowIndex(), getPageHeaderLastRowIndex(), getExistDataBeginRowForHeander() - 1,
                getDetailRowLastIndex(), getDetailRowLastIndex() + sum(groupFooterRows), getPageFooterLastRowIndex(),
                getReportFooterLastRowIndex()};
        List[] areas = new List[last.length];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = new ArrayList();
        }
        for (java.util.Iterator it = cellIterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            int area = 0;
            while (area < last.length - 1 && cell.getRow() > last[area]) {
                area++;
            }
            areas[area].add(cell);
        }
        return areas;
    }
    public String getFtableId() { return ftableId; }
    public DataFunction[] getGrandDataFunctions() { return null; }
    public int[] getGroupColumnIndexs() { return groupColumnIndexs; }
    public String[] getGroupColumnNameArray() { return null; }
    public int[] getGroupCounts() { return groupCounts; }
    public int[] getGroupPages() { return groupPages; }
    public GroupReportAttr getGroupReportAttr() { return groupReportAttr; }
    public int[] getRowIndexArray(int a0) { return null; }
    public int[] getSortOrders() { return sortOrders; }
    public DataFunction[] getSubDataFunctions() { return null; }
    public int[] getSummaryColumnIndexs() { return summaryColumnIndexs; }
    public String[] getSummaryColumnNameArray() { return null; }
    public TableData getTableData() { return tableData; }
    public TableDataFilter getTableDataFilter() { return tableDataFilter; }
    public Object getUpdateContentAble() { return updateContentAble; }
    public boolean isRerportCoreForFtable() { return rerportCoreForFtable; }
    public void moveFormulaContent(int a0, boolean a1, int a2) {}
    public void setFtableId(String v) { ftableId = v; }
    public void setGroupColumnIndexs(int[] v) { groupColumnIndexs = v; }
    public void setGroupCounts(Object v) { groupCounts = (int[]) v; }
    public void setGroupPages(int[] v) { groupPages = v; }
    public void setGroupReportAttr(GroupReportAttr v) { groupReportAttr = v; }
    public void setRerportCoreForFtable(boolean v) { rerportCoreForFtable = v; }
    public void setSortOrders(Object v) { sortOrders = (int[]) v; }
    public void setSummaryColumnIndexs(Object v) { summaryColumnIndexs = (int[]) v; }
    public void setTableData(TableData v) { tableData = v; }
    public void setTableDataFilter(TableDataFilter v) { tableDataFilter = v; }
    public void setUpdateContentAble(Object v) { updateContentAble = v; }

    /*
     * The rows of a group report are bands, top to bottom: report header, page header, the group
     * headers from the outer group in, the detail, the group footers from the inner group out, the
     * page footer and the report footer. Each band keeps its number of rows.
     */
    private int reportHeaderRows;
    private int pageHeaderRows;
    private List groupHeaderRows = new ArrayList();
    private int detailRows;
    private List groupFooterRows = new ArrayList();
    private int pageFooterRows;
    private int reportFooterRows;

    private static int count(List counts, int level) {
        return level < counts.size() ? ((Integer) counts.get(level)).intValue() : 0;
    }

    private static void add(List counts, int level, int delta) {
        while (counts.size() <= level) {
            counts.add(Integer.valueOf(0));
        }
        counts.set(level, Integer.valueOf(count(counts, level) + delta));
    }

    private static int sum(List counts) {
        int n = 0;
        for (int i = 0; i < counts.size(); i++) {
            n += count(counts, i);
        }
        return n;
    }

    public int getReportHeaderRowCount() {
        return reportHeaderRows;
    }

    public int getPageHeaderRowCount() {
        return pageHeaderRows;
    }

    public int getGroupHeaderRowCount(int level) {
        return count(groupHeaderRows, level);
    }

    public int getDetailRowCount() {
        return detailRows;
    }

    public int getGroupFooterRowCount(int level) {
        return count(groupFooterRows, level);
    }

    public int getPageFooterRowCount() {
        return pageFooterRows;
    }

    public int getReportFooterRowCount() {
        return reportFooterRows;
    }

    public int getReportHeaderLastRowIndex() {
        return reportHeaderRows - 1;
    }

    public int getPageHeaderLastRowIndex() {
        return getReportHeaderLastRowIndex() + pageHeaderRows;
    }

    private int groupHeaderLastRowIndex(int level) {
        int last = getPageHeaderLastRowIndex();
        for (int i = 0; i <= level; i++) {
            last += count(groupHeaderRows, i);
        }
        return last;
    }

    public int getDetailRowLastIndex() {
        return getPageHeaderLastRowIndex() + sum(groupHeaderRows) + detailRows;
    }

    private int groupFooterLastRowIndex(int level) {
        int last = getDetailRowLastIndex();
        for (int i = groupFooterRows.size() - 1; i >= level; i--) {
            last += count(groupFooterRows, i);
        }
        return last;
    }

    public int getPageFooterLastRowIndex() {
        return getDetailRowLastIndex() + sum(groupFooterRows) + pageFooterRows;
    }

    public int getReportFooterLastRowIndex() {
        return getPageFooterLastRowIndex() + reportFooterRows;
    }

    /** The first row below the headers. */
    public int getExistDataBeginRowForHeander() {
        return getPageHeaderLastRowIndex() + sum(groupHeaderRows) + 1;
    }

    /** The last row above the footers. */
    public int getExistDataEndRowForHeander() {
        return getDetailRowLastIndex();
    }

    public void addReportHeaderRow() {
        insertRow(getReportHeaderLastRowIndex() + 1);
        reportHeaderRows++;
    }

    public void addPageHeaderRow() {
        insertRow(getPageHeaderLastRowIndex() + 1);
        pageHeaderRows++;
    }

    public void addGroupHeaderRow(int level) {
        insertRow(groupHeaderLastRowIndex(level) + 1);
        add(groupHeaderRows, level, 1);
    }

    public void addDetailRow() {
        insertRow(getDetailRowLastIndex() + 1);
        detailRows++;
    }

    public void addGroupFooterRow(int level) {
        insertRow(groupFooterLastRowIndex(level) + 1);
        add(groupFooterRows, level, 1);
    }

    public void addPageFooterRow() {
        insertRow(getPageFooterLastRowIndex() + 1);
        pageFooterRows++;
    }

    public void addReportFooterRow() {
        insertRow(getReportFooterLastRowIndex() + 1);
        reportFooterRows++;
    }

    /** Adds a report footer row and returns its index. */
    public int insertReportFooterRow() {
        addReportFooterRow();
        return getReportFooterLastRowIndex();
    }

    public void clearPageFooterRow() {
        if (pageFooterRows > 0) {
            removeRowRange(getPageFooterLastRowIndex() - pageFooterRows + 1, getPageFooterLastRowIndex());
        }
    }

    public void clearReportFooterRow() {
        if (reportFooterRows > 0) {
            removeRowRange(getReportFooterLastRowIndex() - reportFooterRows + 1, getReportFooterLastRowIndex());
        }
    }

    /** Changes the row count of the band that holds the row. */
    private void resize(int row, int delta) {
        if (row <= getReportHeaderLastRowIndex()) {
            reportHeaderRows += delta;
        } else if (row <= getPageHeaderLastRowIndex()) {
            pageHeaderRows += delta;
        } else if (row < getExistDataBeginRowForHeander()) {
            for (int i = 0; i < groupHeaderRows.size(); i++) {
                if (row <= groupHeaderLastRowIndex(i)) {
                    add(groupHeaderRows, i, delta);
                    return;
                }
            }
        } else if (row <= getDetailRowLastIndex()) {
            detailRows += delta;
        } else if (row <= getDetailRowLastIndex() + sum(groupFooterRows)) {
            for (int i = groupFooterRows.size() - 1; i >= 0; i--) {
                if (row <= groupFooterLastRowIndex(i)) {
                    add(groupFooterRows, i, delta);
                    return;
                }
            }
        } else if (row <= getPageFooterLastRowIndex()) {
            pageFooterRows += delta;
        } else {
            reportFooterRows += delta;
        }
    }

    public void addRowBefore(int row) {
        resize(row, 1);
        insertRow(row);
    }

    public void addRowAfter(int row) {
        resize(row, 1);
        insertRow(row + 1);
    }

    public void removeRowRange(int from, int to) {
        for (int row = to; row >= from; row--) {
            resize(row, -1);
        }
        super.removeRowRange(from, to);
    }

    public void addColumnBefore(int column) {
        insertColumn(column);
    }

    public void addColumnAfter(int column) {
        insertColumn(column + 1);
    }

    /** Makes a cell with the value and puts it into the report. */
    public CellElement createCellElement(int column, int row, int columnSpan, int rowSpan, String value) {
        CellElement cell = new CellElement(column, row, columnSpan, rowSpan, value);
        addCellElement(cell);
        return cell;
    }

    public void removeCellElement(int column, int row) {
        CellElement cell = getCellElement(column, row);
        if (cell != null) {
            removeCellElement(cell);
        }
    }
}
