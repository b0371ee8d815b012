// Stands in for the report engine's report definition, read from a report file
// (com.runqian.report.usermodel.ReportDefine). The engine is not part of this build, so no
// report file is read.
package com.runqian.report.usermodel;

import com.runqian.base.module.DataSetConfigs;
import com.runqian.base.util.Arguments;

import java.io.File;

public class ReportDefine {

    private Arguments arguments;

    private DataSetConfigs dataSetConfigs;

    private String[] macroNames;

    public ReportDefine(File file) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public ReportDefine(String fileName) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public Arguments getArguments() {
        return arguments;
    }

    public DataSetConfigs getDataSetConfigs() {
        return dataSetConfigs;
    }

    public String[] getMacroNames() {
        return macroNames;
    }

    public void setMacro(String name, String type, String value) {
        throw new UnsupportedOperationException("no report engine in this build");
    }
}
