// Stands in for the report engine's calculation environment (com.runqian.report.usermodel.Env):
// a report definition and the database connection to calculate it on.
package com.runqian.report.usermodel;

import java.sql.Connection;

public class Env {

    private final ReportDefine reportDefine;

    private Connection connection;

    public Env(ReportDefine reportDefine) {
        this.reportDefine = reportDefine;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
