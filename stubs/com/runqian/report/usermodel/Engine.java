// Stands in for the report engine's calculator (com.runqian.report.usermodel.Engine). The engine
// is not part of this build, so no report is calculated.
package com.runqian.report.usermodel;

public class Engine {

    private final Env env;

    public Engine(Env env) {
        this.env = env;
    }

    public Report calc() throws Exception {
        throw new Exception("no report engine in this build");
    }
}
