// Stand-in for the outside report engine's class com.fr.report.hyperlink.WebHyperlink.
package com.fr.report.hyperlink;

import com.fr.report.parameter.Parameter;

public class WebHyperlink extends Hyperlink {
    private Parameter[] parameters;
    private Object targetFrame;
    private Object uRL;

    public Parameter[] getParameters() { return parameters; }
    public Object getTargetFrame() { return targetFrame; }
    public Object getURL() { return uRL; }
    public void setFeatures(String a0) {}
    public void setParameters(Object v) { parameters = (Parameter[]) v; }
    public void setTargetFrame(Object v) { targetFrame = v; }
    public void setURL(String v) { uRL = v; }
}
