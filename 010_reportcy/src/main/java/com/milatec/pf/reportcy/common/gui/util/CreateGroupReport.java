/*
 * Builds the starting band layout of a GroupReport and answers which rows belong to which band.
 * The bands are report header, page header, group header, detail, group footer, page footer and
 * report footer, numbered 0 to 6 in that order. The make and create methods read a column list
 * from the report's table data filter, its table data or its report parameter bean, and fall back
 * to six blank columns when none is found. They then append rows band by band, carrying a running
 * row index that each add helper returns. Band positions are never stored: every lookup recomputes
 * them by summing the band row counts in band order. The cell collectors walk those rows column by
 * column and deduplicate elements by their ReportTools path.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.uibean.GroupColumnIndexRows;
import com.milatec.pf.reportcy.common.ifun.IGroupColumnRowType;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumnXMLAble;
import com.milatec.pf.reportcy.common.ifun.column.IFZReportAreaNote;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.note.DefaultFZReportHeaderAreaNote;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.milatec.pf.reportcy.design.drag.FormulaM;
import com.milatec.pf.reportcy.object.BusinessClassificationCodeColumnBean;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.DisplayColumnNamesRuntimeBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.milatec.pf.reportcy.object.grouprowtype.GroupColumnRowTypeBean;
import com.milatec.pf.reportcy.object.grouprowtype.GroupReportRowTypeBean;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.data.TableData;
import com.fr.data.core.bind.BindUtils;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.DataFunctionUtils;
import com.fr.report.CellElement;
import com.fr.report.CellElementRow;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * <br>说明：报表初始化，创建报表分组布局、获取分组行数据<br>
 */
public class CreateGroupReport {

    /**
     * 空白列数量
     */
    public final static int DEFAUTL_EMPTY_COLUMN_COUNT = 6;

    /**
     * 在报表左上角添加报表标题
     *
     * @param groupReport 报表
     * @param columnCount 标题跨越的列数
     */
    private void addTitle(GroupReport groupReport, int columnCount, int addEmptyRowIndex) {
        // Places one cell at column 0, row 0 with the text Title, spanning columnCount columns and
        // one row. addEmptyRowIndex is used only for the row height below and has no effect on
        // where the cell goes.
        CellElement cellElement = new CellElement(0, 0,
                columnCount, 1, "Title");
        //获取主体样式
        Style titleStyle = getDetailStyle();

        Style tmpStyle = null;
        try {
            // Works on a clone, so the alignment changes below do not reach the style object that
            // getDetailStyle handed out.
            tmpStyle = (Style) titleStyle.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            Log.logger.error("", cloneNotSupportedException);
        }
        //垂直居中、水平居中
        tmpStyle = tmpStyle.deriveHorizontalAlignment(SwingConstants.CENTER);
        // Each derive call returns a style that is assigned back, so horizontal and vertical
        // centring accumulate on tmpStyle.
        tmpStyle = tmpStyle.deriveVerticalAlignment(SwingConstants.CENTER);

        // Height 24 goes to the row the caller names, which need not be row 0, where the title
        // cell is placed.
        groupReport.setRowHeight(addEmptyRowIndex, 24);

        cellElement.setStyle(tmpStyle);

        groupReport.addCellElement(cellElement);
    }

    /**
     * 创建不分组报表布局：按选择字段生成列标题、明细及汇总
     *
     * @param groupReport 报表
     */
    public void makeReportNoGroupColumn1(GroupReport groupReport) {

        // Running row index. After each band is appended it grows by that band's total row count,
        // so it points just past the last band handled.
        int rowIndex = 0;

        //获取主体样式
        Style headerStyle = getDetailStyle();

        //列标题
        List columnNameList = new LinkedList();

        //用选择字段存放明细行内容
        SelectionColumn[] sels = null;

        int columnCount = 0;//定义列数

        //从报表主体中获取对象
        TableDataFilter filter = groupReport.getTableDataFilter();

        // A report without a filter gets a new DefaultTableDataFilter installed, so this method
        // and any later caller see the same filter object.
        if (filter == null) {
            filter = new DefaultTableDataFilter();
            groupReport.setTableDataFilter(filter);
        }

        // Only a DefaultTableDataFilter supplies selection columns here. Any other filter type
        // leaves sels null, and the six-blank-column fallback below applies.
        if (filter instanceof DefaultTableDataFilter) {
            DefaultTableDataFilter fi = (DefaultTableDataFilter) filter;

            sels = fi.getSelectionColumnArray();

        }

        //-----生成列标题-----
        if (sels != null) {
            columnCount = sels.length;

            for (int i = 0; i < columnCount; i++) {
                // Each name is checked against the names already collected, so repeated selection
                // names still give one entry per column. columnNameList then drives both the
                // header text and the detail formulas.
                String newColumnName = BindUtils.getOnlyColumnName(
                        columnNameList, sels[i].getName());
                columnNameList.add(newColumnName);
            }
        } else {
            // Turned into an empty array so sels is not null past this point. Only columnNameList
            // is read afterwards.
            sels = new SelectionColumn[0];
        }

        // With no selection columns, six columns are inserted at indexes 0 to 5 and given empty
        // names, so the header and detail loops below still produce six cells each.
        if (0 == columnCount) {
            columnCount = DEFAUTL_EMPTY_COLUMN_COUNT;

            //动态加入列，生成空的列名
            for (int i = 0; i < columnCount; i++) {
                groupReport.insertColumn(i);
                columnNameList.add("");
            }
        }

        /*
         * 下面用于添加标题行。
         */
        //添加标题行
        groupReport.addReportHeaderRow();
        // The report header band gets a row but no cells. The count added is the band's full
        // count, which includes any rows that were already there.
        rowIndex += getReportHeaderRowCount(groupReport);

        /*
         * 下面用于添加列标题。
         */
        groupReport.addPageHeaderRow();
        int pageHeaderRowCount = getPageHeaderRowCount(groupReport);
        // The page header band's full count, not just the row added, moves rowIndex. A report that
        // already had two page header rows advances by three here.
        rowIndex += pageHeaderRowCount;

        if (Log.isDebugEnabled()) {
            //输出调试信息
            String message = "添加：addPageHeaderRow()后，lastRow="
                    + groupReport.getLastRow()
                    + "+"
                    + rowIndex;

            Log.logger.debug(message);
        }

        // First row of the page header band. With one report header row and two page header rows,
        // rowIndex is 3, so the band starts at row 1. When the count is 0, the loop below runs no
        // inner iterations.
        int rowReportHeaderIndex = (pageHeaderRowCount >= 1) ? (rowIndex - pageHeaderRowCount) : rowIndex;

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < pageHeaderRowCount; j++) {
                //定义CellElement元素
            	CellElement newCellElement = null;

                // Only the band's first row carries the column names. Further page header rows get
                // empty cells, so every position in the band holds an element.
                if (j == 0) {
                    //加入元素，使用列名赋值
                    newCellElement = new CellElement(
                            i,
                            rowReportHeaderIndex + j, columnNameList.get(i));
                } else {
                    newCellElement = new CellElement(
                            i,
                            rowReportHeaderIndex + j, "");
                }

                // Each cell gets its own clone of the style. If cloning fails, continue skips
                // adding that cell, leaving a gap at that position.
                if (headerStyle != null) {
                    try {
                        newCellElement.setStyle((Style) headerStyle.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                }
                groupReport.addCellElement(newCellElement);
            }
        }

        /*
         * 下面用于添加明细样式
         */
        //获取主体样式
        Style detailStyle = getDetailStyle();

        //添加相应明细样式
        groupReport.addDetailRow();
        int detailCount = getDetailRowCount(groupReport);
        rowIndex += detailCount;

        // First detail row, worked out the same way as the page header start: the band's total
        // count is taken back from the advanced rowIndex.
        int detailRowIndex = (detailCount >= 1) ? (rowIndex - detailCount) : rowIndex;

        if (Log.isDebugEnabled()) {
            //输出调试信息
            String message = "添加：addDetailRow()后，lastRow="
                    + groupReport.getLastRow()
                    + "+"
                    + getDetailRowCount(groupReport);

            Log.logger.debug(message);
        }

        for (int i = 0; i < columnCount; i++) {
            // Detail cells hold a Formula made from the bare column name. For example, a column
            // named amount gives Formula("amount"). A repeated name uses the distinct form stored
            // in columnNameList.
            CellElement newCellElement = new CellElement(
                    i,
                    detailRowIndex, new Formula("" + columnNameList.get(i)));

            if (detailStyle != null) {
                try {
                    newCellElement.setStyle((Style) detailStyle.clone());
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    continue;
                }
            }

            groupReport.addCellElement(newCellElement);
        }

        /*
         * 添加页脚和报表脚。
         */
        int[] tmpSummaryColumnIndexArray = groupReport.getSummaryColumnIndexs();
        // Footer bands are built only when the report declares summary column indexes. Otherwise
        // the layout ends after the detail row and no footer rows are added.
        if ((tmpSummaryColumnIndexArray != null)
                && (tmpSummaryColumnIndexArray.length > 0)) {

            //添加页脚
            Style footerStyle = getFooterStyle();

            //先添加页脚，再添加报表脚
            groupReport.addPageFooterRow();
            int pageFooterRowCount = getPageFooterRowCount(groupReport);
            rowIndex += pageFooterRowCount;

            int pageFooterRowIndex = (pageFooterRowCount >= 1) ? (rowIndex - pageFooterRowCount)
                    : rowIndex;

            if (Log.isDebugEnabled()) {
                //输出调试信息
                String message = "添加：addPageFooterRow()后，lastRow="
                        + groupReport.getLastRow();

                Log.logger.debug(message);
            }

            for (int i = 0; i < columnCount; i++) {
                // Finds whether display column i is a summary column and at which position in the
                // summary array. That position, not i, indexes the grand data function array.
                int newSumColumnIdx = checkIndexInArray(
                        tmpSummaryColumnIndexArray, i);
                DataFunction[] grandDF = groupReport.getGrandDataFunctions();

                if (newSumColumnIdx != -1) {
                    String functionStr = "SumOf";
                    // Falls back to the text SumOf when no grand function exists at that position.
                    // Example: summary indexes {2,4} with one grand function; column 4 has
                    // position 1, past the array's end, so its footer formula starts with SumOf.
                    if ((grandDF != null)
                            && (grandDF.length > newSumColumnIdx)) {
                        functionStr = DataFunctionUtils
                                .getDataFunctionStr(grandDF[newSumColumnIdx]);
                    }

                    CellElement newCellElement = new CellElement(
                            i,
                            pageFooterRowIndex, new Formula(functionStr
                            + columnNameList.get(i)));
                    if (footerStyle != null) {
                        // All footer cells in this loop share one style object rather than
                        // separate clones.
                        newCellElement.setStyle(footerStyle);
                    }
                    groupReport.addCellElement(newCellElement);
                } else {
                    CellElement newCellElement = new CellElement(
                            i,
                            pageFooterRowIndex, "");
                    if (footerStyle != null) {
                        newCellElement.setStyle(footerStyle);
                    }
                    groupReport.addCellElement(newCellElement);
                }
            }

            // A report footer row is appended without cells, and rowIndex is not advanced for it.
            groupReport.addReportFooterRow();

            if (Log.isDebugEnabled()) {
                //输出调试信息
                String message = "添加：addReportFooterRow()后，lastRow="
                        + groupReport.getLastRow();

                Log.logger.debug(message);
            }

        }

    }

    /**
     * 概述：添加空的报表头<br>
     *
     * @param groupReport 报表
     * @param rowIndex    起始行
     * @param addRowCount 增加行数
     * @param columnCount 列数量
     * @return int 添加后的行标
     */
    public int addEmptyReportHeader(GroupReport groupReport, int rowIndex,
                                    int addRowCount, int columnCount) {
        
    	//增加行数不小于0
        int addRowCount2 = (addRowCount < 0) ? 0 : addRowCount;
        // A negative addRowCount counts as 0, so the call can also just fill rows that already
        // exist without adding any.
        for (int i = 0; i < addRowCount2; i++) {
        	//添加报表头行
            groupReport.addReportHeaderRow();
        }

        // Uses the band's total count, not only the rows just added, so existing rows are filled
        // too. Example: rowIndex 0, empty band, addRowCount 2, columnCount 4 gives count 2 and
        // rowIndex 2; rows 0 and 1 get four blank cells each, and 2 is returned.
        int pageHeaderRowCount = getReportHeaderRowCount(groupReport);
        rowIndex += pageHeaderRowCount;

        //获取主体样式
        Style headerStyle = getHeaderStyle();

        // Assumes the band begins at the rowIndex passed in. With a count of 0, the start equals
        // rowIndex and no cells are filled.
        int rowHeaderIndex = (pageHeaderRowCount >= 1) ? (rowIndex - pageHeaderRowCount) : rowIndex;
        // A column count of zero or less falls back to six blank columns.
        int columnCount2 = (columnCount <= 0) ? DEFAUTL_EMPTY_COLUMN_COUNT : columnCount;

        fillCellElementToReport(rowHeaderIndex, 0, columnCount2, pageHeaderRowCount, groupReport, headerStyle);

        // Returns an absolute row index just past this band, ready to pass as rowIndex to the next
        // band's helper.
        return rowIndex;
    }

