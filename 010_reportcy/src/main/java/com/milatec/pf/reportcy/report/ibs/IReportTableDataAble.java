/*
 * Gives the table data of the report currently running, or throws ReportException.
 */
package com.milatec.pf.reportcy.report.ibs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.fr.data.TableData;

public interface IReportTableDataAble {

    public TableData getCurrentRuntimeTableData() throws ReportException;
}
