/*
 * Cell action whose value class is ChartPainter; it never calls setReportPane, so the base undo
 * step uses whatever pane the superclass returns.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Inter;
import com.fr.chart.core.ChartPainter;

public class ChartCellAction extends AbstractCellAction {

    public ChartCellAction() {
        super();
        super.setName(Inter.getLocText("M_Insert-Chart"));
        super.setMnemonic('C');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/chart.png"));
    }

    public Class getCellValueClass() {
        return ChartPainter.class;
    }
}
