/*
 * Lets the user set the width of one or more report columns through a number dialog. executeAction
 * places the dialog at the action's screen position and fills it with the width of the column at
 * getIndex(). On OK it writes the entered value to every column of the selection, or only to the
 * indexed column when there is no selection. setCellSelection can supply a selection that takes
 * the place of the pane's own.
 */
package com.milatec.pf.reportcy.design.actions.other;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.core.NumberInputDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.AbstractReport;
import com.fr.report.Report;

import java.awt.Point;
import java.awt.Toolkit;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ColumnWidthAction extends AbstractColumnRowAction {

    private static final long serialVersionUID = 8555134660224836211L;

    /**
     * Selection set from outside through setCellSelection; while it is null, getCellSelection
     * falls back to the pane's current selection.
     */
    protected CellSelection cellSelection;

    public ColumnWidthAction() {
        this(null);
    }

    public ColumnWidthAction(ReportPane cellScrollPane) {

        this.setReportPane(cellScrollPane);
        this.setName(DesignInter.getLocText("Other-Column_Width") + "...");
        this.setMnemonic('C');

    }

    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        final Report report = reportPanel.getReport();
        final NumberInputDialog numberInputDialog = NumberInputDialog
                .showWindow(BuildPanelTools.getWindowAncestor(this.getReportPane()));
        Point p = this.getLocation();
        // getLocation is relative to the report pane, so p is converted in place to screen
        // coordinates before it positions the dialog.
        SwingUtilities.convertPointToScreen(p, this.getReportPane());
        numberInputDialog.setTitle(DesignInter.getLocText("Other-Column_Width"));
        numberInputDialog.setLocation(p);

        // 获得的是用像素表示的列宽
        double colWidth = report.getColumnWidth(getIndex());

        // 获得屏幕上的dpi，即每英寸的像素数
        final int dpi = Toolkit.getDefaultToolkit().getScreenResolution();

        // 将列宽由像素（pixel）转换为毫米
        final double millimeterUnit = 25.4 / dpi;
        // For example, at 96 dpi one pixel is 25.4 / 96 ≈ 0.2646 mm, so a 100 px column is about
        // 26.46 mm; this value is used only in the debug log below.
        final double colWidthMillimeter = millimeterUnit * colWidth;
        
        if(Log.isDebugEnabled()){
	        // 打印列宽的调试信息
	        StringBuffer txt1 = new StringBuffer();
	        txt1.append("px=").append(colWidth).append("\t 毫米=").append(
	                colWidthMillimeter).append("\t dpi=").append(dpi);
	        Log.logger.debug(txt1.toString());
        }
        // The dialog is filled with the pixel width, not the millimetre value.
        numberInputDialog.populate(colWidth);
        numberInputDialog.setVisible(true);
        int returnValue = numberInputDialog.getReturnValue();
        // Any return value other than OK leaves the report unchanged and returns
        // false.
        if (returnValue == JOptionPane.OK_OPTION) {
            // If the report is not an AbstractReport, OK changes nothing but still returns true.
            if (report instanceof AbstractReport) {
                final CellSelection cellSelection = getCellSelection();
                double newWidth = numberInputDialog.update();
                if (cellSelection != null) {
                    // Covers columns getColumn() through getColumn() + getColumnSpan() - 1; for
                    // example, column 2 with span 3 sets columns 2, 3 and 4.
                    for (int i = cellSelection.getColumn(); i < cellSelection
                            .getColumn()
                            + cellSelection.getColumnSpan(); i++) {
                        report.setColumnWidth(i, newWidth);
                    }

                } else {
                    report.setColumnWidth(getIndex(), newWidth);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public void setCellSelection(CellSelection cellSelection) {
        this.cellSelection = cellSelection;
    }

    /**
     * An explicitly set selection takes precedence over the pane's selection.
     */
    public CellSelection getCellSelection() {
        if (this.cellSelection == null) {
            return reportPane.getCellSelection();
        }
        return this.cellSelection;
    }

}
