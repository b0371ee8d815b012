/*
 * Shows a detail (group) report one data page at a time, and supports printing and Excel export.
 * Each data page comes from reportCore and fills a fresh clone of the template report, which is
 * then executed and cached in pageReportList in page order. SumOf totals found in the footer rows
 * are collected once into functionMap, and every generated page adds its rows to them.
 * getReportPage splits the cached reports into printable pages in reportPageList, with
 * nowReportIndex marking where that has reached. getInnerPreviewComponent must run first, because
 * it sets templetReport and reportPane, which the other methods use.
 */
package com.milatec.pf.reportcy.common.gui.preview;

import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.FZEmbeddedTableData;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.report.op.FormulaDataInfo;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.ReportPane;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;
import com.fr.util.Utils;

import java.awt.Component;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * 明细表预览面板：按页获取数据并生成报表，完成预览、打印及导出。
 */

public class SimpleDetailPreviewPanelImpl extends AbstracePreviewPanel {
    private static final long serialVersionUID = -2591024271827485139L;
    // 打印显示器
    private ReportPane reportPane;
    // 当前页的表数据
    private FZEmbeddedTableData pageTableData;
    // 已生成的各页报表
    private List pageReportList;
    /**
     * Position in pageReportList of the next report whose printable pages have not yet been added
     * to reportPageList; pagination resets set it back to 0.
     */
    private int nowReportIndex = 0;
    // 模板不变的Report对象
    private Report templetReport;

    /**
     * Maps the formula text without its leading '=' (for example "SumOfAMOUNT[DEPT=1]") to its
     * FormulaDataInfo. That object's DataFunction keeps a running total over every page generated
     * since the map was last rebuilt.
     */
    private Map functionMap = new HashMap();
    /**
     * Printable pages taken from the cached reports, in order; the MultiIterator reads this list
     * while printing.
     */
    private List reportPageList = new LinkedList();

    /**
     * Print settings applied to each report before pagination and to the server report; while
     * null, each report keeps its own settings.
     */
    private ReportSettings reportSettings;

    public void displayReportPreview() {
    }

    public void initPreviewDisplayPanel(IReportInternalFrame iReportInternalFrame) {
    }

    /**
     * Drops the core and every cache; the other methods dereference these fields, so none of them
     * should be called after this.
     */
    public void release() {
        super.release();
        if (reportCore != null) {
            reportCore.release();
        }
        reportCore = null;
        reportPane = null;

        pageTableData = null;
        pageReportList = null;

        templetReport = null;

        functionMap = null;
        reportPageList = null;
        reportSettings = null;
    }

    // 获取表参的JPanel
    public JPanel getPositionPanel() {
        return null;

    }

    // 获取内容界面
    public Component getInnerPreviewComponent() {
        // Any failure is logged at debug level only, so a failed first call returns a null pane.
        try {
            // 获取模板明细表report对象
            templetReport = (Report) reportCore.getNowReport().clone();
            // The template must be a GroupReport; otherwise the cast throws and is caught below.
            // The SumOf scan works on this throwaway clone, so templetReport itself stays
            // unchanged.
            GroupReport grReport = (GroupReport) templetReport.clone();
            // 处理表尾中的函数
            pageFooterOp(grReport);
            // mergeValueMap is a static field, so it is shared by all instances; it is cleared so
            // merge state from an earlier run does not leak into page one.
            FZEmbeddedTableData.mergeValueMap = new HashMap();
            // 获得有表头的Report(默认第一页)
            Report tempReport = getPageReport(true, 0);
            // 获得打印界面
            if (reportPane == null) {
                // The pane is built only once; later calls keep the existing pane and do not load
                // the page report just generated into it.
                reportPane = ReportTools.createReprotPane(tempReport).getReportPane();
                reportPane.getGrid().setPaintNote(false);
            }
        } catch (Exception e) {
            Log.logger.debug("明细报表展现", e);
        }

        return reportPane;
    }

