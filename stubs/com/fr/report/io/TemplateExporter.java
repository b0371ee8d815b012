// Stand-in for the outside report engine's class com.fr.report.io.TemplateExporter.
package com.fr.report.io;

import com.fr.report.Report;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Writes a report template to its stream (here the report object itself, serialized). */
public class TemplateExporter extends AbstractExporter {
    public TemplateExporter() {}
    public TemplateExporter(Object a0) { super((OutputStream) a0); }

    public void exportReport(Report report) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(getOutputStream());
        out.writeObject(report);
        out.flush();
    }
}
