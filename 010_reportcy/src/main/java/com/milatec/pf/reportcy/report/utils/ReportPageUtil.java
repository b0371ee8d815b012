/*
 * Rebuilds a paginated ReportPage as an editable WorkSheet: it copies column widths and row
 * heights by index, then turns each CellPaintElement into a CellElement. Other kinds of paint
 * element are skipped. The GetCell path reuses the cell a paint element already holds, replaces
 * formulas with their results, and can number first-column rows within each owning area through a
 * caller-supplied counter map that is shared across calls. createFirstEmptyDetailReport prepares a
 * group report's parameters and query, cuts it down to its header rows, points empty data at a
 * query that returns no rows, and converts only the first generated page. getPageAndHeaderReport
 * does the cut.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.functionm.op.FunctionNameSpaceClient;
import com.milatec.pf.reportcy.object.stylecache.CellElementOwnedArea;
import com.milatec.pf.reportcy.object.stylecache.MutableInteger;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.NameSpace;
import com.fr.util.Utils;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * reportPage中的数据转换成report
 */
public class ReportPageUtil {

    /**
     * 将reportPage转换为Report.
     * @param reportPage ReportPage
     * @return Report
     */
    public static Report createReportFromReportPage(ReportPage reportPage) {
        if (reportPage == null) {
            return null;
        }
        // The start time is only taken when debug logging is on, because it is only used by the
        // timing message below.
        long begin = Log.isDebugEnabled() ?  System.currentTimeMillis() :0;
        // Passing null for the counter map and the area skips row-index registration for
        // first-column cells.
        Report report = createReportFromReportPageByGetCell(reportPage, null, null);
        if (Log.isDebugEnabled()) {
            Log.logger.debug(ReportTools.getLoggingTime(
                    "reportPage转换成为Report对象_从内部获得  cell方式", begin));
        }
        return report;
    }

    // 通过反射读取reportHF字段
    public static ReportHF getReportHF(ReportHFPaintable reportHFPaintable) {
        Class groupReportClass = reportHFPaintable.getClass();
        // Reads the non-public reportHF field of the paintable by name; if the read throws, the
        // error is logged and null is returned.
        Field listField = Utils.getDeclaredField(groupReportClass, "reportHF");
        listField.setAccessible(true);
        ReportHF reportHF = null;
        try {
            reportHF = (ReportHF) listField.get(reportHFPaintable);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }
        return reportHF;
    }

    public static Report createReportFromReportPageByNewCell(ReportPage reportPage) {
        if (reportPage == null) {
            return null;
        }
        Report report = new WorkSheet();
        if (reportPage == null) {
            return report;
        }
        // 转换列宽
        double[] columnWidthArray = reportPage.getColumnWidthArray();
        // Widths and heights are set by position, so column i of the page becomes column i of the
        // sheet.
        for (int i = 0; i < columnWidthArray.length; i++) {
            report.setColumnWidth(i, columnWidthArray[i]);
        }
        // 转换行高
        double[] rowHeightArray = reportPage.getRowHeightArray();
        for (int i = 0; i < rowHeightArray.length; i++) {
            report.setRowHeight(i, rowHeightArray[i]);
        }
        // 拷贝CellElement
        int listSize = reportPage.getPaintElementCount();
        for (int i = 0; i < listSize; i++) {
            PaintElement paintElement = reportPage.getPaintElement(i);

            if (paintElement instanceof CellPaintElement) {
                CellPaintElement cellPaintElement = (CellPaintElement)
                                              paintElement;
                // Builds a new cell with a cloned style for each painted cell, unlike the GetCell
                // path, which reuses an existing cell when one is present.
                CellElement cellElement = generateCellElementByNewCell(cellPaintElement, 0);
                report.addCellElement(cellElement);
            }
        }
        return report;
    }

