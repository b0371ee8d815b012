/*
 * Turns a report's query parameters into "name:value" text cells and places them in the report,
 * several to a row. display does the layout here, on the first page only with a fixed interval of
 * 2. The displayBy methods instead hand the work to a DisplayQueryResult chosen by output:
 * PrintDisplay, ExportExcelDisplay or PreviewDisplay. Those classes call back into
 * getToDisplayParameterList to filter the parameters and into converAQueryResult for each cell's
 * text, which uses getParamChName for the label.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 描述：显示参数设置,展现方式: 一行几组. 以及每个单元格放置的内容. 向报表中插入参数显示区域.
 */
public class QueryResultsDisplayOP {

    /**
     * The label is the parameter's chName, or its name when StringEx.isEmpty holds for chName; a
     * null parameter gives an empty string.
     */
    public static String getParamChName(IParameter parameterBean) {
        if (null == parameterBean) {
            return "";
        }
        String chName = parameterBean.getChName();
        if (StringEx.isEmpty(chName)) {
            return parameterBean.getName();
        }
        return chName;
    }

    /**
     * 展现查询条件: 每行几组.
     */
    public static void display(GroupReport baseReport, Report displayReport, List parameterList, int pageIndex) {
        // 如果没有参数设置或没有数据, 或没报表, 则不展现查询条件
        if (null == parameterList || parameterList.isEmpty() || null == baseReport || null == displayReport) {
            return;
        }
        display_every_row(baseReport, displayReport, parameterList, pageIndex);
    }

    /**
     * 负责打印的查询展现.
     */
    public static void displayByPrint(GroupReport baseReport, Report displayReport, List parameterList, int pageIndex,
                                      QueryResultSettingBean queryResultSettingBean) {
        // PrintDisplay's method body is empty, so this call leaves both reports as they were.
        DisplayQueryResult op = new PrintDisplay();
        op.display_every_row(baseReport, displayReport, parameterList, pageIndex, queryResultSettingBean);
    }

    /**
     * 负责导出EXCEL的查询展现.
     */
    public static void displayByExportExcel(GroupReport baseReport, Report displayReport, List parameterList,
                                            int pageIndex, QueryResultSettingBean queryResultSettingBean) {
        DisplayQueryResult op = new ExportExcelDisplay();
        op.display_every_row(baseReport, displayReport, parameterList, pageIndex, queryResultSettingBean);
    }

    /**
     * 负责预览/浏览的查询展现.
     */
    public static void displayByPreview(GroupReport baseReport, Report displayReport, List parameterList, int pageIndex,
                                        QueryResultSettingBean queryResultSettingBean) {
        DisplayQueryResult op = new PreviewDisplay();
        op.display_every_row(baseReport, displayReport, parameterList, pageIndex, queryResultSettingBean);
    }

    /**
     * 负责预览/浏览的查询展现.
     */
    public static void displayByPreview(Report baseReport, Report displayReport, List parameterList, int pageIndex,
                                        QueryResultSettingBean queryResultSettingBean) {
        // Only a GroupReport is handed on; any other Report type returns with no output.
        if (baseReport instanceof GroupReport) {
            displayByPreview((GroupReport) baseReport, displayReport, parameterList, pageIndex, queryResultSettingBean);
        }
    }

    /**
     * 转换一个查询参数.
     */
    static String converAQueryResult(IParameter parameterBean) {
        if (null == parameterBean) {
            return "";
        }
        // The text is label, colon, display value, with StringEx.sNull applied to the display
        // value; e.g. label Region and value East give Region:East.
        String chName = getParamChName(parameterBean);
        String chVal = StringEx.sNull(parameterBean.getDispValue());
        StringBuffer str = new StringBuffer();
        str.append(chName).append(":").append(chVal);
        return str.toString();
    }

    public static void mainBak(String[] args) {
        int everyRowCount = 3;
        int arrayList = 10;
        int startRow = 3;

        int jsq = 0;

        // Prints the row used by each group of everyRowCount items: 10 items at 3 per row from
        // start row 3 print 3, 4, 5, 6.
        for (int index = 0; index < arrayList; index++) {

            int tmpM = index % everyRowCount;

            if (index % everyRowCount == 0) {
                int row = startRow + jsq;
                System.out.println(row);
                jsq = jsq + 1;
            }

        }
        // mo and bei are the same remainder and quotient that getInserRowCount computes, here 1
        // and 3.
        int mo = arrayList % everyRowCount;
        int bei = (arrayList - mo) / everyRowCount;

    }

    public static void main(String[] arg) {
    }

    /**
     * 获得需要插入的行数.
     */
    private static int getInserRowCount(int everyRowCount, int paramList) {
        // Ceiling division: 10 parameters at 3 per row give 3 full rows plus 1 for the remainder,
        // so 4. An everyRowCount of 0 throws ArithmeticException.
        int mo = paramList % everyRowCount;
        int bei = (paramList - mo) / everyRowCount;
        return bei + (mo == 0 ? 0 : 1);
    }

