/*
 * Exports a page range of the previewed report to an Excel file chosen in a dialog. doExport opens
 * ExportExcelOfPageToPageDialog with the preview display and, on OK, reads 1-based start and end
 * pages and a target path. It converts the pages to 0-based indexes and schedules exportExcel with
 * SwingUtilities.invokeLater. exportExcel gets the report from getExportReport, which asks the
 * preview display for one page or a range, and writes it to the path with FZExcelExporter.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 按指定页数导出excel<br>
 */
public class ExportExcelOfPageToPageAction extends UpdateAction {
    private static final long serialVersionUID = 9165954867767547542L;
    private IPreviewDisplay previewDisplayImpl;

    public ExportExcelOfPageToPageAction(ReportPane reportPane) {
        super();
        this.setReportPane(reportPane);
        this.setName("指定页数导出");
    }

    public ExportExcelOfPageToPageAction(ReportPane reportPane, IPreviewDisplay previewDisplayImpl) {
        this(reportPane);
        this.previewDisplayImpl = previewDisplayImpl;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        this.doExport();
    }

    public void doExport() {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return;
        }
        Report report = reportPane.getReport();
        if (report == null) {
            return;
        }
        Window window = BuildPanelTools.getWindowAncestor(reportPane);
        final ExportExcelOfPageToPageDialog dialog = ExportExcelOfPageToPageDialog.showWindow(window,
                previewDisplayImpl);
        // The per-file row size panel is turned off before initComponents builds the dialog.
        // populate and show follow in that order.
        dialog.setShowEveryFileRowSizePanel(false);
        dialog.initComponents();
        dialog.populate(reportPane);
        dialog.show();
        if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
            // The dialog's page numbers are 1-based; entering 2 to 4 gives indexes 1 to 3.
            final int startPage = dialog.getStartValue() - 1;
            final int endPage = dialog.getEndValue() - 1;
            final String path = dialog.getPath();
            // The export runs after the current event finishes. Its exceptions cannot reach
            // doExport's caller, so they are shown from inside run.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        ExportExcelOfPageToPageAction.this.exportExcel(startPage, endPage, path);
                    } catch (final Exception ex) {
                        if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                            MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                        } else {
                            MessageBox.showErrorMessge(ex);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取报表名称<br>
     * 
     * @return String
     */
    public String getReportName() {
        ReportPane reportPane = this.getReportPane();
        Report report = reportPane.getReport();
        if (report == null) {
            return "";
        }
        // Unlike the selection export, the report name is returned without a suffix.
        return ReportTools.getReportName(report);
    }

    /**
     * 导出excel<br>
     * 
     * @throws Exception
     */
    public void exportExcel(int startPage, int endPage, String path) throws Exception {
        FZExcelExporter exportImpl = new FZExcelExporter();
        // The report is built first and then written to the path taken from the dialog.
        Report hasDataReport = getExportReport(startPage, endPage);
        exportImpl.exportReport(hasDataReport, path);
    }

    public Report getExportReport(int startPage, int endPage) throws Exception {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return null;
        }
        Report report = reportPane.getReport();
        if (report == null) {
            return null;
        }
        // The selection is only checked for presence; the page range alone decides what is
        // exported.
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return null;
        }
        // Without the display from the two-argument constructor, this exception reaches the
        // message box in doExport's Runnable.
        if (this.previewDisplayImpl == null) {
            throw new Exception("对不起,previewDisplayImpl对象不能为null.");
        }
        // Equal indexes request a single page; dialog pages 3 to 3 give getPageReport(false, 2).
        // Otherwise getExportReport receives the whole range.
        if (startPage == endPage) {// 不需要拆分
            return this.previewDisplayImpl.getPageReport(false, endPage);
        } else {
            return this.previewDisplayImpl.getExportReport(startPage, endPage);
        }
    }

    private int fillReportToOther(Report writerReport, Report readReport, int startWriteRow) {
        return 0;
    }
}
