/*
 * Exports the report currently shown in a ReportPane into a single-sheet Excel file chosen by the
 * user. The action returns silently when there is no pane, no report, or the file chooser returns
 * null. If the target file does not exist yet, its parent directories are created first. Export or
 * write errors are shown in a message box rather than thrown.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.report.utils.io.JXLExcelExporter;
import com.milatec.pf.reportcy.summary.iface.IGetIDNameAble;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.io.File;

public class ExportExcelOfThisPageAction extends UpdateAction
{
    private static final long serialVersionUID = 9165954867767547542L;
	protected IGetIDNameAble getIDNameAble;
    public ExportExcelOfThisPageAction(ReportPane reportPane)
    {
        setReportPane(reportPane);
        setName("导出当前页");
    }


    public ExportExcelOfThisPageAction(ReportPane reportPane,IGetIDNameAble getIDNameAble)
    {
        this(reportPane);
        this.getIDNameAble = getIDNameAble;
    }

    public void actionPerformed(ActionEvent e)
    {
        doExportCurrentPage();
    }

    /**
     * The default name offered in the file chooser. It is an empty string when no name provider
     * was given.
     */
    private String getExportFileName()
    {
        return getIDNameAble == null ? "" : getIDNameAble.getName();
    }

    public void doExportCurrentPage()
    {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) { return; }
        Report report = reportPane.getReport();
        if (report == null) { return; }
        
        ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[]{"xls"}, "Excel文件");
        boolean saveOrOpen = true;
        File file = FileSelectEx.getFilePath(getExportFileName(),reportPane, chooseFileFilter, saveOrOpen);

        if(file == null) return;

        
        JXLExcelExporter exporter = null;

        try
        {
            
            // Parent directories are created only for a new file. An existing file's directory
            // already exists.
            if(!file.exists())
            {
                FileEx.makeDirs(file.getParentFile());
            }
    
            exporter = new JXLExcelExporter(file);
            exporter.setSigleSheet(true);

            // The sheet is filled first and written out second, so nothing reaches disk if filling
            // fails.
            exporter.exportReportToSheet(report);
            exporter.writeWorkBookToFile();
        }
        catch (Exception ex)
        {
            MessageBox.showErrorMessge(ex, getReportPane());
        }
    }
}