    /**
     * 展现查询条件: 每行几组.
     */
    private static void display_every_row(GroupReport baseReport, Report displayReport, List parameterList,
                                          int pageIndex) {
        if (null == parameterList || parameterList.isEmpty() || null == baseReport || null == displayReport) {
            return;
        }
        // 只在第一页展现.
        if (pageIndex > 0) {
            return;
        }
        // 列的间隔
        int blank = 2;
        // 跨列数
        int rowspan = 2;
        // 列宽
        int COLUMN_WIDTH = blank + rowspan;

        // 获取参数中对客户端界面展现的参数信息列表.
        List toDisplayParam = getToDisplayParameterList(parameterList);
        if (toDisplayParam.isEmpty()) {
            return;
        }

        // Row type 1 is the only type tried for the columns here, with no fallback to type 0.
        int groupRowType = 1;
        ReportParameterBean rpb = ReportTools.getReportParameterBean(baseReport);
        // 查询该行中的智能行的起始行
        int[] queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(baseReport);

        if (null != queryResultsAreaRowIndex && queryResultsAreaRowIndex.length > 0) {
            int startRow = queryResultsAreaRowIndex[0];
            int[] columnIndexArray = null;
            //获取查询数据区域的开始列.
            columnIndexArray = ReportTools.getColumnIndex(baseReport, groupRowType, startRow);
            if (null == columnIndexArray) {
                return;
            }
            int everyRowSize = rpb.getEachLineNumberOfDisplayParam();
            int parameterSize = toDisplayParam.size();

            int startColumn = -1;
            int endColumn = -1;
            if (columnIndexArray.length > 0) {
                startColumn = columnIndexArray[0];
                int lastColumn = baseReport.getLastColumn();
                int maxColumn = columnIndexArray[columnIndexArray.length - 1] + 1;
                endColumn = Math.max(lastColumn, maxColumn);
            }
            // 每行显示的查询条件的个数.
            int oneRowToDisplay = everyRowSize;

            // 实际总列宽:
            int columnCount = endColumn - startColumn;
            // 每行可以放置的个数, 需要对余数进行判断.
            oneRowToDisplay = columnCount / COLUMN_WIDTH;
            // Uses the fixed slot width of 4. For example, columnCount 9 gives 2 full slots and a
            // leftover of 1, which is below rowspan 2, so 2 per row; no per-row setting caps the
            // result.
            if (columnCount % COLUMN_WIDTH >= rowspan) {
                oneRowToDisplay = oneRowToDisplay + 1;
            }
            // If nothing fits, one parameter goes on each row and spans a single column; this also
            // keeps the modulo below from dividing by zero.
            if (oneRowToDisplay <= 0) {
                oneRowToDisplay = 1;
                rowspan = 1;
            }
            int insertRowCount = 0;
            int i = 0;
            int rowIndex = 0;
            Style cellStyle = null;
            int columnIndex = startColumn;
            for (int index = 0; index < parameterSize; index++) {
                IParameter parameterBean = (IParameter) toDisplayParam.get(index);
                // The first row reuses startRow, and each later row is inserted into displayReport
                // at startRow + i.
                if (index % oneRowToDisplay == 0) {
                    rowIndex = startRow + i;
                    columnIndex = startColumn;
                    if (i != 0) {
                        displayReport.insertRow(rowIndex);
                        insertRowCount++;
                    }
                    i++;
                }
                // 设置展现文本.
                String txt = QueryResultsDisplayOP.converAQueryResult(parameterBean);

                CellElement cell = displayReport.getCellElement(columnIndex, rowIndex);
                // A new cell gets the shared style clone, while an existing cell keeps its
                // position and takes the new text.
                if (cell == null) {
                    cell = new CellElement(columnIndex, rowIndex, txt);
                    displayReport.addCellElement(cell, false);
                    // Here rowspan goes in the column span argument, and the cell keeps its row
                    // span.
                    cell = cell.deriveCellElement(cell.getColumn(), cell.getRow(), rowspan, cell.getRowSpan());
                    if (cellStyle == null) {
                        cellStyle = ReportTools.getSytleClone();
                    }
                    cell.setStyle(cellStyle);
                } else {
                    // An existing cell on the first row supplies the style that is then applied to
                    // every later cell, new or existing.
                    if (i == 1) {
                        cellStyle = cell.getStyle();
                    }
                    cell.setStyle(cellStyle);
                    cell.setValue(txt);
                    cell = cell.deriveCellElement(cell.getColumn(), cell.getRow(), rowspan, cell.getRowSpan());
                }
                displayReport.addCellElement(cell, true);
                // The next slot starts 4 columns to the right, or 3 when rowspan dropped to 1.
                columnIndex = columnIndex + blank + rowspan;
            }
            SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(displayReport);
            sdrb.setQueryResultsDisplayAddedRowCountForFirstPage(insertRowCount);
            // The total is the inserted rows plus the rows of the query-results area, e.g. 2
            // inserted with a one-row area give 3.
            sdrb.setQueryResultsDisplayRowCount(insertRowCount + queryResultsAreaRowIndex.length);
        } else {
            // Without a query-results area nothing is written; only a debug message is logged.
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("请定义表头区域.");
                Log.logger.debug(txt.toString());
            }
        }

    }

    /**
     * 获取显示在查询区域的参数信息.
     */
    public static List getToDisplayParameterList(List parameterList) {
        // 获取参数中对客户端界面展现的参数信息列表.
        List toDisplayParam = new LinkedList();
        // A null parameterList throws NullPointerException here. Null entries are skipped, and the
        // kept entries stay in their original order in a new list, which can be empty.
        Iterator iter = parameterList.iterator();
        while (iter.hasNext()) {
            IParameter parameterBean = (IParameter) iter.next();
            if (parameterBean == null) {
                continue;
            }
            // 参数可能在界面定义中不展现. 若该返回参数不展现, 则查询结果区域不加入.
            if (parameterBean.isDisplayParamToQueryResultAreaOfClient()) {
                toDisplayParam.add(parameterBean);
            }
        }
        return toDisplayParam;
    }
}
