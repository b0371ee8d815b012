/*
 * Cell action whose value class is Formula, the same class FormulaCellAction supplies, so undoing
 * either one opens the same kind of editor; only its name is a fixed literal.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;
import com.fr.report.cellElement.Formula;

public class MawmCellAction extends AbstractCellAction {

    private static final long serialVersionUID = -1430726836545142445L;

    /**
     * Passes a null pane on, so the base undo step does nothing while no pane is held.
     */
    public MawmCellAction() {
        this(null);
    }

    public MawmCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName("示例用户添加的");
        super.setMnemonic('F');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/formula.png"));

    }

    public Class getCellValueClass() {
        return Formula.class;
    }
}
