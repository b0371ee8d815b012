/*
 * Print-path DisplayQueryResult whose display_every_row has an empty body, so a printed report
 * gets no query-condition cells or rows.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.List;

/**
 * @file descrip:打印界面
 */
class PrintDisplay implements DisplayQueryResult {

    public void display_every_row(GroupReport baseReport, Report displayReport, List parameterList, int pageIndex,
                                  QueryResultSettingBean queryResultSettingBean) {

    }
}
