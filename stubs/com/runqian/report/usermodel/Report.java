// Stands in for a calculated report of the report engine (com.runqian.report.usermodel.Report).
// The engine is not part of this build: no report is read, printed or saved.
package com.runqian.report.usermodel;

import com.runqian.report.engine.ExtCellSet;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class Report implements Serializable {

    private ExtCellSet cellSet;

    public Report(InputStream in) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public Report(ExtCellSet cellSet) {
        this.cellSet = cellSet;
    }

    public ExtCellSet getCellSet() {
        return cellSet;
    }

    public void print(boolean showDialog) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public void saveTo(OutputStream out) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public void exportToExcel(OutputStream out, boolean withFormat) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public void exportToDOC(OutputStream out) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public void exportToPDF(OutputStream out) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public void exportToHTML(String fileName) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public void exportToText(OutputStream out) throws Exception {
        throw new Exception("no report engine in this build");
    }
}
