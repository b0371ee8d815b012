// Stand-in for the outside report engine's class com.fr.base.core.ObjectXML.
package com.fr.base.core;

import java.awt.Image;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ObjectXML {
    public static Image readImage(Element a0) { return null; }
    public static void writeImage(PrintWriter a0, Image a1) {}
}
