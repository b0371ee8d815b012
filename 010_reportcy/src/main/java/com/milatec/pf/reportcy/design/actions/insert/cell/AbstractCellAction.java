/*
 * Base for the cell-insert actions: each subclass names one cell value class, and undoing the
 * action reopens the grid editor at the selected cell for that class. Enable state follows the
 * same report check the float actions use.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;

import java.util.EventObject;

public abstract class AbstractCellAction extends UndoableAction {

    public AbstractCellAction() {
        super();
    }

    /**
     * Changes nothing and reports false; none of the cell subclasses here override it, so
     * executeUndoAction holds their only behaviour.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        return false;
    }

    public abstract Class getCellValueClass();

    /**
     * Runs the superclass undo first, then stops if there is no pane or no selection; otherwise it
     * starts editing at the edit cell, so for FormulaCellAction with edit column 3 and row 7,
     * editing opens at that cell for Formula.
     */
    protected void executeUndoAction(EventObject evt) {

        super.executeUndoAction(evt);

        ReportPane reportPane = super.getReportPane();
        if (reportPane == null) {
            return;
        }
        reportPane.getReport();
        CellSelection sel = reportPane.getCellSelection();
        if (sel == null) {
            return;
        }

        DesignUtils.gridStartCellEditingAt(reportPane.getGrid(),
            sel.getEditColumn(), sel.getEditRow(),
            getCellValueClass());
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
