// Stand-in for the outside report engine's class com.fr.report.io.ExcelImporter.
package com.fr.report.io;

public class ExcelImporter {
    public ExcelImporter() {}
    public ExcelImporter(Object a0) {}
    public Object getInputStream() { return null; }
}
