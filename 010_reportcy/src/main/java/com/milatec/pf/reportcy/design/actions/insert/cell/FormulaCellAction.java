package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

public class FormulaCellAction extends AbstractCellAction {

    private static final long serialVersionUID = 9057620626120469001L;

    /**
     * Set once getCellValueClass has resolved the formula class, and shared by every instance.
     */
    static Class formulaClass;

    public FormulaCellAction() {
        this(null);
    }

    /**
     * A null pane is allowed. Undo then skips restarting cell editing.
     */
    public FormulaCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName(DesignInter.getLocText("M_Insert-Formula"));
        super.setMnemonic('F');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/formula.png"));

    }

    /**
     * The first call resolves and caches the class. Later calls reuse it.
     */
    public Class getCellValueClass() {
        return formulaClass == null
            ? (formulaClass = classForName("com.fr.report.cellElement.Formula"))
            : formulaClass;
    }

    /**
     * Converts ClassNotFoundException to an unchecked NoClassDefFoundError.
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
