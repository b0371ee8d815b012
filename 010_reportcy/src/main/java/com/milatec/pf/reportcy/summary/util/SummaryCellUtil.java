package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.fr.base.ColumnRow;

/**
 * 汇总报表单元的常用方法。
 */
public class SummaryCellUtil {

    /**
     * 根据EXCEL的单元格名称（如G8）取到报表的一个单元。
     * @param report  {@link ISummaryReport} 指定报表
     * @param cellAbcName {@link String} 单元格名称
     * @return {@link ICellElement} 对应单元
     * @see CellElementTools#convertCellStringToColumnRow(String)
     * @see ISummaryReport#getCellElement(int, int)
     */
    public static ICellElement getCellElementByABCName(ISummaryReport report, String cellAbcName) {
        // Returns null when the name cannot be converted to a column and row. The report is
        // dereferenced only after that, so a null report fails only for a valid name.
        ColumnRow columnRow = CellElementTools.convertCellStringToColumnRow(cellAbcName);
        if(columnRow == null) {
            return null;
        }
        return report.getCellElement(columnRow.getColumn(), columnRow.getRow());
    }
}
