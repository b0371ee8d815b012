/*
 * Shows the results of a group report page by page in the shared ReportPane, builds print pages
 * from them and merges ranges of them for Excel export. Result pages ("cell pages") come from
 * reportCore and are kept in its report cache; cellPageReport and pageReportIndex track the page
 * on screen. Print pages go into a separate BatchTempFile, reportPageCatch, and are built on
 * demand either from each cell page's own pagination (header shown once) or by repacking rows
 * under a copy of the page header (header on every page). exportOrPrintPageReportIndex is the walk
 * position for printing and export, and -1 means no walk is running. getInnerPreviewComponent must
 * run first, because it sets templetReport and reportSettings, which display, print and export
 * later read.
 */
package com.milatec.pf.reportcy.common.gui.preview;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.MuilteFileExportExcelOfPageToPageAction;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignPreviewWorkSheet;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PrinterHelper;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.PrintMoreTitleBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.stylecache.CellElementOwnedArea;
import com.milatec.pf.reportcy.report.ui.dialog.PrinterServiceDialog;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.fr.base.Style;
import com.fr.base.core.BaseCoreUtils;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.Component;
import java.awt.Window;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

/**
 * Preview panel for group reports that keeps three groups of state on the instance: the template
 * and its page settings, the cell page now on screen, and the print session (cache, walk index,
 * print view position and the next page number). Each group is reset by its own method, so a
 * change to one kind of state should go through that method.
 */
public class GroupReportPreviewPanelImpl extends AbstracePreviewPanel {

    private static final long serialVersionUID = -6776546477579709625L;

    // 在未执行查询前是否显示单独显示的默认模板报表的页面
    public static boolean isDisplayDefaultPage = false;

    // 首次预览报表版面设置式无值
    protected ReportSettings reportSettings;

    // 模板(将查询后的结果塞入表头表尾后报表)
    protected Report templetReport;

    // 当前打印预览页的索引
    protected int printViewIndex = 0;

    // 生成报表的打印页数
    protected int printViewPageIndex = 1;

    // 上一次保存的打印页
    protected Report lastPrintReport;

    // 原单元格类预览式,对应细览时,缓存的当前页
    protected Report cellPageReport;

    // 提供了原细览缓存的页对应的索引号
    protected int pageReportIndex = 0;

    // 提供给打印当前运行到了第几页,或当前需要生成打印类分页页面的索引页
    protected int exportOrPrintPageReportIndex = -1;

    // 本报表类,分页缓存数组
    protected BatchTempFile reportPageCatch;

    /**
     * True when the header appears only at the start and print pages come straight from each cell
     * page's own pagination. False when the page header is repeated on every printed page. doPrint
     * sets it from the dialog, where content type 1 means true, and previewReport and displayCell
     * set it back to true.
     */
    protected boolean titleShowOnce = true;

    /**
     * Built lazily by initilizePrintMoreTitleBean and cleared by initilizePrint. It holds the page
     * header report, the header height, the usable print height and the resolution that
     * createOrPrintReportPage uses when it repeats headers.
     */
    protected PrintMoreTitleBean printMoreTitleBean;

    // 冻结的列索引号
    protected int forzenColumnIndex = -1;

    // 每种区域的行合计
    protected Map eachTypeRowCount = new HashMap();

    public GroupReportPreviewPanelImpl() {
    }

    public void refreshPositionPanel() {
    }

    // 初始化按钮触发后的对应动作
    public void initPreviewDisplayPanel(IReportInternalFrame frame) {
    }

    // 显示报表处理
    public void displayReportPreview() {
    }

    public JPanel getPositionPanel() {
        return null;
    }