    /**
     * 概述：获取报表头样式<br>
     *
     * @return Style
     */
    private Style getHeaderStyle() {
        // Header cells take their style from getDetailStyle, so a change there also changes every
        // header these helpers build.
        return getDetailStyle();
    }

    /**
     * 概述：添加空的列标题<br>
     *
     * @param groupReport 报表
     * @param rowIndex    起始行
     * @param addRowCount 增加行数
     * @param columnCount 列数量
     * @return int 添加后的行标
     */
    public int addEmptyPageHeader(GroupReport groupReport, int rowIndex,
                                  int addRowCount, int columnCount) {
        //增加行数不小于0
        int addRowCount2 = (addRowCount < 0) ? 0 : addRowCount;
        // A negative row request adds nothing; the existing page header rows are still filled
        // below.
        for (int i = 0; i < addRowCount2; i++) {
        	//添加列标题行
            groupReport.addPageHeaderRow();
        }
        // Same arithmetic as addEmptyReportHeader. With rowIndex 1 and three page header rows in
        // total, rowIndex becomes 4, rows 1 to 3 are filled, and 4 is returned.
        int pageHeaderRowCount = getPageHeaderRowCount(groupReport);
        rowIndex += pageHeaderRowCount;
        
        //获取主体样式
        Style headerStyle = getHeaderStyle();
        
        // Start of the page header band, assumed to sit at the rowIndex given by the caller.
        int rowHeaderIndex = (pageHeaderRowCount >= 1) ? (rowIndex - pageHeaderRowCount) : rowIndex;
        int columnCount2 = (columnCount <= 0) ? DEFAUTL_EMPTY_COLUMN_COUNT : columnCount;
        
        // Fills columns 0 onward for every page header row with blank cells in the header style,
        // or the default style when that is null.
        fillCellElementToReport(rowHeaderIndex, 0, columnCount2, pageHeaderRowCount, groupReport, headerStyle);
        return rowIndex;
    }

    /**
     * 概述：添加空的页脚<br>
     *
     * @param groupReport 报表
     * @param rowIndex    起始行
     * @param addRowCount 增加行数
     * @param columnCount 列数量
     * @return int
     */
    public int addEmptyPageFooter(GroupReport groupReport, int rowIndex,
                                  int addRowCount, int columnCount) {
        //增加行数不小于0
        int addRowCount2 = (addRowCount < 0) ? 0 : addRowCount;
        // The variable names below say header but hold page footer counts; the arithmetic matches
        // the header helpers.
        for (int i = 0; i < addRowCount2; i++) {
        	//添加页脚行
            groupReport.addPageFooterRow();
        }

        // The page footer band's full count is taken, so footer rows already present are covered
        // as well.
        int pageHeaderRowCount = getPageFooterRowCount(groupReport);
        rowIndex += pageHeaderRowCount;

        //获取脚本样式
        Style headerStyle = getFooterStyle();

        // First page footer row, assumed to equal the rowIndex passed in.
        int rowHeaderIndex = (pageHeaderRowCount >= 1) ? (rowIndex - pageHeaderRowCount) : rowIndex;
        int columnCount2 = (columnCount <= 0) ? DEFAUTL_EMPTY_COLUMN_COUNT : columnCount;

        // Page footer cells use getFooterStyle, which resolves through getDetailStyle.
        fillCellElementToReport(rowHeaderIndex, 0, columnCount2, pageHeaderRowCount, groupReport, headerStyle);

        // Absolute index just past the page footer band.
        return rowIndex;
    }

