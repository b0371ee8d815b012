package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

/**
 * This action is able to insert a worksheet element into a cell.
 */

public class ReportWindowCellAction extends AbstractCellAction {

    private static final long serialVersionUID = 9056082618923913940L;

    static Class workSheetClass;

    public ReportWindowCellAction() {
        this(null);
    }

    /**
     * The name comes from DesignInter using the escaped key as given.
     */
    public ReportWindowCellAction(ReportPane reportPane) {
        super.setName(DesignInter.getLocText("\u5b50\u62a5\u8868"));
        super.setMnemonic('i');
        super.setReportPane(reportPane);
        super.setSmallIcon(DesignUtils.getIcon("/images/report/bias.png"));
    }

    /**
     * Resolves the worksheet class by name on first call and caches it statically. Every instance
     * shares the result.
     */
    public Class getCellValueClass() {
        return workSheetClass == null
            ? (workSheetClass = classForName("com.fr.report.WorkSheet"))
            : workSheetClass;
    }

    /**
     * Missing classes become an unchecked NoClassDefFoundError carrying the original message.
     */
    static Class classForName(String name) {

        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
