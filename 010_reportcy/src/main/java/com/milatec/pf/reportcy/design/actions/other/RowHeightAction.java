/*
 * Lets the user set the height of the selected rows through a number dialog. The dialog is placed
 * at the action's screen location and filled with the height of the row at getIndex(). On OK, for
 * an AbstractReport, each row in the pane's selection gets the entered height.
 */
package com.milatec.pf.reportcy.design.actions.other;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.core.NumberInputDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.AbstractReport;
import com.fr.report.Report;

import java.awt.Point;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RowHeightAction extends AbstractColumnRowAction {

    private static final long serialVersionUID = 5718049069109141017L;

    public RowHeightAction() {
        this(null);
    }

    public RowHeightAction(ReportPane cellScrollPane) {

        this.setReportPane(cellScrollPane);
        this.setName(DesignInter.getLocText("Other-Row_Height")
                + "...");
        this.setMnemonic('R');

    }

    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        final Report report = reportPanel.getReport();
        NumberInputDialog numberInputDialog = NumberInputDialog
                .showWindow(BuildPanelTools.getWindowAncestor(getReportPane()));
        numberInputDialog.setTitle(DesignInter.getLocText("Other-Row_Height"));
        Point p = this.getLocation();
        // getLocation is relative to the report pane, so the point is converted to screen
        // coordinates before it positions the dialog.
        SwingUtilities.convertPointToScreen(p, this.getReportPane());
        numberInputDialog.setLocation(p);

        // The starting value comes from row getIndex(), while the new value is applied to the
        // selection's rows.
        numberInputDialog.populate(report.getRowHeight(getIndex()));

        numberInputDialog.setVisible(true);
        int returnValue = numberInputDialog.getReturnValue();
        // Heights change only for a confirmed dialog (OK) on an AbstractReport. With
        // no selection nothing changes, yet true is still returned.
        if (returnValue == JOptionPane.OK_OPTION && report instanceof AbstractReport) {
            final CellSelection cellSelection = reportPanel
                    .getCellSelection();
            if (cellSelection != null) {
                double newHeight = numberInputDialog.update();
                // Covers rows getRow() through getRow() + getRowSpan() - 1; for example, row 3
                // with span 2 sets rows 3 and 4.
                for (int i = cellSelection.getRow(); i < cellSelection.getRow()
                        + cellSelection.getRowSpan(); i++) {
                    report.setRowHeight(i, newHeight);
                }
            }
            return true;
        } else {
            // A confirmed dialog on a report that is not an AbstractReport also lands here and
            // returns false, whereas ColumnWidthAction returns true in that case.
            return false;
        }
    }

}
