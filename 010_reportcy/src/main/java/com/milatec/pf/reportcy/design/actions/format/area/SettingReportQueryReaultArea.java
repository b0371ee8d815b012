/*
 * Moves the query-results flag to the selected row: it first clears "REPORT_AREA_QUERY_RESULTS"
 * from every noted cell in rows already carrying it, then sets it on the selected row. A missing
 * selection or one spanning several rows is refused with a message, and a missing report ends the
 * action silently.
 */
package com.milatec.pf.reportcy.design.actions.format.area;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.note.IFZNote;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class SettingReportQueryReaultArea extends UpdateAction {
    public static final String TITLE = "查询条件显示区域";

    private static final String ACTIN_TITLE = "设置为:查询条件显示区域";

    private static final long serialVersionUID = -7922368157031864269L;

    public SettingReportQueryReaultArea(ReportPane reportPane) {
        setReportPane(reportPane);
        //设置显示在toolbar上的"设置为:查询条件显示区域"
        setName(ACTIN_TITLE);
        setSmallIcon(DesignUtils.getIcon("/images/logo.gif"));


    }

    public void actionPerformed(ActionEvent e) {

        ReportPane reportPane = getReportPane();
        CellSelection cellSelection = reportPane.getCellSelection();
        // Same selection rules as the cell-level action: no selection or more than one row is
        // refused before anything changes.
        if (null == cellSelection) {
            MessageBox.showMessageDialog("请选取行进行操作.",reportPane);
            return;
        }

        if (cellSelection.getRowSpan() > 1) {
            MessageBox.showMessageDialog("对不起,只能对一行进行\"查询结果显示区域\"设置.",reportPane);
            return ;
        }

        //首先, 和上面要设置的行有冲突的全部去掉
        Report report = reportPane.getReport();
        // With no report loaded the action ends without a message.
        if (null == report) {
            return ;
        }

        // Indexes of rows already flagged; a null or empty result skips the clearing step.
        int[] queryArray = ReportAreaTools.getQueryResultsAreaRowIndex(report);
        if (queryArray != null && queryArray.length > 0) {
            int len = queryArray.length;
            // Holds the path of each cell already handled, so a cell element met again with a path
            // already seen is skipped.
            List listPath = new ArrayList(); //已经做过路径检查的全部放这里...
            for (int index = 0; index < len; index ++) {
                int row = queryArray[index];
                // Columns are scanned from 0 through the last column inclusive.
                int column = report.getLastColumn();
                for (int i = 0; i <= column; i ++) {
                    CellElement cellElement = report.getCellElement(i,row);
                    if (null == cellElement) {
                        continue;
                    }

                    String strCellKey = ReportTools.getCellElementPath(cellElement);
                    if (listPath.contains(strCellKey)) {
                        continue;
                    }

                    listPath.add(strCellKey);
                    // Only cells for which a note is returned get the flag cleared; cells with no
                    // note are passed over.
                    IFZNote note = ReportAreaTools.getFzNote(cellElement,true);
                    if (null != note) {
                        ReportAreaTools.setObjcetValue(note,"REPORT_AREA_QUERY_RESULTS", Boolean.FALSE);
                    }
                }
            }
        }

       // The new row is flagged only after the old rows are cleared, so a row that was already
       // flagged ends up set again rather than cleared.
       ReportTools.setReportAreaWithSelectionRow(reportPane,"REPORT_AREA_QUERY_RESULTS", Boolean.TRUE);
    }
}