    // 表尾处理
    private void pageFooterOp(GroupReport inputReport) {
        // 收集页脚和表尾中的SumOf函数
        int startRowCount = inputReport.getReportHeaderRowCount() + inputReport.getPageHeaderRowCount()+ inputReport.getDetailRowCount();
        // The scan covers rows from the end of the detail section through the footers. For
        // example, 1 report header, 2 page header and 3 detail rows give a start of 6; 1 page
        // footer row gives 7; 2 report footer rows give 9; rows 6 to 9 are then read inclusive.
        int pageFooterCount = inputReport.getPageFooterRowCount() + startRowCount;
        int reportFooterCount = pageFooterCount + inputReport.getReportFooterRowCount();
        int lastColumn = inputReport.getLastColumn();

        // 处理表尾中的函数
        for (int r = startRowCount; r <= reportFooterCount; r++) {
            for (int c = 0; c <= lastColumn; c++) {
                CellElement ce = inputReport.getCellElement(c, r);
                if (ce != null) {
                    Object tempValue = ce.getValue();
                    if (tempValue != null) {
                        String tempStr = tempValue.toString();
                        // The text must start with "=SumOf" and contain '[' and ']', because the
                        // substrings below assume this and would throw otherwise.
                        // "=SumOfAMOUNT[DEPT=1]" gives column "AMOUNT", condition "DEPT=1" and key
                        // "SumOfAMOUNT[DEPT=1]".
                        if (tempStr.indexOf("=SumOf") >= 0) {
                            // 找到函数
                            int beLe = "=SumOf".length();
                            int beIndex = tempStr.indexOf("[");// 查找第一次出现[的位置
                            int endIndex = tempStr.indexOf("]");// 查找第一次出现]的位置
                            String name = tempStr.substring(beLe, beIndex);

                            String conName = tempStr.substring(beIndex + 1,endIndex);
                            String allName = tempStr.substring(1);

                            // 封装成公式对象
                            FormulaDataInfo formulaDataInfo = new FormulaDataInfo();
                            formulaDataInfo.setDataFunction(new SumFunction());
                            formulaDataInfo.setColumnName(name);
                            formulaDataInfo.setConditionText(conName);
                            formulaDataInfo.setPage(true);
                            // Identical formula texts share one key, so a later duplicate replaces
                            // the earlier entry with a fresh SumFunction.
                            functionMap.put(allName, formulaDataInfo);

                        }
                    }
                }
            }
        }

    }

