/*
 * Swing preview panel that hands display, query, position and export work to the inherited
 * reportCore, and adds printing and a single merged export of the paged result. The export walks
 * reportCore's list of ReportPage objects in order, turns each into a temporary Report and merges
 * it into a clone of the first page. When reportCore asks for headers and footers only once,
 * repeated header and footer rows are left out of the merge. Printing runs inside an IAction shown
 * through a WaitThread progress window and sends the same page list to GraphHelper. The scroll
 * pane around reportCore's display component is built lazily, and release clears it together with
 * reportCore.
 */
package com.milatec.pf.reportcy.common.gui.preview;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.print.PrinterException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FixPrintPreviewPanelImpl extends AbstracePreviewPanel {

    private final static long serialVersionUID = 6183131630514617550L;

    public FixPrintPreviewPanelImpl() {}

    /**
     * The superclass is released first, then reportCore, and both fields end up null. After this
     * call, methods such as getPositionPanel, getReportPane or getQueryPanel throw
     * NullPointerException, since they dereference reportCore without a check; only
     * getServerReportSql and getBakupReport test for null.
     */
    public void release() {
        super.release();
        if (reportCore != null) {
            reportCore.release();
        }
        if (reportCore != null)
            reportCore.release();
        reportCore = null;
        innerScrollPanel = null;
    }

    /**
     * Calls getPositionPanel on reportCore and drops the result; previewReport runs this only when
     * newExecute is true.
     */
    public void refreshPositionPanel() {
        reportCore.getPositionPanel();
    }

    public void initPreviewDisplayPanel(IReportInternalFrame iReportInternalFrame) {

    }

    public void displayReportPreview() {

    }

    public JPanel getPositionPanel() {
        return reportCore.getPositionPanel();
    }

    /**
     * The scroll pane is built once around reportCore's display component and then reused. Each
     * call also redisplays page 0, and a ReportException from that step is only logged, so the
     * pane is still returned.
     */
    public Component getInnerPreviewComponent() {
        if (innerScrollPanel == null) {
            innerScrollPanel = new JScrollPane(reportCore
                    .getReportComponentUi().getDispComponent());
        }
        try {
            reportCore.getDisplay().getDisplayReportPageAble()
                    .displayReportPage(0);
        } catch (ReportException ex) {
            Log.logger.error("", ex);
        }
        return innerScrollPanel;
    }

    public JPanel getQueryPanel() {
        return reportCore.getQueryPanel(false);
    }

    public Report getExportReport() throws Exception {
        return getExportExcelReport();
    }

    /**
     * For a GroupReport template, begin and footRow take the per-page header and footer row counts
     * from a clone of the template; for any other report both stay 0, so no rows are skipped.
     */
    public Report getExportExcelReport() {
        Log.logger.debug("获得reportCore的报表对象开始");
        int begin = 0; // 从第几行开始插入
        int footRow = 0; // 页脚的行数
        List reportPageList = reportCore.getReportPageList();
        Report serReport = reportCore.getNowReport(); // 表模板报表
        if (serReport instanceof GroupReport) {
            Report tReport = null;
            try {
                tReport = (Report) serReport.clone();
            } catch (Exception e) {

            }
            GroupReport gReport = (GroupReport) tReport; // 克隆的 表模板报表
            begin = gReport.getPageHeaderRowCount(); // 每页页眉的行数
            footRow = gReport.getPageFooterRowCount(); // 每页页脚的行数
        }
        Report exportReport = null;
        // An empty page list skips the loop, leaves exportReport null and makes the method return
        // null.
        int lenght = reportPageList.size();
        for (int i = 0; i < lenght; i++) {
            ReportPage reportPage = (ReportPage) reportPageList.get(i);
            // 生成临时报表对象
            Report tempReport = ReportPageUtil
                    .createReportFromReportPage(reportPage);
            try {
                // Page 0 is cloned to become the base report, then seeded by opFirstExcel; every
                // later page is appended to it by opExportReport with a start row and an end row.
                if (i == 0) {
                    exportReport = (Report) tempReport.clone();
                }
            } catch (Exception e) {

            }
            // 获得单元格的最大行数
            int lastRow = tempReport.getLastRow();
            // 根据是否只输出一次页头页尾，进行报表对象的组合
            if (!reportCore.isExportOnceByReportHeaderFotter()) {
                // Without the once-only option, every page after the first is appended from row 0
                // to its last row, so each page's header and footer repeat in the result.
                if (i == 0) {
                    FZExcelExporter.opFirstExcel(exportReport, tempReport);
                } else {
                    FZExcelExporter.opExportReport(exportReport, tempReport, 0,
                            lastRow);
                }
            }
            else {
                // Middle pages are appended from row begin to lastRow - footRow, which skips their
                // header and footer; the last page keeps its footer. Example: with a 2-row header,
                // a 1-row footer and a page whose last row is 20, middle pages pass 2 and 19, and
                // the last page passes 2 and 20.
                if (i == 0) {
                    FZExcelExporter.opFirstExcel(exportReport, tempReport);
                    int headerRow = exportReport.getLastRow();
                }
                else if (i == lenght - 1) {
                    FZExcelExporter.opExportReport(exportReport, tempReport,
                            begin, lastRow);
                }
                else {
                    FZExcelExporter.opExportReport(exportReport, tempReport,
                            begin, lastRow - footRow);
                }
            }
        }
        if (Log.isDebugEnabled()) {
            Log.logger.debug("获得reportCore的报表对象结束");
        }
        return exportReport;
    }


    /**
     * None of the three flags is used; printing always sends reportCore's current page list. The
     * action sets the wait cursor and restores the default cursor in finally, so the cursor resets
     * even when print throws.
     */
    public void printReportPage(boolean newExecute, boolean previewTitlePrint,
            boolean previewAllPage) throws PrinterException {
        WaitThread w = WaitThread.showWindow(BuildPanelTools
                .getWindowAncestor(this), "...", 100, 1, new IAction() {
            public void actionPerformed(IStepsValueAble progress) {
                try {
                    FixPrintPreviewPanelImpl.this.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    print();
                } catch (Exception ex) {
                    MessageBox.showErrorMessge(ex, FixPrintPreviewPanelImpl.this);
                } finally {
                    FixPrintPreviewPanelImpl.this.setCursor(Cursor
                            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        w.start();
    }

    /**
     * Sends every page in reportCore's list to GraphHelper.print. A PrinterException is shown in a
     * message box, and a null list is only logged at debug level.
     */
    protected void print() {
        List reportPageList = reportCore.getReportPageList();
        if (reportPageList != null) {
            try {
                GraphHelper.print(reportPageList.iterator());
            } catch (PrinterException ex) {
                MessageBox.showErrorMessge(ex, this);
            }
        } else {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer("reportPageList获得出错");
                txt1.append("");
                Log.logger.debug(txt1.toString());
            }
        }
    }

    public JComponent getPluginComponent() {
        return null;
    }

    /**
     * When newExecute is true, the position panel is refreshed before page index is displayed.
     * Elapsed time is logged in whole seconds by integer division, so 1500 ms logs 1 and anything
     * under 1000 ms logs 0.
     */
    public void previewReport(int index, boolean newExecute) throws Exception {
        if (newExecute) {
            refreshPositionPanel();
        }
        long now = System.currentTimeMillis();
        reportCore.getDisplay().getDisplayReportPageAble().displayReportPage(
                index);
        if (Log.isDebugEnabled()) {
            long end = System.currentTimeMillis();
            long val = (end - now) / 1000;
            StringBuffer txt1 = new StringBuffer();
            txt1.append("print(index=").append(index).append(")结束.耗时:")
                    .append(val);
            Log.logger.debug(txt1.toString());
        }
    }

    public ReportPage getReportPage(int index, boolean newExecute,
            boolean onceTitle, boolean previewAllPage) {
        return null;
    }

    /**
     * loadFirst is ignored; false is always passed to reportCore.
     */
    public Report getServerReport(boolean isUseReport, boolean loadFirst) {
        return reportCore.getServerReport(isUseReport, false);
    }

    public ReportSettings updateReportSettings(ReportSettings reportSettings) {
        return null;
    }

    public void hightQuerySet() {
    }

    public ReportPane getReportPane() {
        return reportCore.getReportComponentUi().getReportPane();
    }

    public int getPrintViewIndex() {
        return 0;
    }

    /**
     * Returns null instead of failing once release has cleared reportCore.
     */
    public RuntimeSqlBean getServerReportSql() throws Exception {
        if (reportCore != null) {
            return reportCore.getServerReportSql();
        } else
            return null;
    }

    public Report getBakupReport() {
        if (reportCore == null)
            return null;
        return reportCore.getBakupReport();
    }

    /**
     * Created lazily by getInnerPreviewComponent and set back to null by release.
     */
    private JScrollPane innerScrollPanel;

    public boolean isPreviewByCell() {
        return false;
    }

    public boolean needPrintviewBtn() {
        return false;
    };

    public boolean needPageNumberPanel() {
        return false;
    }

    public boolean neebMarginBtn() {
        return true;
    }

    /**
     * displayReport is not used; only pageIndex reaches reportCore. A ReportException is rethrown
     * unchecked because this method declares no checked exceptions.
     */
    public void displayCell(Report displayReport, int pageIndex) {
        try {
            reportCore.getDisplay().getDisplayReportPageAble()
                    .displayReportPage(pageIndex);
        } catch (ReportException ex) {
            throw new RuntimeException(ex);
        }
    }
}
