/*
 * Preview panel that meets the AbstracePreviewPanel contract without showing anything. Display,
 * preview and print do nothing, every component and report getter returns null, and each of the
 * four flags returns false. Callers that place the returned panels or components must handle null.
 */
package com.milatec.pf.reportcy.common.gui.preview;

import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.Component;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class FuncFillPreviewPanel extends AbstracePreviewPanel{

    public FuncFillPreviewPanel() {
    }

    public void displayReportPreview() {

    }

    public JPanel getPositionPanel() {
        return null;
    }

    public Component getInnerPreviewComponent() {
        return null;
    }

    public JPanel getQueryPanel() {
        return null;
    }


    /**
     * Prints nothing and never throws PrinterException, despite the declaration.
     */
    public void printReportPage(boolean newExecute, boolean previewPrint,boolean previewAllPage) throws PrinterException {


    }

    public void previewReport(int index, boolean newExecute) throws Exception {

    }

     public Report getServerReport(boolean isUseReport, boolean loadFirst) {
         return null;
     }

    public ReportPane getReportPane() {
        return null;
    }

    public boolean isPreviewByCell() {
        return false;
    }

    public boolean needPrintviewBtn() {
        return false;
    }

    public boolean needPageNumberPanel() {
        return false;
    }

    public boolean neebMarginBtn() {
        return false;
    }

}
