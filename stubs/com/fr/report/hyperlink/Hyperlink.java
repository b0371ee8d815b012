// Stand-in for the outside report engine's class com.fr.report.hyperlink.Hyperlink.
package com.fr.report.hyperlink;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class Hyperlink implements XMLable {
    private String features;
    private String targetFrame;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getFeatures() { return features; }
    public String getTargetFrame() { return targetFrame; }
    public void readXML(Element element) {}
    public void setFeatures(String v) { features = v; }
    public void setTargetFrame(String v) { targetFrame = v; }
    public void writeXML(PrintWriter writer) {}
}
