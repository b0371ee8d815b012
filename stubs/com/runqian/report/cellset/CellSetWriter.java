// Stands in for the report engine's report file writer (com.runqian.report.cellset.CellSetWriter).
// The engine is not part of this build, so it writes nothing.
package com.runqian.report.cellset;

import java.io.PrintWriter;

public class CellSetWriter {

    private final CellSet cellSet;

    public CellSetWriter(CellSet cellSet) {
        this.cellSet = cellSet;
    }

    public void write(PrintWriter out) {
        throw new UnsupportedOperationException("no report engine in this build");
    }
}
