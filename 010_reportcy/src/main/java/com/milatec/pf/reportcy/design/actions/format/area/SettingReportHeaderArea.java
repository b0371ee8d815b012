/*
 * Marks the selected rows as header area by passing "REPORT_AREA_HEADER" and TRUE to
 * ReportTools.setReportAreaWithSelectionRow. Unlike the query-area actions it checks neither for a
 * selection nor for its row span.
 */
package com.milatec.pf.reportcy.design.actions.format.area;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

/**
 * 设置为表头区域;
 */
public class SettingReportHeaderArea extends UpdateAction {
    private static final long serialVersionUID = -7922368157031864269L;

    public SettingReportHeaderArea(ReportPane reportPane) {
        setReportPane(reportPane);
        setName("设置为表头区域");
        setSmallIcon(DesignUtils.getIcon("/images/logo.gif"));

    }
    public void actionPerformed(ActionEvent e) {

        ReportPane reportPane = getReportPane();
        ReportTools.setReportAreaWithSelectionRow(reportPane,"REPORT_AREA_HEADER", Boolean.TRUE);
    }
}
