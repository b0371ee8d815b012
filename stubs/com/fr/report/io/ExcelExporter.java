// Stand-in for the outside report engine's class com.fr.report.io.ExcelExporter.
package com.fr.report.io;

import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** Writes the cells of reports (numbers as numbers, a formula as its result, the rest as text) to an .xls file or stream. */
public class ExcelExporter extends AbstractExporter {
    private String path;

    public ExcelExporter() {}
    public ExcelExporter(Object a0) {
        if (a0 instanceof OutputStream) setOutputStream((OutputStream) a0);
        else if (a0 != null) path = a0.toString();
    }
    protected HSSFCellStyle createHSSFCellStyle(HSSFWorkbook workbook, Style style) { return workbook.createCellStyle(); }

    public void exportReport(Report report) throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        addSheet(workbook, report, "Sheet1");
        write(workbook);
    }

    public void exportWorkBook(WorkBook book) throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        for (int i = 0; i < book.getReportCount(); i++) addSheet(workbook, book.getReport(i), book.getReportName(i));
        write(workbook);
    }

    /**
     * Only values are written here, each at its row and column; styles, spans, sizes and merges
     * are left out, unlike the real exporter.
     */
    private static void addSheet(HSSFWorkbook workbook, Report report, String name) {
        HSSFSheet sheet = workbook.createSheet(name == null ? "Sheet" + (workbook.getNumberOfSheets() + 1) : name);
        for (Iterator it = report.cellIterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            Object value = cell.getValue() instanceof Formula ? ((Formula) cell.getValue()).getResult() : cell.getValue();
            if (value == null) continue;
            HSSFRow row = sheet.getRow(cell.getRow()) == null ? sheet.createRow(cell.getRow()) : sheet.getRow(cell.getRow());
            if (value instanceof Number) row.createCell(cell.getColumn()).setCellValue(((Number) value).doubleValue());
            else row.createCell(cell.getColumn()).setCellValue(value.toString());
        }
    }

    private void write(HSSFWorkbook workbook) throws Exception {
        OutputStream out = getOutputStream() != null ? getOutputStream() : new FileOutputStream(path);
        try {
            workbook.write(out);
        } finally {
            if (getOutputStream() == null) out.close();
        }
    }
}