    // 显示指定页，newExecute 为 true 时复位后重新查询
    public void previewReport(int index, boolean newExecute) throws Exception {
        // When newExecute is true, every cache and total is reset before any page is built.
        // Otherwise cached pages are reused and missing ones are generated in order.
        Report tempReport = null;
        // 重新执行时复位
        if (newExecute) {
            // 复位已生成的报表列表
            pageReportList = new LinkedList();
            pageTableData = null;
            // 复位页面列表
            reportPageList = new LinkedList();
            nowReportIndex = 0;

            // Replacing the map and refilling it from the template restarts the running totals at
            // zero for the new query.
            functionMap = new HashMap();

            FZEmbeddedTableData.mergeValueMap = new HashMap();
            try {
                GroupReport grReport = (GroupReport) templetReport.clone();
                // 处理表尾中的函数
                pageFooterOp(grReport);
            } catch (Exception e) {
                throw e;
            }
        }
        // 索引不能小于0
        if (index < 0) {
            index = 0;
        }
        // 当pageReportList 存在该索引时,直接获取
        if (index < pageReportList.size()) {
            tempReport = (Report) pageReportList.get(index);
            // The page is found in the cache, but reportCore is still told which page is being
            // shown.
            reportCore.getPaginationBean(index, true);
        } else {
            // 不存在时，从已生成的页数开始依次生成到目标页
            int oldLenght = pageReportList.size();
            // Pages are built one by one from the first uncached page, never skipped, because each
            // generated page adds its rows to the running totals in functionMap. With 2 pages
            // cached and index 4, pages 2, 3 and 4 are built.
            for (int i = oldLenght; i <= index; i++) {
                try {
                    // 要向后翻页,首先向服务器查询该页,如果页面已经超过后台生成的总页数,则跳到最后一页
                    if (i > 0) {
                        int totalPage = reportCore.getTotalPageCount();
                        // Requests past the server's page count show the last cached page instead.
                        // With totalPage 3, 3 pages cached and index 5, i becomes 2, cached page 2
                        // is shown, and the loop stops.
                        if (i >= totalPage) {
                            i = totalPage - 1;
                            // 页索引从0开始
                            reportCore.getPaginationBean().setPageIndex(i);
                            tempReport = (Report) pageReportList.get(i);
                            reportCore.getPaginationBean(i, true);
                            break;
                        }
                    }
                    // Every page built in this loop gets isQuery equal to newExecute.
                    tempReport = getPageReport(newExecute, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        // reportPane is created by getInnerPreviewComponent, so that method must have run before
        // this one.
        reportPane.setReport(tempReport);
    }

    // 获取当前页填充后的数据(明细表)
    public Report getPageReport(boolean isQuery, int index) throws Exception {
        // Builds the next data page from a fresh clone of the template and appends it to
        // pageReportList. The index is passed only to reportCore; the list position is simply the
        // end, so callers must request pages in order.
        GroupReport pageReport = null;
        Report tempReport = null;
        // 获得明细表Report的有表头Report对象(模板Report对象)
        if (templetReport instanceof GroupReport) {
            try {
                pageReport = (GroupReport) templetReport.clone();
            } catch (CloneNotSupportedException e) {
                Log.logger.debug("", e);
            }
        }

        Object tempObject = null;
        // 获取该页的TableData
        if (reportCore.isFirstLoadData()) {
            tempObject = reportCore.getPageTableData(isQuery, index);
        }
        // 当返回的表数据为FZEmbeddedTableData时
        if (tempObject instanceof FZEmbeddedTableData) {
            pageTableData = (FZEmbeddedTableData) tempObject;
            GroupReport curGReport = null;
            try {
                // A second clone gets the page data and formula results, so pageReport still holds
                // the template's table data.
                curGReport = (GroupReport) pageReport.clone();
            } catch (Exception exp) {
            }
            curGReport.setTableData(pageTableData);

            // 处理表尾中的函数
            curGReport = repoportFormulaOp(curGReport);
            tempReport = curGReport.execute();
            if (tempReport != null) {
                // The executed page carries the template's parameter bean, and gets the template
                // clone's table data registered under "TABLEDATA" as its default.
                ReportParameterBean xmlAble = ReportTools.getReportParameterBean(templetReport);
                tempReport.setXMLable(xmlAble);
                tempReport.putTableData("TABLEDATA", pageReport.getTableData());
                xmlAble.setDefaultTableDataName("TABLEDATA");
            }

        } else {
            // 无数据时使用空表数据
            FZEmbeddedTableData tempTableData = new FZEmbeddedTableData();
            pageReport.setTableData(tempTableData);
            // 剔除页脚行
            pageReport.clearPageFooterRow();
            // 剔除表尾行
            pageReport.clearReportFooterRow();
            // 执行这样的Report对象
            tempReport = pageReport.execute();
        }
        if (pageReportList == null) {
            pageReportList = new LinkedList();
        }
        pageReportList.add(tempReport);
        return tempReport;
    }

    /**
     * Works in two passes. First, each row is matched against each SumOf condition and added to a
     * page-only total and to the running total. Then footer Formula cells are rewritten with those
     * totals and evaluated.
     */
    private GroupReport repoportFormulaOp(GroupReport curGReport) {
        int rowCount = pageTableData.getRowCount();
        int columnCount = pageTableData.getColumnCount();

        // Holds the page-only totals, under the same keys as functionMap; it is rebuilt on every
        // call, so it never includes earlier pages.
        Map tempMap = new HashMap();
        // 遍历所有行
        for (int r = 0; r < rowCount; r++) {
            Iterator keyIterator = functionMap.keySet().iterator();
            // With no SumOf functions there is nothing to total or replace; only the report footer
            // is dropped while a next page exists.
            if (functionMap.size() < 1) {
                if (reportCore.getPaginationBean().isHasNext()) {
                    curGReport.clearReportFooterRow();
                }
                return curGReport;
            }
            while (keyIterator.hasNext()) {
                Object keyObj = keyIterator.next();
                FormulaDataInfo formulaDataInfo = (FormulaDataInfo) functionMap.get(keyObj);
                String condition = formulaDataInfo.getConditionText();
                String columnName = formulaDataInfo.getColumnName();

                // 累计所有页的汇总函数
                DataFunction dataFunction = formulaDataInfo.getDataFunction();
                // 本页汇总函数(已存在时取MAP中的,否则新建)
                DataFunction pageFunction = null;
                if (tempMap.get(keyObj) != null) {
                    pageFunction = (DataFunction) tempMap.get(keyObj);
                } else {
                    try {
                        // The clone is made and reset once per key per page, so it starts at zero
                        // while keeping the same kind of function as the running total.
                        pageFunction = (DataFunction) dataFunction.clone();// 本页单独汇总，不含前面各页的数据
                        // 重置函数
                        pageFunction.reset();
                    } catch (CloneNotSupportedException e) {
                        Log.logger.debug("", e);
                    }
                    tempMap.put(keyObj, pageFunction);
                }

                // 从表体一行数据中获取变量值,并计算表达式比较逻辑
                Calculator calculator = new Calculator();
                calculator.setCurrentReport(curGReport);

                for (int c = 0; c < columnCount; c++) {
                    try {
                        String colName = pageTableData.getColumnName(c);
                        calculator.set(colName, pageTableData.getValueAt(r, c));
                    } catch (Exception e) {
                        Log.logger.debug("", e);
                    }
                }
                try {
                    Object evalV = calculator.eval(condition);
                    // 等于TRUE的情况下
                    if (Boolean.TRUE.equals(evalV)) {
                        int cIndex = 0;
                        // 获得汇总列的索引
                        for (int c = 0; c < columnCount; c++) {
                            String colName = pageTableData.getColumnName(c);
                            if (columnName.equalsIgnoreCase(colName)) {
                                cIndex = c;
                                break;
                            }
                        }
                        // For example, if earlier pages totalled 300 and this page has matching
                        // values 100 and 50, the page total ends at 150 and the running total at
                        // 450.
                        pageFunction.addData(pageTableData.getValueAt(r, cIndex));
                        dataFunction.addData(pageTableData.getValueAt(r, cIndex));

                    }
                } catch (Exception e) {
                    Log.logger.debug("", e);
                }
            }
        }
        // 替换
        int startRowCount = curGReport.getReportHeaderRowCount()+ curGReport.getPageHeaderRowCount()+ curGReport.getDetailRowCount();
        int pageFooterCount = curGReport.getPageFooterRowCount() + startRowCount;
        int reportFooterCount = pageFooterCount + curGReport.getReportFooterRowCount();
        int lastColumn = curGReport.getLastColumn();

        for (int r = startRowCount; r <= reportFooterCount; r++) {
            for (int c = 0; c <= lastColumn; c++) {
                CellElement ce = curGReport.getCellElement(c, r);
                if (ce != null) {
                    Object tempValue = ce.getValue();
                    if (tempValue != null && tempValue instanceof Formula) {
                        String tempStr = ((Formula) tempValue).getContent();
                        Iterator keyIterator = functionMap.keySet().iterator();
                        while (keyIterator.hasNext()) {
                            Object keyObj = keyIterator.next();
                            FormulaDataInfo formulaDataInfo = (FormulaDataInfo) functionMap.get(keyObj);

                            // A formula containing "_PAGE" after its first character gets the
                            // page-only total; any other formula gets the running total. Every
                            // key's text is replaced in turn within the same formula.
                            if (tempStr.indexOf("_PAGE") > 0) {
                                // 页汇总使用本页结果
                                DataFunction pageFunction = (DataFunction) tempMap.get(keyObj);
                                tempStr = Utils.replaceAllString(tempStr, (String) keyObj, Utils.objectToString(pageFunction.getResult()));

                            } else {
                                // 总汇总使用累计结果
                                DataFunction dataFunction = formulaDataInfo.getDataFunction();

                                // 把公式中的函数换成结果
                                tempStr = Utils.replaceAllString(tempStr, (String) keyObj, Utils.objectToString(dataFunction.getResult()));
                            }
                        }

                        // 替换后重新计算公式
                        Calculator calculator = new Calculator();
                        calculator.setCurrentReport(curGReport);

                        try {
                            // The leading '=' is dropped before evaluation, and the result
                            // replaces the formula as the cell's value.
                            Object evalV = calculator.eval(tempStr.substring(1));
                            ce.setValue(evalV);
                        } catch (Exception e) {
                            Log.logger.debug("", e);
                        }
                    }
                }
            }
        }
        // 还有下一页时去掉表尾
        if (reportCore.getPaginationBean().isHasNext()) {
            curGReport.clearReportFooterRow();
        }
        return curGReport;
    }

    // 表参数处理 对于明细表是无效的
    public void refreshPositionPanel() {
    }

    // 获取指定页
    public ReportPage getReportPage(int index, boolean newExecute, boolean onceTitle, boolean previewAllPage) {
        // The onceTitle and previewAllPage arguments are not read here. newExecute only restarts
        // pagination; the cached page reports are kept.
        ReportPage reportPage = null;
        if (newExecute) {
            reportPageList = new LinkedList();
            nowReportIndex = 0;
        }

        int reportPageSize = reportPageList.size();
        // 从缓存中获取
        if (index < reportPageSize) {
            reportPage = (ReportPage) reportPageList.get(index);
        } else {
            // 若不够则将缺的补充满
            while (index > reportPageList.size() - 1) {
                if (nowReportIndex > pageReportList.size() - 1) {
                    try {
                        // isQuery false asks for the next data page without running the query
                        // again.
                        getPageReport(false, pageReportList.size());
                    } catch (Exception ex) {
                        Log.logger.error("", ex);
                    }
                }

                Report report = (Report) pageReportList.get(nowReportIndex);
                // 若有打印设置,需应用
                if (reportSettings != null) {
                    report.setReportSettings(reportSettings);
                }
                Iterator reportPageIterator = report.generateReportPageIterator();
                while (reportPageIterator != null && reportPageIterator.hasNext()) {
                    reportPageList.add(reportPageIterator.next());
                }
                nowReportIndex++;
            }
            reportPage = (ReportPage) reportPageList.get(index);
        }

        return reportPage;
    }

    // 打印设置变化
    public ReportSettings updateReportSettings(ReportSettings reportSettings) {
        // templetReport must already be set. The new settings apply to the template and to every
        // report paginated from now on.
        this.reportSettings = reportSettings;
        templetReport.setReportSettings(reportSettings);
        // 需要重新分页
        reportPageList = new LinkedList();
        nowReportIndex = 0;
        return reportSettings;
    }

    // 获取后台Report
    public Report getServerReport(boolean isUseReport, boolean loadFirst) {
        // The loadFirst argument is ignored; the core is always called with false.
        Report tempReport = reportCore.getServerReport(isUseReport, false);
        if (reportSettings != null) {
            tempReport.setReportSettings(reportSettings);
        }
        return tempReport;
    }

    // 明细表查询面板
    public JPanel getQueryPanel() {
        return reportCore.getQueryPanel(true);
    }

    // 返回是否有前页后页
    public Map getHasPreAndNext(int index) throws Exception {
        // hasNext is true when more printable pages are already known, when some cached report is
        // not yet paginated, or else when reportCore, queried at the last cached page, says more
        // data exists.
        Map hasPreAndNext = new HashMap();
        Boolean hasPre = new Boolean(false);
        Boolean hasNext = new Boolean(false);

        if (index > 0) {
            hasPre = new Boolean(true);
        }
        if (index + 1 < reportPageList.size()) {
            hasNext = new Boolean(true);
        } else {
            if (nowReportIndex < pageReportList.size()) {
                hasNext = new Boolean(true);
            } else {
                reportCore.getPaginationBean((pageReportList.size() - 1), true);
                hasNext = new Boolean(reportCore.getPaginationBean().isHasNext());
            }
        }
        hasPreAndNext.put("hasPre", hasPre);
        hasPreAndNext.put("hasNext", hasNext);
        return hasPreAndNext;
    }

    /**
     * Printing pulls pages through MultiIterator, which builds them on demand, so printing can go
     * past the pages already previewed.
     */
    public void printReportPage(boolean newExecute, boolean previewTitlePrint, boolean previewAllPage) throws PrinterException {
        if (newExecute) {
            reportPageList = new LinkedList();
            nowReportIndex = 0;
        }

        MultiIterator multiIterator = new MultiIterator();
        // 打印所有页
        GraphHelper.print(multiIterator);
    }

    public void hightQuerySet() {

    }

    /**
     * 按需生成页面的打印迭代器,需要结合getReportPage方法使用
     */
    class MultiIterator implements Iterator {

        /**
         * Starts at -1 because hasNext, not next, advances the index; each hasNext call moves
         * forward one page, and next returns the page at that index.
         */
        private int pageIndex = -1;

        public MultiIterator() {

        }

        public boolean hasNext() {
            this.pageIndex++;
            int pageLenght = reportPageList.size();
            // pageIndex = 0,表示第一页,而pageLength则是该报表被预览过或显示过的具体页数。如果要不预览处点击打印按钮，则应该把整张明细表打出去。
            if (this.pageIndex >= pageLenght && pageIndex != 0) {
                // 已经预览完毕，但还可以下翻
               if (nowReportIndex < pageReportList.size()) {
                   return true;
               }
                // 尝试获取当前显示报表下一页，获得下一页，说明可以翻
                try {
                    reportCore.getPaginationBean(pageReportList.size(), true);
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                }
                boolean hasNext = reportCore.getPaginationBean().isHasNext();
                
                if (hasNext) {
                	return true;
                }
                
                return false;
            }
            return true;
        }

        public Object next() {
            // getReportPage generates any missing reports and pages up to this index, without
            // resetting pagination.
            return getReportPage(pageIndex, false, false, true);
        }

        public void remove() {

        }
    }

    // 获得预览的对象
    public ReportPane getReportPane() {
        return reportPane;
    }

    public int getPrintViewIndex() {
        return 0;
    }

    @Override
    public RuntimeSqlBean getServerReportSql() throws Exception {
        // Returns null once the core has been released.
        if (reportCore != null) {
            return reportCore.getServerReportSql();
        } else {
            return null;
        }
    }

    @Override
    public Report getBakupReport() {
        // The template is returned only while a core is attached.
        if (this.reportCore == null) {
            return null;
        }
        return this.templetReport;
    }

    @Override
    public Report getExportReport() throws Exception {
        // Combines every page report into a clone of the first one. begin and footRow hold the
        // template's page header and page footer row counts, which are used to trim the repeated
        // sections.
        Report exportReport = null;
        Log.logger.debug("获得reportCore的报表对象开始");
        int begin = 0;
        int footRow = 0;
        if (templetReport instanceof GroupReport) {
            GroupReport gReport = (GroupReport) templetReport;
            begin = gReport.getPageHeaderRowCount();

            footRow = gReport.getPageFooterRowCount();
        }

        int size = pageReportList.size();

        for (int i = 0; i < size; i++) {
            Report tempReport = null;
            int pageLenght = size;
            // At the last cached page, one more data page is generated if reportCore says more
            // exists, and size grows, so the loop continues until all data is loaded.
            if (i == pageLenght - 1) {
                reportCore.getPaginationBean(pageLenght - 1, true);
                boolean pageNext = reportCore.getPaginationBean().isHasNext();
                // 还有尚未加载的数据
                if (pageNext) {
                    getPageReport(false, pageLenght);
                    size = pageReportList.size();
                }
            }

            try {
                // Each page is cloned, so the export never changes the cached reports.
                tempReport = (Report) ((Report) pageReportList.get(i)).clone();
                if (i == 0) {
                    exportReport = (Report) tempReport.clone();
                }
            } catch (Exception e) {
            }

            int lastRow = tempReport.getLastRow();

            // 是否只导出一次表头和表尾
            if (!reportCore.isExportOnceByReportHeaderFotter()) {
                if (i == 0) {
                    FZExcelExporter.opFirstExcel(exportReport, tempReport);
                } else {
                    FZExcelExporter.opExportReport(exportReport, tempReport, 0, lastRow);
                }
            } else {
                if (i == 0) {
                    FZExcelExporter.opFirstExcel(exportReport, tempReport);
                    // 移除表尾行
                    int nowEndRow = exportReport.getLastRow();
                    // The page footer rows are removed from the bottom of the first page. With a
                    // last row of 20 and footRow 2, rows 20 and then 19 are removed.
                    for (int j = 0; j < footRow; j++) {
                        int tempRow = nowEndRow - j;
                        exportReport.removeRow(tempRow);
                    }
                } else if (i < pageLenght - 1) {
                    FZExcelExporter.opExportReport(exportReport, tempReport, begin, lastRow - footRow);
                } else {
                    reportCore.getPaginationBean(pageLenght - 1, true);
                    boolean pageNext = reportCore.getPaginationBean().isHasNext();
                    // 还有尚未加载的数据
                    if (pageNext) {
                        FZExcelExporter.opExportReport(exportReport, tempReport, begin, lastRow - footRow);
                    } else {
                        FZExcelExporter.opExportReport(exportReport, tempReport, begin, lastRow);
                    }
                }
            }
        }
        Log.logger.debug("获得reportCore的报表对象结束");
        return exportReport;
    }

    @Override
    public boolean isPreviewByCell() {
        return true;
    }

    public boolean needPrintviewBtn() {
        return true;
    }

    public boolean needPageNumberPanel() {
        return true;
    }

    public boolean neebMarginBtn() {
        return false;
    }

}
