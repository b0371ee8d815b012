/*
 * Abstract Swing preview component that implements IPreviewDisplay around a shared
 * IClientReportOperation (reportCore). Most report queries delegate to reportCore and return a
 * default value when it is null. Many hooks return null or do nothing, and the abstract methods
 * cover rendering, printing and panels. The concrete helpers do four jobs: run a query with
 * [#...|...#] placeholders substituted, append one report's cells below another's, cut a page
 * report down to its header rows, and work out printable and header heights in millimetres from
 * the report settings.
 */
package com.milatec.pf.reportcy.common.gui.preview;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.fr.base.core.BaseCoreUtils;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;

import java.awt.Component;
import java.awt.print.PrinterException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <p>Title: 预览抽象类</p>
 */
public abstract class AbstracePreviewPanel extends JComponent implements
        IPreviewDisplay {
    /**
     * Target of doRentro; set through setReportDisplay.
     */
    protected IFReportDisplay reportDisplay;

    /**
     * Set by either setReportCore overload and cleared by release. getPaginationBean,
     * updatePaginationBean, execute and the protected height helpers dereference it without a
     * check, so they need it set.
     */
    protected IClientReportOperation reportCore;

    public AbstracePreviewPanel() {
        super();
    }

    /**
     * Returns an empty string when no core is set; otherwise the id is taken from the current
     * report.
     */
    public String getReportId() {
        if (reportCore == null) return "";
        Report report = reportCore.getNowReport();
        return ReportTools.getReportID(report);
    }

    /**
     * Asks the core for page 0 without a new query. A null bean means 0 pages, and any failure is
     * wrapped in ReportPrintException.
     */
    public int getTotalPage() throws ReportPrintException {
        int totalPage = 0;
        int index = 0;
        boolean newQuery = false;
        try {
            PaginationBean pb = this.getPaginationBean(index, newQuery);
            if (pb == null) return 0;
            totalPage = pb.getTotalPageCount();
        } catch (Exception ex) {
            throw new ReportPrintException(ex);
        }
        return totalPage;
    }

    /**
     * The base class returns null; the same holds for the other non-abstract report and page
     * getters down to getExportReport.
     */
    public Object executePrintReport(Report templetReport, boolean hasTotalPage)
            throws Exception {
        return null;
    }

    /**
     * 返回显示的Report
     *
     * @return Report
     */
    public Report getNowReport() {
        if (reportCore == null) return null;
        return reportCore.getNowReport();
    }

    /**
     * 只有服务器端返回总页数。
     * @param user
     * @return 返回总页数
     */
    public Object executeReportTotalPage(SysUserBean user) throws Exception {
        return null;
    }

    /**
     * @param user
     * @param index
     * @return PaginationBean
     */
    public PaginationBean getPaginationBean(SysUserBean user, int index)
            throws Exception {
        boolean newQuery = false;
        return reportCore.getPaginationBean(index, newQuery);
    }

    public PaginationBean getPaginationBean(int index, boolean newQuery)
            throws Exception {
        return reportCore.getPaginationBean(index, newQuery);
    }

    /**
     * The default hooks from here on return null or do nothing unless a subclass overrides them.
     */
    public ReportPage getReportPage(int index, boolean newExecute, boolean onePage, boolean multiExportExcel) throws Exception {
        return null;
    }

    public ReportPage getReportPage(int index) throws ReportPrintException {
        return null;
    }

    public ReportSettings updateReportSettings(ReportSettings settings) {
        return null;
    }

    public void doPageSetup() {
    }

    public void doPrint(Report report, PrinterRuntimeBean printerRuntimeBean,
                        IStepsValueAble progress) throws java.awt.print.PrinterException {
    }

    public abstract Report getServerReport(boolean internatFrame, boolean option);

    /**
     * 设定窗体的内容
     * @param frame IReportInternalFrame
     */
    public void initPreviewDisplayPanel(IReportInternalFrame frame) {
    }

    public void refreshPositionPanel() {
    }

    public abstract void previewReport(int type, boolean preivewAll)
            throws Exception;

    /**
     * 刷新预览JPanel
     */
    public abstract void displayReportPreview();

    public abstract JPanel getPositionPanel();

    /**
     * @param printAll
     * @param printSelectedPages
     * @param printCurrent
     * @throws java.awt.print.PrinterException
     */
    public abstract void printReportPage(boolean printAll,
                                         boolean printSelectedPages, boolean printCurrent)
            throws java.awt.print.PrinterException;

    public abstract JPanel getQueryPanel();

    public void hightQuerySet() {
    }

    /**
     * @param printService
     * @throws Exception
     */
    public void createOrPrintReportPage(PrintService printService, Report report, boolean isTwoExportExcel) throws Exception {
    }

    public abstract ReportPane getReportPane();

    public int getPrintViewIndex() {
        return -1;
    }

    /**
     * 提取动态预览的sql
     * @return
     * @throws Exception
     */
    public RuntimeSqlBean getServerReportSql() throws Exception {
        return null;
    }

    /**
     * 备份报表
     * @return
     */
    public Report getBakupReport() {
        return null;
    }

    public abstract Component getInnerPreviewComponent();

    /**
     * The whole panel is handed to FZExcelExporter rather than a single report.
     */
    public void exportExcel() throws Exception {
        FZExcelExporter excelOp = new FZExcelExporter();
        excelOp.exportReport(this);
    }

    public Report getExportReport() throws Exception {
        return null;
    }

    /**
     * getReportName
     *
     * @return String
     */
    public String getReportName() {
        if (reportCore == null) return "";
        Report report = reportCore.getNowReport();
        return ReportTools.getReportName(report);
    }

    public JComponent getPluginComponent() {
        return this;
    }

    /**
     * The core is released and then cleared. Null-checked getters then return their defaults, and
     * a second call does nothing because the field is already null.
     */
    public void release() {
        if (reportCore != null)
            reportCore.release();
        reportCore = null;
    }

    public Report getPageReport(boolean newQuery, int pageIndex)
            throws Exception {
        return null;
    }

    /**
     * getExportReport
     *
     * @param start int
     * @param end int
     * @return Report
     */
    public Report getExportReport(int start, int end) throws Exception {
        return null;
    }

    public int getTotalPageCount() {
        if (reportCore != null) {
            return reportCore.getTotalPageCount();
        } else {
            return 0;
        }
    }

    public IClientReportOperation getReportCore() {
        return reportCore;
    }

    public IFReportDisplay getReportDisplay() {
        return reportDisplay;
    }

    public void setReportDisplay(IFReportDisplay reportDisplay) {
        this.reportDisplay = reportDisplay;
    }

    /**
     * releaseServerData 释放服务器端内存。
     */
    public boolean releaseServerData() {
        // Always returns true, whether or not a core was set.
        if (reportCore != null) {
            reportCore.releaseServerData();
        }
        return true;
    }

    public boolean isPeviewByDesign() {
        if (reportCore != null) {
            return reportCore.isPreviewByDesign();
        }
        return false;
    }

    /**
     * The assignment compiles, so ReportCore is an IClientReportOperation; both overloads set the
     * same field.
     */
    public void setReportCore(ReportCore reportCore) {
        this.reportCore = reportCore;
    }

    public void setReportCore(IClientReportOperation reportCore) {
        this.reportCore = reportCore;
    }

    public boolean needExportExcel() {
        if (reportCore != null) {
            return reportCore.needExportExcel();
        } else {
            return false;
        }
    }

    public String getReportType() {
        if (reportCore != null) {
            return reportCore.getReportType();
        } else {
            return null;
        }
    }

    /**
     * Server data is released before the report runs. A null argument falls back to the core's
     * current report. reportCore is used before the null check, so a null core throws here.
     */
    public Report execute(Report reportIn) throws Exception {
        this.reportCore.releaseServerData();
        if (reportIn == null) reportIn = this.reportCore.getNowReport();
        if (reportCore != null) {
            return reportCore.execute(reportIn);
        }
        return null;
    }

    /**
     * The query is rewritten only for a GroupReport whose table data is FZClientTableData; for any
     * other report querysql is ignored and the report just runs. With no paraMap, querysql becomes
     * the query exactly as given.
     */
    public void execute(Report currentReport, Map paraMap, String querysql) throws Exception {
        if (currentReport == null) currentReport = this.reportCore.getNowReport();
        if (currentReport instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) currentReport;
            TableData tabledata = groupReport.getTableData();
            if (tabledata instanceof FZClientTableData) {
                FZClientTableData ds = (FZClientTableData) tabledata;
                if (paraMap == null) {
                    ds.setQuery(querysql);
                    if (Log.isDebugEnabled()) {
                        Log.logger.debug(ds.getQuery());
                    }
                } else {
                    // 先解释paramap
                    Pattern pattern = Pattern.compile("\\[#\\S+\\|\\S+#\\]");
                    Matcher matcher = pattern.matcher(querysql);
                    StringBuffer buf = new StringBuffer();
                    while (matcher.find()) {
                        String tableStr = matcher.group();
                        // [#S.code|id=5.0#] -> 000001
                        Object temp = paraMap.get(tableStr);
                        if (temp == null) {
                            // An unknown placeholder becomes the always-true condition, so "where
                            // [#x|y#]" runs as "where 1=1".
                            matcher.appendReplacement(buf, "1=1");
                        } else {
                            // quoteReplacement keeps any $ or \ in the value literal instead of
                            // treating it as a group reference.
                            matcher.appendReplacement(buf, Matcher.quoteReplacement((String) temp));
                        }
                    }
                    matcher.appendTail(buf);
                    if (Log.isDebugEnabled()) {
                        Log.logger.debug("执行的sql语句是：" + buf.toString());
                    }
                    ds.setQuery(buf.toString());
                }
            }
        }
        this.execute(currentReport);
    }

    /**
     * Looks up the local cache by the report's id and type and saves the report into it with the
     * flag true.
     */
    protected void localCatchManagerSave(final Report report) {
        ReportParameterBean reportparabean = ReportTools.getReportParameterBean(report);
        ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(reportparabean.getReportID(),
            reportparabean.getReportType());
        localCatchManager.save(report, true);
    }

    public TraceBackRuntimeBean getOtherPreviewReport() {
        return reportCore != null ? reportCore.getOtherPreviewReport() : null;
    }

    public PaginationBean updatePaginationBean() {
        return this.reportCore.getPaginationBean();
    }

    /**
     * Returns a new empty bean whatever the arguments.
     */
    public PaginationBean getPrintviewPaginationBean(int totalPageCount, boolean isInternet) throws Exception {
        return new PaginationBean();
    }

    /**
     * A null input returns outReport unchanged. A null outReport returns inputReport itself, with
     * its formulas replaced by their results. Otherwise every grid position of the input, from row
     * 0 to its last row and column 0 to its last column, is copied below outReport's last row.
     * Empty positions become blank cells, and formula cells in the input are overwritten with
     * their results before copying.
     */
    public Report combinationReport(Report outReport, Report inputReport) {
        if (inputReport == null) {
            return outReport;
        }
        if (outReport == null) {
            reportCellelementValueOp(inputReport);
            return inputReport;
        }
        int outRow = outReport.getLastRow();
        //内部报表开始行数
        outRow = outRow + 1;
        int inRow = inputReport.getLastRow();
        int inCol = inputReport.getLastColumn();
        for (int r = 0; r <= inRow; r++) {
            for (int k = 0; k <= inCol; k++) {
                CellElement ce = inputReport.getCellElement(k, r);
                if (ce == null) {
                    ce = new CellElement(k, r);
                } else {
                    cellelementValueOp(ce);
                }
                // Rows shift by outReport's last row + 1: with last row 9, input row 0 lands on
                // row 10 and input row 3 on row 13, while columns are kept.
                int nowRow = (outRow + r);
                ce = ce.deriveCellElement(ce.getColumn(), nowRow);
                outReport.addCellElement(ce);
            }
        }
        return outReport;
    }


    /**
     * 对CellelementValue值进行操作
     * 首先进行计算公式的提取
     * @param inputReport
     */
    private void reportCellelementValueOp(Report inputReport) {
        if (inputReport == null) return;
        int row = inputReport.getLastRow();
        int col = inputReport.getLastColumn();
        for (int r = 0; r <= row; r++) {
            for (int k = 0; k <= col; k++) {
                CellElement ce = inputReport.getCellElement(k, r);
                cellelementValueOp(ce);
            }
        }
    }

    /**
     * 对cellelement的值进行操作
     * @param ce
     */
    private void cellelementValueOp(CellElement ce) {
        if (ce != null) {
            Object cObj = ce.getValue();
            if (cObj instanceof Formula) {
                cObj = ((Formula) cObj).getResult();
                ce.setValue(cObj);
            }
        }
    }

    /**
     * 取得cell预览一页的报表对象
     * @param pageReort
     * @return
     */
    protected Report getPageHeaderReport(Report pageReort) {
        GroupReport templetReport = null;
        if (reportCore.getNowReport() instanceof GroupReport) {
            templetReport = (GroupReport) reportCore.getNowReport();
        }
        Report headerReport = null;
        try {
            headerReport = (Report) pageReort.clone();
        } catch (CloneNotSupportedException e) {
            Log.logger.error("获得cell预览一页的报表对象错误", e);
        }
        //查询结果显示区域,
        ReportParameterBean rpb = ReportTools.getReportParameterBean(templetReport);
        SimpleDetialRuntimeBean simple = ReportTools.getSimpleDetialRuntimeBean(rpb);
        int queryShow = simple.getLocalCatchQueryResultBean().getDisQueryResultSettingBean().getDisplayType();
        int queryRow = simple.getQueryResultsDisplayAddedRowCountForFirstPage();
        int queryIndex = 0;
        int queryResultsAreaRowIndex[] = ReportAreaTools.getQueryResultsAreaRowIndex(reportCore.getNowReport());
        if (null != queryResultsAreaRowIndex && queryResultsAreaRowIndex.length > 0) {
            queryIndex = queryResultsAreaRowIndex[0];
        } else {
            // With no query-results area the query rows count as zero, so only the report-header
            // and page-header rows are kept by the cut below.
            queryRow = 0;
        }
        //查询结果显示是否在头区域
        boolean isInGroupReportHead = ReportAreaTools.isInGroupArea(0, templetReport);

        int headCount = templetReport.getReportHeaderRowCount();
        int pageHeaderRow = templetReport.getPageHeaderRowCount();
        int lastRow = pageReort.getLastRow();

        //只保留头部的行
        int begin = headCount + queryRow + pageHeaderRow;
        for (int i = begin; i <= lastRow; i++) {
            headerReport.removeRow(begin);
        }
        //保留查询结果区域
        if (queryShow == 2) {
            if (isInGroupReportHead) {
                for (int i = queryIndex + 1; i < headCount; i++) {
                    headerReport.removeRow(queryIndex + queryRow + 1);
                }
                for (int i = 0; i < queryIndex; i++) {
                    headerReport.removeRow(0);
                }
            } else {
                for (int i = 0; i < headCount; i++) {
                    headerReport.removeRow(0);
                }
            }
        } else if (queryShow == 1) {
            if (isInGroupReportHead) {
                for (int i = 0; i < headCount + queryRow; i++) {
                    headerReport.removeRow(0);
                }
            } else {
                for (int i = queryIndex; i < queryIndex + queryRow; i++) {
                    headerReport.removeRow(queryIndex);
                }
                for (int i = 0; i < headCount; i++) {
                    headerReport.removeRow(0);
                }
            }
        } else {
            for (int i = 0; i < headCount; i++) {
                headerReport.removeRow(0);
            }
        }
        return headerReport;
    }


    /**
     * 获取报表实际打印的高度
     * @return
     */
    protected double getReallyPrintHeight() {

        GroupReport gReport = null;
        double rowHeight = 0.0;
        if (reportCore.getNowReport() instanceof GroupReport) {
            gReport = (GroupReport) reportCore.getNowReport();
        }
        if (gReport != null) {
            ReportSettings reportSettings = gReport.getReportSettings();
            int orientation = reportSettings.getOrientation();
            Margin margin = reportSettings.getMargin();
            PaperSize paperSize = reportSettings.getPaperSize();

            double topMargin = margin.getTop();
            double bottomMargin = margin.getBottom();
            double headerHeight = reportSettings.getHeaderHeight();
            double footerHeight = reportSettings.getFooterHeight();
            double paperHeight = 0;
            if (orientation == 0) {
                paperHeight = paperSize.getHeight();
            } else {
                paperHeight = paperSize.getWidth();
            }
            rowHeight = (paperHeight - topMargin - bottomMargin - headerHeight - footerHeight);
            rowHeight = BaseCoreUtils.convertInchesToMillimeters(rowHeight);
        }
        return rowHeight;
    }

	/**
     * 得到报表的分辨率
     * @return
     */
    protected int getResolution() {

        GroupReport gReport = null;
        int resolution = 96;
        if (reportCore.getNowReport() instanceof GroupReport) {
            gReport = (GroupReport) reportCore.getNowReport();
        }
        if (gReport != null) {
            ReportSettings reportSettings = gReport.getReportSettings();
            resolution = reportSettings.getResolution();
        }
        return resolution;
    }

    /**
     * 计算页头高度
     * 页头包括 ： 报表头，页头，查询结果区域
     * @return
     */
    protected double getPageHeaderHeight(Report pageHeaderReport, int resolution) {
        double pageHeaderHeight = 0.0;
        int lastRow = pageHeaderReport.getLastRow();
        for (int i = 0; i <= lastRow; i++) {
            double height = pageHeaderReport.getRowHeight(i);
            height = BaseCoreUtils.convertInchesToMillimeters(height / resolution);
            pageHeaderHeight += height;
        }
        return pageHeaderHeight;
    }

    /**
     * Forwards to the display set through setReportDisplay; with none set, a message box is shown
     * instead.
     */
    public void doRentro(RetroEvent event) {
        IFReportDisplay reportDisplay = this.getReportDisplay();
        if (reportDisplay != null) {
            reportDisplay.doRentro(event);
        } else {
            MessageBox.showMessageDialog("程序内部问题,IFReportDisplay对象没有传入进来");
        }
    }

    /**
     * @return 响应对应的参数集合
     */
    public List getParameterList() {
        if (reportCore != null) {
            return reportCore.getParameterList();
        } else {
            return Collections.EMPTY_LIST;
        }
    }

    public Report getCellPageReport() {
        return null;
    }

    public boolean releaseTableData() {
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("没有实现.");
            Log.logger.debug(txt1.toString(), new Exception());
        }
        return false;
    }

    public ReportPage getReportPageWithCacheStyle(int pageIndex)
            throws ReportPrintException {
        return null;
    }

    public void displayCell(Report report, int pageIndex) {
    }

    /**
     * Reads the page without a new query and wraps any failure in ReportException.
     */
    public Object getResultObj(int pageIndex) throws ReportException{
        try {
            return getPageReport(false, pageIndex);
        } catch (Exception ex) {
           throw new ReportException(ex);
        }
    }

    public int getTotalResult() throws ReportException {
		return getTotalPage();
	}

}
