// Stand-in for the outside report engine's class com.fr.report.io.TemplateImporter.
package com.fr.report.io;

import com.fr.report.Report;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** Reads a report template written by TemplateExporter; an empty stream gives null. */
public class TemplateImporter {
    private InputStream in;

    public TemplateImporter() {}
    public TemplateImporter(Object a0) { this.in = (InputStream) a0; }

    public Report generateReport() throws Exception {
        if (in == null || in.available() == 0) {
            return null;
        }
        return (Report) new ObjectInputStream(in).readObject();
    }
}
