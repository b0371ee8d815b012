/*
 * Package-private callback that displays one row of query data in a target group report at the
 * given row.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.List;

interface DisplayQueryResult {

    public void display_every_row(GroupReport targetReport, Report clickOneCellReport, List rowDataList,
            int targetRowIndex, QueryResultSettingBean bean);
}
