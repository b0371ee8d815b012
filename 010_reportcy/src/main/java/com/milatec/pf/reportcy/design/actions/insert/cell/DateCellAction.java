/*
 * Insert-cell action that tells AbstractCellAction to use java.util.Date as the cell value type,
 * with a name from DesignInter under the key M_Insert-Date, mnemonic D and a date icon.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

/**
 * 在所选单元格中插入日期.
 */
public class DateCellAction extends AbstractCellAction {
    private static final long serialVersionUID = 1L;

    public DateCellAction() {
        this(null);
    }

    /**
     * The no-argument constructor passes a null pane here.
     */
    public DateCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName(DesignInter.getLocText("M_Insert-Date"));
        super.setMnemonic('D');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/date.png"));
    }

    public Class getCellValueClass() {
        return java.util.Date.class;
    }
}
