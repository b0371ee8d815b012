/*
 * Insert-cell action that tells AbstractCellAction to use Boolean as the cell value type, with a
 * name from DesignInter under the key M_Insert-Boolean, mnemonic B and a boolean icon.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

/**
 * 在所选单元格中插入布尔值.
 */
public class BooleanCellAction extends AbstractCellAction {
    private static final long serialVersionUID = 1L;

    public BooleanCellAction() {
        this(null);
    }

    /**
     * The no-argument constructor passes a null pane here.
     */
    public BooleanCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName(DesignInter.getLocText("M_Insert-Boolean"));
        super.setMnemonic('B');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/boolean.png"));
    }

    public Class getCellValueClass() {
        return java.lang.Boolean.class;
    }
}
