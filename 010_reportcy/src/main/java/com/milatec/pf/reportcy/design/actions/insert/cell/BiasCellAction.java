package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

public class BiasCellAction extends AbstractCellAction {

    private static final long serialVersionUID = -1632985828287595393L;
    /**
     * Filled on the first call to getCellValueClass and shared by all instances.
     */
    static Class biasTextPainterClass;

    public BiasCellAction() {
        this(null);
    }

    public BiasCellAction(ReportPane reportPane) {
        super.setReportPane(reportPane);
        super.setName(DesignInter.getLocText("M_Insert-Bias"));
        super.setMnemonic('i');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/bias.png"));
    }

    /**
     * Resolves the painter class by name on first use and caches it. The check is unsynchronized,
     * so concurrent first calls may each look it up.
     */
    public Class getCellValueClass() {
        return biasTextPainterClass == null
                ? (biasTextPainterClass = classForName("com.fr.report.painter.BiasTextPainter"))
                : biasTextPainterClass;
    }

    /**
     * Rethrows a missing class as the unchecked NoClassDefFoundError with the same message, so
     * callers need no try/catch.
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
