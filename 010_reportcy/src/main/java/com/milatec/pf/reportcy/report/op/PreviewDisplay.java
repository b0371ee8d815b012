/*
 * Writes the displayable query parameters of a report as "name:value" text cells, several to a
 * row, for the preview path. Both methods follow the same steps. They return early on missing
 * input or display type 0, then filter the parameters through
 * QueryResultsDisplayOP.getToDisplayParameterList. Next they find a start row and a column range,
 * work out how many parameters fit on one row, and fill cells row by row, inserting rows as
 * needed. display_every_rowB reads and writes baseReport only, while display_every_row reads the
 * layout from baseReport but writes cells and inserted rows into displayReport, so the two reports
 * must line up row for row and column for column. Each method ends by recording the row counts in
 * the SimpleDetialRuntimeBean of the report it wrote to.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.List;

/**
 * @file descrip:预览界面
 */

class PreviewDisplay implements DisplayQueryResult {

    /**
     * Lays the parameters out inside baseReport itself, starting at the row from
     * getStartRowByDisplayType, which returns -1 for every display type. It returns with no change
     * when there are no parameters, no settings, display type 0, a non-positive interval or
     * per-row count, or display type 1 on any page after the first.
     */
    public void display_every_rowB(GroupReport baseReport, Report displayReport, List parameterList, int pageIndex,
                                   QueryResultSettingBean queryResultSettingBean) {
        // 如果没有参数设置或没有数据, 或没报表, 则不展现查询条件
        if (null == parameterList || parameterList.isEmpty() || null == baseReport) {
            return;
        }
        // 获取展现条件设置
        if (queryResultSettingBean == null) {
            return;
        }

        int displayType = queryResultSettingBean.getDisplayType();
        // 0: 不展现
        if (displayType == 0) {
            return;
        }
        // 列的间隔数
        int value1 = queryResultSettingBean.getIntervalColumnNumber();
        // 每行展现个数
        int value2 = queryResultSettingBean.getEachLineNumber();

        if (value1 <= 0 || value2 <= 0) {
            return;
        }

        // 1: 只在第一页展现
        if (1 == displayType && pageIndex > 0) {
            return;
        }

        // 列的间隔
        int blank = value1;

        // 列宽
        int rowspan = 2;
        // A parameter fills rowspan columns and is followed by blank empty columns, so one slot is
        // blank + rowspan wide; with an interval of 2 a slot is 4 columns.
        int COLUMN_WIDTH = blank + rowspan;

        List toDisplayParam = QueryResultsDisplayOP.getToDisplayParameterList(parameterList);
        if (toDisplayParam.isEmpty()) {
            return;
        }
        // 查询该行中的智能行的起始行
        int startRow = getStartRowByDisplayType(displayType, baseReport);
        int[] columnIndexArray = null;
        // Columns are looked up for row type 0 first, and for type 1 at the same start row only
        // when type 0 gives null.
        columnIndexArray = ReportTools.getColumnIndex(baseReport, 0, startRow);
        if (null == columnIndexArray) {
            columnIndexArray = ReportTools.getColumnIndex(baseReport, 1, startRow);
        }
        // With no columns found, the start row is removed from baseReport and nothing is written.
        if (null == columnIndexArray || columnIndexArray.length <= 0) {
            baseReport.removeRow(startRow);
            return;
        }
        int parameterSize = toDisplayParam.size();

        int startColumn = -1;
        int endColumn = -1;
        if (columnIndexArray.length > 0) {
            startColumn = columnIndexArray[0];
            // The range runs from the first returned column to whichever lies further right: the
            // report's last column, or one past the last returned column. For example, returned
            // columns 1 to 6 with last column 10 give startColumn 1 and endColumn 10.
            int lastColumn = baseReport.getLastColumn();
            int maxColumn = columnIndexArray[columnIndexArray.length - 1] + 1;
            endColumn = Math.max(lastColumn, maxColumn);
        }
        // 行显示个数.
        int everyRowSize = queryResultSettingBean.getEachLineNumber();
        int oneRowToDisplay = everyRowSize;
        // 1.根据每行列数计算查询条件表达式合并的列数.
        int columnCount = endColumn - startColumn;
        // Parameters per row is the number of full slots plus one when the leftover is at least
        // rowspan, because the last slot needs no trailing blank. For example, columnCount 10 with
        // slot width 4 gives 2 full slots and a remainder of 2, so 3 per row.
        oneRowToDisplay = columnCount / COLUMN_WIDTH;
        if (columnCount % COLUMN_WIDTH >= rowspan) {
            oneRowToDisplay = oneRowToDisplay + 1;
        }
        // When not even one slot fits (e.g. columnCount 1 with slot width 4), each parameter goes
        // on its own row and spans a single column. This also keeps the modulo in the loop from
        // dividing by zero.
        if (oneRowToDisplay <= 0) {
            oneRowToDisplay = 1;
            rowspan = 1;
        }
        // 否则该列的行显示多个.
        oneRowToDisplay = Math.min(oneRowToDisplay, everyRowSize);
        int insertRowCount = 0;
        int i = 0;
        int rowIndex = 0;
        Style cellStyle = null;
        int columnIndex = startColumn;

        // Parameters are placed in list order, and every oneRowToDisplay-th one starts a new row
        // at startRow + i. The first row uses startRow as it is; each later row is inserted there,
        // pushing existing rows down. For example, 5 parameters at 2 per row use three rows and
        // insert 2.
        for (int index = 0; index < parameterSize; index++) {
            IParameter parameterBean = (IParameter) toDisplayParam.get(index);
            if (index % oneRowToDisplay == 0) {
                rowIndex = startRow + i;
                columnIndex = startColumn;
                if (i != 0) {
                    baseReport.insertRow(rowIndex);
                    insertRowCount++;
                }
                i++;
            }
            String txt = QueryResultsDisplayOP.converAQueryResult(parameterBean);
            // An empty position gets a new cell with the shared style, created once by
            // ReportTools.getSytleClone. An existing cell keeps its place and takes the new text;
            // on the first row its own style becomes the one applied to every later cell.
            CellElement cell = baseReport.getCellElement(columnIndex, rowIndex);
            if (cell == null) {
                cell = new CellElement(columnIndex, rowIndex, txt);
                baseReport.addCellElement(cell, false);
                // rowspan is passed as the column-span argument while the row span is kept, so the
                // cell covers rowspan columns of its slot.
                cell = cell.deriveCellElement(cell.getColumn(), cell.getRow(), rowspan, cell.getRowSpan());
                if (cellStyle == null) {
                    cellStyle = ReportTools.getSytleClone();
                }
                cell.setStyle(cellStyle);
            } else {
                if (i == 1) {
                    cellStyle = cell.getStyle();
                }
                cell.setStyle(cellStyle);
                cell.setValue(txt);
                cell = cell.deriveCellElement(cell.getColumn(), cell.getRow(), rowspan, cell.getRowSpan());
            }
            baseReport.addCellElement(cell, true);
            // The next slot starts blank + rowspan columns to the right, e.g. columns 1, 5, 9 with
            // a slot width of 4.
            columnIndex = columnIndex + blank + rowspan;
        }

        SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(baseReport);
        // The bean records the inserted rows, and as the total that number plus the start row,
        // e.g. 2 inserted rows give a total of 3.
        sdrb.setQueryResultsDisplayAddedRowCountForFirstPage(insertRowCount);
        sdrb.setQueryResultsDisplayRowCount(insertRowCount + 1);
        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("insertRowCount=").append(sdrb.getQueryResultsDisplayAddedRowCountForFirstPage()).append(
                    "\tQueryResultsDisplayRowCount").append(sdrb.getQueryResultsDisplayRowCount());
            Log.logger.debug(txt.toString());
        }
    }

    /**
     * 根据展现类型获取起始行; 目前所有类型都返回 -1.
     */
    private int getStartRowByDisplayType(int displayType, GroupReport baseReport) {
        switch (displayType) {
            default:
                return -1;
        }
    }

    /**
     * Used by QueryResultsDisplayOP.displayByPreview. It takes the start row and columns from
     * baseReport's query-results area but writes into displayReport, and it also returns when
     * displayReport is null.
     */
    public void display_every_row(GroupReport baseReport, Report displayReport, List parameterList, int pageIndex,
                                  QueryResultSettingBean queryResultSettingBean) {
        if (null == parameterList || parameterList.isEmpty() || null == baseReport || displayReport == null) {
            return;
        }

        // 获取展现条件设置

        if (queryResultSettingBean == null) {
            return;
        }
        int displayType = queryResultSettingBean.getDisplayType();
        // 0: 不展现
        if (displayType == 0) {
            return;
        }
        // 列的间隔数
        int value1 = queryResultSettingBean.getIntervalColumnNumber();
        // 每行展现个数
        int value2 = queryResultSettingBean.getEachLineNumber();

        if (value1 <= 0 || value2 <= 0) {
            return;
        }

        // 1: 只在第一页展现
        if (1 == displayType && pageIndex > 0) {
            return;
        }

        // 列的间隔
        int blank = value1;

        // 列宽
        int rowspan = 2;
        int COLUMN_WIDTH = blank + rowspan;

        // 获取参数中对客户端界面展现的参数信息列表.
        List toDisplayParam = QueryResultsDisplayOP.getToDisplayParameterList(parameterList);
        if (toDisplayParam.isEmpty()) {
            return;
        }
        // 获取查询数据展现区域所在的行.
        int[] queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(baseReport);

        if (null == queryResultsAreaRowIndex || queryResultsAreaRowIndex.length <= 0) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("请定义表头区域.");
                Log.logger.debug(txt.toString());
            }
            return;
        }
        // 查询数据展现区域的起始行.
        int startRow = queryResultsAreaRowIndex[0];

        // 确定查询数据展现的列.
        int[] columnIndexArray = null;
        // 非首页时可能需要新建行来展现查询条件区域.
        if (pageIndex > 0) {
            // 该行是否在组中
            if (CreateGroupReport.isInGroupRow(startRow, 0, baseReport)) {
                // 获取分页行信息和表头行信息. 表头区域 ID.
                int GROUP_ID_2 = 1;
                // On a later page, a start row inside a group is moved. If group 1 rows exist, a
                // new row 0 is inserted; otherwise a new row is inserted at the first row of group
                // 3. If neither exists, nothing is written.
                int[] pageHeaderRowIndex = CreateGroupReport.getRowIndexs(GROUP_ID_2, baseReport);
                if (pageHeaderRowIndex == null) {
                    if (Log.isDebugEnabled()) {
                        StringBuffer txt = new StringBuffer();
                        txt.append("pageHeaderIndex==null,退出操作");
                        Log.logger.debug(txt.toString());
                    }
                    int GROUP_ID_3 = 3;
                    int[] detailRowIndex = CreateGroupReport.getRowIndexs(GROUP_ID_3, baseReport);
                    if (detailRowIndex == null || detailRowIndex.length == 0) {
                        return;
                    } else {
                        // 新增一行, 在明细行的起始行位置.
                        displayReport.insertRow(detailRowIndex[0]);
                        startRow = detailRowIndex[0];
                    }
                } else {
                    // 新增一行, 在分页行的起始行位置.
                    displayReport.insertRow(0);
                    startRow = 0;
                }
                // After moving, the columns come from row type 1 with -1 passed as the row.
                columnIndexArray = ReportTools.getColumnIndex(baseReport, 1, -1);
            } else {
                // A start row outside any group keeps its place, and only type 1 columns are
                // looked up for it.
                columnIndexArray = ReportTools.getColumnIndex(baseReport, 1, startRow);
            }
        } else {
            // 第一次展现查询条件在表头区域.
            // 获取查询数据区域的开始列.
            columnIndexArray = ReportTools.getColumnIndex(baseReport, 0, startRow);
            // On the first page, type 1 columns are used only when type 0 gives null for the start
            // row.
            if (null == columnIndexArray) {
                columnIndexArray = ReportTools.getColumnIndex(baseReport, 1, startRow);
            }
        }
        // 查询数据展现的列.
        if (null == columnIndexArray) {
            return;
        }
        // 行显示个数.
        int everyRowSize = queryResultSettingBean.getEachLineNumber();
        int parameterSize = toDisplayParam.size();

        int startColumn = -1;
        int endColumn = -1;
        // An empty column array returns here with both reports left unchanged.
        if (columnIndexArray.length > 0) {
            startColumn = columnIndexArray[0];
            int lastColumn = baseReport.getLastColumn();
            int maxColumn = columnIndexArray[columnIndexArray.length - 1] + 1;
            endColumn = Math.max(lastColumn, maxColumn);
        } else {
            return;
        }

        int oneRowToDisplay = everyRowSize;
        // 1.根据每行列数计算查询条件表达式合并的列数.
        int columnCount = endColumn - startColumn;
        // Same slot arithmetic as display_every_rowB, e.g. columnCount 10 and slot width 4 give 3
        // per row before the cap from everyRowSize.
        oneRowToDisplay = columnCount / COLUMN_WIDTH;
        if (columnCount % COLUMN_WIDTH >= rowspan) {
            oneRowToDisplay = oneRowToDisplay + 1;
        }
        if (oneRowToDisplay <= 0) {
            oneRowToDisplay = 1;
            rowspan = 1;
        }
        // 否则该列的行显示多个.
        oneRowToDisplay = Math.min(oneRowToDisplay, everyRowSize);
        int insertRowCount = 0;
        int i = 0;
        int rowIndex = 0;
        Style cellStyle = null;
        int columnIndex = startColumn;

        for (int index = 0; index < parameterSize; index++) {
            IParameter parameterBean = (IParameter) toDisplayParam.get(index);
            // New rows after the first go into displayReport only; baseReport keeps its rows.
            if (index % oneRowToDisplay == 0) {
                rowIndex = startRow + i;
                columnIndex = startColumn;
                if (i != 0) {
                    displayReport.insertRow(rowIndex);
                    insertRowCount++;
                }
                i++;
            }
            String txt = QueryResultsDisplayOP.converAQueryResult(parameterBean);
            CellElement cell = displayReport.getCellElement(columnIndex, rowIndex);
            if (cell == null) {
                cell = new CellElement(columnIndex, rowIndex, txt);
                displayReport.addCellElement(cell, false);
                cell = cell.deriveCellElement(cell.getColumn(), cell.getRow(), rowspan, cell.getRowSpan());
                if (cellStyle == null) {
                    cellStyle = ReportTools.getSytleClone();
                }
                cell.setStyle(cellStyle);
            } else {
                if (i == 1) {
                    cellStyle = cell.getStyle();
                }
                cell.setStyle(cellStyle);
                cell.setValue(txt);
                cell = cell.deriveCellElement(cell.getColumn(), cell.getRow(), rowspan, cell.getRowSpan());
            }
            displayReport.addCellElement(cell, true);
            columnIndex = columnIndex + blank + rowspan;
        }

        SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(displayReport);
        sdrb.setQueryResultsDisplayAddedRowCountForFirstPage(insertRowCount);
        // Here the recorded total is just the inserted rows, without the start row.
        sdrb.setQueryResultsDisplayRowCount(insertRowCount);
        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("insertRowCount=").append(sdrb.getQueryResultsDisplayAddedRowCountForFirstPage()).append(
                    "\tQueryResultsDisplayRowCount").append(sdrb.getQueryResultsDisplayRowCount());
            Log.logger.debug(txt.toString());
        }
    }
}