    private static ReportSettings converReportSetting(ReportPage reportPage) {
        if (reportPage == null) {
            return null;
        }
        ReportSettings reportSettings = new ReportSettings();
        //设置纸张方向
        reportSettings.setOrientation(reportPage.getOrientation());
        Margin margin = new Margin();
        // Each page measurement is divided by the settings' resolution; for example, a top margin
        // of 96 at a resolution of 96 becomes 1.
        margin.setTop(reportPage.getMarginTop() /
                      reportSettings.getResolution());
        margin.setLeft(reportPage.getMarginLeft() /
                       reportSettings.getResolution());
        margin.setRight(reportPage.getMarginRight() /
                        reportSettings.getResolution());
        margin.setBottom(reportPage.getMarginBottom() /
                         reportSettings.getResolution());
        reportSettings.setMargin(margin);
        //======================================
        reportSettings.setHorizontalCenterOnPage(reportPage.
                isHorizontalCenterOnPage());
        reportSettings.setVerticalCenterOnPage(reportPage.
                isVerticalCenterOnPage());
        //======================================

        // 页面设置的属性
        //======================================
        ////设置页眉高度
        reportSettings.setHeaderHeight(reportPage.getHeaderHeight() /
                                       reportSettings.getResolution());
        //设置页脚高度
        reportSettings.setFooterHeight(reportPage.getFooterHeight() /
                                       reportSettings.getResolution());
        //设置页面背景
        reportSettings.setBackground(reportPage.getBackground());
        //======================================
        return reportSettings;
    }

    public static Report createReportFromReportPageByGetCell(ReportPage reportPage, Map typeRowCount, CellElementOwnedArea area) {
        if (reportPage == null) {
            return null;
        }
        Report report = new WorkSheet();
        if (reportPage == null) {
            return report;
        }
        // 转换列宽
        double[] columnWidthArray = reportPage.getColumnWidthArray();
        // Null width or height arrays are tolerated here and simply leave the sheet's defaults.
        if (columnWidthArray != null) {
            for (int i = 0; i < columnWidthArray.length; i++) {
                report.setColumnWidth(i, columnWidthArray[i]);
            }
        }
        // 转换行高
        double[] rowHeightArray = reportPage.getRowHeightArray();
        if (rowHeightArray != null) {
            for (int i = 0; i < rowHeightArray.length; i++) {
                report.setRowHeight(i, rowHeightArray[i]);
            }
        }
        // 拷贝CellElement
        int listSize = reportPage.getPaintElementCount();
        for (int i = 0; i < listSize; i++) {
            CellElement cellElement = null;
            PaintElement paintElement = reportPage.getPaintElement(i);

            if (paintElement instanceof CellPaintElement) {
                CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
                // The same typeRowCount map receives every cell of the page in paint order, so row
                // indexes keep counting from cell to cell and from call to call when the caller
                // reuses the map.
                cellElement = generateCellElementByGetCell(cellPaintElement, typeRowCount, area);
                report.addCellElement(cellElement, false);
            }
            paintElement = null;
        }
        return report;
    }


    public static Report createReportFromReportPageByGetCellFunc(
            ReportPage reportPage) {
        if (reportPage == null) {
            return null;
        }
        Report report = new WorkSheet();
        if (reportPage == null) {
            return report;
        }
        // 转换列宽
        double[] columnWidthArray = reportPage.getColumnWidthArray();
        if (columnWidthArray != null) {
            for (int i = 0; i < columnWidthArray.length; i++) {
                report.setColumnWidth(i, columnWidthArray[i]);
            }
        }
        // 转换行高
        double[] rowHeightArray = reportPage.getRowHeightArray();
        if (rowHeightArray != null) {
            for (int i = 0; i < rowHeightArray.length; i++) {
                report.setRowHeight(i, rowHeightArray[i]);
            }
        }
        // 拷贝CellElement
        int listSize = reportPage.getPaintElementCount();
        for (int i = 0; i < listSize; i++) {
            CellElement cellElement = null;
            PaintElement paintElement = reportPage.getPaintElement(i);

            if (paintElement instanceof CellPaintElement) {
                CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
                // A formula whose result is a script Primitive is blanked on the source paint
                // element itself before conversion, so the page passed in is changed as well.
                if (cellPaintElement.getValue() instanceof Formula &&
                    ((Formula) cellPaintElement.getValue()).getResult()
                    instanceof com.fr.report.script.Primitive) {
                    cellPaintElement.setValue("");
                }
                cellElement = generateCellElementByGetCell(cellPaintElement,
                        null, null);
                report.addCellElement(cellElement, false);
            }
            paintElement = null;
        }
        return report;
    }

