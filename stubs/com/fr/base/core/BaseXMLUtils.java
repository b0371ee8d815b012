// Stand-in for the outside report engine's class com.fr.base.core.BaseXMLUtils.
package com.fr.base.core;

import com.fr.base.background.Background;
import java.awt.Rectangle;
import org.w3c.dom.Element;

public class BaseXMLUtils {
    public static Object getRectangleText(Rectangle a0) { return null; }
    public static Background readBackground(Element a0) { return null; }
    public static Rectangle readRectangle(String a0) { return null; }
    public static String xmlAttrEncode(Object a0) { return null; }
}
