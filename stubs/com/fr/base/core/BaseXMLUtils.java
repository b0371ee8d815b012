// Stand-in for the outside report engine's class com.fr.base.core.BaseXMLUtils.
package com.fr.base.core;

import com.fr.base.background.Background;
import java.awt.Rectangle;
import org.w3c.dom.Element;

public class BaseXMLUtils {
    public static String getRectangleText(Rectangle r) { return r.x + "," + r.y + "," + r.width + "," + r.height; }
    public static Background readBackground(Element a0) { return null; }
    public static Rectangle readRectangle(String text) { String[] p = text.split(","); return new Rectangle(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()), Integer.parseInt(p[3].trim())); }
    public static String xmlAttrEncode(Object value) { if (value == null) return ""; return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
