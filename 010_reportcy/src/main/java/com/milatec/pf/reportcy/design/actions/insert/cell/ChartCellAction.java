package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Inter;

public class ChartCellAction extends AbstractCellAction {

    static Class chartPainterClass;

    public ChartCellAction() {
        super();
        super.setName(Inter.getLocText("M_Insert-Chart"));
        super.setMnemonic('C');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/chart.png"));
    }

    /**
     * Resolves the chart painter class by name once and keeps it in the static field for later
     * calls.
     */
    public Class getCellValueClass() {
        return chartPainterClass == null ? (chartPainterClass = classForName("com.fr.chart.core.ChartPainter"))
                : chartPainterClass;
    }

    /**
     * A missing class surfaces as an unchecked NoClassDefFoundError.
     */
    static Class classForName(String name) {

        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
