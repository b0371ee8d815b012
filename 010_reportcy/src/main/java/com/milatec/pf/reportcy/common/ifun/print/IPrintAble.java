/*
 * Printing contract that adds page setup, report execution and the printing calls to the
 * total-page contracts it extends. doPrint takes the report, a PrinterRuntimeBean for printer
 * details and an IStepsValueAble that receives progress.
 */
package com.milatec.pf.reportcy.common.ifun.print;

import com.milatec.pf.reportcy.common.ifun.IClientTotalPageAble;
import com.milatec.pf.reportcy.common.ifun.ITotalPageAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.fr.report.Report;

import java.awt.print.PrinterException;

public interface IPrintAble extends ITotalPageAble,IClientTotalPageAble
{

    public void doPageSetup();

    public Object executePrintReport(Report pReport, boolean paint) throws Exception;

    /**
     * Three separate flags: direct printing, showing a dialog and repeating labels; printing
     * failures surface as PrinterException.
     */
    public void printReportPage(boolean bDirect, boolean dialog, boolean repeatLabel)
            throws java.awt.print.PrinterException;


    public void doPrint(Report pReport, //保存时需用的报表对象
                           PrinterRuntimeBean pPrinterRuntimeBean,//打印相关 PrinterRuntimeBean
                           IStepsValueAble pIStepsValueAble) throws PrinterException;//打印进度
}
