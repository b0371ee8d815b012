// Stand-in for the outside report engine's class com.fr.report.io.ExcelUnLimitExporter.
package com.fr.report.io;

public class ExcelUnLimitExporter extends ExcelExporter {
    public ExcelUnLimitExporter() {}
    public ExcelUnLimitExporter(String a0) { super(a0); }
}
