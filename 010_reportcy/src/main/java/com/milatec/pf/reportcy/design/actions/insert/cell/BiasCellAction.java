/*
 * Cell action whose value class is BiasTextPainter, so the base undo step reopens the selected
 * cell's editor for bias text; name, mnemonic and icon are set when it is built.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.painter.BiasTextPainter;

public class BiasCellAction extends AbstractCellAction {

    private static final long serialVersionUID = -1632985828287595393L;

    /**
     * Passes a null pane on, so executeUndoAction stops early for as long as getReportPane yields
     * null.
     */
    public BiasCellAction() {
        this(null);
    }

    public BiasCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName(DesignInter.getLocText("M_Insert-Bias"));
        super.setMnemonic('i');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/bias.png"));
    }

    public Class getCellValueClass() {
        return BiasTextPainter.class;
    }
}
