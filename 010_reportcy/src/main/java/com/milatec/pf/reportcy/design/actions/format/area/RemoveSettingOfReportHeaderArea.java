/*
 * Clears the header-area flag on the selected rows by passing "REPORT_AREA_HEADER" with
 * Boolean.FALSE to ReportTools.setReportAreaWithSelectionRow, the same key SettingReportHeaderArea
 * sets with TRUE.
 */
package com.milatec.pf.reportcy.design.actions.format.area;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

public class RemoveSettingOfReportHeaderArea extends UpdateAction {

    private static final long serialVersionUID = -7922368157031864269L;

    public RemoveSettingOfReportHeaderArea(ReportPane reportPane) {
        setReportPane(reportPane);
        //设置显示在toolbar上的"取消表头区域"
        setName("取消表头区域");
        setSmallIcon(DesignUtils.getIcon("/images/logo.gif"));
    }

    public void actionPerformed(ActionEvent e) {

        // Uses the pane given to the constructor and does no selection check of its own.
        ReportPane reportPane = getReportPane();
        ReportTools.setReportAreaWithSelectionRow(reportPane,"REPORT_AREA_HEADER", Boolean.FALSE);

    }
}
