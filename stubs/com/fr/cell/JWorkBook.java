// Stand-in for the outside report engine's class com.fr.cell.JWorkBook.
package com.fr.cell;

import com.fr.report.WorkBook;

public class JWorkBook extends ReportPane {
    public JWorkBook() {}
    public JWorkBook(WorkBook a0) {}
    public WorkBook getWorkBook() { return null; }
}
