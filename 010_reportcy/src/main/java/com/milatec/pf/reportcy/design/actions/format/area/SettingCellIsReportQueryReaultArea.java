/*
 * Marks the selected cells, rather than whole rows, as query-results area by passing
 * "REPORT_AREA_QUERY_RESULTS" and TRUE to ReportTools.setReportAreaWithSelectionCell. It does so
 * only after checking that there is a selection and that it covers a single row.
 */
package com.milatec.pf.reportcy.design.actions.format.area;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

public class SettingCellIsReportQueryReaultArea extends UpdateAction {

    private static final long serialVersionUID = -7363308769338206722L;

    public SettingCellIsReportQueryReaultArea(ReportPane reportPane) {
        setReportPane(reportPane);
        //设置显示在toolbar上的"设置为:查询结果显示区域"
        setName("设置为:查询结果显示区域");
        setSmallIcon(DesignUtils.getIcon("/images/logo.gif"));
    }

    public void actionPerformed(ActionEvent e) {

        ReportPane reportPane = getReportPane();
        CellSelection cellSelection = reportPane.getCellSelection();
        // Without a selection the user is told to pick a row and nothing is changed.
        if (null == cellSelection) {
            MessageBox.showMessageDialog("请选取行进行操作.",reportPane);
            return;
        }

        // A selection over several rows is refused, while one row across several columns is
        // accepted.
        if (cellSelection.getRowSpan() > 1) {
            MessageBox.showMessageDialog("对不起,只能对一行进行\"查询结果显示区域\"设置.",reportPane);
            return ;
        }

        ReportTools.setReportAreaWithSelectionCell(reportPane,"REPORT_AREA_QUERY_RESULTS", Boolean.TRUE);
    }
}
