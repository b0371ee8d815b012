/*
 * Copies a range of rows from a group report's FZTableData into a new FZEmbeddedTableData,
 * carrying over every column name and class. The constructor keeps the table data only when it is
 * an FZTableData, so for any other kind the copy method returns null.
 */
package com.milatec.pf.reportcy.report.data;

import com.milatec.pf.reportcy.data.FZEmbeddedTableData;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.LinkedList;
import java.util.List;

public class FZEmbeddedTableDataExporter {

    private FZTableData fZTableData;

    public FZEmbeddedTableDataExporter(Report inputReport) {
        if (null == inputReport) {
            throw new IllegalArgumentException("对不起 inputReport 对象不能为null;");
        }
        // The cast throws ClassCastException for a Report that is not a GroupReport.
        GroupReport gReport = (GroupReport) inputReport;
        TableData tableData = gReport.getTableData();
        if (tableData instanceof FZTableData) {
            fZTableData = (FZTableData) tableData;
        }
    }

    public FZEmbeddedTableData getFZEmbeddedTableData(int beforeIndex, int rowIndex) {
        int columnCount = 0;
        // Null comes back when no FZTableData was found or when beforeIndex itself has no row.
        if (fZTableData != null && fZTableData.hasRow(beforeIndex)) {
            columnCount = fZTableData.getColumnCount();
            FZEmbeddedTableData currentTable = new FZEmbeddedTableData();
            //首先写入所有表字段
            for (int i = 0; i < columnCount; i++) {
                currentTable.addColumn(fZTableData.getColumnName(i), fZTableData.getColumnClass(i));
            }
            // Copies rows from beforeIndex up to but not including rowIndex, ending early at the
            // last row present; for example, 2 and 5 copy rows 2, 3 and 4.
            for (int i = beforeIndex; fZTableData.hasRow(i) && i < rowIndex; i++) {
                List rowDataList = new LinkedList();
                for (int j = 0; j < columnCount; j++) {
                    rowDataList.add(fZTableData.getValueAt(i, j));
                }
                currentTable.addRow(rowDataList);
            }
            return currentTable;
        }
        return null;
    }

}
