/*
 * Sets up a cell-insert action that puts text into the selected cells: it stores the report pane
 * and sets the localized name, the mnemonic T and the icon, and it reports String as its cell
 * value class.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

/**
 * 在所选单元格中插入文本.
 */
public class GeneralCellAction extends AbstractCellAction {
    private static final long serialVersionUID = 1L;

    public GeneralCellAction() {
        // The no-argument form passes a null report pane.
        this(null);
    }

    public GeneralCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName(DesignInter.getLocText("M_Insert-Text"));
        super.setMnemonic('T');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/text.png"));
    }

    public Class getCellValueClass() {
        return java.lang.String.class;
    }
}
