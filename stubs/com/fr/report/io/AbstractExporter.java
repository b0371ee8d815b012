// Stand-in for the outside report engine's class com.fr.report.io.AbstractExporter.
package com.fr.report.io;

import com.fr.report.Report;
import java.io.OutputStream;

public abstract class AbstractExporter {
    private OutputStream outputStream;

    public AbstractExporter() {}
    public AbstractExporter(OutputStream out) { this.outputStream = out; }
    public void exportReport(Report a0) throws Exception {}
    public OutputStream getOutputStream() { return outputStream; }
    public void setOutputStream(OutputStream out) { this.outputStream = out; }
}