    public static void reportPageFunc(
            ReportPage reportPage) {
        // 拷贝CellElement
        int listSize = reportPage.getPaintElementCount();
        for (int i = 0; i < listSize; i++) {
            PaintElement paintElement = reportPage.getPaintElement(i);
            if (paintElement instanceof CellPaintElement) {
                CellPaintElement cellPaintElement = (CellPaintElement)
                                                    paintElement;
                if (cellPaintElement.getValue() instanceof Formula &&
                        ((Formula) cellPaintElement.getValue()).getResult()
                        instanceof com.fr.report.script.Primitive) {
                    cellPaintElement.setValue("");
                }
            }
        }
    }

    public static CellElement generateCellElementByNewCell(CellPaintElement
            cellPaintElement, int lastRowCount) {
        if (cellPaintElement == null) {
            return null;
        }
        // 转换新的 CellElement
        CellElement cellElement = new CellElement();
        // style
        Style style = cellPaintElement.getStyle();
        if (style != null) {
            try {
                // The style is cloned so the new cell does not share a Style instance with the
                // paint element; if cloning fails, the trace is printed and the cell keeps its
                // default style.
                cellElement.setStyle( (Style) style.clone());
            }
            catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // hyperlink
        cellElement.setHyperlinkMap(cellPaintElement.getHyperlinkMap());
        // value
        Object value = cellPaintElement.getValue();
        // A formula is replaced by its computed result, so the new cell holds a static value
        // instead of something to recalculate.
        if (value instanceof Formula) {
            Formula formula = (Formula) value;
            value = formula.getResult();
        }
        cellElement.setValue(value);
        // deriveCellElement returns the cell placed at the painted column and row with the same
        // spans, and that returned cell replaces the local one.
        cellElement = cellElement.deriveCellElement(cellPaintElement.getColumn(),
                cellPaintElement.getRow(), cellPaintElement.getColumnSpan
                (), cellPaintElement.getRowSpan());
        return cellElement;
    }

    public static CellElement generateCellElementByGetCell(
            CellPaintElement cellPaintElement, Map typeRowCount, CellElementOwnedArea area) {
        if (cellPaintElement == null) {
            return null;
        }
        CellElement cellElement = null;
        // Prefers the cell the paint element already carries; a new cell is built only when it has
        // none, and that new cell takes the Style instance as is, without a clone.
        cellElement = cellPaintElement.getCellElement();
        if (cellElement == null) {
            // 转换新的 CellElement
            cellElement = new CellElement();
            // style
            Style style = cellPaintElement.getStyle();
            if (style != null) {
                try {

                    cellElement.setStyle(style);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cellElement = cellElement.deriveCellElement(cellPaintElement.
                    getColumn(),
                    cellPaintElement.getRow(), cellPaintElement.getColumnSpan
                    (), cellPaintElement.getRowSpan());
        }
        int column = cellElement.getColumn();
        // 第一列的单元格按所属区域累计行号
        if (0 == column && typeRowCount != null && area != null) {
            String cellID = CellElementTools.getCellElementID(cellElement, false);
            if (!StringEx.isEmpty(cellID)) {
                String areaStr = area.getCellElementOwnedAreaByID(cellID);
                Object totalObj = typeRowCount.get(areaStr);
                int rowIndex = 0;
                int rowSpan = cellPaintElement.getRowSpan();
                // The first cell seen in an area gets index 0, and the counter starts at its row
                // span, or at 1 for a single row. Later cells take the current counter as their
                // index and add their span. Example: a span-2 cell gets 0 and sets the counter to
                // 2; a span-1 cell then gets 2 and sets it to 3.
                if (totalObj == null) {
                    if (rowSpan > 1) {
                        typeRowCount.put(areaStr, new MutableInteger(rowSpan));
                    }
                    else {
                        typeRowCount.put(areaStr, new MutableInteger(1));
                    }
                }
                else {
                    MutableInteger mutableInteger = (MutableInteger) totalObj;
                    rowIndex = mutableInteger.getValue();
                    if (rowSpan > 1) {
                        mutableInteger.setValue(rowIndex + rowSpan);
                    }
                    else {
                            mutableInteger.setValue(rowIndex + 1);
                    }

                }
                // The computed index is stored on the cell under KEY_CELL_ROW_INDEX; cells with an
                // empty ID get no index and do not advance any counter.
                ReportAreaTools.regCellElement(cellElement,
                                               "KEY_CELL_ROW_INDEX",
                                               new Integer(rowIndex));
            }

        }
        // hyperlink
        cellElement.setHyperlinkMap(cellPaintElement.getHyperlinkMap());
        // value
        Object value = cellPaintElement.getValue();
        if (value instanceof Formula) {
            Formula formula = (Formula) value;

            // String formula results have every single quote removed, so it's becomes its; other
            // results are used unchanged, and values that are not formulas are copied as they are.
            if (formula.getResult() instanceof String) {
                String str = (String) formula.getResult();
                if (str != null) {
                    str = str.replaceAll("'", "");
                }
                value = str;
            }
            else {
                value = formula.getResult();
            }
        }
        cellElement.setValue(value);

        return cellElement;
    }

    private static CellGUIAttr converCellGUIAttr(CellPaintElement
            cellPaintElement) {
        // Copies only the tooltip text and the print-background flag into a fresh GUI attribute.
        CellGUIAttr cellGUIAttr = new CellGUIAttr();
        cellGUIAttr.setTooltipText(cellPaintElement.getTooltipText());
        cellGUIAttr.setPrintBackground(cellPaintElement.isPrintBackground());
        return cellGUIAttr;
    }

    public static Report createReportFromReportPage(ReportPage reportPage, Map typeRowCount, CellElementOwnedArea area) {
        // With debug on, this also logs cell styles before and after conversion and writes the
        // resulting report out; otherwise it only delegates to
        // createReportFromReportPageByGetCell.
        long begin = Log.isDebugEnabled() ?  System.currentTimeMillis() :0;
        if (Log.isDebugEnabled()) {
            CellElementTools.LogCellStyle(reportPage);
        }
        Report report = createReportFromReportPageByGetCell(reportPage, typeRowCount, area);
        if (Log.isDebugEnabled()) {
            CellElementTools.LogCellStyle(report);
            ReportTools.writeReportForDubug(report);
        }
        if (Log.isDebugEnabled()) {
            Log.logger.debug(ReportTools.getLoggingTime(
                    "reportPage转换成为Report对象_从内部获得  cell方式", begin));
        }
        return report;
    }

    public static Report createFirstEmptyDetailReport(GroupReport baseReport) throws Exception {
        if (baseReport == null) {
            return null;
        }
            long begin = Log.isDebugEnabled() ?  System.currentTimeMillis() :0;
            // The base report's settings are saved here and put on the returned report at the end,
            // so the converted first page keeps the original page setup.
            ReportSettings reportSetting = baseReport.getReportSettings();
            // A missing dummy report ends the method with null; a dummy without a name space gets
            // a client function name space before its parameters are listed.
            Report tempReport = ReportSettingsOP.getDummyReport(baseReport);
            if (tempReport == null) {
              return null;
            }
            NameSpace nameSpace = tempReport.getNameSpace();
            if (nameSpace == null) {
              tempReport.setNameSpace(new FunctionNameSpaceClient());
            }
            ReportTools.getReportParameterList(tempReport);
            //更新报表公式参数
            ReportParameterOP op = new ReportParameterOP();
            // Formula parameters are refreshed, and automatic recalculation is switched on, before
            // the report generates any pages.
            op.updateReportFormulaParameters(baseReport);

            baseReport.setAutoRecalculate(true);
            if (baseReport instanceof GroupReport) {
                final ITableData table = (ITableData)baseReport.getTableData();
                // For types other than RSTATIC, the table's parameters are given values from the
                // report's current parameter list.
                if (!ReportTools.getReportType(baseReport).equalsIgnoreCase(
                        "RSTATIC")) {
                    if (table != null) {
                        final Parameter[] paramArray = table.getParameters();
                        final List paramList = ReportTools.
                                               getReportParameterList(baseReport);
                        ReportParameterOP.updateTableParameterValue(paramArray, paramList);
                    }
                }
                else {
                    // For RSTATIC, the report's XML object is treated as a query source, and only
                    // its first data source is read; when that source has type 1 and a table
                    // exists, the query selects all columns of the source.
                    IReportQuerySource querySource = (IReportQuerySource)
                            baseReport.getXMLable();
                    IDataSourceManager dm = querySource.getDataSourceManager();
                    final IDataSource ds = dm.getDataSourceArray()[0];

                    if (ds.getSourceType() == 1 && table != null) {
                        table.setQuery("select * from " + ds.getSource());
                    }
                }
            }
            baseReport.getParameters();

            // This trims baseReport itself: the same object is returned with only its
            // report-header and page-header rows left.
            Report showReport = getPageAndHeaderReport(baseReport);

            if (showReport instanceof GroupReport) {
                GroupReport gr = (GroupReport)showReport;
                TableData td = gr.getTableData();
                if (td == null) {
                    FZClientTableData fz = new FZClientTableData();
                    // The condition 1=2 is always false, so this query returns no rows; with no
                    // data or an empty query, the report shows its header layout with no detail
                    // rows.
                    fz.setQuery("select sysdate from dual where 1=2");
                    gr.setTableData(fz);
                }
                else if (td instanceof ITableData){
                    ITableData t = (ITableData)td;
                    if (StringEx.isEmpty(t.getQuery())) {
                      t.setQuery("select sysdate from dual where 1=2");
                    }
                }
            }
            Iterator iterator = showReport.generateReportPageIterator();
            Report dispReport = null;
            // The iterator is walked to the end, but only the first page is converted; if no page
            // is generated, null is returned.
            for (int i = 0; iterator.hasNext(); i++) {
                ReportPage reportPage = (ReportPage) iterator.next();

                if (i == 0) {
                    // GROUP_REPORT_BOTH reports use the variant that blanks Primitive formula
                    // results; all other types go through the plain conversion.
                    if (ReportTools.getReportType(baseReport).equalsIgnoreCase(
                            "GROUP_REPORT_BOTH")) {
                        dispReport = createReportFromReportPageByGetCellFunc(reportPage);
                    }
                    else {
                        dispReport = createReportFromReportPage(reportPage);
                    }
                    dispReport.setReportSettings(reportSetting);

                }
            }

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("createFirstEmptyDetailReport:");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),begin));
            }
        return dispReport;
    }


    public static GroupReport getPageAndHeaderReport(GroupReport inputReport) {
      if (inputReport == null) {
        return null;
      }
      try {
        // Every row from index rowNum on lies past the report header and page header.
        int rowNum = inputReport.getReportHeaderRowCount() +
            inputReport.getPageHeaderRowCount();
        int lastNum = inputReport.getRowCount();
        // The same index is removed on each pass because each removal moves the following rows up.
        // For example, with 3 header rows and 10 rows, index 3 is removed for i = 3 through 10.
        for (int i = rowNum; i <= lastNum; i++) {
          inputReport.removeRow(rowNum);
        }

      }
      catch (Exception e) {
        // Any exception ends the trimming early and is logged only when debug is on; the report is
        // returned with whatever rows remain.
        if (Log.isDebugEnabled()) {
          StringBuffer txt1 = new StringBuffer(
              "第一次进来只展现表样,取得报表头和页表眉");
          Log.logger.debug(txt1.toString(), e);
        }

      }
      return inputReport;
    }
}
