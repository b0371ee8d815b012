package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

public class MawmCellAction extends AbstractCellAction {

    private static final long serialVersionUID = -1430726836545142445L;

    /**
     * Kept apart from FormulaCellAction's field, though both resolve the same class name.
     */
    static Class formulaClass;

    public MawmCellAction() {
        this(null);
    }

    public MawmCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName("示例用户添加的");
        super.setMnemonic('F');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/formula.png"));

    }

    /**
     * Resolves the formula class on first call and caches it in this class's own static field.
     */
    public Class getCellValueClass() {
        return formulaClass == null
            ? (formulaClass = classForName("com.fr.report.cellElement.Formula"))
            : formulaClass;
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError.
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
