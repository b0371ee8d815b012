/*
 * Contract for exporters that write a report, a sequence of reports or single cells into one Excel
 * workbook, split over sheets by a row count.
 */
package com.milatec.pf.reportcy.report.utils.io;

import com.milatec.pf.reportcy.common.ifun.io.IReportIterator;
import com.fr.report.CellElement;
import com.fr.report.Report;

public abstract interface IExcelExporterAble
{

    public abstract void exportReportToMultipage(Report report, int eachSheetRowNum)
        throws Exception;

    public abstract void exportReportToSheet(Report report)
        throws Exception;

    public abstract void exportReportsToOneExcel(IReportIterator reportIterator)
        throws Exception;

    public abstract void exportCellElement(CellElement cellElement, int eachSheetRowNum)
        throws Exception;

    /**
     * Sends the built workbook to the exporter's output.
     */
    public abstract void writeWorkBookToFile();
}
