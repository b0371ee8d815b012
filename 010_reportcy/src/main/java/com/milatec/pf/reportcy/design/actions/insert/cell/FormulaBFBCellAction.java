package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

public class FormulaBFBCellAction extends AbstractCellAction {

    private static final long serialVersionUID = 6925292694552965716L;

    static Class formulaBFBClass;

    public FormulaBFBCellAction() {
        this(null);
    }

    /**
     * The pane may be null, as the no-argument constructor passes. The cell-editing part of undo
     * is then skipped.
     */
    public FormulaBFBCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName("百分百公式(B)");
        super.setMnemonic('B');
        super.setSmallIcon(DesignUtils.getIcon("images/report/percentage.gif"));

    }

    /**
     * Looks the class up by name on first call and caches it statically. A missing class ends in
     * NoClassDefFoundError.
     */
    public Class getCellValueClass() {
        return formulaBFBClass == null
            ? (formulaBFBClass = classForName("com.milatec.pf.reportcy.data.FormulaBFB"))
            : formulaBFBClass;
    }

    static Class classForName(String name) {

        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
