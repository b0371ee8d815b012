/*
 * Clears the "REPORT_AREA_QUERY_RESULTS" flag on the selected rows through
 * ReportTools.setReportAreaWithSelectionRow with Boolean.FALSE. It undoes what
 * SettingReportQueryReaultArea sets with the same key.
 */
package com.milatec.pf.reportcy.design.actions.format.area;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

public class RemoveSettingOfReportQueryResultArea extends UpdateAction {

    /**
     * Toolbar label; the key passed in actionPerformed is the query-results one, which
     * SettingReportQueryReaultArea sets under the same kind of label.
     */
    private static final String ACTION_TITLE = "取消:查询条件显示区域";

    private static final long serialVersionUID = -7922368157031864269L;

    public RemoveSettingOfReportQueryResultArea(ReportPane reportPane) {
        setReportPane(reportPane);
        //设置显示在toolbar上的"取消:查询条件显示区域"
        setName(ACTION_TITLE);
        setSmallIcon(DesignUtils.getIcon("/images/logo.gif"));
    }

    public void actionPerformed(ActionEvent e) {

        ReportPane reportPane = getReportPane();
        ReportTools.setReportAreaWithSelectionRow(reportPane,"REPORT_AREA_QUERY_RESULTS", Boolean.FALSE);
    }
}
