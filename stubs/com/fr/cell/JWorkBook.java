// Stand-in for the outside report engine's class com.fr.cell.JWorkBook.
package com.fr.cell;

import com.fr.report.WorkBook;

public class JWorkBook extends ReportPane {
    private WorkBook workBook;

    public JWorkBook() {}
    public JWorkBook(WorkBook book) { this.workBook = book; if (book.getReportCount() > 0) setReport(book.getReport(0)); }
    public WorkBook getWorkBook() { return workBook; }
}