    /**
     * 概述：在报表中填充cellElement<br>
     *
     * @param startRowIndex 起始行
     * @param startColumnIndex 起始列
     * @param columnCount 添加列数
     * @param rowCount 添加行数
     * @param report 报表
     * @param style 样式
     */
    private void fillCellElementToReport(int startRowIndex, int startColumnIndex,
                                         int columnCount, int rowCount, Report report, Style style) {
        // Fills a rectangle columnCount wide and rowCount tall, starting at (startColumnIndex,
        // startRowIndex), with empty-text one-cell elements. A zero in either count produces no
        // cells.
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                //定义CellElement元素
                CellElement newCellElement = null;
                if (j == 0) {
                    //加入空的cellElement元素
                    newCellElement = new CellElement(
                            startColumnIndex + i,
                            startRowIndex + j, "");
                } else {
                    newCellElement = new CellElement(
                            startColumnIndex + i,
                            startRowIndex + j, "");
                }
                // The element is added before its style is set. A clone failure therefore skips
                // only the style step, and the cell stays in the report either way.
                report.addCellElement(newCellElement);
                // Without a given style, each cell gets its own clone of Style.DEFAULT_STYLE
                // rather than a shared instance.
                if (style != null) {
                	//如果有样式，将复制后的样式加入CellElement
                    try {
                        newCellElement.setStyle((Style) style.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                } else {
                	//如果没有样式，将默认样式加入CellElement
                    try {
                        // Cloning the default style keeps later per-cell style changes off the
                        // library's shared default object.
                        newCellElement.setStyle((Style) Style.DEFAULT_STYLE.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * 概述：添加空的明细行<br>
     *
     * @param groupReport 报表
     * @param rowIndex    起始行
     * @param addRowCount 增加行数
     * @param columnCount 增加的列
     * @return int
     */
    public int addEmptyDetail(GroupReport groupReport, int rowIndex,
                              int addRowCount, int columnCount) {
        //获取明细样式
        Style detailStyle = getDetailStyle();

        //添加相应明细样式
        int addRowCount2 = (addRowCount < 0) ? 0 : addRowCount;
        // A negative request adds nothing; addRowCount2 is clamped to zero above.
        for (int i = 0; i < addRowCount2; i++) {
            groupReport.addDetailRow();
        }
        // Total detail rows, including any that existed before this call.
        int detailCount = getDetailRowCount(groupReport);
        rowIndex += detailCount;
        // First detail row, assumed to be the rowIndex passed in when the band is not empty.
        int rowDetailIndex = (detailCount >= 1) ? (rowIndex - detailCount) : rowIndex;
        // Zero or negative column counts fall back to six columns.
        int columnCount2 = (columnCount <= 0) ? DEFAUTL_EMPTY_COLUMN_COUNT : columnCount;

        // Every detail row gets blank cells across the columns in the detail style, or a
        // default-style clone when that is null.
        fillCellElementToReport(rowDetailIndex, 0, columnCount2, detailCount, groupReport, detailStyle);

        // Absolute index just past the detail band.
        return rowIndex;
    }

    /**
     * 概述：获取明细区域样式<br>
     *
     * @return com.fr.base.Style
     */
    private Style getDetailStyle() {
        // Returns null. Callers that null-check then leave new cells without an explicit style,
        // while fillCellElementToReport substitutes a clone of Style.DEFAULT_STYLE. Header and
        // footer styles resolve through this method too.
        return null;
    }

    /**
     * 概述：添加空的表头行、明细行<br>
     *
     * @param groupReport 报表
     * @param beginRowIndex 起始行
     * @return int
     */
    private int addEmptyHeaderDetail(GroupReport groupReport, int beginRowIndex) {
        // Always six columns, requesting five report header rows, three page header rows and one
        // detail row.
        int columnCount = DEFAUTL_EMPTY_COLUMN_COUNT;
        int rowIndex = beginRowIndex;
        // Starting from 0 on a report with empty bands, the report header call returns 5 and
        // rowIndex becomes 5.
        rowIndex += addEmptyReportHeader(groupReport, rowIndex, 5, columnCount);
        // The page header call starts at 5 and returns 8, and that value is added onto rowIndex,
        // giving 13 in the example above.
        rowIndex += addEmptyPageHeader(groupReport, rowIndex, 3, columnCount);
        // The detail call receives the accumulated rowIndex as its start, and its return value is
        // added on the same way.
        rowIndex += addEmptyDetail(groupReport, rowIndex, 1, columnCount);
        return rowIndex;
    }

    /**
     * 概述：添加表头和明细<br>
     *
     * @param groupReport 报表
     * @param rowIndex 起始行
     * @param filterSelectionColumn 选择字段
     * @param isCreateReportHeaderColumnNote 是否需要创建注释
     * @return int
     */
    private int addHeaderDetail(GroupReport groupReport, int rowIndex, SelectionColumn[] filterSelectionColumn, boolean isCreateReportHeaderColumnNote) {
        // A null selection array means zero columns. The bands still get their rows, but no header
        // or detail cells are created.
        int columnCount = (filterSelectionColumn == null) ? 0 : filterSelectionColumn.length;

        //添加标题行
        groupReport.addReportHeaderRow();
        // The report header band gets one row and no cells. Column names go into the page header
        // band below.
        rowIndex += getReportHeaderRowCount(groupReport);

        groupReport.addPageHeaderRow();
        int pageHeaderRowCount = getPageHeaderRowCount(groupReport);
        // The page header band's full count moves rowIndex, so rows already present are included.
        rowIndex += pageHeaderRowCount;

        if (Log.isDebugEnabled()) {
            //输出调试信息
            String message = "添加：addPageHeaderRow()后，lastRow="
                    + groupReport.getLastRow()
                    + "+"
                    + rowIndex;

            Log.logger.debug(message);
        }

        // First page header row, used as the base for every header cell below.
        int rowReportHeaderIndex = (pageHeaderRowCount >= 1) ? (rowIndex - pageHeaderRowCount) : rowIndex;

        //获取主体样式
        Style headerStyle = getDetailStyle();

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < pageHeaderRowCount; j++) {
                CellElement newCellElement = null;
                IFZColumnXMLAble column = null;
                DefaultFZReportHeaderAreaNote fzReportAreaNote = null;
                // When notes are requested, each column name is looked up in
                // LocalCodeMemoryManager. A match becomes an element column bean and also gets a
                // report area note marked as header.
                if (isCreateReportHeaderColumnNote) {
                    try {
                        // The lookup happens once for every band row of the column, not once per
                        // column, so a multi-row page header repeats it.
                        String columnName = filterSelectionColumn[i].getName();
                        SysElementDataBean sysEle = LocalCodeMemoryManager.getSysElementBeanByCode(columnName);
                        if (sysEle != null) {
                            IFZColumnXMLAble sys = null;
                            // ReportTools.isBsCode chooses between the two bean types. Both
                            // receive the same code, display name, max level and element source
                            // from the selection column and element record.
                            if (ReportTools.isBsCode(sysEle)) {
                                //业务分类编码字段
                                BusinessClassificationCodeColumnBean sys1 = new BusinessClassificationCodeColumnBean();
                                sys1.setCode(columnName);
                                sys1.setDisplayName(filterSelectionColumn[i].getDisplayName());
                                sys1.setMaxLevel(sysEle.getMaxLevel());
                                sys1.setEleSource(sysEle.getEleSource());
                                sys = sys1;
                            } else {
                                //其他要素字段
                                SysElementColumnBean sys1 = new SysElementColumnBean();
                                sys1.setCode(columnName);
                                sys1.setDisplayName(filterSelectionColumn[i].getDisplayName());
                                sys1.setMaxLevel(sysEle.getMaxLevel());
                                sys1.setEleSource(sysEle.getEleSource());
                                sys = sys1;
                            }
                            fzReportAreaNote = new DefaultFZReportHeaderAreaNote();
                    
                            // Sets the REPORT_AREA_HEADER property to TRUE on the note through
                            // ReportAreaTools, by property name.
                            ReportAreaTools.setObjcetValue(fzReportAreaNote, "REPORT_AREA_HEADER", Boolean.TRUE);
                            column = sys;
                        }
                    } catch (Exception ex) {
                        // Any failure in the lookup or bean building is logged at debug level. The
                        // column then falls through to the plain ColumnBean below.
                        Log.logger.debug("", ex);
                    }
                    // Columns with no element record, or whose lookup threw, become a ColumnBean
                    // built from the selection column's name and display name.
                    if (column == null) {
                        column = new ColumnBean(
                                filterSelectionColumn[i].getName(),
                                filterSelectionColumn[i].getDisplayName());
                    }
                }
                // The first row's cell shows the column's display name and carries an FZColumnNote
                // wrapping the column. column is assigned only when isCreateReportHeaderColumnNote
                // is true.
                if (j == 0) {
                    FZColumnNote columnForm = new FZColumnNote();
                    columnForm.setFzColumn(column);
                    //加入元素，使用显示名赋值
                    newCellElement = new CellElement(
                            i,
                            rowReportHeaderIndex + j, column.getDisplayName());
                    // This note is what getColumnFormArrayFromHearder later reads back to recover
                    // the column beans from the header bands.
                    newCellElement.setNote(columnForm);
                } else {
                    newCellElement = new CellElement(
                            i,
                            rowReportHeaderIndex + j, "");
                }

                if (headerStyle != null) {
                    try {
                        newCellElement.setStyle((Style) headerStyle.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                }
                // Applied after the FZColumnNote and on every band row. For element columns, the
                // later setNote call decides which note a cell keeps.
                if (fzReportAreaNote != null) {
                    newCellElement.setNote(fzReportAreaNote);
                }
                // Cells whose style clone failed were skipped by the continue above and never
                // reach this add.
                groupReport.addCellElement(newCellElement);
            }
        }

        //获取主体样式
        Style detailStyle = getDetailStyle();

        //添加相应的明细样式
        groupReport.addDetailRow();
        // Total detail rows, including any that existed before.
        int detailCount = getDetailRowCount(groupReport);
        rowIndex += detailCount;
        // First detail row, derived from the advanced rowIndex like the header start.
        int detailRowIndex = (detailCount >= 1) ? (rowIndex - detailCount) : rowIndex;

        if (Log.isDebugEnabled()) {
            //输出调试信息
            String message = "添加：addDetailRow()后，lastRow="
                    + groupReport.getLastRow()
                    + "+"
                    + getDetailRowCount(groupReport);

            Log.logger.debug(message);
        }

        for (int i = 0; i < columnCount; i++) {
            // Detail cells hold a FormulaM built from each selection column's name and display
            // name.
            CellElement newCellElement = new CellElement(
                    i,
                    detailRowIndex,
                    new FormulaM(filterSelectionColumn[i].getName(),
                            filterSelectionColumn[i].getDisplayName()));
            if (detailStyle != null) {
                try {
                    newCellElement.setStyle((Style) detailStyle.clone());
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    continue;
                }
            }
            groupReport.addCellElement(newCellElement);
        }
        // Absolute index just past the detail band.
        return rowIndex;
    }

    /**
     * 概述：获取显示名称，显示名称为空时取字段名<br>
     *
     * @param selectionColumn 选择字段
     * @return java.lang.String
     */
    private static String getDisplayName(SelectionColumn selectionColumn) {
        // A null selection column yields the empty string rather than null.
        if (null == selectionColumn) {
            return "";
        }
        String displayName = selectionColumn.getDisplayName();
        // An empty display name falls back to the column's code name. For example, name amount
        // with display name "" returns amount.
        if (StringEx.isEmpty(displayName)) {
            return selectionColumn.getName();
        }
        return displayName;
    }

    /**
     * 概述：添加页脚<br>
     *
     * @param groupReport 报表
     * @param rowIndex 起始行
     * @param sels 选择字段
     * @return int
     */
    private int addPageFooter(GroupReport groupReport, int rowIndex, SelectionColumn[] sels) {
        //判断是否存在汇总字段
        int[] tmpSummaryColumnIndexArray = groupReport.getSummaryColumnIndexs();
        // Footer cells are written only when the report declares summary column indexes.
        if ((tmpSummaryColumnIndexArray != null)
                && (tmpSummaryColumnIndexArray.length > 0)) {

            //添加页脚
            Style footerStyle = getFooterStyle();

            //先添加页脚，再添加报表脚
            groupReport.addPageFooterRow();
            int pageFooterRowCount = getPageFooterRowCount(groupReport);
            // rowIndex moves past the page footer band's full count.
            rowIndex += pageFooterRowCount;

            // First page footer row, which holds the summary formulas.
            int pageFooterRowIndex = (pageFooterRowCount >= 1) ? (rowIndex - pageFooterRowCount)
                    : rowIndex;

            if (Log.isDebugEnabled()) {
                //输出调试信息
                String message = "添加：addPageFooterRow()后，lastRow="
                        + groupReport.getLastRow();

                Log.logger.debug(message);
            }

            // Footer columns follow sels one to one, with no reordering and no blank fallback. A
            // null sels gives no footer cells.
            int columnCount = (sels == null) ? 0 : sels.length;
            for (int i = 0; i < columnCount; i++) {
                // Position of column i in the summary array, or -1. That position picks the grand
                // data function.
                int newSumColumnIdx = checkIndexInArray(tmpSummaryColumnIndexArray, i);
                DataFunction[] grandDF = groupReport.getGrandDataFunctions(); 

                if (newSumColumnIdx != -1) {
                    // SumOf is the fallback when the grand function array is missing or shorter
                    // than the summary position.
                    String functionStr = "SumOf";
                    if ((grandDF != null)
                            && (grandDF.length > newSumColumnIdx)) {
                        functionStr = DataFunctionUtils
                                .getDataFunctionStr(grandDF[newSumColumnIdx]);
                    }
                    // Formula text is the function string followed by the raw selection column
                    // name. For example, amount with no grand function gives SumOfamount.
                    CellElement newCellElement = new CellElement(i, pageFooterRowIndex,
                    		new Formula(functionStr + sels[i].getName()));
                    if (footerStyle != null) {
                        newCellElement.setStyle(footerStyle);
                    }
                    groupReport.addCellElement(newCellElement);
                } else {
                    CellElement newCellElement = new CellElement(i, pageFooterRowIndex, "");
                    if (footerStyle != null) {
                        newCellElement.setStyle(footerStyle);
                    }
                    groupReport.addCellElement(newCellElement);
                }
            }

            // In this branch the report footer row is added without cells, and rowIndex is not
            // advanced for it.
            groupReport.addReportFooterRow();

            if (Log.isDebugEnabled()) {
                //输出调试信息
                String message = "添加：addReportFooterRow()后，lastRow="
                        + groupReport.getLastRow();

                Log.logger.debug(message);
            }
        } else {
            // Without summary columns, both footer bands still get one row each and rowIndex moves
            // past both, but no cells are placed.
            groupReport.addPageFooterRow();
            int pageFooterRowCount = getPageFooterRowCount(groupReport);
            rowIndex += pageFooterRowCount;

            groupReport.addReportFooterRow();
            int reportFooterRowCount = getReportFooterRowCount(groupReport);
            rowIndex += reportFooterRowCount;
        }
        // Absolute index just past the last footer band counted.
        return rowIndex;
    }

    /**
     * 概述：添加空的页脚<br>
     *
     * @param groupReport 报表
     * @param rowIndex 起始行
     * @param sels 选择字段
     * @return int
     */
    private int addEmptyPageFooterRow(GroupReport groupReport, int rowIndex,
                                      int addCount, SelectionColumn[] sels) {
        //判断是否存在汇总字段
        int[] tmpSummaryColumnIndexArray = groupReport.getSummaryColumnIndexs();
        //明细和脚本的样式
        Style detailStyle = getDetailStyle();
        // The footer style is used for summary-branch cells; the detail style is used for the
        // FormulaM cells in the branch without summaries.
        Style footerStyle = getFooterStyle();

        // A negative row request adds no rows; existing page footer rows still get cells below.
        int addCount2 = (addCount < 0) ? 0 : addCount;

        //添加页脚行
        for (int i = 0; i < addCount2; i++) {
            groupReport.addPageFooterRow();
        }
        // Counts every page footer row, but only the first one, pageFooterRowIndex, receives cells
        // below.
        int pageFooterRowCount = getPageFooterRowCount(groupReport);
        rowIndex += pageFooterRowCount;

        // First page footer row, assumed to sit at the rowIndex passed in.
        int pageFooterRowIndex = (pageFooterRowCount >= 1) ? (rowIndex - pageFooterRowCount)
                : rowIndex;

        if ((tmpSummaryColumnIndexArray != null)
                && (tmpSummaryColumnIndexArray.length > 0)) {
            // Always fills exactly six columns, whatever sels holds. A summary column that sels
            // does not cover gets an empty cell.
            for (int i = 0; i < DEFAUTL_EMPTY_COLUMN_COUNT; i++) {
                int newSumColumnIdx = checkIndexInArray(tmpSummaryColumnIndexArray, i);
                DataFunction[] grandDF = groupReport.getGrandDataFunctions();

                // A formula is written only when column i is a summary column and sels has an
                // entry at i. The name comes from sels[i] directly, not from a de-duplicated list.
                if ((newSumColumnIdx != -1) && (sels != null) && (i < sels.length)) {
                    String functionStr = "SumOf";
                    // Falls back to SumOf when no grand function sits at the summary position, as
                    // in the other footer builders.
                    if ((grandDF != null)
                            && (grandDF.length > newSumColumnIdx)) {
                        functionStr = DataFunctionUtils
                                .getDataFunctionStr(grandDF[newSumColumnIdx]);
                    }
                    CellElement newCellElement = new CellElement(i, pageFooterRowIndex,
                    		new Formula(functionStr + sels[i].getName()));
                    if (footerStyle != null) {
                        try {
                            // Each footer cell gets its own clone. A clone failure skips the cell
                            // entirely.
                            newCellElement.setStyle((Style) footerStyle.clone());
                        } catch (CloneNotSupportedException cloneNotSupportedException) {
                            continue;
                        }
                    }
                    groupReport.addCellElement(newCellElement);
                } else {
                    CellElement newCellElement = new CellElement(
                            i,
                            pageFooterRowIndex, "");
                    if (footerStyle != null) {
                        try {
                            newCellElement.setStyle((Style) footerStyle.clone());
                        } catch (CloneNotSupportedException cloneNotSupportedException) {
                            continue;
                        }

                    }
                    groupReport.addCellElement(newCellElement);
                }
            }

        } else {
            // Without summary columns, six footer cells get a FormulaM with empty name and display
            // name, styled like detail cells rather than footer cells.
            for (int i = 0; i < DEFAUTL_EMPTY_COLUMN_COUNT; i++) {
                CellElement newCellElement = new CellElement(i,
                        pageFooterRowIndex, new FormulaM("", ""));
                if (detailStyle != null) {
                    try {
                        newCellElement.setStyle((Style) detailStyle.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }

                }
                groupReport.addCellElement(newCellElement);
            }
        }
        // Absolute index just past the page footer band.
        return rowIndex;
    }

    /**
     * 概述：添加空的报表脚行<br>
     *
     * @param groupReport 报表
     * @param rowIndex 起始行
     * @param addRowCount 添加行数
     * @param columnCount 添加列数
     * @return int
     */
    public int addEmptyReportFooterRow(GroupReport groupReport, int rowIndex,
                                       int addRowCount, int columnCount) {
        //脚本的样式
        Style detailStyle = getFooterStyle();

        //添加相应脚本行
        int addRowCount2 = (addRowCount < 0) ? 0 : addRowCount;
        // A negative request adds no rows; existing report footer rows are still filled.
        for (int i = 0; i < addRowCount2; i++) {
            groupReport.addReportFooterRow();
        }
        // Full report footer count, so rows that existed before are filled too.
        int reportFooterRowCount = getReportFooterRowCount(groupReport);
        rowIndex += reportFooterRowCount;
        // First report footer row, assumed to be the rowIndex passed in.
        int detailRowIndex = (reportFooterRowCount >= 1) ? (rowIndex - reportFooterRowCount) : rowIndex;
        int columnCount2 = (columnCount <= 0) ? DEFAUTL_EMPTY_COLUMN_COUNT : columnCount;

        // Blank cells in the footer style, or a default-style clone when that is null, across
        // every report footer row.
        fillCellElementToReport(detailRowIndex, 0, columnCount2, reportFooterRowCount, groupReport, detailStyle);

        // Absolute index just past the report footer band.
        return rowIndex;
    }

    /**
     * 概述：获取脚本样式<br>
     *
     * @return com.fr.base.Style
     */
    private Style getFooterStyle() {
        // Footer cells also resolve through getDetailStyle, so all bands share one style source.
        return getDetailStyle();
    }

    /**
     * 概述：添加空的页脚行、报表脚行，页脚添加公式结果，报表脚不添加公式<br>
     *
     * @param groupReport 报表
     * @param rowIndex 起始行
     * @param sels 选择字段
     * @return int
     */
    private int addEmptyPageFooter(GroupReport groupReport, int rowIndex, SelectionColumn[] sels) {
        // Three page footer rows go through addEmptyPageFooterRow, then three report footer rows
        // of six blank cells.
        int columnCount = DEFAUTL_EMPTY_COLUMN_COUNT;
        //添加空的页脚行
        rowIndex += addEmptyPageFooterRow(groupReport, rowIndex, 3, sels);
        //添加空的报表脚行
        rowIndex += addEmptyReportFooterRow(groupReport, rowIndex, 3, columnCount);
        // Row indexes returned by both helpers are added onto rowIndex rather than assigned.
        return rowIndex;
    }

    /**
     * 创建无分组布局：<br>添加空的报表头、空的列标题、空的明细行、空的页脚
     *
     * @param groupReport 报表
     */
    public void makeReportNoGroupColumn(GroupReport groupReport) {
    	//起始行
        int rowIndex = 0;
        //用选择字段存放明细行内容
        SelectionColumn[] sels = null;

        // Column count for the empty bands, taken from the runtime display column names below
        // rather than from sels.
        int columnCount = 0;//定义列数

        //从报表主体中获取对象
        TableDataFilter filter = groupReport.getTableDataFilter();
        // Installs a DefaultTableDataFilter when none exists, so the report keeps the same filter
        // afterwards.
        if (filter == null) {
            filter = new DefaultTableDataFilter();
            groupReport.setTableDataFilter(filter);
        }
        // Only a DefaultTableDataFilter supplies selection columns. Otherwise sels stays null
        // unless the blank fallback below replaces it.
        if (filter instanceof DefaultTableDataFilter) {
            DefaultTableDataFilter fi = (DefaultTableDataFilter) filter;
            //读取选择字段
            sels = fi.getSelectionColumnArray();
        }
        //-----生成列标题-----
        ReportParameterBean bean = ReportTools.getReportParameterBean(groupReport);
        bean.getDisplayColumnIndexArrays();
        //包装类
        DisplayColumnNamesRuntimeBean dcnrb = ReportTools.getDisplayColumnNamesRuntimeBean(
                bean);
        // The column count comes from the runtime display column names, while sels comes from the
        // filter. The two are read from different sources and are not matched against each other.
        String[] selectionColumnName = dcnrb.getDisplayColumnNameArrays();
        if (selectionColumnName != null) {
            columnCount = selectionColumnName.length;
        }
        // With no display names, six columns are inserted and sels is replaced by six selection
        // columns with empty name and display name.
        if (0 == columnCount) {
            columnCount = DEFAUTL_EMPTY_COLUMN_COUNT;
            sels = new SelectionColumn[DEFAUTL_EMPTY_COLUMN_COUNT];
            //动态加入列，生成空的选择字段
            for (int i = 0; i < columnCount; i++) {
                groupReport.insertColumn(i);

                sels[i] = new SelectionColumn();
                sels[i].setDisplayName("");
                sels[i].setName("");
            }
        }

        /*
         * 添加空的报表头、空的列标题、
         * 空的明细行、空的页脚
         */
        if (isDisplayEmptyHeader()) {
            // isDisplayEmptyHeader returns true, so this path runs. It adds no report header rows
            // but fills existing ones, then three page header rows, one detail row and three page
            // footer rows. Each helper resumes at the index the previous one returned.
            rowIndex = addEmptyReportHeader(groupReport, rowIndex, 0, columnCount);
            rowIndex = addEmptyPageHeader(groupReport, rowIndex, 3, columnCount);
            rowIndex = addEmptyDetail(groupReport, rowIndex, 1, columnCount);
            rowIndex = addEmptyPageFooterRow(groupReport, rowIndex, 3, sels);
        } else {
            // Builds labelled header and detail cells straight from sels without element notes,
            // then the footer bands through addPageFooter.
            rowIndex = addHeaderDetail(groupReport, rowIndex, sels, false);
            rowIndex = addPageFooter(groupReport, rowIndex, sels);
        }
    }
    
    /**
     * 概述：是否显示空白报表头<br>
     *
     * @return boolean
     */
    private boolean isDisplayEmptyHeader() {
        // Fixed true. It selects the empty-band path in makeReportNoGroupColumn.
        return true;
    }

    /**
     * 概述：在数组中查找值的位置，未找到返回-1<br>
     *
     * @param checkGroupColumnIndexArray 列索引数组
     * @param columnIndex 索引
     * @return int
     */
    private int checkIndexInArray(int[] checkGroupColumnIndexArray,
                                  int columnIndex) {
        // Linear scan returning the position of the first match, or -1; the array must be
        // non-null. Example: array {3,1} with columnIndex 1 returns 1, and columnIndex 2 returns
        // -1.
        for (int i = 0; i < checkGroupColumnIndexArray.length; i++) {
            if (checkGroupColumnIndexArray[i] == columnIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 创建分组布局：
     * 添加报表头、组头、明细、
     * 组脚、报表脚
     *
     * @param groupReport 报表
     */
    public void makeReportByGroupColumn(GroupReport groupReport) {
        //起始行
        int rowIndex = 0;

        //获取主体样式
        Style headerStyle = getDetailStyle();

        //列标题
        List columnNameList = new LinkedList();

        //用选择字段存放明细行内容
        SelectionColumn[] sels = null;

        //分组，统计列
        int[] tmpGroupColumnIndexArray = groupReport.getGroupColumnIndexs();
        // The summary array may be null. The footer sections below check for that, while the group
        // array is read without a null check and must be non-null here.
        int[] tmpSummaryColumnIndexArray = groupReport.getSummaryColumnIndexs();

        int columnCount = 0;//定义列数

        //从报表主体中获取对象
        TableDataFilter filter = groupReport.getTableDataFilter();

        // A report without a filter gets a DefaultTableDataFilter installed, as in the other
        // layout builders.
        if (filter == null) {
            filter = new DefaultTableDataFilter();
            groupReport.setTableDataFilter(filter);
        }

        // Selection columns come only from a DefaultTableDataFilter; other filter types lead to
        // the blank fallback.
        if (filter instanceof DefaultTableDataFilter) {
            DefaultTableDataFilter fi = (DefaultTableDataFilter) filter;
            //读取选择字段
            sels = fi.getSelectionColumnArray();
        }


        //-----生成列标题-----
        if (sels != null) {
            // Names are made distinct against the ones already collected, so repeated selection
            // names keep separate entries in columnNameList.
            columnCount = sels.length;
            for (int i = 0; i < columnCount; i++) {
                //获取不重复的字段名
                String newColumnName = BindUtils.getOnlyColumnName(
                        columnNameList, sels[i].getName());
                columnNameList.add(newColumnName);
            }
        }

        // With no columns, six are inserted and given empty names, so every loop below still
        // covers six positions.
        if (0 == columnCount) {
            columnCount = DEFAUTL_EMPTY_COLUMN_COUNT;
            for (int i = 0; i < columnCount; i++) {
                //动态加入列，生成空的列名
                groupReport.insertColumn(i);
                columnNameList.add("");
            }
        }

        // Passed as the override flag to addCellElement for the header, group header and group
        // footer cells.
        boolean isOveride = true;
        //添加标题行
        groupReport.addReportHeaderRow();
        // Column names go into the report header band here, not the page header band as in the
        // non-grouped builders.
        int pageHeaderRowCount = getReportHeaderRowCount(groupReport);
        rowIndex += pageHeaderRowCount;

        //在报表头行写入列名，分组列排在前面
        int headRowIndex = (pageHeaderRowCount >= 1) ? (rowIndex - pageHeaderRowCount) : rowIndex;
        //非分组列的位置从分组列之后开始
        int cIdx = tmpGroupColumnIndexArray.length;
        // Reorders columns so group columns come first. A group column sits at its position in the
        // group array, and the rest follow from groupCount upward in original order. Example: four
        // columns and group array {2} place column 2 at 0, and columns 0, 1, 3 at 1, 2, 3.
        for (int i = 0; i < columnCount; i++) {
            int newColumnIdx = checkIndexInArray(tmpGroupColumnIndexArray, i);
            CellElement newCellElement;
            if (newColumnIdx == -1) {
                //没有分组
                newCellElement = new CellElement(cIdx++, headRowIndex,
                        columnNameList.get(i));
            } else {
                //有分组
                newCellElement = new CellElement(newColumnIdx, headRowIndex,
                        columnNameList.get(i));
            }
            if (newCellElement != null) {
                //设置样式
                if (headerStyle != null) {
                    try {
                        newCellElement.setStyle((Style) headerStyle.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                }
                groupReport.addCellElement(newCellElement, isOveride);
            }
        }

        /*
         * 循环增加分组名称
         */
        Style groupHeaderStyle = getDetailStyle(); 

        // One group header band per group column, in group array order. The band for group i shows
        // that group column's name formula at column i, matching the reordered layout, with blank
        // cells in every other column up to columnCount.
        for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
            //添加分组行
            groupReport.addGroupHeaderRow(tmpGroupColumnIndexArray[i]);
            // Only this group column's header count is added, so groupHeaderIndex is the first row
            // of this group's band, given that bands are appended in order.
            int addGroupHeaderRowCount = groupReport.getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
            rowIndex += addGroupHeaderRowCount;

            int groupHeaderIndex = (addGroupHeaderRowCount >= 1) ? (rowIndex - addGroupHeaderRowCount)
                    : rowIndex;

            //加入元素，使用分组列名赋值
            CellElement newCellElement = new CellElement(i, groupHeaderIndex,
                    new Formula( ""
                            + columnNameList.get(tmpGroupColumnIndexArray[i])));
            // A clone failure here skips the whole group band's cells, including the blanks before
            // and after.
            if (groupHeaderStyle != null) {
                try {
                    newCellElement.setStyle((Style) groupHeaderStyle.clone());
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    continue;
                }
            }
            groupReport.addCellElement(newCellElement, isOveride);

            //前面补上空栏
            for (int j = 0; j < i; j++) {
                newCellElement = new CellElement(j, groupHeaderIndex, "");
                if (groupHeaderStyle != null) {
                    try {
                        newCellElement.setStyle((Style) groupHeaderStyle.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                }
                groupReport.addCellElement(newCellElement, isOveride);
            }

            //后面补上空栏
            for (int j = i + 1; j < columnCount; j++) {
                newCellElement = new CellElement(j, groupHeaderIndex, "");
                if (groupHeaderStyle != null) {
                    try {
                        newCellElement.setStyle((Style) groupHeaderStyle.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                }
                groupReport.addCellElement(newCellElement, isOveride);
            }
        }

        //获取主体样式
        Style detailStyle = getDetailStyle();

        //添加相应明细样式
        groupReport.addDetailRow();
        int detailRowIndexCount = getDetailRowCount(groupReport);
        rowIndex += detailRowIndexCount;
        // First detail row, derived from the advanced rowIndex as in the other builders.
        int detailRowIndex = (detailRowIndexCount >= 1) ? (rowIndex - detailRowIndexCount) : rowIndex;
        cIdx = tmpGroupColumnIndexArray.length;
        // The detail row uses the same reordering as the header row, so each formula lines up
        // under its column name.
        for (int i = 0; i < columnCount; i++) {
            int newColumnIdx = checkIndexInArray(tmpGroupColumnIndexArray, i);
            CellElement newCellElement;
            if (newColumnIdx == -1) {
                newCellElement = new CellElement(cIdx++, detailRowIndex,
                        new Formula(""
                                + columnNameList.get(i)));
            } else {
                newCellElement = new CellElement(newColumnIdx, detailRowIndex,
                        new Formula(""
                                + columnNameList.get(i)));
            }
            if (newCellElement != null) {
                if (detailStyle != null) {
                    try {
                        newCellElement.setStyle((Style) detailStyle.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                }
                groupReport.addCellElement(newCellElement);
            }
        }


        /*
         * 添加组页脚，加入报表脚。
         */
        if ((tmpSummaryColumnIndexArray != null)
                && (tmpSummaryColumnIndexArray.length > 0)) {
            //添加组页脚
            Style groupFooterStyle = getDetailStyle();
            // Subtotal functions are indexed by position in the summary array, not by column
            // index.
            DataFunction[] subDataFunctions = groupReport.getSubDataFunctions();
            // Footers are added from the last group column back to the first, mirroring the header
            // order.
            for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
                groupReport.addGroupFooterRow(tmpGroupColumnIndexArray[i]);

                // Only this group column's footer count is added, so groupFooterIndex is the first
                // row of its band.
                int addGroupFooterRowCount = groupReport.getGroupFooterRowCount(
                        tmpGroupColumnIndexArray[i]);
                rowIndex += addGroupFooterRowCount;
                int groupFooterIndex = (addGroupFooterRowCount >= 1) ? (rowIndex - addGroupFooterRowCount)
                        : rowIndex;

                /*
                 * 循环添加对应的列，统计列加分组汇总公式，其他列为空
                 */
                cIdx = tmpGroupColumnIndexArray.length;
                // Each column is placed by the same rule as the header: group columns at their
                // group position, the rest at cIdx, starting from groupCount.
                for (int j = 0; j < columnCount; j++) {
                    int groupColumnIdx = checkIndexInArray(tmpGroupColumnIndexArray, j);
                    int sumColumnIdx = checkIndexInArray(tmpSummaryColumnIndexArray, j);
                    CellElement newCellElement;

                    if (sumColumnIdx != -1) {
                        //存在统计字段，用公式替代
                        String functionStr = "SumOf";
                        if ((subDataFunctions != null)
                                && (subDataFunctions.length > sumColumnIdx)) {
                            functionStr = DataFunctionUtils.getDataFunctionStr(
                                    subDataFunctions[sumColumnIdx]);
                        }
                        // Group footer formulas append (G:groupName) to the function and column
                        // name. Example: summary column amount under group column region, with no
                        // sub function, gives SumOfamount(G:region).
                        String endStr = "(G:"
                                + columnNameList.get(tmpGroupColumnIndexArray[i])
                                + ")";

                        if (groupColumnIdx != -1) {
                            //存在分组字段
                            newCellElement = new CellElement(groupColumnIdx,
                                    groupFooterIndex, new Formula(
                                    functionStr
                                            + columnNameList.get(j)
                                            + endStr));
                        } else {
                            // Non-group summary column placed at the next free position after the
                            // group columns.
                            newCellElement = new CellElement(cIdx, groupFooterIndex,
                                    new Formula(functionStr
                                            + columnNameList.get(j)
                                            + endStr));
                        }
                    } else if (groupColumnIdx != -1) {
                        //加入空元素
                        newCellElement = new CellElement(groupColumnIdx,
                                groupFooterIndex, "");
                    } else {
                        //加入空元素
                        newCellElement = new CellElement(cIdx, groupFooterIndex, "");
                    }

                    //增加元素样式
                    if (groupFooterStyle != null) {
                        try {
                            newCellElement.setStyle((Style) groupFooterStyle.clone());
                        } catch (
                                CloneNotSupportedException cloneNotSupportedException) {
                            continue;
                        }
                    }

                    //增加组脚元素
                    groupReport.addCellElement(newCellElement, isOveride);
                    // cIdx advances only for non-group columns, keeping the same positions as the
                    // header and detail rows.
                    if (groupColumnIdx == -1) {
                        cIdx++;
                    }

                }

            }
        }

        // The report footer row is always added. It receives cells only when summary columns
        // exist.
        groupReport.addReportFooterRow();
        int reportRooterRowCount = getReportFooterRowCount(groupReport);
        rowIndex += reportRooterRowCount;
        // First report footer row, where the grand total formulas go.
        int reportRootRowIndex = (reportRooterRowCount >= 1) ? (rowIndex - reportRooterRowCount)
                : rowIndex;

        if ((tmpSummaryColumnIndexArray != null)
                && (tmpSummaryColumnIndexArray.length > 0)) {
            //添加报表脚
            Style footerStyle = getFooterStyle();
            // Grand functions are indexed by summary position, as with the subtotal functions.
            DataFunction[] grandDataFunctions = groupReport.getGrandDataFunctions();
            /*
             * 循环添加相应的列：统计列加总计公式，其他列为空
             * cIdx为非分组列的位置，从分组列之后开始
             */
            cIdx = tmpGroupColumnIndexArray.length;
            // Same reordering as before: group columns at their group position, the others from
            // groupCount onward.
            for (int j = 0; j < columnCount; j++) {
                int newColumnIdx = checkIndexInArray(tmpGroupColumnIndexArray, j);
                int newSumColumnIdx = checkIndexInArray(tmpSummaryColumnIndexArray, j);
                CellElement newCellElement;
                if (newSumColumnIdx != -1) {
                    //存在统计字段，用公式替代
                    String functionStr = "SumOf";
                    if ((grandDataFunctions != null)
                            && (grandDataFunctions.length > newSumColumnIdx)) {
                        functionStr = DataFunctionUtils.getDataFunctionStr(
                                grandDataFunctions[newSumColumnIdx]);
                    }
                    // Grand total formulas carry no group suffix. For example, amount with no
                    // grand function gives SumOfamount.
                    if (newColumnIdx != -1) {
                        newCellElement = new CellElement(newColumnIdx,
                                reportRootRowIndex, new Formula(
                                functionStr + columnNameList.get(j)));
                    } else {
                        newCellElement = new CellElement(cIdx, reportRootRowIndex,
                                new Formula(functionStr + columnNameList.get(j)));
                    }
                } else if (newColumnIdx != -1) {
                    //加入空元素
                    newCellElement = new CellElement(newColumnIdx,
                            reportRootRowIndex, "");
                } else {
                    //加入空元素
                    newCellElement = new CellElement(cIdx, reportRootRowIndex, "");
                }
                //添加样式
                if (footerStyle != null) {
                    try {
                        newCellElement.setStyle((Style) footerStyle.clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        continue;
                    }
                }
                groupReport.addCellElement(newCellElement);
                // cIdx advances only for non-group columns, matching the other bands' placement.
                if (newColumnIdx == -1) {
                    cIdx++;
                }
            }
        }
    }

    /**
     * 概述：固化打印报表，清空单元格后按无分组布局重建<br>
     *
     * @param groupReport 报表对象
     */
    public void create1_FixOverlapPrintGroupReport(GroupReport groupReport) {
        //分组列
        int[] tmpGroupColumnIndexArray = groupReport.getGroupColumnIndexs();
        //删除报表中以前格子
        groupReport.removeAllCellElements();
        // All cells are removed first. Both branches then rebuild with makeReportNoGroupColumn, so
        // group columns on the report do not change the printed layout.
        if ((tmpGroupColumnIndexArray != null)
                && (tmpGroupColumnIndexArray.length > 0)) {
            //有分组时同样使用无分组布局
            makeReportNoGroupColumn(groupReport);
        } else {
            //无分组布局
            makeReportNoGroupColumn(groupReport);
        }
    }

    /**
     * 概述：功能查询定义-简单明细查询<br>
     *
     * @param groupReport 报表对象
     */
    public void create2_SimpleDetailGroupReport(GroupReport groupReport) {

        //起始行
        int rowIndex = 0;

        //选中的要显示的列
        int[] displayColumnIndexArrays = null;

        // The display column selection comes from the parameter bean. A missing bean leaves it
        // null, and all table data columns are used.
        ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(groupReport);
        if (null != reportParameterBean) {
            displayColumnIndexArrays = reportParameterBean.getDisplayColumnIndexArrays();
        }

        //用选择字段存放明细行内容
        SelectionColumn[] sels = null;

        int columnCount = 0;//定义列数

        //从报表主体中获取对象
        TableData tableData = groupReport.getTableData();

        // Column count comes from the report's table data. No table data, or zero columns, leads
        // to the six-blank-column layout.
        if (tableData != null) {
            columnCount = tableData.getColumnCount();
        }

        //-----生成列标题-----
        if (0 == columnCount) { //未找到数据，赋给默认的列数，初始化列
            // Six blank selection columns are inserted at indexes 0 to 5, each with empty name and
            // display name.
            columnCount = DEFAUTL_EMPTY_COLUMN_COUNT;

            sels = new SelectionColumn[DEFAUTL_EMPTY_COLUMN_COUNT];

            //动态加入列，生成空的选择字段
            for (int i = 0; i < columnCount; i++) {
                groupReport.insertColumn(i);

                sels[i] = new SelectionColumn();
                sels[i].setDisplayName("");
                sels[i].setName("");
            }
        } else if (displayColumnIndexArrays == null
                || displayColumnIndexArrays.length == 0) {
            //未选择显示列，按数据集的全部列生成选择字段
            sels = new SelectionColumn[columnCount];

            // With no display selection, every table data column becomes a selection column in
            // order. Its display name comes from TableColumnNames; a lookup failure is logged at
            // debug level and the display name is left unset.
            for (int i = 0; i < columnCount; i++) {
                groupReport.insertColumn(i);

                String name = tableData.getColumnName(i);
                sels[i] = new SelectionColumn();

                try {
                    sels[i].setDisplayName(TableColumnNames.getColumnChName(name));
                } catch (Exception ex) {
                    Log.logger.debug("", ex);
                }
                sels[i].setName(name);
            }
        } else {
            // Only the chosen columns, in the chosen order; each entry indexes a table data
            // column. Example: {3,0} builds column 0 from table column 3 and column 1 from table
            // column 0.
            sels = new SelectionColumn[displayColumnIndexArrays.length];
            columnCount = displayColumnIndexArrays.length;

            for (int i = 0; i < displayColumnIndexArrays.length; i++) {
                groupReport.insertColumn(i);

                String name = tableData.getColumnName(displayColumnIndexArrays[i]);
                sels[i] = new SelectionColumn();

                try {
                    sels[i].setDisplayName(TableColumnNames.getColumnChName(name));
                } catch (Exception ex) {
                    Log.logger.debug("", ex);
                }

                sels[i].setName(name);
            }
        }

        /*
         * 添加空的报表头、空的列标题、
         * 空的明细行、空的页脚
         */
        rowIndex = addEmptyReportHeader(groupReport, rowIndex, 1, columnCount);
        // Chains from the report header's returned index. Three page header rows, then one detail
        // row and three page footer rows follow, each starting where the previous one ended.
        rowIndex = addEmptyPageHeader(groupReport, rowIndex, 3, columnCount);
        rowIndex = addEmptyDetail(groupReport, rowIndex, 1, columnCount);
        // Summary indexes below 6 that sels does not cover get empty footer cells.
        rowIndex = addEmptyPageFooterRow(groupReport, rowIndex, 3, sels);
    }

    /**
     * 创建基本报表布局<br>
     * 1.固化打印类别传入参数为"FIX_PRINT"
     * 2.简单明细查询传入参数为"SIMPLE_DETAIL_QUERY"
     *
     * @param groupReport  报表
     * @param reportPrintType 报表类别
     * @throws Exception Exception
     */
    public void createGroupLayout(GroupReport groupReport, String reportPrintType) throws Exception {
    	
        // FUNC_FILL returns without touching the report.
        if ("FUNC_FILL".equals(reportPrintType)) {
            //功能填报创建报表不在此处处理
            return;
        }
        // Types are matched exactly, except GROUP_REPORT_BOTH, which ignores case. Any other
        // value, null included, leaves the report unchanged.
        if ("FIX_PRINT".equals(reportPrintType)) {
            //固化打印
            create1_FixOverlapPrintGroupReport(groupReport);
        } else if ("SIMPLE_DETAIL_QUERY".equals(
                reportPrintType)) {
            //简单明细查询
            create2_SimpleDetailGroupReport(groupReport);
        } else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportPrintType)) {
            //创建包含分组列的样式
        	create6_GroupReportBoth(groupReport);
        }
    }

    /**
     * 分组报表：有显示列时生成标记元素，否则使用无分组布局
     *
     * @param groupReport 报表
     * @throws Exception Exception
     */
    private void create6_GroupReportBoth(GroupReport groupReport) throws Exception {
        // With display columns, the library's generateTagElements builds the layout. Without any,
        // the report gets the non-grouped layout from makeReportNoGroupColumn.
        SelectionColumn[] displayColumn = ReportTools.getDisplayColumnSelection(groupReport);
        if ((displayColumn != null) && (displayColumn.length > 0)) {
            //交给fr解析
            groupReport.generateTagElements();
        } else {
            //做成不分组布局
            makeReportNoGroupColumn(groupReport);
        }
    }

    /**
     * 创建基本报表布局.
     *
     * @param groupReport 报表
     * @throws Exception Exception
     */
    public void createGroupLayout(GroupReport groupReport) throws Exception {
        // The report type stored in the report's parameter bean selects the layout, so the bean
        // must be non-null here.
        ReportParameterBean bean = ReportTools.getReportParameterBean(groupReport);
        createGroupLayout(groupReport, bean.getReportType());
    }

    /**
     * 概述：获得报表头总数<br>
     *
     * @param groupReport 报表
     * @return int 行数
     */
    public static int getReportHeaderRowCount(GroupReport groupReport) {
        // Returns -1 for a null report, which sets it apart from a band with zero rows. The page
        // header, detail, page footer and report footer getters do the same, while the two group
        // totals return 0.
        if (null == groupReport) {
            return -1;
        }
        return groupReport.getReportHeaderRowCount();
    }

    /**
     * 概述：获得列标题的总数<br>
     *
     * @param groupReport 报表
     * @return int 行数
     */
    public static int getPageHeaderRowCount(GroupReport groupReport) {
        // -1 on a null report, matching the other single-band getters.
        if (null == groupReport) {
            return -1;
        }
        return groupReport.getPageHeaderRowCount();
    }

    /**
     * 概述：获得每个分组的组头行数（弃用）<br>
     *
     * @param groupReport 报表
     * @return int[] 行数
     */
    public int[] getGroupHeaderRowCountNoUse(GroupReport groupReport) {
        // Returns null for a null report or when there are no group columns. Otherwise it returns
        // one header row count per group column, in group array order.
        if (null == groupReport) {
            return null;
        }
        int[] groupColumnIndex = groupReport.getGroupColumnIndexs();
        int[] groupHeaderRowIndex = null;
        if (groupColumnIndex != null) {
            groupHeaderRowIndex = new int[groupColumnIndex.length];
            // Each slot holds the header row count of the group column at the same position.
            // Example: group columns {1,3} with 1 and 2 header rows give {1,2}.
            for (int i = 0; i < groupColumnIndex.length; i++) {
                groupHeaderRowIndex[i] = groupReport.getGroupHeaderRowCount(groupColumnIndex[i]);
            }
        } else {
            return null;
        }
        return groupHeaderRowIndex;
    }

    /**
     * 概述：获取分组行数<br>
     *
     * @param groupReport 报表
     * @return int
     */
    public static int getGroupHeaderRowCount(GroupReport groupReport) {
        // A null report counts as 0 group header rows, unlike the -1 from the single-band getters.
        if (null == groupReport) {
            return 0;
        }
        int tmpRowCount = 0;
        int[] groupColumnIndex = groupReport.getGroupColumnIndexs();
        //有分组
        if (groupColumnIndex != null) {
            // Sums header rows over all group columns. Group columns {1,3} with 1 and 2 header
            // rows give 3, treating all group headers as one block.
            for (int i = 0; i < groupColumnIndex.length; i++) {
                tmpRowCount += groupReport.getGroupHeaderRowCount(groupColumnIndex[i]);
            }
        } else {
            //无分组
            return tmpRowCount;
        }
        return tmpRowCount;
    }

    /**
     * 概述：判断行是否在指定区域<br>
     *
     * @param rowIndex 行标
     * @param rowType 区域类型
     * @param groupReport 报表
     * @return boolean 行是否在指定区域
     */
    public static boolean isInGroupRow(int rowIndex, int rowType, GroupReport groupReport) {
    	//基本校验
        if (rowIndex < 0) {
            // Negative rows and a null report are never inside any band.
            return false;
        }
        if (groupReport == null) {
            return false;
        }
        //定义区域
        boolean isIn = false;
        // Starts at -1 so that adding band counts gives the last zero-based row of each band.
        // Example: report header 2 rows, page header 3: rowCount becomes 1, then 4, so rows 2 to 4
        // are page header.
        int rowCount = -1;
        
        // Types 0 to 6 follow band order. Each case rules out every earlier band before testing
        // its own upper bound; an unknown type returns false.
        switch (rowType) {
        //报表头
        	case 0: {
                rowCount += getReportHeaderRowCount(groupReport);
                isIn = rowIndex <= rowCount;
                break;
            }
        //列标题
            case 1: {
                rowCount += getReportHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getPageHeaderRowCount(groupReport);
                isIn = rowIndex <= rowCount;
                break;
            }
        //分组头
            case 2: {
                rowCount += getReportHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getPageHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                // All group header bands are treated as one contiguous block after the page
                // header.
                rowCount += getGroupHeaderRowCount(groupReport);
                isIn = rowIndex <= rowCount;

                break;
            }
        //明细
            case 3:

                rowCount += getReportHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getPageHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getGroupHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                // Detail rows follow the group header block. Example: header 1, page header 2,
                // group headers 1 and detail 1 make row 4 the only detail row.
                rowCount += getDetailRowCount(groupReport);
                isIn = rowIndex <= rowCount;

                break;
            case 4:
                //组脚
                rowCount += getReportHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getPageHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getGroupHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getDetailRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                // Group footers are also taken as one block, summed over all group columns.
                rowCount += getGroupFooterRowCount(groupReport);
                isIn = rowIndex <= rowCount;

                break;
            case 5:

                rowCount += getReportHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getPageHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getGroupHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getDetailRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getGroupFooterRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                // The page footer lies after the group footer block, even though it is printed per
                // page.
                rowCount += getPageFooterRowCount(groupReport);
                isIn = rowIndex <= rowCount;

                break;
            case 6:

                rowCount += getReportHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getPageHeaderRowCount(groupReport);

                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getGroupHeaderRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getDetailRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getGroupFooterRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                rowCount += getPageFooterRowCount(groupReport);
                if (rowIndex <= rowCount) {
                    return false;
                }
                // The report footer is the last band, so its upper bound equals the sum of all
                // counts minus 1.
                rowCount += getReportFooterRowCount(groupReport);
                isIn = rowIndex <= rowCount;

                break;
            default:
                break;
        }


        return isIn;
    }

    /**
     * Calls every band count getter in band order and discards each result.
     */
    private void dd1(GroupReport groupReport) {
        getReportHeaderRowCount(groupReport);
        getPageHeaderRowCount(groupReport);
        getGroupHeaderRowCount(groupReport);
        getDetailRowCount(groupReport);
        getGroupFooterRowCount(groupReport);
        getPageFooterRowCount(groupReport);
        getReportFooterRowCount(groupReport);

    }


    /**
     * 明细行
     *
     * @param groupReport 报表
     * @return int
     */
    public static int getDetailRowCount(GroupReport groupReport) {
        // -1 on a null report, like the other single-band getters.
        if (null == groupReport) {
            return -1;
        }
        return groupReport.getDetailRowCount();
    }

    /**
     * 概述：获得每个分组的组脚行数（弃用）<br>
     *
     * @param groupReport 报表
     * @return int[]
     */
    public int[] getGroupFooterRowCountNoUse(GroupReport groupReport) {
        // Null for a null report or no group columns. Otherwise one footer row count per group
        // column, in group array order.
        if (null == groupReport) {
            return null;
        }

        int[] groupColumnIndex = groupReport.getGroupColumnIndexs();
        int[] groupFooterRowIndex = null;
        if (groupColumnIndex != null) {
            groupFooterRowIndex = new int[groupColumnIndex.length];
            for (int i = 0; i < groupColumnIndex.length; i++) {
                // Each slot holds the footer row count of the group column at the same position.
                groupFooterRowIndex[i] = groupReport.getGroupFooterRowCount(groupColumnIndex[i]);
            }
        } else {
            return null;
        }
        return groupFooterRowIndex;
    }

    /**
     * 概述：获得分组脚总行数<br>
     *
     * @param groupReport 报表
     * @return int
     */
    public static int getGroupFooterRowCount(GroupReport groupReport) {
        // A null report counts as 0 group footer rows.
        if (null == groupReport) {
            return 0;
        }
        int tmpRowCount = 0;
        int[] groupColumnIndex = groupReport.getGroupColumnIndexs();
        //有分组
        if (groupColumnIndex != null) {
            // Sums footer rows over all group columns, so the group footers are handled as one
            // block.
            for (int i = 0; i < groupColumnIndex.length; i++) {
                tmpRowCount += groupReport.getGroupFooterRowCount(groupColumnIndex[i]);
            }

        } else {
            //无分组
            return 0;
        }

        return tmpRowCount;
    }

    /**
     * 概述：获得页脚行数<br>
     *
     * @param groupReport 报表
     * @return int
     */
    public static int getPageFooterRowCount(GroupReport groupReport) {
        // -1 on a null report.
        if (null == groupReport) {
            return -1;
        }
        return groupReport.getPageFooterRowCount();
    }

    /**
     * 概述：获得报表脚行数<br>
     *
     * @param groupReport 报表
     * @return int
     */
    public static int getReportFooterRowCount(GroupReport groupReport) {
        // -1 on a null report.
        if (null == groupReport) {
            return -1;
        }
        return groupReport.getReportFooterRowCount();
    }

    /**
     * 为了测试添加的方法
     *
     * @param groupReport 报表
     */
    public void forTest(GroupReport groupReport) {

        // Logs each band count, plus the per-group header and footer counts, at debug level. The
        // per-group arrays are printed through StringEx.asList.
        getReportHeaderRowCount(groupReport);
        int pageHeaderRowCount = getPageHeaderRowCount(groupReport);

        if (Log.isDebugEnabled()) {
            Log.logger.debug("pageHeaderRowCount=" + pageHeaderRowCount);
        }

        int[] groupHeaderRowIndex = getGroupHeaderRowCountNoUse(groupReport);

        if (Log.isDebugEnabled()) {
            Log.logger.debug("groupHeaderRowIndex=" + StringEx.asList(groupHeaderRowIndex));
        }

        int detailRowCount = getDetailRowCount(groupReport);

        if (Log.isDebugEnabled()) {
            Log.logger.debug("detailRowCount=" + detailRowCount);
        }

        int[] groupColumnIndex = getGroupFooterRowCountNoUse(groupReport);
        if (Log.isDebugEnabled()) {
            Log.logger.debug("groupColumnIndex=" + StringEx.asList(groupColumnIndex));
        }
        int pageFooterRowCount = getPageFooterRowCount(groupReport);
        if (Log.isDebugEnabled()) {
            Log.logger.debug("pageFooterRowCount=" + pageFooterRowCount);

        }
        int reportFooterRowCount = getReportFooterRowCount(groupReport);
        if (Log.isDebugEnabled()) {
            Log.logger.debug("reportFooterRowCount=" + reportFooterRowCount);

        }

    }

    /**
     * 根据行类型获取用户定义的表头区域所在行标
     *
     * @param typeIndex   行类型
     * @param groupReport 报表
     * @return int[]
     */
    public static int[] getRowIndexArrayByUserDefineHeaderArea(GroupReport groupReport, int typeIndex) {
        //获取该行类型的所有单元格
        MapList reportHeader = getCellListArrayByGroupRowType(groupReport, typeIndex);
        //获取标识用户定义的自由表头区域的行
        int[] rowIndexArrayOfPageHeader = ReportTools.getReportHeaderAreaRows(reportHeader);
        // The marker rows found by ReportTools are passed through ArrayUtils.getStartToEndArray
        // before being returned.
        rowIndexArrayOfPageHeader = ArrayUtils.getStartToEndArray(rowIndexArrayOfPageHeader);
        return rowIndexArrayOfPageHeader;
    }

    /**
     * 概述：获得报表的总行数（各区域行数之和）<br>
     *
     * @param groupReport 报表
     * @return int
     */
    public static int getGroupAllRowCount(GroupReport groupReport) {
        // Sum of all seven band counts. With a null report it is -5, since five getters return -1
        // and the two group getters return 0.
        int rowCount = 0;
        rowCount += getReportHeaderRowCount(groupReport);
        rowCount += getPageHeaderRowCount(groupReport);
        rowCount += getGroupHeaderRowCount(groupReport);
        rowCount += getDetailRowCount(groupReport);
        rowCount += getGroupFooterRowCount(groupReport);
        rowCount += getPageFooterRowCount(groupReport);
        rowCount += getReportFooterRowCount(groupReport);
        return rowCount;
    }

    /**
     * 概述：获得报表所有用户定义的自由表头区域在报表中的索引<br>
     *
     * @param report 报表
     * @return int[]
     */
    public static int[] getReportHeaderAreaRowArray(Report report) {
        // A null report yields null rather than an empty array.
        if (null == report) {
            return null;
        }
        List rowList = new LinkedList();

        // Only the cell in the last column of each row is checked for a report area note.
        int column = report.getLastColumn();
        int lastRow = report.getLastRow();

        // Rows run from 0 up to, but not including, getLastRow().
        for (int row = 0; row < lastRow; row++) {
            CellElement cell = report.getCellElement(column, row);
            if ((cell != null) && (cell.getNote() != null)
                    && (cell.getNote() instanceof IFZReportAreaNote)) {
                rowList.add(new Integer(row));
            }
        }
        //获取逐行信息
        int size = rowList.size();
        // Stays null when no row carries such a note, so callers get null instead of an empty
        // array.
        int[] rowIndex = null;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                rowIndex = new int[size];
            }
            rowIndex[i] = ((Integer) rowList.get(i)).intValue();
        }
        return rowIndex;
    }

    /**
     * 获得本类型的起始-终止行：
     *
     * @param typeIndex   行类型
     * @param groupReport 报表
     * @return int[]
     */
    public static int[] getRowIndexs(int typeIndex, GroupReport groupReport) {

        // Gets {cumulative rows through this band, rows in this band}. Null comes back only for a
        // null report.
        int[] rowIndex = getRowIndexMessageByType(typeIndex, groupReport);
        if (rowIndex == null) {
            return null;
        }
        int allTypeRowCount = rowIndex[0];
        int typeCount = rowIndex[1];

        // An empty band yields null, not an empty array; callers check for both.
        if (typeCount == 0) {
            return null;
        }
        int[] rowIndexs = new int[typeCount];
        // The band's first row is the cumulative count minus its own count. Example: report header
        // 1 and page header 3, type 1: cumulative 4, count 3, so rows 1, 2, 3 are returned.
        int start = allTypeRowCount - typeCount;

        for (int i = 0, value = start; value < (allTypeRowCount); i++, value++) {
            rowIndexs[i] = value;
        }
        return rowIndexs;
    }


    /**
     * 概述：分组类型与其所在行索引匹配（默认无cellElement）<br>
     *
     * @param groupReport 报表
     * @return GroupReportRowTypeBean
     */
    public static GroupReportRowTypeBean getGroupRowIndex(GroupReport groupReport) {
    	//默认不包含cellElement
        return getGroupRowIndex(groupReport, false);
    }

    /**
     * 概述：分组类型与其所在行索引匹配<br>
     *
     * @param groupReport 报表
     * @param includeCellElements 是否包含CellElement
     * @return GroupReportRowTypeBean
     */
    public static GroupReportRowTypeBean getGroupRowIndex(
            GroupReport groupReport, boolean includeCellElements) {
        //默认不克隆
        boolean cloneCell = false;
        // Without cloning, any cells attached when includeCellElements is true are the report's
        // own elements.
        return getGroupRowIndex(groupReport, includeCellElements,
                cloneCell);
    }

    /**
     * 概述：分组类型与其所在行索引匹配<br>
     *
     * @param groupReport 报表
     * @param includeCellElements 是否包含CellElement
     * @param cloneCell 是否克隆CellElement
     * @return GroupReportRowTypeBean
     */
    public static GroupReportRowTypeBean getGroupRowIndex(GroupReport groupReport, boolean includeCellElements, boolean cloneCell) {
        // A null report yields null instead of a bean.
        if (groupReport == null) {
            return null;
        }

        // The column count is read only when cells will be attached; otherwise it stays 0 and is
        // not used.
        int columnCount = 0;
        if (includeCellElements) {
            columnCount = groupReport.getColumnCount();
        }
        GroupReportRowTypeBean grrt = new GroupReportRowTypeBean();

        // The bean supplies seven row type entries, filled in band order below: index 0 report
        // header through index 6 report footer.
        IGroupColumnRowType[] groupColumnRowType = grrt.getGroupColumnRowType();
        int startRow = -1;
        int thisTypeRowCount = 0;
        int endOfRowIndex = 0;

        //1.先设置报表头
        thisTypeRowCount = getReportHeaderRowCount(groupReport);
        // endOfRowIndex is a running total, so each entry's end is the row just past its band.
        // Example: report header 2 and page header 3 give ends 2 and 5.
        endOfRowIndex += thisTypeRowCount;
        IGroupColumnRowType typeRow = groupColumnRowType[0];
        typeRow.setEndOfRowIndex(endOfRowIndex);
        typeRow.setRowCount(thisTypeRowCount);

        //2.然后设置列标题
        thisTypeRowCount = getPageHeaderRowCount(groupReport);
        endOfRowIndex += thisTypeRowCount;
        typeRow = groupColumnRowType[1];
        typeRow.setEndOfRowIndex(endOfRowIndex);
        typeRow.setRowCount(thisTypeRowCount);

        //3.设置分组行
        typeRow = groupColumnRowType[2];
        // When entry 2 is a GroupColumnRowTypeBean, the four-argument getGroupFooterRowCount
        // counts group header rows and also fills its per-group entries with counts and end rows.
        // Otherwise only the total is set.
        if (typeRow instanceof GroupColumnRowTypeBean) {
            boolean headerOrFotter = true;
            GroupColumnRowTypeBean gcr = (GroupColumnRowTypeBean) typeRow;
            thisTypeRowCount = getGroupFooterRowCount(groupReport, gcr, endOfRowIndex, headerOrFotter);
        } else {
            thisTypeRowCount = getGroupHeaderRowCount(groupReport);
        }

        // The group header total, not a single group's count, advances the running end.
        endOfRowIndex += thisTypeRowCount;
        typeRow.setEndOfRowIndex(endOfRowIndex);
        typeRow.setRowCount(thisTypeRowCount);

        //4.设置明细行
        thisTypeRowCount = getDetailRowCount(groupReport);
        endOfRowIndex += thisTypeRowCount;
        typeRow = groupColumnRowType[3];
        typeRow.setEndOfRowIndex(endOfRowIndex);
        typeRow.setRowCount(thisTypeRowCount);


        //5.设置分组底部行
        typeRow = groupColumnRowType[4];
        // The same per-group filling as for headers, this time with group footer counts starting
        // after the detail band.
        if (typeRow instanceof GroupColumnRowTypeBean) {
            boolean headerOrFotter = false;
            GroupColumnRowTypeBean gcr = (GroupColumnRowTypeBean) typeRow;
            thisTypeRowCount = getGroupFooterRowCount(groupReport, gcr, endOfRowIndex, headerOrFotter);
        } else {
            thisTypeRowCount = getGroupFooterRowCount(groupReport);
        }
        endOfRowIndex += thisTypeRowCount;
        typeRow.setEndOfRowIndex(endOfRowIndex);
        typeRow.setRowCount(thisTypeRowCount);

        //6.设置页脚行
        thisTypeRowCount = getPageFooterRowCount(groupReport);
        endOfRowIndex += thisTypeRowCount;
        typeRow = groupColumnRowType[5];
        typeRow.setEndOfRowIndex(endOfRowIndex);
        typeRow.setRowCount(thisTypeRowCount);

        //7.设置报表脚行
        startRow = endOfRowIndex;
        // The report footer comes last, so its end equals the sum of all band counts.
        thisTypeRowCount = getReportFooterRowCount(groupReport);
        endOfRowIndex += thisTypeRowCount;
        typeRow = groupColumnRowType[6];
        typeRow.setEndOfRowIndex(endOfRowIndex);
        typeRow.setRowCount(thisTypeRowCount);
        
        //8.是否把rowIndex与cellElement匹配
        if (includeCellElements) {
            // Each band's rows come from its entry's getRowIndexArray. Cells are gathered across
            // columns 0 to getColumnCount inclusive and cloned if cloneCell is set.
            IGroupColumnRowType[] array = grrt.getGroupColumnRowType();
            for (int i = 0; i < array.length; i++) {
                MapList cellElementMapList = getCellListArray(groupReport,
                        cloneCell, columnCount, array[i].getRowIndexArray());
                array[i].setCellElementMapList(cellElementMapList);
            }
        }

        return grrt;
    }

    /**
     * 概述：获取行类型的结束位置与行数<br>
     *
     * @param typeIndex 行类型
     * @param groupReport 报表
     * @return int[] {截至本类型的总行数, 本类型行数}
     */
    public static int[] getRowIndexMessageByType(
            int typeIndex, GroupReport groupReport) {
        // A null report yields null. Every other input, including an unknown type, yields a
        // two-element array.
        if (groupReport == null) {
            return null;
        }

        int startRow = -1;
        int thisTypeRowCount = 0;
        int rowCount = 0;

        // Each case sums every earlier band, then adds its own band. The last count added becomes
        // the second element of the result.
        switch (typeIndex) {
            case 0: {
                startRow = 0;
                // 获取行数
                thisTypeRowCount = getReportHeaderRowCount(groupReport);
                // 总行数
                rowCount += thisTypeRowCount;
                break;
            }
            case 1: {
                //报表头
                thisTypeRowCount = getReportHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                startRow = rowCount;

                //列标题
                thisTypeRowCount = getPageHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                break;
            }
            case 2: {
                //报表头
                thisTypeRowCount = getReportHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //列标题
                thisTypeRowCount = getPageHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                startRow = rowCount;

                //分组行
                thisTypeRowCount = getGroupHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                break;
            }
            case 3: {
                //报表头
                thisTypeRowCount = getReportHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //列标题
                thisTypeRowCount = getPageHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //分组行
                thisTypeRowCount = getGroupHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                startRow = rowCount;

                //明细行
                thisTypeRowCount = getDetailRowCount(groupReport);
                rowCount += thisTypeRowCount;
                break;
            }
            case 4: {
                //报表头
                thisTypeRowCount = getReportHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //列标题
                thisTypeRowCount = getPageHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //分组行
                thisTypeRowCount = getGroupHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //明细行
                thisTypeRowCount = getDetailRowCount(groupReport);
                rowCount += thisTypeRowCount;
                startRow = rowCount;

                //分组脚行
                thisTypeRowCount = getGroupFooterRowCount(groupReport);
                rowCount += thisTypeRowCount;
                break;
            }
            case 5: {
                //报表头
                thisTypeRowCount = getReportHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //列标题
                thisTypeRowCount = getPageHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //分组行
                thisTypeRowCount = getGroupHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //明细行
                thisTypeRowCount = getDetailRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //分组脚行
                thisTypeRowCount = getGroupFooterRowCount(groupReport);
                rowCount += thisTypeRowCount;
                startRow = rowCount;

                //页脚行
                thisTypeRowCount = getPageFooterRowCount(groupReport);
                rowCount += thisTypeRowCount;
                break;
            }
            case 6: {
                //报表头
                thisTypeRowCount = getReportHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //列标题
                thisTypeRowCount = getPageHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //分组行
                thisTypeRowCount = getGroupHeaderRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //明细行
                thisTypeRowCount = getDetailRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //分组脚行
                thisTypeRowCount = getGroupFooterRowCount(groupReport);
                rowCount += thisTypeRowCount;
                //页脚行
                thisTypeRowCount = getPageFooterRowCount(groupReport);
                rowCount += thisTypeRowCount;
                startRow = rowCount;
                //报表尾
                thisTypeRowCount = getReportFooterRowCount(groupReport);
                rowCount += thisTypeRowCount;
                break;
            }
            default:
                break;
        }
        // Holds {cumulative count through the band, band count}. An unknown type gives {0,0},
        // which getRowIndexs turns into null.
        int[] row = {
        		rowCount, thisTypeRowCount
        };
        return row;
    }

    /**
     * 获取表头中的列名，不包括filterCellSelection所选的单元格
     *
     * @param groupReport         报表
     * @param filterCellSelection 过滤条件
     * @return java.util.List
     */
    public static List getColumnNameArrayFromHearder(
    	GroupReport groupReport, CellSelection filterCellSelection) {
        // Null for a null report. Otherwise a list of names, possibly empty.
        if (null == groupReport) {
            return null;
        }
        List list = getColumnFormArrayFromHearder(groupReport, filterCellSelection);
        //获取名称
        List listColumnName = new LinkedList();
        // Each entry is cast to FZColumnNote. Entries without an FZColumn are skipped, so the list
        // can be shorter than the number of notes.
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            FZColumnNote columnForm = (FZColumnNote) iter.next();
            if (columnForm != null) {
                IFZColumn fzColumn = columnForm.getFzColumn();
                if (fzColumn != null) {
                    listColumnName.add(fzColumn.getName());
                }
            }
        }

        return listColumnName;
    }

    /**
     * 获取表头中的列注释，不包括filterCellSelection所选的单元格
     *
     * @param groupReport  报表对象
     * @param filterCellSelection filterCellSelection
     * @return java.util.List
     */
    public static List getColumnFormArrayFromHearder(GroupReport groupReport, CellSelection filterCellSelection) {
        // A null report yields null. The second identical check below never changes the result.
        if (null == groupReport) {
            return null;
        }
        if (null == groupReport) {
            return null;
        }
        //报表头
        List listReportHeader = getColumnNameArray(groupReport, 0, FZColumnNote.class, filterCellSelection);

        //列标题
        List listPageHeader = getColumnNameArray(groupReport, 1, FZColumnNote.class, filterCellSelection);

        //先列标题，后报表头
        List list = new LinkedList();
        // Page header notes come first, then report header notes. Callers that read names by
        // position see that order.
        list.addAll(listPageHeader);
        list.addAll(listReportHeader);
        return list;
    }
    
    /**
     * 概述：获取CellElement内容<br>
     *
     * @param groupReport 报表
     * @param rowType 行类型
     * @param cellValueClazz 内容类
     * @param filterCellSelection 过滤条件
     * @return java.util.List
     */
    public static List getColumnNameArray(
	    GroupReport groupReport, int rowType, Class cellValueClazz,
	    CellSelection filterCellSelection) {
	    
    	//基本校验
	    if ((groupReport == null) || (cellValueClazz == null)) {
	        // Missing inputs give an empty immutable list, unlike the null returned by the group
	        // row MapList lookups.
	        return Collections.EMPTY_LIST;
	    }
	    //列委托
	    List columnNameList = new LinkedList();
	    // The last column index, used as an inclusive bound in the scan below.
	    int column = groupReport.getLastColumn();
	    int[] row = null;
	    //获取所在行
	    row = getRowIndexs(rowType, groupReport);
	
	    // The -1 values are sentinels that match no real cell when no selection is given.
	    int filterColumn = -1, filterRow = -1;
	    int filterColumnSpan = -1, filterRowSpan = -1;
	
	    if (filterCellSelection != null) {
	    	//列
	        filterColumn = filterCellSelection.getColumn();
	        //行
	        filterRow = filterCellSelection.getRow();
	        //跨列
	        filterColumnSpan = filterCellSelection.getColumnSpan();
	        //跨行
	        filterRowSpan = filterCellSelection.getRowSpan();
	    }
	    //已处理的元素域
	    List listRegPath = new LinkedList();
	    //循环CellElement
	    if ((row != null) && (row.length > 0)) {
	        for (int i = 0; i < row.length; i++) {
	            // Columns are scanned up to and including getLastColumn.
	            for (int j = 0; j <= column; j++) {
	                // Skips the selection's anchor position before any lookup.
	                if (filterColumn == j) {
	                    if (filterRow == row[i]) {
	                        continue;
	                    }
	                }
	                //获取当前元素
	                CellElement cellElement = groupReport.getCellElement(j, row[i]);
	                if (cellElement != null) {
	                    // Also skips any element whose position and spans equal the selection,
	                    // even when it is reached from a different column.
	                    if ((filterColumn == cellElement.getColumn())
	                        && (filterRow == cellElement.getRow())
	                        && (filterColumnSpan == cellElement.getColumnSpan())
	                        && (filterRowSpan == cellElement.getRowSpan())) {
	                        continue;
	                    }
	                    //获取元素域
	                    String path = ReportTools.getCellElementPath(cellElement);
	                    //跳过已处理的元素
	                    if (listRegPath.contains(path)) {
	                        continue;
	                    } else {
	                        // Each element path is recorded on first visit whether or not its note
	                        // matches, so an element found at several scanned positions is judged
	                        // only once.
	                        Object value = cellElement.getNote();
	                        listRegPath.add(path);
	
	                        // Only notes that are instances of cellValueClazz are collected. The
	                        // note itself, not the cell, goes into the list.
	                        if ((value != null) && cellValueClazz.isInstance(value)) {
	                            columnNameList.add(value);
	                        }
	                    }
	
	                }
	            }
	        }
	
	    }
	
	    //获得注释列表
	    return columnNameList;
    }

    /**
     * 概述：可以按照指定行类型获取CellElement（过滤cellValueClazz）<br>
     *
     * @param groupReport 报表
     * @param rowType 行类型
     * @param cellValueClazz CellElement内容类
     * @param filterCellSelection 选择条件
     * @return java.util.List
     */
    public static List getCellListArrayByGroupRowType(
    	GroupReport groupReport, int rowType, Class cellValueClazz,
    	CellSelection filterCellSelection) {
        // A null report gives an empty immutable list.
        if (groupReport == null) {
            return Collections.EMPTY_LIST;
        }
        List cellElementList = new LinkedList();
        int column = groupReport.getLastColumn();
        int[] row = null;
        //获取CellElement行索引
        row = getRowIndexs(rowType, groupReport);

        int filterColumn = -1, filterRow = -1;
        int filterColumnSpan = -1, filterRowSpan = -1;

        // With a selection, any cell whose position and spans equal it is left out below.
        if (filterCellSelection != null) {
            filterColumn = filterCellSelection.getColumn();
            filterRow = filterCellSelection.getRow();
            filterColumnSpan = filterCellSelection.getColumnSpan();
            filterRowSpan = filterCellSelection.getRowSpan();
        }

        List cellPathList = new LinkedList();
        //循环
        if ((row != null) && (row.length > 0)) {
            for (int i = 0; i < row.length; i++) {

                for (int j = 0; j <= column; j++) {
                    CellElement cellElement = groupReport.getCellElement(j, row[i]);

                    if (cellElement != null) {

                        // Only the exact selected element is excluded. There is no separate
                        // anchor-position skip as in getColumnNameArray.
                        if ((filterColumn == cellElement.getColumn())
                                && (filterRow == cellElement.getRow())
                                && (filterColumnSpan == cellElement.getColumnSpan())
                                && (filterRowSpan == cellElement.getRowSpan())) {
                            continue;
                        }
                        //获取元素域
                        String cellPath = ReportTools.getCellElementPath(cellElement);
                        Object value = cellElement.getNote();

                        // Only cells with a note are collected, and the cell itself goes into the
                        // list. A null cellValueClazz accepts any note type; otherwise the note
                        // must be an instance. Unlike getColumnNameArray, the path is recorded
                        // only when the cell is collected.
                        if (value != null) {
                            if (cellValueClazz != null) {
                                if (cellValueClazz.isInstance(value)) {
                                    if (!cellPathList.contains(cellPath)) {
                                        cellPathList.add(cellPath);

                                        cellElementList.add(cellElement);
                                    }
                                }
                            } else {
                                if (!cellPathList.contains(cellPath)) {
                                    cellPathList.add(cellPath);
                                    cellElementList.add(cellElement);
                                }
                            }
                        }

                    }
                }
            }

        }

        return cellElementList;
    }

    /**
     * 概述：分组内容与其行索引匹配（不clone，去除重复）<br>
     *
     * @param groupReport 报表
     * @param rowType 行类型
     * @return MapList
     */
    public static MapList getCellListArrayByGroupRowType(GroupReport groupReport,
                                                         int rowType) {
        // A null report gives null, not an empty MapList.
        if (groupReport == null) {
            return null;
        }
        int column = groupReport.getLastColumn();
        int[] row = null;
        row = getRowIndexs(rowType, groupReport);

        // The MapList is keyed by row Integer. The path list spans the whole band, so each element
        // is listed once, under the first row where it is found.
        MapList mapList = new MapList();
        List cellPathList = new LinkedList();
        if ((row != null) && (row.length > 0)) {
            for (int i = 0; i < row.length; i++) {
                Integer rowObj = new Integer(row[i]);
                for (int j = 0; j <= column; j++) {
                    CellElement cellElement = groupReport.getCellElement(j, row[i]);

                    if (cellElement != null) {
                        //获得CellElement的域
                        String cellPath = ReportTools.getCellElementPath(cellElement);

                        // Repeated paths across rows and columns are dropped, so an element found
                        // on a later row is not listed again.
                        if (!cellPathList.contains(cellPath)) {
                            cellPathList.add(cellPath);
                            mapList.add(rowObj, cellElement);
                        }

                    }
                }
            }
        }

        return mapList;
    }

    /**
     * 概述：分组内容与其行索引匹配（只在同一行内去除重复，不clone）<br>
     *
     * @param groupReport 报表
     * @param rowType 行类型
     * @return MapList 行号=>CellElement
     */
    public static MapList getCellListArrayByGroupRowType1(GroupReport groupReport,
                                                          int rowType) {
        // A null report gives null.
        if (groupReport == null) {
            return null;
        }

        int column = groupReport.getLastColumn();
        int[] row = null;
        row = getRowIndexs(rowType, groupReport);

        MapList mapList = new MapList();
        if ((row != null) && (row.length > 0)) {
            for (int i = 0; i < row.length; i++) {
                Integer rowObj = new Integer(row[i]);
                // The path list is reset for every row, so an element found on several rows is
                // listed under each of them, but only once within a row.
                List cellPathList = new LinkedList();
                for (int j = 0; j <= column; j++) {
                    CellElement cellElement = groupReport.getCellElement(j, row[i]);

                    if (cellElement != null) {
                        //获得该CellElement的域
                        String cellPath = ReportTools.getCellElementPath(cellElement);

                        if (!cellPathList.contains(cellPath)) {
                            cellPathList.add(cellPath);
                            mapList.add(rowObj, cellElement);
                        }

                    }
                }
            }
        }

        return mapList;
    }

    /**
     * 概述：分组内容与其行索引匹配（默认克隆）<br>
     *
     * @param groupReport 报表
     * @param rowType 行类型
     * @return MapList 行号=>CellElement
     */
    public static MapList getCellListArray(GroupReport groupReport, int rowType) {
        // Defaults to returning clones of the cells rather than the report's own elements.
        boolean cloneCell = true;
        return getCellListArray(groupReport, rowType, cloneCell);
    }

    /**
     * 概述：分组内容与其行索引匹配<br>
     *
     * @param groupReport 报表
     * @param rowType 行类型
     * @param cloneCell 是否克隆
     * @return MapList 行号=>CellElement
     */
    public static MapList getCellListArray(GroupReport groupReport, int rowType, boolean cloneCell) {
    	//基本校验
        if (groupReport == null) {
            return null;
        }
        // The column count is passed through and used as an inclusive bound in the scan.
        int columnCount = groupReport.getColumnCount();
        int[] rowIndexArray = null;
        // An empty band gives a null row array, and the helper then returns an empty MapList.
        rowIndexArray = getRowIndexs(rowType, groupReport);

        return getCellListArray(groupReport, cloneCell, columnCount, rowIndexArray);
    }

    /**
     * 概述：分组内容与其行索引匹配<br>
     *
     * @param groupReport 报表
     * @param cloneCell 是否克隆
     * @param columnCount 列数
     * @param rowIndexArray 行数组
     * @return MapList 行号=>CellElement
     */
    private static MapList getCellListArray(GroupReport groupReport, boolean cloneCell, int columnCount, int[] rowIndexArray) {
        // Returns an empty MapList for a negative column count or no rows, never null.
        MapList mapList = new MapList();
        if ((columnCount >= 0) && (rowIndexArray != null) && (rowIndexArray.length > 0)) {
            for (int i = 0; i < rowIndexArray.length; i++) {
                Integer rowObj = new Integer(rowIndexArray[i]);
                // The column loop includes columnCount itself.
                for (int j = 0; j <= columnCount; j++) {
                    CellElement cellElement = null;
                    // A failure in lookup or cloning is printed and that position is skipped, so
                    // the scan carries on.
                    try {
                        if (cloneCell) {
                            CellElement cellTemp = groupReport.getCellElement(j, rowIndexArray[i]);
                            if (null != cellTemp) {
                                cellElement = (CellElement) cellTemp.clone();
                            }
                        } else {
                            cellElement = groupReport.getCellElement(j, rowIndexArray[i]);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (cellElement != null) {
                        // Cells are grouped under their row number in scan order, one entry per
                        // non-null position.
                        mapList.add(rowObj, cellElement);
                    }
                }
            }
        }

        return mapList;
    }

    /**
     * 概述：按行类型添加一行<br>
     *
     * @param groupReport 报表
     * @param rowType 行类型
     * @param groupRowIndex 分组列索引
     */
    public static void addRowByType(GroupReport groupReport, int rowType, int groupRowIndex) {
        if (groupReport == null) {
            return;
        }

        // Type numbers match the band order used by isInGroupRow and getRowIndexMessageByType.
        // groupRowIndex matters only for types 2 and 4.
        switch (rowType) {
            case 0:
                groupReport.addReportHeaderRow();
                break;
            case 1:
                groupReport.addPageHeaderRow();
                break;
            case 2:
                groupReport.addGroupHeaderRow(groupRowIndex);
                break;
            case 3:
                groupReport.addDetailRow();
                break;
            case 4:
                groupReport.addGroupFooterRow(groupRowIndex);
                break;
            case 5:
                groupReport.addPageFooterRow();
                break;
            case 6:
                groupReport.addReportFooterRow();
                break;
            default:
                // Any type outside 0 to 6 throws IllegalArgumentException with the type in the
                // message.
                throw new IllegalArgumentException("行类型错误.(" + rowType + ")");
        }
    }

    /**
     * 概述：是否在明细区域<br>
     *
     * @param rowIndex 行标
     * @param groupReport 报表
     * @return boolean
     */
    public static boolean isInDetailArea(int rowIndex, GroupReport groupReport) {
        if (rowIndex < 0) {
            return false;
        }
        // Delegates to isInGroupRow with type 3, the detail band.
        return isInGroupRow(rowIndex, 3, groupReport);
    }

    /**
     * 概述：获取cellElementRow的第一个cell的实际行数<br>
     *
     * @param cellElementRow cellElementRow
     * @return int
     */
    public static int getRowFromCellElementRow(CellElementRow cellElementRow) {
        if (null == cellElementRow) {
            return -1;
        }

        // A null or empty element array gives -1.
        CellElement[] array = cellElementRow.getCellElements();
        int count = (array == null) ? 0 : array.length;
        if (count > 0) {
            //获取第一个cellElement
            CellElement cell = cellElementRow.getCellElementByColumn(0);

            if (cell != null) {
                return cell.getRow();
            }
        }

        return -1;
    }

    /**
     * 概述：获取行所在的分组列索引<br>
     *
     * @param groupReport 报表
     * @param rowIndex 行标
     * @return int
     */
    public static int getGroupColumnIndexByRowIndex(GroupReport groupReport, int rowIndex) {
        // A new GetGroupColumnIndex is made for each call, so nothing is kept between calls.
        GetGroupColumnIndex inst = new GetGroupColumnIndex();
        return inst.getGroupColumnIndexByRowIndex(groupReport, rowIndex);
    }

    /**
     * 概述：获取分组结束行的索引与开始行的索引<br>
     *
     * @param groupReport 报表
     * @return GroupColumnIndexRows[]
     */
    public static GroupColumnIndexRows[] getGroupColumnRows(GroupReport groupReport) {
        // A new GetGroupColumnIndex is made for each call as well.
        GetGroupColumnIndex inst = new GetGroupColumnIndex();
        return inst.getGroupColumnRows(groupReport);
    }

    /**
     * 概述：获得分组头或分组脚总行数<br>
     *
     * @param groupReport 报表
     * @param gcr 分组行类型对象
     * @param lastTypeRowCount 之前区域的结束行
     * @param headerOrFotter true头，false脚
     * @return int
     */
    public static int getGroupFooterRowCount(
            GroupReport groupReport, GroupColumnRowTypeBean gcr, int lastTypeRowCount,
                final boolean headerOrFotter) {
        // A null report counts as 0 rows, and gcr is left untouched.
        if (null == groupReport) {
            return 0;
        }
        int tmpRowCount = 0;
        int[] groupColumnIndex = groupReport.getGroupColumnIndexs(); //获得分组列号
        // Starts from the end row of the preceding bands. Each group's end row is built on top of
        // it.
        int endOfRowIndex = lastTypeRowCount;

        // gcr.create runs before counting, with the report's group indexes and names.
        // getBeanByGroupColumnIndex below relies on the entries it makes.
        if (gcr != null) {
            String[] groupColumnName = groupReport.getGroupColumnNameArray(); //获得分组名称

            //创建对象
            gcr.create(groupColumnIndex, groupColumnName);
        }

        //有分组
        if (groupColumnIndex != null) {
            for (int i = 0; i < groupColumnIndex.length; i++) {
                int groupFooterRowCount = 0;

                // true counts group header rows and false counts group footer rows, sharing the
                // same running end logic.
                if (headerOrFotter) {
                    //计算组标题
                    groupFooterRowCount = groupReport.getGroupHeaderRowCount(groupColumnIndex[i]);
                } else {
                    //获取组脚行数
                    groupFooterRowCount = groupReport.getGroupFooterRowCount(groupColumnIndex[i]);
                }
                
                tmpRowCount += groupFooterRowCount;

                // Example: lastTypeRowCount 4 and two groups with 1 and 2 rows: ends 5 and 7 are
                // set, and 3 is returned.
                endOfRowIndex += groupFooterRowCount;
                if (gcr != null) {
                    IGroupColumnRowType gprt = gcr.getBeanByGroupColumnIndex(groupColumnIndex[i]);
                    gprt.setRowCount(groupFooterRowCount);
                    gprt.setEndOfRowIndex(endOfRowIndex);
                }
            }
        } else {
            //无分组
            return 0;
        }
        // Total rows over all groups for the chosen side, header or footer.
        return tmpRowCount;
    }
    
    /**
     * 概述：删除行（包括分组行）<br>
     *
     * @param groupReport 报表
     * @param rowType 行类别
     */
    public static void removeRow(GroupReport groupReport, int rowType) {
        if (groupReport == null) {
            return;
        }

        // All seven band types share one path: find the band's rows, then remove them.
        switch (rowType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
            	//获取行标
                int[] rowIndex = getRowIndexs(rowType, groupReport);

                if ((rowIndex != null) && (rowIndex.length > 0)) {
                	//从后往前删除
                    for (int row = (rowIndex.length - 1); row >= 0; row--) {
                        groupReport.removeRow(rowIndex[row]);
                    }
                }
                break;
            }
            default:
                // Any type outside 0 to 6 throws IllegalArgumentException.
                throw new IllegalArgumentException("行类型错误.(" + rowType + ")");
        }
    }
    
    class makeNodeFor6_GroupReportBoth{
    	
    	makeNodeFor6_GroupReportBoth(SelectionColumn[] displayColumn,GroupReport groupReport){
    		super();
    	}

		public void makeNode() {
			
		}
    }

}
