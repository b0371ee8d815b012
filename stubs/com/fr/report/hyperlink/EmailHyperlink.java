// Stand-in for the outside report engine's class com.fr.report.hyperlink.EmailHyperlink.
package com.fr.report.hyperlink;

public class EmailHyperlink extends Hyperlink {
    private Object email;
    private Object targetFrame;

    public Object getEmail() { return email; }
    public Object getTargetFrame() { return targetFrame; }
    public void setEmail(String v) { email = v; }
    public void setFeatures(String a0) {}
    public void setTargetFrame(Object v) { targetFrame = v; }
}
