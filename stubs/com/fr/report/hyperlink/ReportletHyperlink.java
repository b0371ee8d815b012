// Stand-in for the outside report engine's class com.fr.report.hyperlink.ReportletHyperlink.
package com.fr.report.hyperlink;

import com.fr.report.parameter.Parameter;

public class ReportletHyperlink extends Hyperlink {
    private Parameter[] parameters;
    private Object reportletPath;

    public ReportletHyperlink() {}
    public ReportletHyperlink(String reportletPath) { this.reportletPath = reportletPath; }
    public ReportletHyperlink(String a0, String a1) {}
    public Parameter[] getParameters() { return parameters; }
    public Object getReportletPath() { return reportletPath; }
    public void setParameters(Object v) { parameters = (Parameter[]) v; }
    public void setReportletPath(String v) { reportletPath = v; }
}