    /**
     * Prepares the shared ReportPane for preview. It clones the current report into templetReport,
     * takes its ReportSettings, sets the grid's editable flag from a clone of the template's
     * parameter bean, clears undo history, links a DesignPreviewWorkSheet back to this panel and
     * rewinds the page indexes. The pane is returned even when preparation fails; the error is
     * logged and shown to the user.
     */
    public Component getInnerPreviewComponent() {
        ReportPane reportPane = reportCore.getReportComponentUi().getReportPane();
        boolean prepared = false;
        try {
            // 当报表实际已经发生了键值转换之后,此时的模板report已经不存在了
            templetReport = (Report) reportCore.getNowReport().clone();
            reportSettings = templetReport.getReportSettings();
            ReportParameterBean rpb = (ReportParameterBean) ReportTools.getReportParameterBean(templetReport).clone();
            reportPane.getGrid().setEditable(rpb.isEditAbleOfClientContent());

            // 清除以前的undo/redo记录
            reportPane.getUndoManager().discardAllEdits();
            if (reportPane instanceof DesignPreviewWorkSheet) {
                DesignPreviewWorkSheet dpws = (DesignPreviewWorkSheet) reportPane;
                dpws.setPreviewDisplayImpl(this);
            }
            // Records the report now in the pane as the page on screen at index 0. Setting
            // exportOrPrintPageReportIndex to -1 marks that no print or export walk is running.
            this.cellPageReport = reportPane.getReport();
            this.pageReportIndex = 0;
            this.exportOrPrintPageReportIndex = -1;
            prepared = true;
        }
        catch (Exception ex) {
            Log.logger.error("", ex);
            // A server at its connection limit gets a plain notice, and any other error is shown
            // with its details. The same split recurs wherever this class reports a failure to the
            // user.
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
            }
            else {
                MessageBox.showErrorMessge(ex);
            }
        }
        finally {
            // After an error nothing more is shown. Otherwise, when the report has no basic attribute
            // under "defaultReportID", or its name is empty, page 0 is loaded and displayed.
            Report report = reportPane.getReport();
            IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, "defaultReportID");
            if (prepared && (null == attr || StringEx.isEmpty(attr.getReportName()))) {
                try {
                    this.dispFirstResultPage(0);
                    // Read again after dispFirstResultPage has put the loaded page into the pane,
                    // so cellPageReport refers to that page and not to the report the pane held
                    // before.
                    this.cellPageReport = reportPane.getReport();
                }
                catch (Exception ex) {
                    if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                        MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                    }
                    else {
                        MessageBox.showErrorMessge(ex);
                    }
                }
            }
        }
        return reportPane;
    }

    /**
     * 采用细览由只取单元格的方式实现
     * 
     * @return Component
     */

    private Component getInnerPreviewComponentByCell() {
        // Variant that loads page 0 itself. It returns null when result 0 is not a report.
        // Otherwise it attaches the cloned parameter bean and the template's settings to the page,
        // fills the runtime base and source report only when they are unset, shows the page,
        // freezes its header and marks it as the page on screen.
        ReportPane reportPane = reportCore.getReportComponentUi().getReportPane();
        try {
            // 当报表实际已经发生了键值转换之后,此时的模板report已经不存在了
            templetReport = (Report) reportCore.getNowReport().clone();
            reportSettings = templetReport.getReportSettings();
            // 提供了分页缓存的功能
            Report tempReport = this.getPageReport(false, 0);
            if (null == tempReport) {
                return null;
            }
            ReportParameterBean rpb = (ReportParameterBean) ReportTools.getReportParameterBean(templetReport).clone();

            SimpleDetialRuntimeBean simple = ReportTools.getSimpleDetialRuntimeBean(rpb);
            // Only missing values are filled in, so a bean that already names a base report and a
            // source report keeps them.
            if (simple.getRuntime_base_Report() == null) {
                simple.setRuntime_base_Report(reportCore.getNowReport());
            }
            if (simple.getSourceReport() == null) {
                simple.setSourceReport((Report) reportCore.getNowReport().clone());
            }
            // 这时的(reportParameterBean==rpb)=false;所以只有通过属性
            // 的方式来传递属性信息了.
            tempReport.setXMLable(rpb);
            tempReport.setReportSettings(this.reportSettings);
            // 将报表的参数信息也设置进去了
            reportPane.getGrid().setEditable(rpb.isEditAbleOfClientContent());
            reportPane.setReport(tempReport);
            reportPane.getUndoManager().discardAllEdits();
            // The freeze is computed from templetReport, which has the group areas, with page
            // index 0. The report-header or page-header rows of the first page therefore stay
            // fixed.
            this.forzenCell(templetReport, reportPane, 0);
            if (reportPane instanceof DesignPreviewWorkSheet) {
                DesignPreviewWorkSheet dpws = (DesignPreviewWorkSheet) reportPane;
                dpws.setPreviewDisplayImpl(this);
            }
            this.cellPageReport = tempReport;
            this.pageReportIndex = 0;
            this.exportOrPrintPageReportIndex = -1;
        }
        catch (Exception ex) {
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
            }
            else {
                MessageBox.showErrorMessge(ex);
            }
        }
        return reportPane;
    }

    /**
     * 冻结单元格方法
     * 
     * @param baseReport Report
     * @param reportPane ReportPane
     * @param pageIndex int
     */
    protected void forzenCell(Report baseReport, ReportPane reportPane, int pageIndex) {
        // Freezes leading rows and columns of the pane so they stay put while scrolling. The
        // frozen column comes from ReportTools.getStartColumnIndex, tried with area codes 3, then
        // 1, then 0, and the first result other than -1 is used. The frozen rows come from the
        // page-header rows, or from the report-header rows when there are none. Non-group reports
        // and any exception leave the pane unfrozen, and with debug logging the elapsed time is
        // logged.
        long begin = 0l;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        try {
            if (false == baseReport instanceof GroupReport) {
                return;
            }
            // 找出冻结的起始列
            GroupReport groupReport = (GroupReport) baseReport;

            forzenColumnIndex = ReportTools.getStartColumnIndex(groupReport, 3);
            if ((-1 == this.forzenColumnIndex)) {
                forzenColumnIndex = ReportTools.getStartColumnIndex(groupReport, 1);
                if ((-1 == this.forzenColumnIndex)) {
                    forzenColumnIndex = ReportTools.getStartColumnIndex(groupReport, 0);
                    if ((-1 == this.forzenColumnIndex)) {
                        return;
                    }
                }
            }
            if (-1 == forzenColumnIndex) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("无法得到列索引,冻结行操作取消");
                Log.logger.error(txt1.toString());
                return;
            }

            int[] pageHeaderRowIndexs = CreateGroupReport
                    .getRowIndexs(1, groupReport);
            if ((null == pageHeaderRowIndexs) || (0 == pageHeaderRowIndexs.length)) {
                int[] reportHeaderRowIndexs = CreateGroupReport.getRowIndexs(
                        0,
                        groupReport);
                if ((null == reportHeaderRowIndexs) || (0 == reportHeaderRowIndexs.length)) {
                    return;
                }
                else {
                    // The report header is frozen only on page 0. When the template has no
                    // page-header rows, other pages get no row freeze at all.
                    if (0 == pageIndex) {
                        int maxIndex = reportHeaderRowIndexs[(reportHeaderRowIndexs.length - 1)];
                        // Passes the index just after the last report-header row. For example,
                        // report-header rows {0, 1, 2} give 3.
                        ReportTools.forzenCell(reportPane, forzenColumnIndex, maxIndex + 1);
                    }
                    return;
                }
            }
            // On page 0 the value passed is the last page-header index plus one, and on other
            // pages it is the number of page-header rows. For example, page-header rows {3, 4}
            // give 5 on page 0 and 2 on any later page.
            if (0 == pageIndex) {
                int maxIndex = pageHeaderRowIndexs[(pageHeaderRowIndexs.length - 1)];
                ReportTools.forzenCell(reportPane, forzenColumnIndex, maxIndex + 1);
            }
            else {
                ReportTools.forzenCell(reportPane, forzenColumnIndex, pageHeaderRowIndexs.length);
            }

        }
        catch (Exception e) {
            // 冻结失败时不影响显示
        }
        finally {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("冻结操作结束");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }
        }
    }

    public JPanel getQueryPanel() {
        // 分页预览不必显示查询条件
        return reportCore.getQueryPanel(false);
    }

    /**
     * Merges every cached cell page into one report. Page 0 is cloned and prepared by
     * opFirstExcel, and each later page's rows are appended by opExportReport. When headers and
     * footers are exported once, page 0 loses its last footRow + pageFootRow rows and middle pages
     * give rows begin + pageHeaderRow to lastRow - footRow - pageFootRow. The last cached page
     * keeps its footers only when the server reports no further pages.
     */
    public Report getExportReport() throws Exception {
        Report exportReport = null;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("获得reportCore的报表对象,开始准备数据,进行导出");
            Log.logger.debug(txt1.toString());
        }
        // 表头个数
        int begin = 0;
        // 页尾个数
        int pageFootRow = 0;
        // 页头个数
        int pageHeaderRow = 0;
        // 表尾个数
        int footRow = 0;
        if (this.templetReport instanceof GroupReport) {
            GroupReport gReport = (GroupReport) this.templetReport;
            begin = gReport.getReportHeaderRowCount();
            pageHeaderRow = gReport.getPageHeaderRowCount();
            pageFootRow = gReport.getPageFooterRowCount();
            // 表尾个数
            footRow = gReport.getReportFooterRowCount();
        }
        // 多少页
        int fileCount = this.reportCore.getReportCache().getFileCount();
        // 遍历
        for (int i = 0; i < fileCount; i++) {
            // 报表当前页
            Report tempReport = null;

            // pageLenght is the cached page count, so i == pageLenght - 1 marks the last cached
            // page.
            int pageLenght = fileCount;

            // At the last cached page, when the server reports more pages, getPageReport is called
            // for the next index. The report it returns is not used in this method.
            if (i == (pageLenght - 1)) {
                // 取得数目
                int totalPage = this.reportCore.getTotalPageCount();
                if (i < totalPage) {
                    this.getPageReport(false, pageLenght);
                }
            }

            try {
                tempReport = (Report) this.reportCore.getReportCache().read(i);
                // 将第一次生成的报表做为导出的对象
                if (i == 0) {
                    exportReport = (Report) tempReport.clone();
                }
            }
            catch (Exception e) {
            }
            // 当前页总数
            int lastRow = tempReport.getLastRow();
            // With this flag false, every page is appended whole, from row 0 to lastRow, so
            // headers and footers repeat inside the exported report.
            if (false == this.reportCore.isExportOnceByReportHeaderFotter()) {
                if (i == 0) {
                    FZExcelExporter.opFirstExcel(exportReport, tempReport);
                }
                else {
                    FZExcelExporter.opExportReport(exportReport, tempReport, 0, lastRow);
                }
            }
            else {
                if (i == 0) {
                    // 第一页要保留表头与纪录区域分页头,并且不含表尾
                    FZExcelExporter.opFirstExcel(exportReport, tempReport);
                    // 第一页时表尾要一并删除----这是个别处理的地方得重新处理得了
                    int nowEndRow = exportReport.getLastRow();
                    // Removes rows from the bottom up, so each index still names the intended row.
                    // With nowEndRow 40, footRow 2 and pageFootRow 1, rows 40, 39 and 38 are
                    // removed.
                    for (int j = 0; j < footRow + pageFootRow; j++) {
                        int tempRow = nowEndRow - j;
                        exportReport.removeRow(tempRow);
                    }
                }
                else if (i < pageLenght - 1) {
                    // Skips both headers and both footers of a middle page. With begin 2,
                    // pageHeaderRow 1, footRow 1, pageFootRow 1 and lastRow 30, rows 3 to 28 are
                    // appended.
                    FZExcelExporter.opExportReport(exportReport, tempReport, begin + pageHeaderRow, lastRow - footRow
                            - pageFootRow);
                }
                else {
                    // 取得数目
                    int totalPage = this.reportCore.getTotalPageCount();
                    // pageLenght < totalPage means the server holds pages past the cache, so this
                    // page is cut like a middle page. Otherwise it is the real last page and keeps
                    // its footer rows.
                    if (pageLenght < totalPage) {
                        FZExcelExporter.opExportReport(exportReport, tempReport, begin + pageHeaderRow, lastRow
                                - footRow - pageFootRow);
                    }
                    else {
                        FZExcelExporter.opExportReport(exportReport, tempReport, begin + pageHeaderRow, lastRow);
                    }
                }
            }
        }
        Log.logger.debug("获得reportCore的报表对象结束");
        return exportReport;
    }

    // 初始化打印(方法只能在打印预览或打印清单等打印入口处调用)
    private void initilizePrint() {
        // Starts a new print session. It releases the old print-page cache, opens a new one keyed
        // by the report id and rewinds all print counters. Setting exportOrPrintPageReportIndex to
        // 0 makes generation start at the first cell page and lets getPageReport advance it.
        if (this.reportPageCatch != null) {
            this.reportPageCatch.release();
        }
        // 用于总打印的使用BatchTempFile方式缓存数据
        this.reportPageCatch = new BatchTempFile(this.reportCore.getReportId());
        this.exportOrPrintPageReportIndex = 0;
        this.printViewIndex = 0;
        this.printMoreTitleBean = null;
        this.printViewPageIndex = 1;
        this.lastPrintReport = null;
    }

    /**
     * Opens the printer dialog and prints with the settings the user chose. previewPrint passes
     * titleShowOnce into the dialog's header option, and previewAllPage false is passed to
     * refreshPritArea. The chosen settings are copied into a PrinterRuntimeBean, which the worker
     * hands to doPrint.
     */
    public void printReportPage(boolean newExecute, boolean previewPrint, final boolean previewAllPage)
        throws PrinterException {
        // newExecute restarts the print session before the dialog opens. Printing happens only
        // when the dialog returns OK, and it runs on a WaitThread whose cancel handler is empty.
        if (newExecute) {
            this.initilizePrint();
        }
        final Window window = BuildPanelTools.getWindowAncestor(this);
        final PrinterServiceDialog dialog = PrinterServiceDialog.showWindow(window);
        if (previewPrint) {
            dialog.refreshTitlePrint(this.titleShowOnce);
        }
        if (!previewAllPage) {
            // 改为传入不可逆排序方式，隐藏相关组件.
            dialog.refreshPritArea(previewAllPage);
        }
        dialog.populate(null);
        dialog.show();
        if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
            final PrinterRuntimeBean printerRuntimeBean = new PrinterRuntimeBean();
            dialog.update(printerRuntimeBean);
            // Printing runs inside WaitThread with its progress window. Printer errors are shown
            // against the same parent window as the dialog.
            WaitThread.showWindow(window, new ICancelAbleAction() {
                public void cancel(Object event) {
                }

                public void actionPerformed(IStepsValueAble progress) {
                    try {
                        doPrint(previewAllPage, printerRuntimeBean);
                    }
                    catch (PrinterException ex) {
                        MessageBox.showErrorMessge(ex, window);
                    }
                }

            }).start();
        }
    }

    /**
     * Picks the print path from the dialog's range type. Type 0 prints all pages when
     * previewAllPage is set, and otherwise only the pages already in the print cache. Type 1
     * prints a page range through PrinterHelper, type 2 takes no branch, and any other type passes
     * a MultiIterator without a service to PrinterHelper. The content type sets titleShowOnce: 1
     * means the header is shown once, and any other value repeats it.
     */
    private void doPrint(boolean previewAllPage, PrinterRuntimeBean printerRuntimeBean) throws PrinterException {
        PrintService printService = printerRuntimeBean.getPrintService();
        // Stays -1 and is passed as the begin size to every PrinterHelper call in this method.
        int sizeOfBeginPrint = -1;
        int printNumber = printerRuntimeBean.getPrintCount();
        boolean isIndividualyPrint = printerRuntimeBean.isIndividuallyPrint();
        int printType = printerRuntimeBean.getPrintRangeType();
        int titleOnceOrMore = printerRuntimeBean.getContentType();
        if (titleOnceOrMore == 1) {
            this.titleShowOnce = true;
        }
        else {
            this.titleShowOnce = false;
        }
        if (0 == printType) {
            if (previewAllPage) {
                // 打印所有页
                MultiIterator multiIterator = new MultiIterator(printService);
                while (multiIterator.hasNext()) {
                    multiIterator.next();
                }
            }
            else {
                List reportPageList = new ArrayList();
                // Prints only what the print cache already holds, as one job. A page that cannot
                // be read is logged and left out.
                int fileCount = this.reportPageCatch.getFileCount();
                for (int i = 0; i < fileCount; i++) {
                    try {
                        reportPageList.add((ReportPage) this.reportPageCatch.read(i));
                    }
                    catch (Exception e) {
                        Log.logger.error("打印当前页出错", e);
                    }
                }
                // 打印当前页
                PrinterHelper.print(reportPageList.iterator(), printService, 0, -1);
            }
        }
        // 打印指定页
        else if (1 == printType) {
            // 整个类GroupReport中,页数的开始结束均是从0开始索引的,所以必不可少的一步就是修正
            int startPage = printerRuntimeBean.getStartPage() - 1;
            int endPage = printerRuntimeBean.getEndPage() - 1;
            try {
                // With more than one copy and individual printing, PrinterHelper.print is called
                // once per copy. Each of those calls, like the single call in the other branch,
                // also receives printNumber and the individual flag.
                if (printNumber > 1 && isIndividualyPrint) {
                    for (int i = 0; i < printNumber; i++) {
                        PrinterHelper.print(this, printService, startPage, endPage, sizeOfBeginPrint, printNumber,
                                isIndividualyPrint, this.titleShowOnce);
                    }
                }
                else {
                    PrinterHelper.print(this, printService, startPage, endPage, sizeOfBeginPrint, printNumber,
                            isIndividualyPrint, this.titleShowOnce);
                }
            }
            catch (Exception ex) {
                if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                    MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                }
                else {
                    MessageBox.showErrorMessge(ex);
                }
            }
        }
        else if (2 != printType) {
            // The iterator built without a service only yields pages, and PrinterHelper receives
            // them with start 0 and sizeOfBeginPrint -1.
            MultiIterator multiIterator = new MultiIterator();
            PrinterHelper.print(multiIterator, printService, 0, sizeOfBeginPrint);
        }
    }

    public JComponent getPluginComponent() {
        return null;
    }

    // 显示报表预览主画面
    public void previewReport(int index, boolean newExecute) throws Exception {
        // Shows cell page index in the pane. A new execution first resets the page caches, a
        // negative index becomes 0 and the print state is rewound. Nothing is shown once
        // reportCore reports that the query was cancelled.
        if (newExecute) {
            // 刷新报表页面缓存的信息
            this.renewInitializePage();
        }
        if (index < 0) {
            index = 0;
        }
        this.titleShowOnce = true;
        // 打印的当前页
        this.exportOrPrintPageReportIndex = -1;
        if (this.reportCore.isCancel()) {
            return;
        }
        this.printByCell(index, newExecute);
    }

    private void printByCell(int index, boolean newExecute) throws Exception {
        // Switches the pane to cell page index. The page on screen is saved to reportCore's cache
        // when the index changes, and a quick partial view may be shown first when
        // isDisplayDefaultPage is set. The requested page is then fetched, given the runtime data
        // and shown with its header frozen.
        BatchTempFile pageReportCatch = this.reportCore.getReportCache();
        Report reportPageTemp = null;
        Report theBaseReport = this.reportCore.getNowReport();
        ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(theBaseReport);

        // A clone of the base report's parameter bean, with the base report set as its runtime
        // base, is later attached to the fetched page so that page carries its own copy.
        ReportParameterBean rpbClone = (ReportParameterBean) reportParameterBean.clone();
        SimpleDetialRuntimeBean simpleDetialRuntimeBean = ReportTools.getSimpleDetialRuntimeBean(rpbClone);
        simpleDetialRuntimeBean.setRuntime_base_Report(theBaseReport);

        // 切换页时先将当前页保存到缓存中
        if ((this.cellPageReport != null) && (index != this.pageReportIndex)) {
            // The parameter bean is detached before the page is written to the cache, so the
            // cached page is stored without it. A page shown again gets a fresh clone attached.
            cellPageReport.setXMLable(null);
            pageReportCatch.save(this.pageReportIndex, this.cellPageReport);
            this.cellPageReport = null;
        }

        ReportPane reportPane = this.reportCore.getReportComponentUi().getReportPane();
        // Default-page preview shows the default result when that result is a report. Otherwise it
        // shows the visible slice of the base report from subVisitReport when the pane holds more
        // than 20 rows or has no report. Either view is shown without freezing.
        if (this.isDisplayDefaultPage) {
            Report report = reportPane.getReport();
            if (report != null) {
                QueryResult qr = this.reportCore.getDefaultResult();
                if (qr != null && qr.isReport()) {
                    Report dispReport = (Report) qr.getResult();
                    this.displayCell(dispReport, index, false);
                }
                else {
                    int row = report.getRowCount();
                    if (row > 20) {
                        Report tmpVisitReport = this.subVisitReport((GroupReport) theBaseReport, index);
                        this.displayCell(tmpVisitReport, index, false);
                    }
                }
            }
            else {
                Report tmpVisitReport = this.subVisitReport((GroupReport) theBaseReport, index);
                this.displayCell(tmpVisitReport, index, false);
            }
        }
        this.cellPageReport = null;
        // A page is fetched only when the index changes or a new query ran. Otherwise
        // cellPageReport has just been cleared, so displayCell below returns at once and the pane
        // keeps what it shows.
        if ((index != this.pageReportIndex) || newExecute) {
            Report tempReport = this.getPageReport(newExecute, index);
            this.pageReportIndex = index;

            // 被取消了
            if (this.reportCore.isCancel()) {
                return;
            }
            // When the requested page has no report and lies at or past the last cached page, the
            // last cached page is shown instead. For example, with 5 cached pages a request for
            // index 7 shows page 4.
            int lastPageIndex = pageReportCatch.getFileCount() - 1;
            if (null == tempReport && index >= lastPageIndex) {
                tempReport = (Report) pageReportCatch.read(lastPageIndex);
            }
            if ((null != rpbClone) && (null != tempReport)) {
                tempReport.setXMLable(rpbClone);
            }
            reportPageTemp = tempReport;
            // The row counts read from the fetched page's runtime bean are copied into the runtime
            // bean of rpbClone.
            SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(tempReport);
            if (null != sdrb) {
                simpleDetialRuntimeBean.setQueryResultsDisplayAddedRowCountForFirstPage(sdrb
                        .getQueryResultsDisplayAddedRowCountForFirstPage());
                simpleDetialRuntimeBean.setQueryResultsDisplayAddedRowCountForOtherPage(sdrb
                        .getQueryResultsDisplayAddedRowCountForOtherPage());
                simpleDetialRuntimeBean.setQueryResultsDisplayRowCount(sdrb.getQueryResultsDisplayRowCount());
            }
            this.cellPageReport = reportPageTemp;
        }
        displayCell(this.cellPageReport, index);
    }

    private Report subVisitReport(GroupReport groupReport, int pageIndex) {
        // Copies the cells now in view into a new WorkSheet that starts at row 0, column 0. Rows
        // run from the vertical scroll value for the visible amount plus the frozen row count, and
        // columns from the horizontal value for the visible amount. For example, startRow 40, a
        // visible amount of 20 and forzenRow 3 copy rows 40 to 62 into rows 0 to 22. Both scroll
        // bars are then reset to 0.
        ReportPane reportPane = this.reportCore.getReportComponentUi().getReportPane();
        JScrollBar verScrollBar = reportPane.getVerticalScrollBar();
        JScrollBar horScrollBar = reportPane.getHorizontalScrollBar();
        int startRow = verScrollBar.getValue();
        int endRow = verScrollBar.getVisibleAmount();
        int startCol = horScrollBar.getValue();
        int endCol = horScrollBar.getVisibleAmount();
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("startRow=").append(startRow).append("\t");
            txt1.append("endRow=").append(startRow + endRow).append("\t");
            txt1.append("startCol=").append(startCol).append("\t");
            txt1.append("endCol=").append(startCol + endCol).append("\t");
            Log.logger.debug(txt1.toString());
        }
        WorkSheet workSheet = new WorkSheet();
        Report report = reportPane.getReport();
        int jsq = 0;
        int forzenRow = ReportTools.getForzenRowIndex(groupReport, pageIndex);
        for (int row = startRow, newRow = 0; row < startRow + endRow + forzenRow; row++, newRow++) {
            for (int column = startCol, newColumn = 0; column < startCol + endCol; column++, newColumn++) {
                CellElement cell = report.getCellElement(column, row);
                if (null == cell) {
                    continue;
                }
                try {
                    // deriveCellElement yields the cell at its new position in the sheet. A cell
                    // that fails is logged and skipped, and the rest of the row is still copied.
                    CellElement cellClone = cell;
                    cellClone = cellClone.deriveCellElement(newColumn, newRow);
                    workSheet.addCellElement(cellClone, false);
                    if (Log.isDebugEnabled()) {
                    }
                    // 只在第一行时设置列宽
                    if (jsq == 0) {
                        workSheet.setColumnWidth(newColumn, report.getColumnWidth(column));
                    }
                }
                catch (Exception ex) {
                    Log.logger.error("", ex);
                }
            }
            // Row heights are copied on every row pass, while column widths are copied only on the
            // first pass, through the jsq counter.
            workSheet.setRowHeight(newRow, report.getRowHeight(row));

            jsq++;
        }
        if (Log.isDebugEnabled()) {
            ReportTools.writeReportForDubug(workSheet, "visit");
        }
        verScrollBar.setValue(0);
        horScrollBar.setValue(0);
        return workSheet;
    }

    public void displayCell(Report displayReport, int pageIndex) {
        // Shows a page with the header freeze turned on.
        boolean isForzen = true;
        displayCell(displayReport, pageIndex, isForzen);
    }

    public void displayCell(Report displayReport, int pageIndex, boolean isForzen) {
        // Replaces the report in the pane; a null report leaves the pane as it is. The pane is
        // hidden during the swap and shown again after fireReportDataChanged. Any earlier freeze
        // is removed, and when isForzen is set the freeze is computed again from reportCore's
        // current report for this page index.
        if (displayReport == null) {
            return;
        }
        ReportPane reportPane = this.reportCore.getReportComponentUi().getReportPane();

        // 处理第一页时记录当前显示的报表
        if (pageIndex == 0) {
            // Only page 0 updates cellPageReport here; for other pages the caller sets it.
            this.cellPageReport = displayReport;
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        this.titleShowOnce = true;
        // 打印的当前页
        this.exportOrPrintPageReportIndex = -1;

        reportPane.setVisible(false);
        reportPane.setReport(displayReport);
        reportPane.getUndoManager().discardAllEdits();

        // forzenColumnIndex stays -1 until a freeze has found a start column, so there is nothing
        // to undo before the first freeze.
        if (-1 != this.forzenColumnIndex) {
            ReportTools.unForzenCell(reportPane);
        }
        if (isForzen) {
            Report theBaseReport = this.reportCore.getNowReport();
            this.forzenCell(theBaseReport, reportPane, pageIndex);
        }
        reportPane.fireReportDataChanged();
        reportPane.setVisible(true);
    }

    /**
     * 初始化报表页面的缓存信息(包括采取报表类和采取分页缓存类的方式) <br>
     * 当主类的执行按钮再被触发时,上一次这种分页相关的信息在此时就从新更新一下了.
     */

    private void renewInitializePage() {
        // Called when a query is run again. It replaces the print-page cache and forgets the page
        // on screen, so printByCell does not save the old page into the cache of the new query.
        if (this.reportPageCatch != null) {
            this.reportPageCatch.release();
        }
        // 用于总打印的使用BatchTempFile方式缓存数据
        this.reportPageCatch = new BatchTempFile(this.reportCore.getReportId());

        this.cellPageReport = null;
        this.pageReportIndex = 0;
    }

    /**
     * 给定页数,返回相应的分页报表(采取单元格细览的方式)
     */

    public Report getPageReport(boolean newExecute, int index) throws Exception {
        // Returns the report of result index, with a negative index treated as 0, or null when
        // that result is missing or is not a report. While a print or export walk runs
        // (exportOrPrintPageReportIndex not -1), it moves the walk to index + 1. A report that is
        // found gets the panel's reportSettings. Errors are logged and thrown again.
        Report tempReport = null;
        long begin = 0l;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        try {
            if (index < 0) {
                index = 0;
            }
            QueryResult qr = this.reportCore.getResultByIndex(index);
            if (qr != null && qr.isReport()) {
                tempReport = (Report) qr.getResult();
            }

            if (this.exportOrPrintPageReportIndex != -1) {
                this.exportOrPrintPageReportIndex = index + 1;
            }
            if (null != tempReport) {
                tempReport.setReportSettings(this.reportSettings);
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("getPageReport(index=").append(index).append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }
        }
        catch (Exception ex) {
            Log.logger.error("", ex);
            throw ex;
        }
        return tempReport;
    }

    /**
     * 主要是采用了元数据方式的电子报表
     */
    public ReportPage getReportPage(int index, boolean newExecute, boolean titleShowOnce, boolean previewAllPage)
        throws Exception {
        // Entry point for print preview pages. newExecute starts a new print session and
        // titleShowOnce is stored for later calls. previewAllPage chooses between pages built from
        // every result page and pages built only from the page on screen.
        if (newExecute) {
            this.initilizePrint();
        }
        this.titleShowOnce = titleShowOnce;
        if (index < 0) {
            index = 0;
        }
        if (previewAllPage) {
            return this.createReportPageByAllPage(index, titleShowOnce);
        }
        else {
            return this.createReportPageByNowPage(index, titleShowOnce);
        }
    }

    private ReportPage createReportPageByAllPage(int index, boolean titleShowOnce) throws Exception {
        // When the header is repeated, the print cache is filled through getPageAndTitleReport
        // until index exists, and the index is then limited to the last cached print page. For
        // example, if generation stops at 6 pages, a request for index 9 returns page 5. When the
        // header is shown once, getReportPageByAllPageOnceTitle does the work.
        int allSize = this.reportPageCatch.getFileCount();
        if (!titleShowOnce) {
            this.printViewIndex = index;
            if (index < allSize) {
                return (ReportPage) this.reportPageCatch.read(index);
            }
            getPageAndTitleReport(index);
            if (index > (this.reportPageCatch.getFileCount() - 1)) {
                this.printViewIndex = this.reportPageCatch.getFileCount() - 1;
            }
            return (ReportPage) this.reportPageCatch.read(this.printViewIndex);
        }
        return this.getReportPageByAllPageOnceTitle(index);
    }

    private ReportPage createReportPageByNowPage(int index, boolean titleShowOnce) {
        if (titleShowOnce) {
            return getReportPageByNowPageOnceTitle(index);
        }
        return this.getReportPageByNowPageMoreTitle(index);
    }

    private ReportPage getReportPageByNowPageOnceTitle(int index) {
        // Builds print pages from the page on screen only. When the print cache is empty,
        // cellPageReport gets the panel's settings and every page from its own page iterator is
        // appended. The index is then limited to the last print page, so 3 pages and index 5 give
        // page 2. A failed save or read is logged, and a failed read returns null.
        int reportPageSize = this.reportPageCatch.getFileCount();
        ReportPage reportPage = null;
        if (reportPageSize <= 0) {
            this.cellPageReport.setReportSettings(reportSettings);
            Iterator it = this.cellPageReport.generateReportPageIterator();
            while (it.hasNext()) {
                ReportPage reportPageTemp = (ReportPage) it.next();
                try {
                    this.reportPageCatch.save(this.reportPageCatch.getFileCount(), reportPageTemp);
                }
                catch (Exception e) {
                    Log.logger.error("保存reportPage错误", e);
                }
            }
        }
        if (index >= this.reportPageCatch.getFileCount()) {
            index = this.reportPageCatch.getFileCount() - 1;
        }
        try {
            reportPage = (ReportPage) this.reportPageCatch.read(index);
        }
        catch (Exception e) {
            Log.logger.error("读取reportPage错误", e);
        }
        this.printViewIndex = index;
        return reportPage;
    }

    private ReportPage getReportPageByNowPageMoreTitle(int index) {
        // Header-repeating version for the page on screen. An empty cache is filled by
        // createOrPrintReportPage with the page marked as the last cell report, so no rows are
        // held back for a following page. The index is limited to the last print page, and errors
        // are logged with null returned.
        ReportPage reportPage = null;
        try {
            // 将当前页的报表生成打印页面对象.
            int allPageSize = reportPageCatch.getFileCount();
            if (allPageSize <= 0) {
                this.initilizePrintMoreTitleBean();
                this.cellPageReport.setReportSettings(this.reportSettings);
                this.createOrPrintReportPage(null, this.cellPageReport, true);
            }
            if (index >= this.reportPageCatch.getFileCount()) {
                index = this.reportPageCatch.getFileCount() - 1;
            }
            reportPage = (ReportPage) reportPageCatch.read(index);
            this.printViewIndex = index;
        }
        catch (Exception e) {
            Log.logger.error("生成当前页的打印预览页错误", e);
        }
        return reportPage;
    }

    /**
     * Generates header-repeating print pages until the print cache holds index. Each pass fetches
     * the cell page at exportOrPrintPageReportIndex through getPageReport, which also moves that
     * index forward, and splits it with createOrPrintReportPage. A missing page ends the loop.
     * After the move, equality with the server's total page count marks the page just fetched as
     * the last: with a total of 4, fetching page 3 moves the walk to 4.
     */
    private void getPageAndTitleReport(int index) throws Exception {
        // 定义当前要生成的报表是否为最后一页
        boolean isLastCellReport = false;
        // 判断打印页是否超出范围
        while (index > (this.reportPageCatch.getFileCount() - 1)) {
            Report printReport = null;
            // When the walk reaches the page on screen, that page is saved into reportCore's cache
            // under its index before the fetch below.
            if (this.exportOrPrintPageReportIndex == pageReportIndex) {
                printReport = this.cellPageReport;
                this.reportCore.getReportCache().save(this.pageReportIndex, this.cellPageReport);
            }
            printReport = this.getPageReport(false, this.exportOrPrintPageReportIndex);
            if (null == printReport) {
                return;
            }
            if (this.exportOrPrintPageReportIndex == this.reportCore.getTotalPageCount()) {
                isLastCellReport = true;
            }
            this.createOrPrintReportPage(null, printReport, isLastCellReport);
        }
    }

    /**
     * Builds printMoreTitleBean once per print session, from cached cell page 0. It applies
     * reportSettings to that page and to reportCore's current report when settings exist. It then
     * stores the usable print height, the page header report, the resolution and the header height
     * in pixels converted for printing.
     */
    private void initilizePrintMoreTitleBean() {
        if (this.printMoreTitleBean == null) {
            Report firstViewReport = null;
            try {
                // 取出cellReport方便取出top和bottom的信息。
                firstViewReport = (Report) this.reportCore.getReportCache().read(0);
            }
            catch (Exception e1) {
                Log.logger.error(e1);
            }
            if (null != reportSettings) {
                firstViewReport.setReportSettings(this.reportSettings);
                this.reportCore.getNowReport().setReportSettings(this.reportSettings);
            }
            this.printMoreTitleBean = new PrintMoreTitleBean();
            // 实际可打印的高度
            double pageReallyHeight = getReallyPrintHeight();
            // 取出表头的信息
            Report pageHeaderReport = getPageHeaderReport(firstViewReport);
            // 每英寸多少像素
            int resolution = getResolution();
            // 表头的高度
            double pageHeaderHeight = getPageHeaderHeight(pageHeaderReport, resolution);
            this.printMoreTitleBean.setHeaderReport(pageHeaderReport);
            this.printMoreTitleBean.setHeaderHeight(pageHeaderHeight);
            this.printMoreTitleBean.setReallyHeight(pageReallyHeight);
            this.printMoreTitleBean.setResolution(resolution);
        }
    }

    /**
     * 生成打印所需要的页面
     * 
     * @param printService
     *            PrintService
     * @param inputReport
     *            Report
     * @param isLastCellReport
     *            boolean
     * @throws Exception
     */
    public void createOrPrintReportPage(PrintService printService, Report inputReport, boolean isLastCellReport)
        throws Exception {
        // Splits inputReport into print pages that fit the usable height, keeping room for the
        // page-number row. With a null printService the pages are saved to the print cache, and
        // otherwise they are printed. Row heights are converted from pixels to millimetres at the
        // resolution and summed. The first page is the input itself with the rows after the break
        // removed, and later pages are copies of the page header with each fitting row appended
        // below.
        this.initilizePrintMoreTitleBean();
        double pageReallyHeight = this.printMoreTitleBean.getReallyHeight();
        Report pageHeaderReport = this.printMoreTitleBean.getHeaderReport();
        int resolution = this.printMoreTitleBean.getResolution();
        double pageHeaderHeight = this.printMoreTitleBean.getHeaderHeight();
        // 处理移页时漏掉的数据。
        if (null != this.lastPrintReport) {
            int pageHeaderRowCount = pageHeaderReport.getLastRow();
            inputReport = this.addLastReport(inputReport, pageHeaderRowCount);
            this.lastPrintReport = null;
        }
        Report onePageReport = (Report) inputReport.clone();
        // 要处理的報表的最大行索引
        int lastRow = inputReport.getLastRow();
        // 要处理的報表的最大列索引
        int colCount = inputReport.getLastColumn();
        // 报表分页个数
        int titleCount = 0;
        // 报表底部打印页次的高度
        double lastRowHeight = BaseCoreUtils.convertInchesToMillimeters(19d / resolution);
        // 实际打印的高度
        pageReallyHeight = pageReallyHeight - lastRowHeight;
        Report oneTitleReport = (Report) pageHeaderReport.clone();
        CellElement ce, insertCe;
        // 报表当前页的高度
        double pageHeight = 0;
        // 要处理的报表的行索引
        int i = 0;
        // 循环表体报表每打印一页就做一次表头+表体。
        for (i = 0; i <= lastRow; i++) {
            // Rows join the current page while the running total stays below the usable height.
            // With 250 mm usable and 8 mm rows, the 32nd row brings the total to 256, so the page
            // ends after the 31st row.
            double oneRowHeight = inputReport.getRowHeight(i);
            // 本行高度转化为毫米。
            oneRowHeight = BaseCoreUtils.convertInchesToMillimeters(oneRowHeight / resolution);
            // 累加打印高度。
            pageHeight = pageHeight + oneRowHeight;
            // 所有行加起来未大于打印高度，就将当前行加入到打印页次中
            if (pageHeight < pageReallyHeight) {
                // 不是第一页时才处理。
                if (titleCount != 0) {
                    int pageHeaderLastRow = oneTitleReport.getLastRow();
                    double rowHeight = inputReport.getRowHeight(i);
                    for (int j = 0; j <= colCount; j++) {
                        ce = inputReport.getCellElement(j, i);
                        insertCe = null;
                        if (ce != null) {
                            insertCe = (CellElement) ce.clone();
                        }
                        else {
                            insertCe = new CellElement(j, i);
                        }
                        // Each appended row goes directly below the last row of the page being
                        // built. Empty positions get new cells, so every column from 0 to colCount
                        // is present in the row.
                        insertCe = insertCe.deriveCellElement(insertCe.getColumn(), pageHeaderLastRow + 1);
                        oneTitleReport.addCellElement(insertCe);
                    }
                    oneTitleReport.setRowHeight(pageHeaderLastRow + 1, rowHeight);
                }
                // 处理最后一行
                if (i != lastRow) {
                    continue;
                }
                else {
                    // 如果是最后一行，而且不是最后一张单元格类时
                    // Only a later page's rows are carried; on the first page they are the input's own.
                    if ((i == lastRow) && (!isLastCellReport) && (titleCount != 0)) {
                        // 将最后打印剩余的报表存入到下一次打印任务中
                        this.lastPrintReport = oneTitleReport;
                        // The partial last page is neither saved nor numbered. On the next call,
                        // addLastReport puts its rows in front of the following cell page.
                        return;
                    }
                }
            }
            else {
                // Steps back over the row that did not fit, so the loop's i++ makes it the first
                // row of the next page.
                i = i - 1;
            }
            // 只要出现分页就暂停分页，对当前分页数据进行打印
            // 如果当前是第一页，那么直接使用onePageReport本身
            if (titleCount == 0) {
                // 删除产生分页的行以后的所有行
                for (int j = i + 1; j <= lastRow; j++) {
                    // removeRow(i + 1) runs lastRow - i times, and each removal shifts the next
                    // row into place. With i 30 and lastRow 40, ten rows go and rows 0 to 30
                    // remain.
                    onePageReport.removeRow(i + 1);
                }
                // When the whole input fits on the first page, no rows are removed and the input
                // is emitted whole, even when it is not the last cell report.
                oneTitleReport = onePageReport;
            }
            oneTitleReport = this.addPrintIndex(oneTitleReport);
            if (printService == null) {
                this.saveTitleReportPage(oneTitleReport);
            }
            else {
                this.printReportPage(oneTitleReport, printService);
            }
            // Numbers printed pages from 1 across all cell pages of the session, and only
            // initilizePrint resets it.
            this.printViewPageIndex = this.printViewPageIndex + 1;

            // The next page starts with the header's height already counted.
            pageHeight = pageHeaderHeight;
            titleCount = titleCount + 1;
            oneTitleReport = (Report) pageHeaderReport.clone();
            // 不需要再生成报表了(如果最后一行正好超过此页的高度直接分页移至下一页)
            if (i == lastRow) {
                return;
            }
        }
    }

    private Report addPrintIndex(Report inputReport) {
        // Appends one right-aligned row, 19 pixels high, at lastRow + 1 that spans every column
        // and holds the page number text for printViewPageIndex. For example, columns 0 to 5 give
        // a span of 6. A null report is returned as null.
        if (null == inputReport) {
            return null;
        }
        // 当前打印底部表头的最大行数
        int lastRow = inputReport.getLastRow();
        // 当前底部表头最大列数
        int lastCol = inputReport.getLastColumn();
        // 页码单元格
        CellElement ce = new CellElement();
        ce.setValue("第" + this.printViewPageIndex + "页");
        int row = lastRow + 1;
        int columnSpan = lastCol + 1;
        int column = 0;
        int rowSpan = 1;
        ce = ce.deriveCellElement(column, row, columnSpan, rowSpan);
        Style style = ce.getStyle();
        style = style.deriveHorizontalAlignment(SwingConstants.RIGHT);
        ce.setStyle(style);
        inputReport.addCellElement(ce);
        inputReport.setRowHeight(row, 19d);
        return inputReport;
    }

    // 用于处理上一次预留下的件未被保存。
    private Report addLastReport(Report inputReport, int headerReportRowCount) {
        // Inserts the rows of lastPrintReport that follow its header rows into inputReport right
        // after headerReportRowCount, keeping their heights. Formula values are replaced by their
        // results before the cells are moved. For example, headerReportRowCount 2 and held-back
        // rows 3 to 5 become rows 3, 4 and 5, and the input's own rows move down.
        if (null == inputReport) {
            return null;
        }
        // 当前打印底部表头的最大行数
        int lastReportRowCount = this.lastPrintReport.getLastRow();
        // 当前底部表头最大列数
        int lastReportColCount = this.lastPrintReport.getLastColumn();
        CellElement ce;
        int row = 1;
        int tmpRow;
        double lastHeight;
        for (int i = headerReportRowCount + 1; i <= lastReportRowCount; i++) {
            lastHeight = this.lastPrintReport.getRowHeight(headerReportRowCount + row);
            // 插入行
            inputReport.insertRow(headerReportRowCount + row);
            inputReport.setRowHeight(headerReportRowCount + row, lastHeight);
            for (int j = 0; j <= lastReportColCount; j++) {
                ce = this.lastPrintReport.getCellElement(j, i);
                if (null != ce) {
                    Object cObj = ce.getValue();
                    if ((null != cObj) && (cObj instanceof Formula)) {
                        cObj = ((Formula) cObj).getResult();
                        ce.setValue(cObj);
                    }
                    tmpRow = headerReportRowCount + row;
                    ce = ce.deriveCellElement(ce.getColumn(), tmpRow);
                    inputReport.addCellElement(ce);
                }
            }
            row = row + 1;
        }
        return inputReport;
    }

    private void printReportPage(Report report, PrintService printService) {
        // Prints every page of the report in one PrinterHelper call. Printer errors are logged and
        // not passed on.
        Iterator it = report.generateReportPageIterator();
        try {
            // 打印当前页
            PrinterHelper.print(it, printService, 0, -1);
        }
        catch (PrinterException e) {
            Log.logger.error("打印出错", e);
        }
    }

    private void saveTitleReportPage(Report report) {
        // Appends each page from the report's page iterator at the end of the print cache; a null
        // report adds nothing. A page that fails to save is logged, and the rest are still saved.
        if (report != null) {
            Iterator it = report.generateReportPageIterator();
            while (it.hasNext()) {
                int reportPageSize = this.reportPageCatch.getFileCount();
                try {
                    this.reportPageCatch.save(reportPageSize, it.next());
                }
                catch (Exception e) {
                    Log.logger.error("保存reportPage错误", e);
                }
            }
        }
    }

    /**
     * 元数据分页式的电子报表(包括采取报表类和采取分页缓存类的方式) <br>
     * 取一页的结果集时，是按顺序取的，在实现分页加载的情况下，传进来的index可能因为UI滚条像素的关系，导致起式点小于结束页.
     * 所以此方法要为index参数要后分页报表结果集起止点的索引.
     * 
     * @param index
     *            int
     * @throws Exception
     * @return ReportPage
     */

    public ReportPage getReportPageByAllPageOnceTitle(int index) throws Exception {
        // Returns print page index from the cache. When the index is past the end, more pages are
        // generated through saveReortPage and the index is then limited to the last page that
        // exists. For example, with 8 cached pages and index 10: if 4 pages are added, page 10 is
        // returned; if only 1 is added, page 8 is returned and printViewIndex becomes 8.
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
        }
        ReportPage reportPage = null;
        int reportPageSize = this.reportPageCatch.getFileCount();
        this.printViewIndex = index;
        if (index < reportPageSize) {
            reportPage = (ReportPage) this.reportPageCatch.read(this.printViewIndex);
        }
        else {
            // 当上次预览到最后时，此时执行打印预览总页数有可能增多了
            this.saveReortPage(index);
            if (index > (this.reportPageCatch.getFileCount() - 1)) {
                this.printViewIndex = this.reportPageCatch.getFileCount() - 1;
            }
            reportPage = (ReportPage) this.reportPageCatch.read(this.printViewIndex);
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getReportPage(index=").append(index).append(")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }
        return reportPage;
    }

    private void saveReortPage(int index) throws Exception {
        // Fills the print cache until it holds index, one cell page per pass. The cell page is the
        // one on screen, one from reportCore's cache, or one fetched from the server, converted
        // from a ReportPage result and appended to that cache. All pages from the cell page's own
        // iterator are appended, the walk index moves one page forward, and the loop stops when
        // the server has no more pages.
        Report outReport = null;
        // 本报表类对超类报表的调用
        BatchTempFile pageReportCatch = this.reportCore.getReportCache();
        while (index > (this.reportPageCatch.getFileCount() - 1)) {
            Iterator reportPageIterator;
            int allPageSize = pageReportCatch.getFileCount();
            // A walk index below the cell cache size means that cell page is cached. It is taken
            // from the screen when it is the page on screen, and from the cache otherwise.
            if (this.exportOrPrintPageReportIndex < allPageSize) {
                if (this.exportOrPrintPageReportIndex == this.pageReportIndex) {
                    outReport = this.cellPageReport;
                }
                else {
                    outReport = (Report) pageReportCatch.read(this.exportOrPrintPageReportIndex);
                }
            }
            else if (allPageSize < this.reportCore.getTotalPageCount()) {
                ReportPage tempReportPage = null;
                QueryResult qr = this.reportCore.getResultByIndex(pageReportCatch.getFileCount());
                // Result type 0 carries a ReportPage, which is turned into a Report and cached at
                // the next cache index.
                if (qr.getResultType() == 0) {
                    tempReportPage = (ReportPage) qr.getResult();
                }

                Report tempReport = ReportPageUtil.createReportFromReportPage(tempReportPage);
                pageReportCatch.save(pageReportCatch.getFileCount(), tempReport);
                outReport = tempReport;
                // Points the walk at the page just cached, and the increment below moves past it.
                // For example, with a cache that grew from 5 to 6 pages, the walk goes to 5 and
                // then to 6.
                this.exportOrPrintPageReportIndex = pageReportCatch.getFileCount() - 1;
            }
            else if (allPageSize >= this.reportCore.getTotalPageCount()) {
                // 已没有更多的页
                return;
            }
            this.exportOrPrintPageReportIndex++;
            if (null != reportSettings) {
                outReport.setReportSettings(this.reportSettings);
            }
            reportPageIterator = outReport.generateReportPageIterator();
            while (reportPageIterator != null && reportPageIterator.hasNext()) {
                this.reportPageCatch.save(this.reportPageCatch.getFileCount(), reportPageIterator.next());
            }
        }

    }

    /**
     * 返回一个带后算法的服务报表结果.
     * 
     * @return Report
     */

    public Report getServerReport(boolean isUseReport, boolean loadFirst) {
        // Asks reportCore for the server report. When isUseReport is set and a report comes back,
        // the panel's page settings are applied to it.
        Report tempReport = this.reportCore.getServerReport(isUseReport, false);
        if (null != reportSettings && isUseReport && null != tempReport) {
            tempReport.setReportSettings(this.reportSettings);
        }
        return tempReport;
    }

    /**
     * 更新版面设置，并重新建立打印页面的缓存。
     * 
     * @param reportSettings
     *            ReportSettings
     * @return ReportSettings
     */

    public ReportSettings updateReportSettings(ReportSettings reportSettings) {
        // Stores the new page setup on the panel and on the template, then replaces the print
        // cache so all print pages are rebuilt with it. templetReport must already be set.
        this.reportSettings = reportSettings;
        this.templetReport.setReportSettings(this.reportSettings);
        if (this.reportPageCatch != null) {
            this.reportPageCatch.release();
        }
        // 用于总打印的使用BatchTempFile方式缓存数据
        this.reportPageCatch = new BatchTempFile(this.reportCore.getReportId());
        return this.reportSettings;
    }

    public PaginationBean getPrintviewPaginationBean(int index, boolean previewAllPage) throws Exception {
        // Chooses the all-pages or the current-page pagination rule, matching the split that
        // getReportPage uses.
        if (previewAllPage) {
            return this.getPrintviewPaginationBeanByOnceTitle(index);
        }
        else {
            return this.getPrintviewPaginationBeanByOnceTitleOnePage(index);
        }
    }

    /**
     * 显示打印分页的算法条(用于打印预览)
     * 
     * @param index
     *            int
     * @return PaginationBean
     */
    public PaginationBean getPrintviewPaginationBeanByOnceTitle(int index) throws Exception {
        // There is a previous page for any index above 0. There is a next page when a later print
        // page is cached, or when the walk has not yet passed the cached cell pages. Otherwise
        // reportCore's pagination is queried for the last cached cell page and its next flag is
        // used.
        PaginationBean paginationBean = new PaginationBean();
        paginationBean.setHasPrevious(false);
        paginationBean.setHasNext(false);
        if (index > 0) {
            paginationBean.setHasPrevious(true);
        }
        // 与打印页缓存的总页数比较
        if ((index + 1) < this.reportPageCatch.getFileCount()) {
            paginationBean.setHasNext(true);
        }
        else {
            // 当前已经打印的总页数小于单元格预览页数
            if (this.exportOrPrintPageReportIndex < this.reportCore.getReportCache().getFileCount()) {
                paginationBean.setHasNext(true);
            }
            else {
                // 取得总页数
                int allReportSize = this.reportCore.getReportCache().getFileCount();
                // 回调查询总页数接口
                this.reportCore.getPaginationBean(allReportSize - 1, false);
                // 决定是否开启下一页的选项
                paginationBean.setHasNext(reportCore.getPaginationBean().isHasNext());
            }
        }
        return paginationBean;
    }

    /**
     * 返回当前页打印预览的分页信息.(用于打印预览)
     * 
     * @param index
     *            int
     */

    public PaginationBean getPrintviewPaginationBeanByOnceTitleOnePage(int index) {
        // Looks only at cached print pages. With 3 pages, index 0 and index 1 have a next page and
        // index 2 does not.
        PaginationBean paginationBean = new PaginationBean();
        paginationBean.setHasPrevious(false);
        paginationBean.setHasNext(false);
        if (index > 0) {
            paginationBean.setHasPrevious(true);
        }

        if (index < (this.reportPageCatch.getFileCount() - 1)) {
            paginationBean.setHasNext(true);
        }
        return paginationBean;
    }

    // 显示快速查询设置面板
    public void hightQuerySet() {
    }

    // 取得 ReportPane
    public ReportPane getReportPane() {
        return this.reportCore.getReportComponentUi().getReportPane();
    }

    // 获得当前打印预览页的索引
    public int getPrintViewIndex() {
        return this.printViewIndex;
    }

    // 获得后算法的SQL语句
    public RuntimeSqlBean getServerReportSql() throws Exception {
        if (null != reportCore) {
            return reportCore.getServerReportSql();
        }
        return null;
    }

    public Report getBakupReport() {
        // Returns the template cloned in getInnerPreviewComponent, or null when no core is set.
        if (this.reportCore == null) {
            return null;
        }
        return this.templetReport;
    }

    public Report getExportReport(int startPage, int endPage) throws Exception {
        // Merges cell pages start to end into one report. The bounds may come in either order, and
        // equal bounds return that single page as it is. Pages are fetched through getPageReport.
        // In header-once mode the first page loses its last pageFootRow rows, middle pages give
        // rows pageHeaderRow to lastRow - pageFootRow, and the last page gives rows pageHeaderRow
        // to lastRow.
        Report exportReport = null;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("获得reportCore的报表对象,开始准备数据,进行导出");
            Log.logger.debug(txt1.toString());
        }
        // 开始页
        int start = 0;
        // 结束页
        int end = 0;

        // Reversed bounds are swapped, so pages 5 and 2 become start 2 and end 5.
        if (startPage == endPage) {
            return this.getPageReport(false, endPage);
        }
        else if (startPage > endPage) {
            start = endPage;
            end = startPage;
        }
        else {
            start = startPage;
            end = endPage;
        }

        // 表头个数
        int begin = 0;
        // 页尾个数
        int pageFootRow = 0;
        // 页头个数
        int pageHeaderRow = 0;
        if (this.templetReport instanceof GroupReport) {
            GroupReport gReport = (GroupReport) this.templetReport;
            pageHeaderRow = gReport.getPageHeaderRowCount();
            pageFootRow = gReport.getPageFooterRowCount();
        }
        Report tempReport;
        // 是否只导一次表头与尾部
        boolean isExportOnceByReportHeaderFotter = this.reportCore.isExportOnceByReportHeaderFotter();
        // index walks the page numbers while i counts merged pages, so i == 0 marks the first page
        // whatever the value of start.
        for (int index = start, i = 0; index <= end; index++, i++) {
            tempReport = this.getReport(index);
            // 将第一次生成的报表做为导出的对象
            if (i == 0) {
                exportReport = (Report) tempReport.clone();
            }
            // 当前页总数
            int lastRow = tempReport.getLastRow();
            if (false == isExportOnceByReportHeaderFotter) {
                if (i == 0) {
                    FZExcelExporter.opFirstExcel(exportReport, tempReport);
                }
                else {
                    FZExcelExporter.opExportReport(exportReport, tempReport, 0, lastRow);
                }
            }
            else {
                if (i == 0) {
                    // 第一页要保留表头与纪录区域分页头,并且不含表尾
                    FZExcelExporter.opFirstExcel(exportReport, tempReport);
                    // 第一页时表尾要一并删除
                    int nowEndRow = exportReport.getLastRow();
                    for (int j = 0; j < pageFootRow; j++) {
                        int tempRow = nowEndRow - j;
                        exportReport.removeRow(tempRow);
                    }
                }
                else if (index <= (end - 1)) {
                    int s = begin + pageHeaderRow;
                    s = pageHeaderRow;
                    // For example, pageHeaderRow 2, pageFootRow 1 and lastRow 30 append rows 2 to
                    // 29.
                    int e = lastRow - pageFootRow;
                    FZExcelExporter.opExportReport(exportReport, tempReport, s, e);
                }
                else {
                    int s = begin + pageHeaderRow;
                    s = pageHeaderRow;
                    int e = lastRow;
                    FZExcelExporter.opExportReport(exportReport, tempReport, s, e);
                }
            }
        }
        return exportReport;
    }

    // 根据页索引得到Report
    private Report getReport(int index) throws Exception {
        boolean newExecute = false;
        return this.getPageReport(newExecute, index);
    }

    // 用于细览方式的本地导出Excel方法
    public void exportExcel() throws Exception {
        // Sets the walk index to 0 before exporting, so getPageReport calls made during the export
        // move it forward.
        this.exportOrPrintPageReportIndex = 0;
        ReportPane reportPane = this.reportCore.getReportComponentUi().getReportPane();
        MuilteFileExportExcelOfPageToPageAction action = new MuilteFileExportExcelOfPageToPageAction(reportPane, this);
        action.doExport();
    }

    public void release() {
        // Releases the superclass resources, the print cache and the report core.
        super.release();
        if (this.reportPageCatch != null) {
            this.reportPageCatch.release();
        }
        if (this.reportCore != null) {
            this.reportCore.release();
        }
    }

    /**
     * Cell preview, the print view button and the page number panel are all enabled exactly when
     * reportCore uses dummy report settings. With no core, all three are off.
     */
    @Override
    public boolean isPreviewByCell() {
        return this.detailIsPreviewByCell();
    }

    @Override
    public boolean needPrintviewBtn() {
        return this.detailIsPreviewByCell();
    }

    @Override
    public boolean needPageNumberPanel() {
        return this.detailIsPreviewByCell();
    }

    private boolean detailIsPreviewByCell() {

        if (reportCore != null) {
            return this.reportCore.isPreviewByDummyReportSettings();
        }
        return false;
    }

    @Override
    public boolean neebMarginBtn() {
        return false;
    }

    /**
     * Iterator over print pages that builds them as needed. hasNext moves to the next page and,
     * when that page is not cached yet, generates more with saveReortPage when the header is shown
     * once, or getPageAndTitleReport when it is repeated. next reads the page from the print
     * cache. hasNext must be called exactly once before each next, because it moves the position.
     */
    class MultiIterator implements Iterator {

        /**
         * Starts at -1 so the first hasNext moves to page 0.
         */
        private int pageIndex = -1;

        private ReportPage reportPage;

        private PrintService printService;

        /** Set only by the constructor that takes a print service; then next() prints each page. */
        private boolean printEachPage;

        public MultiIterator() {
        };

        public MultiIterator(PrintService printService) {
            this.printService = printService;
            this.printEachPage = true;
        }

        public MultiIterator(boolean newExecute) {
            newExecute = true;
        }

        public boolean hasNext() {
            this.pageIndex++;
            if (titleShowOnce) {
                return getPrintViewHasReportPage(pageIndex, true);
            }
            return getPrintViewHasReportPage(pageIndex, false);
        }

        /**
         * Reads the page prepared by hasNext and, when built with a print service, prints it
         * immediately. Failures are logged and the page is still returned.
         */
        public Object next() {
            try {
                this.reportPage = (ReportPage) reportPageCatch.read(this.pageIndex);
                if (this.printEachPage) {
                    List reportPageList = new ArrayList();
                    reportPageList.add(this.reportPage);
                    // 打印当前页
                    PrinterHelper.print(reportPageList.iterator(), this.printService, 0, -1);
                }
            }
            catch (Exception ex) {
                Log.logger.error("", ex);
            }
            return this.reportPage;
        }

        public void remove() {
        }

        private boolean getPrintViewHasReportPage(int index, boolean titleShowOnce) {
            boolean hasNext = false;
            // 获得Index位置的ReportPage对象
            if (reportPageCatch == null) {
                reportPageCatch = new BatchTempFile(reportCore.getReportId());
            }
            if (index < reportPageCatch.getFileCount()) {
                hasNext = true;
            }
            else {
                try {
                    if (titleShowOnce) {
                        saveReortPage(index);
                    }
                    else {
                        getPageAndTitleReport(index);
                    }
                }
                catch (Exception ex) {
                    // Generation errors are shown to the user, and hasNext then answers from
                    // whatever was cached.
                    if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                        MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                    }
                    else {
                        MessageBox.showErrorMessge(ex);
                    }
                }
                if (index < reportPageCatch.getFileCount()) {
                    hasNext = true;
                }
                else {
                    hasNext = false;
                }
            }
            return hasNext;
        }
    }

    /**
     * Description: 主要适应于处理公用面板的查询结果
     * 
     * @param inputReport
     *            Report
     * @return PageReport
     * @throws Exception
     */
    public Report execute(Report inputReport) throws Exception {
        // Starts a new query. It clears eachTypeRowCount and the server data, and uses
        // reportCore's current report when inputReport is null. Outside design preview and
        // local-cache loading, it first saves the page on screen, with its parameter bean, through
        // localCatchManagerSave.
        this.eachTypeRowCount = new HashMap();
        this.reportCore.releaseServerData();
        if (null == inputReport) {
            inputReport = this.reportCore.getNowReport();
        }

        if (null != this.reportCore) {
            if (false == this.isPeviewByDesign() && false == this.reportCore.isQueryOfLocalCatchSettingLoad()) {
                ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(inputReport);
                if (this.cellPageReport != null) {
                    this.cellPageReport.setXMLable(reportParameterBean);
                    localCatchManagerSave(this.cellPageReport);
                }
                else if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("cellPageReport==null了,这里的操作时不正确的.1487行");
                    Log.logger.debug(txt1.toString());
                }
            }
            return this.reportCore.execute(inputReport);
        }
        return null;
    }

    public Report getCellPageReport() {
        return this.cellPageReport;
    }

    protected CellElementOwnedArea getCellElementOwnedArea() {
        // Walks from the core to its print handler and then to the style cache, returning null as
        // soon as one of them is missing.
        IClientReportOperation core = this.getReportCore();
        if (null != core) {
            IClientReportPrintAble clientPrint = core.getReportPrintAble();
            if (null != clientPrint) {
                IStyleCacheAble styleCache = clientPrint.getStyleCatchAble();
                if (null != styleCache) {
                    return styleCache.getCellElementOwnedArea();
                }
            }
        }
        return null;
    }

    /**
     * 返回最大页码(细览时)
     * 
     * @throws ReportException
     * @return int
     */

    public int getTotalResult() throws ReportException {
        // Reads the total page count from the pagination bean for page 0 without running a new
        // query. A null bean gives 0, and any failure is wrapped in ReportPrintException.
        int totalPage = 0;
        int index = 0;
        boolean newQuery = false;
        try {
            PaginationBean pb = this.getPaginationBean(index, newQuery);
            if (null == pb) {
                return 0;
            }
            totalPage = pb.getTotalPageCount();
        }
        catch (Exception ex) {
            throw new ReportPrintException(ex);
        }
        return totalPage;
    }

    // 需要原来的报表体进行冻结判断
    private void dispFirstResultPage(int index) throws Exception {
        // Same steps as the page-0 setup in getInnerPreviewComponentByCell, for any index; nothing
        // happens when that result is not a report. templetReport is read for the parameter bean
        // and the freeze, so getInnerPreviewComponent must have set it first.
        Report tempReport = this.getPageReport(false, index);
        if (null == tempReport) {
            return;
        }
        ReportPane reportPane = reportCore.getReportComponentUi().getReportPane();

        ReportParameterBean rpb = (ReportParameterBean) ReportTools.getReportParameterBean(templetReport).clone();

        SimpleDetialRuntimeBean simple = ReportTools.getSimpleDetialRuntimeBean(rpb);
        if (simple.getRuntime_base_Report() == null) {
            simple.setRuntime_base_Report(this.reportCore.getNowReport());
        }
        if (simple.getSourceReport() == null) {
            simple.setSourceReport((Report) this.reportCore.getNowReport().clone());
        }
        // 这时的(reportParameterBean==rpb)=false;所以只有通过属性
        // 的方式来传递属性信息了.
        tempReport.setXMLable(rpb);

        tempReport.setReportSettings(this.reportSettings);

        // 将报表的参数信息也设置进去了
        reportPane.getGrid().setEditable(rpb.isEditAbleOfClientContent());

        reportPane.setReport(tempReport);
        reportPane.getUndoManager().discardAllEdits();
        this.forzenCell(templetReport, reportPane, index);

    }

}
