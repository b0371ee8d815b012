/*
 * Package-private DisplayQueryResult implementation whose display_every_row receives the base
 * report, display report, parameter list, page index and result settings and makes no changes to
 * them.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.List;

class ExportExcelDisplay implements DisplayQueryResult {
    public void display_every_row(GroupReport baseReport, Report displayReport, List parameterList, int pageIndex, QueryResultSettingBean queryResultSettingBean) {

    }

}
