/*
 * Holds the column metadata of a group report, read once in the constructor. init takes the column
 * array and the system element array from the report header through ReportTools, then the sort
 * columns and the row indexes of the query results area. The public setters let callers replace
 * any of the four values after construction.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.fr.report.Report;

public class FZColumnArray {

    /**
     * Stays null when the header lookup returns null or fewer than two entries.
     */
    private IFZColumn[] fzColumnArray = null;

    private IFZSysElement[] fzSysEleArrays = null;

    private IFZColumn[] fzColumnSortArray = null;

    private int[] queryResultsAreaRowIndex;

    /**
     * Reads the columns, system elements, sort columns and query result rows
     * from the group report.
     *
     * @param report  Report
     */
    private void init(Report report) {
        //columns[0] holds the IFZColumn array, columns[1] the IFZSysElement array
        Object[] columns = ReportTools.getColumnsFromGroupReportHeader(
                report);

        // Both arrays are assigned only when the header result has at least two entries; otherwise
        // they keep their null initial values.
        if (columns != null && columns.length > 1) {
            this.fzColumnArray = (IFZColumn[]) columns[0];
            this.fzSysEleArrays = (IFZSysElement[]) columns[1];
        }

        // The sort columns and row indexes are loaded whatever the header lookup returned.
        this.fzColumnSortArray = ReportTools.getSortColumns(report);

        queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(report);
    }

    public FZColumnArray(Report groupReport) {
        init(groupReport);
    }

    public IFZColumn[] getFzColumnArray() {
        return fzColumnArray;
    }

    public void setFzColumnArray(IFZColumn[] fzColumnArray) {
        this.fzColumnArray = fzColumnArray;
    }

    public IFZSysElement[] getFzSysEleArrays() {
        return fzSysEleArrays;
    }

    public void setFzSysEleArrays(IFZSysElement[] fzSysEleArrays) {
        this.fzSysEleArrays = fzSysEleArrays;
    }

    public IFZColumn[] getFzColumnSortArray() {
        // The message is built only when debug logging is on, so the list formatting costs nothing
        // otherwise.
        if(Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("getFzColumnSortArray==").append(StringEx.asList(this.fzColumnSortArray));
            Log.logger.debug(txt.toString());
        }

        return fzColumnSortArray;
    }

    public void setFzColumnSortArray(IFZColumn[] fzColumnSortArray) {
        this.fzColumnSortArray = fzColumnSortArray;
    }

    public int[] getQueryResultsAreaRowIndex() {
        return queryResultsAreaRowIndex;
    }

    public void setQueryResultsAreaRowIndex(int[] queryResultsAreaRowIndex) {
        this.queryResultsAreaRowIndex = queryResultsAreaRowIndex;
    }

}
