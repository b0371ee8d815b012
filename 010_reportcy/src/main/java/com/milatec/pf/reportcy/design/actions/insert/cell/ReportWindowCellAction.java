/*
 * Cell action whose value class is WorkSheet, so the base undo step reopens the selected cell's
 * editor for that type at the selection's edit cell.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.WorkSheet;

/**
 * This action is able to insert a worksheet element into a cell.
 */

public class ReportWindowCellAction extends AbstractCellAction {

    private static final long serialVersionUID = 9056082618923913940L;

    /**
     * Delegates with a null pane; executeUndoAction returns early while getReportPane yields null.
     */
    public ReportWindowCellAction() {
        this(null);
    }

    /**
     * The name is looked up through DesignInter using an escaped key string, and the pane is
     * stored after the name is set.
     */
    public ReportWindowCellAction(ReportPane reportPane) {
        super.setName(DesignInter.getLocText("\u5b50\u62a5\u8868"));
        super.setMnemonic('i');
        super.setReportPane(reportPane);
        super.setSmallIcon(DesignUtils.getIcon("/images/report/bias.png"));
    }

    public Class getCellValueClass() {
        return WorkSheet.class;
    }
}
