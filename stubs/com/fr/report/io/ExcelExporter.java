// Stand-in for the outside report engine's class com.fr.report.io.ExcelExporter.
package com.fr.report.io;

import com.fr.base.Style;
import com.fr.report.WorkBook;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelExporter extends AbstractExporter {
    public ExcelExporter() {}
    public ExcelExporter(Object a0) {}
    protected HSSFCellStyle createHSSFCellStyle(HSSFWorkbook workbook, Style style) { return workbook.createCellStyle(); }
    public void exportWorkBook(WorkBook a0) {}
}
