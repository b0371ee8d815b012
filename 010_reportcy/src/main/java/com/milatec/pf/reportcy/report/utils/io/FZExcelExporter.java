/*
 * Exports report data to .xls files from the designer GUI. exportReport(IExportAble) asks the user
 * for a path through getFilePath, then hands the report to exportReport(Report, String), which
 * closes the exporter's stream in a finally block. That overload picks ExcelUnLimitExporter or
 * ExcelExporter by the isFull flag set through setFull, while the WorkBook overload always uses
 * ExcelExporter. The static opFirstExcel and opExportReport helpers take cells out of a temporary
 * report and replace formulas by their results. opExportReport also appends those cells below the
 * target report's last row.
 */
package com.milatec.pf.reportcy.report.utils.io;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IExportAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.AbstractExporter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.ExcelUnLimitExporter;
import com.fr.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FZExcelExporter
{

    /**
     * Read by exportReport(Report, String): true selects ExcelUnLimitExporter, false (the default)
     * selects ExcelExporter; the WorkBook overload ignores it.
     */
    private boolean isFull;

    /**
     * Shows a save dialog filtered to xls files, passing reportName to FileSelectEx, and returns
     * the chosen path, or an empty string when no file comes back; exportReport(IExportAble)
     * treats that empty string as nothing to export.
     */
    public static String getFilePath(String reportName)
    {
        ChooseFileFilter chooseFileFilter = new ChooseFileFilter(
                new String[] {
                    "xls"
                }, "Excel\u6587\u4EF6");
        boolean saveOrOpen = true;
        File file = FileSelectEx.getFilePath(reportName, null, chooseFileFilter, saveOrOpen);
        return file != null ? file.getPath() : "";
    }

    /**
     * Returns null, not an empty string, when the dialog is not approved or the user declines to
     * overwrite an existing file.
     */
    public static String getFilePathBAK(String reportName)
    {
        String path = null;
        ChooseFileFilter chooseFileFilter = new ChooseFileFilter(
                new String[] {
                    "xls"
                },
                "Excel\u6587\u4EF6");
        JFileChooser chooser = DesignerContext.getSaveFileChooser(chooseFileFilter);
        File defaultFile = new File(reportName + ".xls");
        chooser.setSelectedFile(defaultFile);
        int result = chooser.showSaveDialog(MessageBox.getMainFrame());
        if(result == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            // A name whose first dot is missing or at index 0 gets .xls appended: "sales" becomes
            // "sales.xls" and ".data" becomes ".data.xls", while "sales.txt" is kept.
            if(file.getName().indexOf(".") <= 0)
                file = new File(file.getAbsolutePath() + ".xls");
            if(file.exists())
            {
                DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                // Any answer other than YES, including closing the dialog, returns null.
                int selVal = JOptionPane.showConfirmDialog(MessageBox.getMainFrame(), DesignInter.getLocText("Other-Do_you_want_to_overide_the_current_file") + " ?", designerConfigManager.getProductName(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if(selVal != JOptionPane.YES_OPTION)
                    return null;
            } else
            {
                // A missing file is created empty at once; if that fails the error is only logged
                // and the path is still returned.
                com.fr.util.Utils.mkdirs(file.getParentFile());
                try
                {
                    file.createNewFile();
                }
                catch(IOException exp)
                {
                    Log.logger.error("", exp);
                }
            }
            path = file.getPath();
            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            // Stores the chosen folder so the next open dialog starts there.
            designerEnvManager.setOpenDialogCurrentDirectory(file.getParent());
        }
        return path;
    }

    /**
     * Returns without exporting or showing anything when the path is null or empty. The success
     * dialog appears only after exportReport(Report, String) returns without throwing.
     */
    public void exportReport(IExportAble exportAbleImpl)
        throws Exception
    {
        if(exportAbleImpl == null)
            throw new IllegalArgumentException("\u5BF9\u4E0D\u8D77,exportAble\u4E1C\u897F\u4E0D\u5141\u8BB8\u4E3Anull.");
        String reportName = exportAbleImpl.getReportName();
        String path = getFilePath(reportName);
        if(path == null || path.equals(""))
        {
            return;
        } else
        {
            // The report is requested from the IExportAble only once a path exists, so it is never
            // fetched when no file was chosen.
            Report hasDataReport = exportAbleImpl.getExportReport();
            exportReport(hasDataReport, path);
            MessageBox.showMessageDialog("\u5BFC\u51FA\u6210\u529F\uFF01");
            return;
        }
    }

    /**
     * Both arguments are required and a null one throws IllegalArgumentException; an empty path is
     * passed to the exporter unchanged.
     */
    public void exportReport(Report hasDataReport, String path)
        throws Exception
    {
        if(hasDataReport == null)
            throw new IllegalArgumentException("\u5BF9\u4E0D\u8D77,\u9700\u8981\u5BFC\u51FA\u7684\u62A5\u8868\u5BF9\u8C61\u4E0D\u5141\u8BB8\u4E3anull.");
        if(path == null)
            throw new IllegalArgumentException("\u5BF9\u4E0D\u8D77,\u4FDD\u5B58\u7684\u6587\u4EF6\u8DEF\u5F84\u5BF9\u8C61\u4E0D\u5141\u8BB8\u4E3anull.");
        OutputStream stream = null;
        AbstractExporter exporter;
        
        if(isFull)
            exporter = new ExcelUnLimitExporter(path);
        else
           exporter = new  ExcelExporter(path);
        try
        {
            // The stream is fetched before exporting so the finally block can close it whether
            // exportReport succeeds or throws; the exception is rethrown unchanged.
            stream = exporter.getOutputStream();
            exporter.exportReport(hasDataReport);
        }
        catch(Exception exp)
        {
            throw exp;
        }
        finally
        {
            if(stream != null)
            {
                stream.close();
                stream = null;
            }
        }
    }

    /**
     * Unlike the Report overload, a null path returns silently, isFull is not consulted, and a
     * failure is logged before it is rethrown.
     */
    public void exportReport(WorkBook workBook, String path)
        throws Exception
    {
        if(path == null)
            return;
        OutputStream stream = null;
        try
        {
            com.fr.report.io.ExcelExporter excelExporter = new com.fr.report.io.ExcelExporter(path);
            stream = excelExporter.getOutputStream();
            excelExporter.exportWorkBook(workBook);
        }
        catch(Exception exp)
        {
            Log.logger.error("", exp);
            throw exp;
        }
        finally
        {
            if(stream != null)
            {
                stream.close();
                stream = null;
            }
        }
    }

    /**
     * Visits rows 0 to getLastRow() and columns 0 to getLastColumn() of exportReport. Each
     * cell found is removed from tempReport and its formula is replaced by its result. tempReport
     * must not be null when any cell exists.
     */
    public static void opFirstExcel(Report exportReport, Report tempReport)
    {
        // A null exportReport only yields a debug message and returns, so tempReport is left
        // untouched.
        if(exportReport == null)
        {
            if(Log.isDebugEnabled())
            {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("exportReport\u5BF9\u8C61\u4E0D\u5141\u8BB8\u4E3anull");
                Log.logger.debug(txt1.toString());
            }
            return;
        }
        int row = exportReport.getLastRow();
        int col = exportReport.getLastColumn();
        for(int r = 0; r <= row; r++)
        {
            for(int k = 0; k <= col; k++)
            {
                CellElement ce = exportReport.getCellElement(k, r);
                if(ce != null)
                {
                    // The same CellElement object stays in exportReport, so setting its value
                    // below changes the cell that remains there.
                    tempReport.removeCellElement(ce);
                    Object cObj = ce.getValue();
                    if(cObj instanceof Formula)
                    {
                        cObj = ((Formula)cObj).getResult();
                        ce.setValue(cObj);
                    }
                } else
                {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("\u8FD9\u4E2A\u683C\u5B50\u6CA1\u6709:column=").append(k).append(",row=").append(r);
                    Log.logger.debug(txt1.toString());
                }
            }

        }

    }

    /**
     * Moves rows start to end (inclusive) of tempReport to the rows just below exportReport's last
     * row, copying each row height, removing the cells from tempReport and replacing formulas by
     * their results. With exportReport's last row 9, start 5 and end 7, tempReport rows 5, 6 and 7
     * become rows 10, 11 and 12. Columns 0 to tempReport's last column are scanned and each cell
     * keeps its column.
     */
    public static void opExportReport(Report exportReport, Report tempReport, int start, int end)
    {
        int lastColumn = tempReport.getLastColumn();
        int lastRow = exportReport.getLastRow() + 1;
        int row = 0;
        for(int r = start; r <= end;)
        {
            // Clamps lastRow so a negative last-row value never gives a negative target row.
            if(lastRow < 0)
                lastRow = 0;
            for(int c = 0; c <= lastColumn; c++)
            {
                CellElement ce = tempReport.getCellElement(c, r);
                if(ce == null)
                    continue;
                tempReport.removeCellElement(ce);
                Object cObj = ce.getValue();
                if(cObj instanceof Formula)
                {
                    cObj = ((Formula)cObj).getResult();
                    ce.setValue(cObj);
                }
                int newrow = lastRow + row;
                // deriveCellElement yields a copy at the new row; that copy, not the removed cell,
                // is what gets added.
                ce = ce.deriveCellElement(ce.getColumn(), newrow);
                exportReport.addCellElement(ce, false);
            }

            // The height is copied for every row in the range, including rows with no cells.
            double rowHeight = tempReport.getRowHeight(r);
            exportReport.setRowHeight(lastRow + row, rowHeight);
            row++;
            r++;
        }

    }

    public boolean isFull()
    {
        return isFull;
    }

    public void setFull(boolean isFull)
    {
        this.isFull = isFull;
    }
}
