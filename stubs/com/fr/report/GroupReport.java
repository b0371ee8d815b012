// Stand-in for the outside report engine's class com.fr.report.GroupReport.
package com.fr.report;

import com.fr.data.TableData;
import com.fr.data.filter.TableDataFilter;
import com.fr.data.util.function.DataFunction;
import java.util.List;

public class GroupReport extends AbstractReport {
    public boolean isEmpty;
    private String ftableId;
    private int[] groupColumnIndexs;
    private int[] groupCounts;
    private int[] groupPages;
    private GroupReportAttr groupReportAttr;
    private int[] sortOrders;
    private int[] summaryColumnIndexs;
    private TableData tableData;
    private TableDataFilter tableDataFilter;
    private Object updateContentAble;
    private boolean rerportCoreForFtable;

    public void addColumnAfter(int a0) {}
    public void addColumnBefore(int a0) {}
    public void addDetailRow() {}
    public void addGroupFooterRow(int a0) {}
    public void addGroupHeaderRow(int a0) {}
    public void addPageFooterRow() {}
    public int addPageHeaderRow() { return 0; }
    public int addReportFooterRow() { return 0; }
    public void addReportHeaderRow() {}
    public void addRowAfter(int a0) {}
    public void addRowBefore(int a0) {}
    public void clearPageFooterRow() {}
    public void clearReportFooterRow() {}
    public CellElement createCellElement(int a0, int a1, int a2, int a3, String a4) { return null; }
    public Object generateTagElements() { return null; }
    public List[] getAreaCellElementListArray() { return null; }
    public int getDetailRowCount() { return 0; }
    public int getDetailRowLastIndex() { return 0; }
    public int getExistDataBeginRowForHeander() { return 0; }
    public int getExistDataEndRowForHeander() { return 0; }
    public String getFtableId() { return ftableId; }
    public DataFunction[] getGrandDataFunctions() { return null; }
    public int[] getGroupColumnIndexs() { return groupColumnIndexs; }
    public String[] getGroupColumnNameArray() { return null; }
    public int[] getGroupCounts() { return groupCounts; }
    public int getGroupFooterRowCount(int a0) { return 0; }
    public int getGroupHeaderRowCount(int a0) { return 0; }
    public int[] getGroupPages() { return groupPages; }
    public GroupReportAttr getGroupReportAttr() { return groupReportAttr; }
    public int getPageFooterLastRowIndex() { return 0; }
    public int getPageFooterRowCount() { return 0; }
    public int getPageHeaderLastRowIndex() { return 0; }
    public int getPageHeaderRowCount() { return 0; }
    public int getReportFooterLastRowIndex() { return 0; }
    public int getReportFooterRowCount() { return 0; }
    public int getReportHeaderLastRowIndex() { return 0; }
    public int getReportHeaderRowCount() { return 0; }
    public int[] getRowIndexArray(int a0) { return null; }
    public int[] getSortOrders() { return sortOrders; }
    public DataFunction[] getSubDataFunctions() { return null; }
    public int[] getSummaryColumnIndexs() { return summaryColumnIndexs; }
    public String[] getSummaryColumnNameArray() { return null; }
    public TableData getTableData() { return tableData; }
    public TableDataFilter getTableDataFilter() { return tableDataFilter; }
    public Object getUpdateContentAble() { return updateContentAble; }
    public int insertReportFooterRow() { return 0; }
    public boolean isRerportCoreForFtable() { return rerportCoreForFtable; }
    public void moveFormulaContent(int a0, boolean a1, int a2) {}
    public void removeCellElement(int a0, int a1) {}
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
}
