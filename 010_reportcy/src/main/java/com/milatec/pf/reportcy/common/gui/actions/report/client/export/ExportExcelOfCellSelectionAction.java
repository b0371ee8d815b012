/*
 * Exports the cell range selected in the pane as an Excel workbook. actionPerformed checks the
 * pane, report and selection, then exportExcel passes this object to FZExcelExporter.exportReport.
 * Through IExportAble this class supplies getReportName and getExportReport. getExportReport wraps
 * the report built by getSelectAreaReport in a one-sheet WorkBook. getSelectAreaReport clones the
 * pane's report, empties it, and copies back the heights, widths and cells of the selected range
 * only.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IExportAble;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

/**
 * 导出选定区域到excel<br>
 */
public class ExportExcelOfCellSelectionAction extends UpdateAction implements IExportAble {
    private static final long serialVersionUID = 9165954867767547542L;
    private IPreviewDisplay previewDisplayImpl;

    public ExportExcelOfCellSelectionAction(ReportPane reportPane) {
        super();
        this.setReportPane(reportPane);
        this.setName("导出选定区域");
    }

    public ExportExcelOfCellSelectionAction(ReportPane reportPane, IPreviewDisplay previewDisplayImpl) {
        this(reportPane);
        this.previewDisplayImpl = previewDisplayImpl;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return;
        }
        Report report = reportPane.getReport();
        if (report == null) {
            return;
        }
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return;
        }
        try {
            this.exportExcel();
        } catch (final Exception ex) {
            // Reaching the server's connection limit shows a fixed message; any other failure goes
            // to showErrorMessge.
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
            } else {
                MessageBox.showErrorMessge(ex);
            }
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
        // For example, a report named "Sales" yields "Sales(通过选择区域导出)".
        return ReportTools.getReportName(report) + "(通过选择区域导出)";
    }

    /**
     * 导出excel<br>
     * 
     * @throws Exception
     */
    public void exportExcel() throws Exception {
        FZExcelExporter lw1 = new FZExcelExporter();
        lw1.exportReport(this);
    }

    /**
     * Returns null when getSelectAreaReport does; otherwise returns a WorkBook holding the
     * selection as sheet 0, named "选取的区域导出".
     */
    public Report getExportReport() throws Exception {
        Report reportResult = this.getSelectAreaReport();
        if (reportResult == null) {
            return null;
        }
        WorkBook wb1 = new WorkBook();
        wb1.addReport(0, "选取的区域导出", reportResult);
        return wb1;
    }

    public Report getSelectAreaReport() {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return null;
        }
        Report report = reportPane.getReport();
        if (report == null) {
            return null;
        }
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return null;
        }
        Report reportResult = null;
        boolean isExportHeader = true;
        try {
            // Cloning keeps the source report's other settings. Rows and columns are then removed
            // from the last index down to 0, so removing one never shifts an index still to be
            // visited. The last row and column are read after the cells are cleared.
            reportResult = (Report) report.clone();
            // 清空复制出的报表
            reportResult.removeAllCellElements();
            final int lastRow = reportResult.getLastRow();
            final int lastColumn = reportResult.getLastColumn();
            for (int row = lastRow; row >= 0; row--) {// 行
                reportResult.removeRow(row);
            }
            for (int column = lastColumn; column >= 0; column--) {// 列
                reportResult.removeColumn(column);
            }
            // isRemoved is false only while the first selected row is processed, so column widths
            // are copied once rather than once per row.
            boolean isRemoved = false;
            List listPath = new LinkedList();
            // Row heights, column widths and blank cells use the original indexes rather than
            // offsets from the selection; a selection starting at row 5, column 2 still lands at
            // row 5, column 2.
            for (int realRow = cellSelection.getRow(); realRow < cellSelection.getRow() + cellSelection.getRowSpan(); realRow++) {// 行
                double height = report.getRowHeight(realRow);
                reportResult.setRowHeight(realRow, height);
                for (int realCol = cellSelection.getColumn(); realCol
                        < cellSelection.getColumn() + cellSelection.getColumnSpan(); realCol++) {// 列
                    // 列宽只在第一行设置
                    if (!isRemoved) {
                        double width = report.getColumnWidth(realCol);
                        reportResult.setColumnWidth(realCol, width);
                    }
                    CellElement cellElement = report.getCellElement(realCol, realRow);
                    if (cellElement == null) {
                        // A blank CellElement fills each empty position, so every position in the
                        // range gets a cell unless its path was already added.
                        cellElement = new CellElement(realCol, realRow);
                    } else {
                        cellElement = (CellElement) cellElement.clone();
                    }
                    // 处理跨行的情况
                    String path = ReportTools.getCellElementPath(cellElement);
                    if (!listPath.contains(path)) {
                        listPath.add(path);
                        reportResult.addCellElement(cellElement, false);
                    }
                }
                isRemoved = true;
            }
        } catch (final Exception ex) {
            MessageBox.showErrorMessge(ex, reportPane);
        }
        return reportResult;
    }
}
