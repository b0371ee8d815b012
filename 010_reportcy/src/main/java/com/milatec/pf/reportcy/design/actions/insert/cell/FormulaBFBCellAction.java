/*
 * Cell action whose value class is FormulaBFB, so undoing it reopens the selected cell's editor
 * for that type; its name is a fixed literal rather than a localized lookup.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;
import com.milatec.pf.reportcy.data.FormulaBFB;

public class FormulaBFBCellAction extends AbstractCellAction {

    private static final long serialVersionUID = 6925292694552965716L;

    /**
     * Passes a null pane on, so the base undo step returns early whenever getReportPane yields
     * null.
     */
    public FormulaBFBCellAction() {
        this(null);
    }

    public FormulaBFBCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName("百分百公式(B)");
        super.setMnemonic('B');
        super.setSmallIcon(DesignUtils.getIcon("images/report/percentage.gif"));

    }

    public Class getCellValueClass() {
        return FormulaBFB.class;
    }
}
