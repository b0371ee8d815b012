/*
 * Cell action whose value class is Formula, so the base undo step reopens the selected cell's
 * editor for a formula; its name comes from the DesignInter localized text table.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.cellElement.Formula;

public class FormulaCellAction extends AbstractCellAction {

    private static final long serialVersionUID = 9057620626120469001L;

    /**
     * Passes a null pane on; executeUndoAction then returns without editing while getReportPane
     * yields null.
     */
    public FormulaCellAction() {
        this(null);
    }

    public FormulaCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName(DesignInter.getLocText("M_Insert-Formula"));
        super.setMnemonic('F');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/formula.png"));

    }

    public Class getCellValueClass() {
        return Formula.class;
    }
}
