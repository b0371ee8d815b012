// Stand-in for the outside report engine's class com.fr.report.io.TemplateExporter.
package com.fr.report.io;

public class TemplateExporter extends AbstractExporter {
    public TemplateExporter() {}
    public TemplateExporter(Object a0) {}
}
