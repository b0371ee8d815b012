// Stand-in for the outside report engine's class com.fr.report.io.TemplateImporter.
package com.fr.report.io;

import com.fr.report.Report;

public class TemplateImporter {
    public TemplateImporter() {}
    public TemplateImporter(Object a0) {}
    public Report generateReport() { return null; }
}
