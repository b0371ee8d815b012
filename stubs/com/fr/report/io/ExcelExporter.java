// Stand-in for the outside report engine's class com.fr.report.io.ExcelExporter.
package com.fr.report.io;

import com.fr.base.Style;
import com.fr.report.WorkBook;

public class ExcelExporter extends AbstractExporter {
    public ExcelExporter() {}
    public ExcelExporter(Object a0) {}
    public Object createHSSFCellStyle(Object a0, Style a1) { return null; }
    public void exportWorkBook(WorkBook a0) {}
    public void setOutputStream(Object a0) {}
}
