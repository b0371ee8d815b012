// Stand-in for the outside report engine's class com.fr.report.io.ExcelImporter.
package com.fr.report.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ExcelImporter {
    private InputStream inputStream;

    public ExcelImporter() {}
    public ExcelImporter(InputStream in) { this.inputStream = in; }
    public ExcelImporter(File file) throws FileNotFoundException { this(new FileInputStream(file)); }
    public InputStream getInputStream() { return inputStream; }
}
