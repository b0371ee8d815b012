// Stand-in for the outside report engine's class com.fr.report.io.AbstractExporter.
package com.fr.report.io;

import com.fr.report.Report;
import java.io.OutputStream;

public abstract class AbstractExporter {
    public AbstractExporter() {}
    public AbstractExporter(OutputStream a0) {}
    public void exportReport(Report a0) throws Exception {}
    public Object getOutputStream() { return null; }
}
