// Stand-in for the outside report engine's class com.fr.report.hyperlink.WebHyperlink.
package com.fr.report.hyperlink;

import com.fr.report.parameter.Parameter;

public class WebHyperlink extends Hyperlink {
    private Parameter[] parameters;
    private String url;

    public Parameter[] getParameters() { return parameters; }
    public String getURL() { return url; }
    public void setParameters(Object v) { parameters = (Parameter[]) v; }
    public void setURL(String v) { url = v; }
}
