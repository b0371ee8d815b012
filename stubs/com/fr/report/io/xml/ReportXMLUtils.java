// Stand-in for the outside report engine's class com.fr.report.io.xml.ReportXMLUtils.
package com.fr.report.io.xml;

import com.fr.report.parameter.Parameter;
import org.w3c.dom.Element;

public class ReportXMLUtils {
    public static Object passwordString(String a0) { return null; }
    public static Parameter[] readParameters(Element a0) { return null; }
    public static String unPasswordString(String a0) { return null; }
    public static void writeObject(Object a0, Object a1) {}
}
