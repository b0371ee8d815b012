// Stand-in for the outside report engine's class com.fr.base.XMLFileManager.
package com.fr.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class XMLFileManager implements XMLable {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void readInputStreamXML(FileInputStream a0) {}
    public void readXML(Element element) {}
    public Object readXMLFile(File a0) { return null; }
    public void writeOutputStreamXML(FileOutputStream a0) {}
    public void writeXML(PrintWriter writer) {}
    public void writeXMLFile(File a0) {}
}
